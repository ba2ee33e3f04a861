/*
 * Queues post uploads, persists the pending queue through Preferences, and runs each upload as a
 * job on one background thread. add updates the count and queue under a lock and returns a cold
 * Observable. Subscribing to it submits the job, which uploads any media file to S3, creates the
 * post through ApiService, and on success or final failure removes the item, persists the queue
 * and lowers the count. Every count change is pushed to rxCount, and each created post is also
 * published on rxCreate. start reloads the items stored by earlier runs and submits them again.
 */
package com.pelbetra.base.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.UploadData;
import com.pelbetra.base.rx.S3;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Preferences;

import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class UploadManager {
  /**
   * With one thread, jobs run one at a time in the order they are submitted.
   */
  private static final int THREAD_POOL_SIZE = 1;
  private static final int RETRY_DELAY_SECONDS = 5;
  /**
   * Guards count and dataQueue together, along with each persist of the queue.
   */
  private final Object lock = new Object();

  /**
   * NEW counts, queues and persists the item. FROM_MEMORY only counts it, because it is already in
   * the reloaded queue. RETRY changes neither, because the failed item is still counted and
   * queued.
   */
  public enum AddType {
    NEW, FROM_MEMORY, RETRY
  }

  private ApiService apiService;
  private Preferences preferences;
  private S3 s3;

  private PublishSubject<Post> rxCreate;
  private BehaviorSubject<Integer> rxCount;

  private ExecutorService executorService;

  private int count;
  private List<UploadData> dataQueue;

  public UploadManager(@NonNull ApiService apiService, @NonNull Preferences preferences, @NonNull S3 s3) {
    this.apiService = apiService;
    this.preferences = preferences;
    this.s3 = s3;

    rxCreate = PublishSubject.create();
    rxCount = BehaviorSubject.create();
    executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    dataQueue = new LinkedList<>();
  }

  /**
   * Replaces the queue with the stored one and resets count to zero before re-adding, so three
   * stored items end with a count of three. add re-enters the same lock, which Java allows, and a
   * job's removal also takes this lock, so it waits until this loop ends.
   */
  public void start() {
    synchronized (lock) {
      dataQueue = preferences.getUploadQueue();
      count = 0;
      if (!dataQueue.isEmpty()) {
        for (final UploadData data : dataQueue) {
          add(data, AddType.FROM_MEMORY).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
      }
    }
  }

  /**
   * Count and queue change when add is called, not at subscription. The job itself is submitted
   * only when the returned Observable is subscribed, and once per subscription.
   */
  public Observable<Post> add(@NonNull final UploadData data, @NonNull final AddType addType) {
    synchronized (lock) {
      switch (addType) {
        case NEW:
          setCount(count + 1);
          dataQueue.add(data);
          persist();
          break;
        case FROM_MEMORY:
          setCount(count + 1);
          break;
      }
    }

    return Observable.create(new Observable.OnSubscribe<Post>() {
      @Override
      public void call(Subscriber<? super Post> subscriber) {
        submitJob(data, subscriber);
      }
    });
  }

  public int getCount() {
    return count;
  }

  public BehaviorSubject<Integer> getRxCount() {
    return rxCount;
  }

  public PublishSubject<Post> getRxCreate() {
    return rxCreate;
  }

  public List<UploadData> getDataQueue() {
    return dataQueue;
  }

  /**
   * Runs on the executor thread, so the subscriber is called from that thread unless the caller
   * observes on another one.
   */
  protected void submitJob(final UploadData data, final Subscriber<? super Post> subscriber) {
    executorService.submit(new Runnable() {
          @Override
          public void run() {
            try {
              Post post = createPost(data);
              if (post != null) {
                rxCreate.onNext(post);
                subscriber.onNext(post);
                subscriber.onCompleted();

                // Only post_type is sent as its value; each other property only records whether
                // that field is non-empty.
                Map<String, Object> props = new HashMap<>();
                props.put("parent_id", !TextUtils.isEmpty(post.parentId));
                props.put("post_type", post.postType);
                props.put("source", !TextUtils.isEmpty(post.source));
                props.put("title", !TextUtils.isEmpty(post.title));
                props.put("body", TextUtils.isEmpty(post.body) ? false : true);
                Amplitude.getInstance().logEvent("post_created", new JSONObject(props));

                // Undoes the count increase made in add, now that the item leaves the queue.
                synchronized (lock) {
                  setCount(count - 1);
                  dataQueue.remove(data);
                  persist();
                }
              }
            } catch (Exception e) {
              // A failed media upload is submitted again with RETRY after a delay, leaving the count
              // and queue unchanged because the item is still pending. The retry reports to a
              // BaseObserver, not to this subscriber. A post the server rejects (a 4xx answer) is
              // not retried.
              if (data.media != null && !(e instanceof HttpException && ((HttpException) e).code() < 500)) {
                // A retry runs this same job, so a retry that fails the same way is scheduled
                // again after another five seconds.
                add(data, AddType.RETRY).delaySubscription(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
                    .subscribe(new BaseObserver<Post>());
              } else {
                subscriber.onError(e);
                synchronized (lock) {
                  setCount(count - 1);
                  dataQueue.remove(data);
                  persist();
                }
              }
            }
          }
        }
    );
  }

  /**
   * Blocks the executor thread until the request finishes. With media, the file is uploaded first
   * and the resulting URL becomes the direct upload URL; without media, data.directUrl is used as
   * given. toBlocking().first() rethrows an error from either step and throws if no post is
   * emitted, so failures reach the catch in submitJob.
   */
  @Nullable
  protected Post createPost(@NonNull final UploadData data) {
    return data.media != null
        ?
        s3.upload(data.media)
            .flatMap(new Func1<URL, Observable<Post>>() {
              @Override
              public Observable<Post> call(URL url) {
                return uploadPost(data, url.toString());
              }
            }).toBlocking().first()
        :
        uploadPost(data, data.directUrl).toBlocking().first();
  }

  /**
   * Optional fields are sent only when non-empty, and the direct upload URL only when non-null.
   * body is always put, and each share flag becomes the string "true" or "false".
   */
  protected Observable<Post> uploadPost(@NonNull UploadData data, @Nullable String directUploadUrl) {
    Map<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(data.parentId)) {
      params.put("post[parent_id]", data.parentId);
    }
    if (!TextUtils.isEmpty(data.title)) {
      params.put("post[title]", data.title);
    }
    if (!TextUtils.isEmpty(data.source)) {
      params.put("post[source]", data.source);
    }
    if (directUploadUrl != null) {
      params.put("post[direct_upload_url]", directUploadUrl.toString());
    }
    params.put("post[body]", data.body);
    params.put("share[twitter]", data.twitterShare ? "true" : "false");
    params.put("share[facebook]", data.facebookShare ? "true" : "false");
    return apiService.createPost(params, null);
  }

  /**
   * Writes the whole queue after every change, so start can restore the pending uploads.
   */
  private void persist() {
    preferences.setUploadQueue(dataQueue);
  }

  /**
   * rxCount is a BehaviorSubject, so a late subscriber receives the latest count at once.
   */
  private void setCount(int count) {
    this.count = count;
    rxCount.onNext(count);
  }
}
