/* Stand-in for the AWS Android SDK's TransferListener (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.mobileconnectors.s3.transferutility;

/** Told about one transfer, on the main thread. */
public interface TransferListener {
  void onStateChanged(int id, TransferState state);

  void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

  void onError(int id, Exception ex);
}
