/*
 * Builds explicit Intents for the app's screens and starts share choosers, all as static methods
 * on a class that cannot be instantiated. Most builders pair a target activity with extras under
 * plain string keys, and the receiving activity has to read them under the same names and types.
 * Callers start the returned Intent themselves. The exceptions are share and invite, which start a
 * chooser directly. UrlUtil also relies on browser to open links after the scheme is normalised
 * here.
 */
package com.pelbetra.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.ShareCompat;

import com.pelbetra.base.R;
import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.activities.ClosedJoinActivity;
import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.EditPostActivity;
import com.pelbetra.base.activities.EditProfileActivity;
import com.pelbetra.base.activities.FollowsActivity;
import com.pelbetra.base.activities.FullscreenMediaActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.activities.JoinActivity;
import com.pelbetra.base.activities.LicensesActivity;
import com.pelbetra.base.activities.LikesActivity;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.MobileNotificationsActivity;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.activities.PrivacyPolicyActivity;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.activities.SettingsActivity;
import com.pelbetra.base.activities.TermsActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.activities.WelcomeActivity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import org.parceler.Parcels;

/*
 * Factory class for creating intents.
 */
public class IntentFactory {

    public static Intent welcome(@NonNull Context context) {
        return new Intent(context, WelcomeActivity.class);
    }

    /**
     * The type string is stored unchanged under "type", with no check on its value.
     */
    public static Intent join(@NonNull Context context, @NonNull String type) {
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent closedJoin(@NonNull Context context) {
        return new Intent(context, ClosedJoinActivity.class);
    }

    public static Intent main(@NonNull Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * This overload wraps the whole Post with Parceler under "post", while the one below sends
     * only "post_id". The receiving screen therefore gets either a full post or just an id. Both
     * carry fromReply as "show_keyboard".
     */
    public static Intent posts(@NonNull Context context, @NonNull Post post, boolean fromReply) {
        Intent intent = new Intent(context, PostsActivity.class);
        intent.putExtra("post", Parcels.wrap(post));
        intent.putExtra("show_keyboard", fromReply);
        return intent;
    }

    public static Intent posts(@NonNull Context context, @NonNull String postId, boolean fromReply) {
        Intent intent = new Intent(context, PostsActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("show_keyboard", fromReply);
        return intent;
    }

    /**
     * The type is always stored under "post_type", but the action is set only for "text", "image",
     * "video" and "gallery". Any other value, e.g. "link", yields an intent with the extra and no
     * action.
     */
    public static Intent create(@NonNull Context context, @NonNull String type) {
        Intent intent = new Intent(context, CreateActivity.class);
        intent.putExtra("post_type", type);

        switch (type) {
            case "text":
                intent.setAction("com.pelbetra.base.ACTION_TEXT");
                break;
            case "image":
                intent.setAction("com.pelbetra.base.ACTION_IMAGE");
                break;
            case "video":
                intent.setAction("com.pelbetra.base.ACTION_VIDEO");
                break;
            case "gallery":
                intent.setAction("com.pelbetra.base.ACTION_GALLERY");
                break;
        }

        return intent;
    }

    public static Intent user(@NonNull Context context, @NonNull String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("extra_user_id", userId);
        return intent;
    }

    public static Intent likes(@NonNull Context context, @NonNull String postId) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra("post_id", postId);
        return intent;
    }

    /**
     * followType is stored as an int under "follow_type" without any range check.
     */
    public static Intent follows(@NonNull Context context, @NonNull String userId, int
            followType) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("follow_type", followType);
        return intent;
    }

    public static Intent terms(@NonNull Context context, boolean isReadOnly) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("READ_ONLY", isReadOnly);
        return intent;
    }


    public static Intent mobileNotifications(@NonNull Context context) {
        return new Intent(context, MobileNotificationsActivity.class);
    }

    public static Intent privacyPolicy(@NonNull Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    public static Intent browser(@NonNull Context context, @NonNull String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        return new BrowserActivity.IntentBuilder(context)
                .setUrl(url)
                .build();
    }

    public static Intent licenses(@NonNull Context context) {
        return new Intent(context, LicensesActivity.class);
    }

    public static Intent hashtag(@NonNull Context context, @NonNull String tag, boolean asTag) {
        Intent intent = new Intent(context, HashtagActivity.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("AS_TAG", asTag);
        return intent;
    }

    public static Intent editProfile(@NonNull Context context) {
        return new Intent(context, EditProfileActivity.class);
    }

    public static Intent settings(@NonNull Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    public static Intent search(@NonNull Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * This delegates to fullscreenVideo with position 0 and autoplay false, so its result is
     * identical to fullscreenImage's.
     */
    @CheckResult
    public static Intent fullscreenMedia(@NonNull Context context, @NonNull Post post) {
        return fullscreenVideo(context, post, 0, false);
    }

    @CheckResult
    public static Intent fullscreenImage(@NonNull Context context, @NonNull Post post) {
        return fullscreenVideo(context, post, 0, false);
    }

    @CheckResult
    public static Intent fullscreenVideo(@NonNull Context context, @NonNull Post post, long
            position, boolean autoplay) {
        Intent intent = new Intent(context, FullscreenMediaActivity.class);
        intent.putExtra("FullscreenMediaActivity.extra_post_id", post.id);
        intent.putExtra("FullscreenMediaActivity.extra_position", position);
        intent.putExtra("FullscreenMediaActivity.extra_autoplay", autoplay);
        return intent;
    }

    /**
     * Starts a plain-text chooser whose subject is the post title and whose text is the post's
     * share URL. Nothing is returned, so the Activity must be able to start activities at that
     * moment.
     */
    public static void share(@NonNull Activity activity, @NonNull Post post) {
        ShareCompat.IntentBuilder.from(activity)
                .setSubject(post.title)
                .setText(post.getShareUrl())
                .setType("text/plain")
                .startChooser();
    }

    public static void invite(@NonNull Activity activity, @NonNull String communityName, @NonNull
    User
            user) {
        // The share_invite string resource is formatted with three arguments in this order:
        // community name, the user's display username, then the user's invite URL. The format
        // string must expect them in that order.
        ShareCompat.IntentBuilder.from(activity)
                .setText(activity.getResources().getString(R.string
                        .share_invite, communityName, user.getUsernameDisplay(), user
                        .inviteUrl))
                .setType("text/plain")
                .startChooser();
    }

    @CheckResult
    public static Intent editPost(Context context, Post post) {
        Intent intent = new Intent(context, EditPostActivity.class);
        // Unlike fullscreenVideo, this key has no activity prefix and is just "extra_post_id".
        intent.putExtra("extra_post_id", post.id);
        return intent;
    }

    private IntentFactory() {
        // Throwing, rather than only hiding the constructor, also stops instantiation through
        // reflection.
        throw new AssertionError("Cannot instantiate");
    }
}
