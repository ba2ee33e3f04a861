/*
 * Helpers that wire post views to actions: click listeners that open images and videos through
 * displayer callbacks, starting a reply, a like animation, and a larger tap target for the like
 * count. The two displayer interfaces at the end are implemented by the code that binds these
 * views.
 */
package com.pelbetra.base.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.R;
import com.pelbetra.base.activities.ReplyCreator;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.VideoPostView;

import java.util.Locale;

public class PostUtils {

    public static void setImageClickListener(final ImageDisplayer imageDisplayer, final
            ImagePostView imagePostView, final Post post) {
        imagePostView.getViewHolder().mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mediaProcessing is read from the view's current post at click time, but the post
                // displayed is the one captured when the listener was set. The click does nothing
                // while media is still processing or when no displayer was given.
                if (!imagePostView.getPost().mediaProcessing && imageDisplayer != null) {
                    imageDisplayer.displayImage(post);
                }
            }
        });
    }

    public static void setVideoThumbnailClickListener(@Nullable final VideoDisplayer
                                                              videoDisplayer, final VideoPostView videoPostView, final Post post) {
        videoPostView.getViewHolder().thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoPostView.getPost().mediaProcessing && videoDisplayer != null) {
                    videoDisplayer.displayVideo(post, videoPostView);
                }
            }
        });
    }

    public static void setVideoFullscreenClickListener(final VideoDisplayer videoDisplayer, final
    VideoPostView videoPostView, final Post post) {
        videoPostView.getViewHolder().fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the same displayVideo path as the thumbnail listener, once media
                // processing has finished.
                if (!videoPostView.getPost().mediaProcessing) {
                    videoDisplayer.displayVideo(post, videoPostView);
                }
            }
        });
    }

    /**
     * Nothing happens when replyCreator is null.
     */
    public static void comments(Context context, ReplyCreator replyCreator, Post post) {
        if (replyCreator != null) {
            String id;
            String username;
            String message;

            // A reply to a reply targets the parent post and prefills a mention of the reply's
            // author. A reply by "ann" under a post by "bob" calls createReply(parentId, "bob",
            // "@ann "), while a top-level post by "bob" gives createReply(postId, "bob", null).
            // Locale.US keeps the format independent of the device locale.
            if (post.isReply()) {
                id = post.getParent().id;
                username = post.getParent().user.username;
                message = String.format(Locale.US, "@%s ", post.user.username);

            } else {
                id = post.id;
                username = post.user.username;
                message = null;
            }

            replyCreator.createReply(id, username, message);
        }
    }

    public static void like(View likesIcon) {
        // Both axes scale 1 → 1.3 → 1 over 200 ms, so the icon pulses and ends at its original
        // size.
        final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(likesIcon, pvhX,
                pvhY);
        animator.setDuration(200);
        animator.start();
    }

    public static void expandLikesCountTouchArea(final Context context, final TextView likesCount) {
        if (View.class.isInstance(likesCount.getParent())) {

            final View likesParent = (View) likesCount.getParent();

            // Posting to the parent defers the work until after layout, when getHitRect returns
            // real bounds instead of an empty rect.
            likesParent.post(new Runnable() {
                @Override
                public void run() {
                    final Rect rect = new Rect();
                    final int additionalAmount = (int) context.getResources().getDimension(R
                            .dimen.doubleSpace);
                    likesCount.getHitRect(rect);

                    // The hit area grows by the doubleSpace dimension on the right, bottom and
                    // top, but not on the left. setTouchDelegate replaces any delegate the parent
                    // already had.
                    rect.right += additionalAmount;
                    rect.bottom += additionalAmount;
                    rect.top -= additionalAmount;

                    final TouchDelegate touchDelegate = new TouchDelegate(rect, likesCount);
                    likesParent.setTouchDelegate(touchDelegate);
                }
            });
        }
    }


    public interface ImageDisplayer {
        void displayImage(Post post);
    }

    public interface VideoDisplayer {
        void displayVideo(Post post, VideoPostView videoPostView);
    }
}
