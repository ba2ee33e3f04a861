/*
 * Uploads a file to an S3 bucket using Cognito-backed credentials and emits the object's URL. The
 * constructor builds the credentials provider, S3 client and TransferUtility once. Each
 * subscription to upload starts one transfer and turns the transfer listener's callbacks into a
 * single URL or an error.
 */
package com.pelbetra.base.rx;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.pelbetra.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class S3 {
  private TransferUtility transferUtility;
  private String bucket;
  /**
   * When true the object key is a random UUID; when false it is the file's own name, so files with
   * the same name share a key.
   */
  private boolean modifyFileName;

  public S3(Context context, String id, String s3Bucket, Regions region) {
    this(context, id, s3Bucket, region, true);
  }

  public S3(Context context, String id, String s3Bucket, Regions region, boolean modifyFileName) {
    CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
        context,
        id,
        region
    );
    AmazonS3 s3 = new AmazonS3Client(credentialsProvider);
    bucket = s3Bucket;
    transferUtility = new TransferUtility(s3, context);
    this.modifyFileName = modifyFileName;
  }

  public Observable<URL> upload(@NonNull final File data) {
    return Observable.create(new Observable.OnSubscribe<URL>() {
      @Override
      public void call(final Subscriber<? super URL> subscriber) {
        // The key is chosen per subscription, so subscribing twice uploads twice, under two UUID
        // keys when names are modified.
        final String key = (modifyFileName) ? UUID.randomUUID().toString() : data.getName();
        TransferObserver observer = getTransferObserver(key, data, FileUtil.getMimeType(data));
        observer.setTransferListener(new TransferListener() {
          @Override
          public void onStateChanged(int id, TransferState state) {
            switch (state) {
              case COMPLETED:
                try {
                  subscriber.onNext(new URL("https://s3.amazonaws.com/" + bucket + "/" + key));
                  subscriber.onCompleted();
                } catch (MalformedURLException ex) {
                  subscriber.onError(ex);
                }
                break;
              case FAILED:
                // Other transfer states fall through the switch without emitting anything.
                subscriber.onError(new IOException("Could not upload."));
                break;
            }
          }

          @Override
          public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
          }

          @Override
          public void onError(int id, Exception ex) {
            subscriber.onError(ex);
          }
        });
      }
    });
  }

  private TransferObserver getTransferObserver(String key, File data, String mimeType) {
    ObjectMetadata metadata = new ObjectMetadata();
    metadata.setContentType(mimeType);
    // The transfer begins here, and upload attaches its listener to the returned observer
    // afterwards.
    TransferObserver observer = transferUtility.upload(bucket, key, data, metadata, CannedAccessControlList.PublicRead);
    return observer;
  }
}
