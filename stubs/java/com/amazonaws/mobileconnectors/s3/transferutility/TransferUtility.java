/* Stand-in for the AWS Android SDK's TransferUtility (the served SDK talks only to AWS's own hosts). */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ObjectStore;

/**
 * Uploads files into the stand-in server's object store (stubserver.ObjectStore). The file is read
 * on a background thread, one upload at a time; the observer hears on the main thread IN_PROGRESS,
 * the progress (all bytes), then COMPLETED, or FAILED when the file cannot be read.
 */
public class TransferUtility {
  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
  private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "TransferUtility");
      thread.setDaemon(true);
      return thread;
    }
  });

  private final AmazonS3 s3;
  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public TransferUtility(AmazonS3 s3, Context context) {
    this.s3 = s3;
    this.context = context;
  }

  public TransferObserver upload(final String bucket, final String key, final File file,
      final ObjectMetadata metadata, CannedAccessControlList cannedAcl) {
    final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
    final String contentType = metadata != null ? metadata.getContentType() : null;
    WORKER.execute(new Runnable() {
      @Override
      public void run() {
        post(observer, TransferState.IN_PROGRESS);
        final byte[] bytes;
        try {
          bytes = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException ex) {
          post(observer, TransferState.FAILED);
          return;
        }
        ObjectStore.put(bucket, key, bytes,
            contentType != null ? contentType : "application/octet-stream");
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            observer.changeProgress(bytes.length, bytes.length);
          }
        });
        post(observer, TransferState.COMPLETED);
      }
    });
    return observer;
  }

  private void post(final TransferObserver observer, final TransferState state) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        observer.changeState(state);
      }
    });
  }
}
