/* Stand-in for the AWS Android SDK's TransferState (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
  WAITING, IN_PROGRESS, COMPLETED, FAILED
}
