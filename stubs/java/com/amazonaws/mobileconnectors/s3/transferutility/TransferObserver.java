/* Stand-in for the AWS Android SDK's TransferObserver (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Follows one transfer. A listener set after the transfer has started is told the current state
 * (and progress) at once, so one set after completion still learns COMPLETED or FAILED.
 */
public class TransferObserver {
  private final int id;
  private TransferState state = TransferState.WAITING;
  private long bytesCurrent;
  private long bytesTotal;
  private TransferListener listener;

  TransferObserver(int id) {
    this.id = id;
  }

  public void setTransferListener(TransferListener listener) {
    TransferState currentState;
    long current;
    long total;
    synchronized (this) {
      this.listener = listener;
      currentState = state;
      current = bytesCurrent;
      total = bytesTotal;
    }
    if (listener == null || currentState == TransferState.WAITING) {
      return;
    }
    if (total > 0) {
      listener.onProgressChanged(id, current, total);
    }
    listener.onStateChanged(id, currentState);
  }

  void changeState(TransferState newState) {
    TransferListener current;
    synchronized (this) {
      state = newState;
      current = listener;
    }
    if (current != null) {
      current.onStateChanged(id, newState);
    }
  }

  void changeProgress(long newBytesCurrent, long newBytesTotal) {
    TransferListener current;
    synchronized (this) {
      bytesCurrent = newBytesCurrent;
      bytesTotal = newBytesTotal;
      current = listener;
    }
    if (current != null) {
      current.onProgressChanged(id, newBytesCurrent, newBytesTotal);
    }
  }
}
