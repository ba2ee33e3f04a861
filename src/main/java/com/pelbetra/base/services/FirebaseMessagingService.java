/*
 * Turns incoming Firebase push messages into app actions. The collapse key decides between two
 * outcomes: a notification that opens a post, a user or the main screen, or a background refresh
 * of a post, the activity feed or the current user. The RemoteMessage override unpacks the message
 * and delegates to the five-argument onMessageReceived, which builds a PendingIntent per key and
 * ends in sendNotification. processFirebaseIntent is the launch-side counterpart: an Activity
 * started with a collapse_key extra rebuilds a back stack with the main screen below the target.
 * The post and user services are created lazily from the application's ApiService and Preferences.
 */
package com.pelbetra.base.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.Preferences;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Keys read both from the message data map and from launch intent extras.
     */
    private static final String COLLAPSE_KEY = "collapse_key";
    private static final String POST_ID = "post_id";
    private static final String USER_ID = "user_id";

    /**
     * Created lazily by the getters below and reused for later messages handled by this service
     * instance.
     */
    private UsersService usersService;
    private PostsService postsService;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String messageId = remoteMessage.getMessageId();
        String collapseKey = remoteMessage.getCollapseKey();
        Map<String, String> data = remoteMessage.getData();
        // getNotification is null for data-only messages; title and body then stay null, and
        // sendNotification shows nothing.
        String title = null;
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
        }
        String body = null;
        if (remoteMessage.getNotification() != null) {
            body = remoteMessage.getNotification().getBody();
        }

        onMessageReceived(messageId, collapseKey, data, title, body);
    }

    /**
     * Public overload taking plain values, reached from the RemoteMessage override. pendingIntent
     * stays null for the background update keys, which turns sendNotification into a no-op for
     * them.
     */
    public void onMessageReceived(@NonNull String messageId, @NonNull String collapseKey, @NonNull Map<String, String> data, String title, String body) {
        PendingIntent pendingIntent = null;

        // Strings not matching any CollapseKey become UNKNOWN and still open the main screen.
        switch (getCollapseKey(collapseKey)) {
            case COMMENT:
            case COMMENT_VERIFIED:
            case LIKE:
            case LIKE_VERIFIED:
            case MENTION:
            case POST_FEATURED:
            case SUBSCRIBED_USER:
                pendingIntent = buildPendingIntent(postsIntent(this, data.get(POST_ID)));
                break;
            case FOLLOW:
            case FOLLOW_VERIFIED:
                pendingIntent = buildPendingIntent(userIntent(this, data.get(USER_ID)));
                break;
            case GENERIC:
                // GENERIC prefers a post target, then a user target, and falls back to the main
                // screen when both ids are empty or missing. For example, data holding only
                // user_id "42" opens the user screen for 42.
                if (!TextUtils.isEmpty(data.get(POST_ID))) {
                    pendingIntent = buildPendingIntent(postsIntent(this, data.get(POST_ID)));
                } else if (!TextUtils.isEmpty(data.get(USER_ID))) {
                    pendingIntent = buildPendingIntent(userIntent(this, data.get(USER_ID)));
                } else {
                    pendingIntent = buildPendingIntent(IntentFactory.main(this));
                }
                break;
            case MEDIA_UPDATE:
                // Refreshes the post in the background and publishes it on Post.stream; a missing
                // post_id is passed on as null.
                updatePost(data.get(POST_ID));
                break;
            case ACTIVITY_UPDATE:
                updateActivity();
                break;
            case USER_UPDATE:
                // Signed out, there is no stored user to reload. The reloaded user is saved to
                // preferences before it is published, so listeners that read preferences see the
                // new value.
                if (getPreferences().getCurrentUser() == null) break;
                // The reloaded user is handled on the main thread via observeOn, where the
                // preference write and both stream publications happen.
                getUsersService().user(getPreferences().getCurrentUser().id).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        getPreferences().setCurrentUser(user);
                        User.stream.onNext(user);
                        PotatoApplication.stream.onNext(ApplicationEvent.USER_UPDATE);
                    }
                });
                break;
            case UNKNOWN:
                pendingIntent = buildPendingIntent(IntentFactory.main(this));
                break;
        }

        // Runs for every key, but only posts a notification when a PendingIntent was built and
        // there is text to show.
        sendNotification(pendingIntent, messageId, title, body);
    }

    /**
     * Returns true after starting the rebuilt task stack when the activity's intent has a
     * non-empty collapse_key extra; otherwise it returns false and starts nothing. Unlike
     * onMessageReceived, the update keys and UNKNOWN add nothing above the main screen, and
     * GENERIC without ids adds nothing either.
     */
    public static boolean processFirebaseIntent(@NonNull Activity activity) {
        boolean processed = false;

        Intent intent = activity.getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra(COLLAPSE_KEY))) { // Launched via push notification
            processed = true;

            String collapseKey = intent.getStringExtra(COLLAPSE_KEY);
            // The main screen is always the bottom entry, so back navigation from the target
            // returns to it.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(activity).addNextIntent(IntentFactory.main(activity));

            switch (getCollapseKey(collapseKey)) {
                case COMMENT:
                case COMMENT_VERIFIED:
                case LIKE:
                case LIKE_VERIFIED:
                case MENTION:
                case POST_FEATURED:
                case SUBSCRIBED_USER:
                    taskStackBuilder.addNextIntentWithParentStack(postsIntent(activity, intent.getStringExtra(POST_ID)));
                    break;
                case FOLLOW:
                case FOLLOW_VERIFIED:
                    taskStackBuilder.addNextIntentWithParentStack(userIntent(activity, intent.getStringExtra(USER_ID)));
                    break;
                case GENERIC:
                    if (!TextUtils.isEmpty(intent.getStringExtra(POST_ID))) {
                        taskStackBuilder.addNextIntentWithParentStack(postsIntent(activity, intent.getStringExtra(POST_ID)));
                    } else if (!TextUtils.isEmpty(intent.getStringExtra(USER_ID))) {
                        taskStackBuilder.addNextIntentWithParentStack(userIntent(activity, intent.getStringExtra(USER_ID)));
                    }
                    break;
            }

            // Starts all stacked intents at once; for keys without a target only the main screen
            // is started.
            taskStackBuilder.startActivities();
        }

        return processed;
    }

    private PostsService getPostsService() {
        if (postsService == null) {
            postsService = new PostsService(getApiService());
        }

        return postsService;
    }

    protected UsersService getUsersService() {
        if (usersService == null) {
            usersService = new UsersService(getApiService(), getPreferences());
        }

        return usersService;
    }

    private PotatoApplication getPotatoApplication() {
        return (PotatoApplication) getApplication();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Read from the application on each call; the lazily built services keep whichever instance
     * existed when they were first created.
     */
    private ApiService getApiService() {
        return getPotatoApplication().getRetrofitClient().getApiService();
    }

    private Preferences getPreferences() {
        return getPotatoApplication().getPreferences();
    }

    private void updatePost(String postId) {
        // Both subscription and delivery stay on the io scheduler, so Post.stream receives the
        // post off the main thread.
        getPostsService().post(postId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<Post>() {
            @Override
            public void onNext(Post post) {
                Post.stream.onNext(post);
            }
        });
    }

    private void updateActivity() {
        PotatoApplication.stream.onNext(ApplicationEvent.ACTIVITY_UPDATE);
    }

    @SuppressLint("InlinedApi")
    private void sendNotification(PendingIntent pendingIntent, String messageId, String title, String body) {
        // A notification needs both a target and visible text. For example, a data-only COMMENT
        // message has null title and body and is dropped here.
        if (pendingIntent != null && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body))) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "miscellaneous")
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.mipmap.ic_notification_white)
                    .setContentIntent(pendingIntent);

            // The notification id is the message id's hash, so a repeated message id replaces the
            // earlier notification instead of adding another.
            getNotificationManager().notify(messageId.hashCode(), notificationBuilder.build());
        }
    }

    private static CollapseKey getCollapseKey(String collapseKey) {
        return CollapseKey.fromString(collapseKey);
    }

    private static Intent postsIntent(Context context, String postId) {
        return IntentFactory.posts(context, postId, false);
    }

    private static Intent userIntent(Context context, String userId) {
        return IntentFactory.user(context, userId);
    }

    /**
     * The request code comes from the intent with its extras, so each target gets its own
     * PendingIntent. With FLAG_UPDATE_CURRENT, an existing one for the same target is reused.
     */
    private PendingIntent buildPendingIntent(Intent intent) {
        return PendingIntent.getActivity(this, intent.toUri(0).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Maps the server's collapse key strings to cases; both switch statements in this class branch
     * on these values.
     */
    protected enum CollapseKey {
        COMMENT("comment"),
        COMMENT_VERIFIED("comment_verified"),
        LIKE("like"),
        LIKE_VERIFIED("like_verified"),
        MENTION("mention"),
        GENERIC("generic"),
        FOLLOW("follow"),
        FOLLOW_VERIFIED("follow_verified"),
        POST_FEATURED("post_featured"),
        MEDIA_UPDATE("media_update"),
        ACTIVITY_UPDATE("activity_update"),
        SUBSCRIBED_USER("subscribed_user"),
        USER_UPDATE("user_update"),
        UNKNOWN("unknown");

        final String str;

        CollapseKey(String str) {
            this.str = str;
        }

        @Override
        public String toString() {
            return str;
        }

        /**
         * Linear search comparing each case's wire string; a null or unrecognized key such as
         * "share" yields UNKNOWN instead of throwing.
         */
        public static CollapseKey fromString(String str) {
            for (CollapseKey collapseKey : CollapseKey.values()) {
                if (collapseKey.toString().equals(str)) {
                    return collapseKey;
                }
            }

            return UNKNOWN;
        }
    }
}
