/*
 * Base for post cards in a feed. Subclasses supply the concrete child views through init and the
 * abstract getters, and this class fills those views from a Post and a Community. setup stores the
 * community and listener, then fills the processing, featured, user and action views.
 * setupBubbleView runs separately and relies on the community stored by setup. The bubble shows
 * who made a verified like; it fades in and out through one ObjectAnimator field, which is
 * cancelled before each new run and when the card leaves the window.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.CommunityUtils;
import com.pelbetra.base.utils.PostAdapterBubbleManager;

import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public abstract class PostCardView extends FrameLayout {

    /**
     * One listener covers the user, action and linked-text callbacks plus taps on the post
     * content, so the card can pass the same object to each child view.
     */
    public interface OnInteractionListener
            extends PostUserView.OnInteractionListener, PostActionView.OnInteractionListener, LinkedTextView.OnInteractionListener {
        void onContentClicked(Post post, View view);
    }

    /**
     * Bubble timing in milliseconds. A shown bubble waits 500, fades in over 250, stays 2000 and
     * fades out over 250, so it ends about 500+250+2000+250 = 3000 after it starts.
     */
    public final static int BUBBLE_DELAY_MS = 2000;
    public final static int BUBBLE_START_DELAY = 500;
    public final static int BUBBLE_DURATION_MS = 250;

    private Community community;
    private OnInteractionListener listener;
    private PrettyTime prettyTime = new PrettyTime();

    /**
     * Holds whichever fade is running. showBubble and hideBubble both overwrite it, so only the
     * latest fade can be cancelled.
     */
    private ObjectAnimator bubbleAnimator;
    private Handler bubbleHandler;

    public PostCardView(Context context) {
        super(context);
        setupBubbleHandler();
        init();
    }

    public PostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBubbleHandler();
        init();
    }

    public PostCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBubbleHandler();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null drops every pending callback and message posted to this handler.
        bubbleHandler.removeCallbacksAndMessages(null);
        // Cancelling and then forcing alpha 0 and GONE means a detached card never keeps a bubble
        // stuck partway through a fade.
        cancelBubbleAnimator();
        getBubbleView().setAlpha(0f);
        getBubbleView().setVisibility(GONE);
    }

    abstract void init();

    public void setup(final Post post, final Community community, OnInteractionListener listener) {
        // The community must be stored first: setupFeaturedView reads its accent color, and the
        // user and action setups pass it to child views. The listener is stored before
        // setupUserView hands it on.
        this.community = community;
        this.listener = listener;

        setupProcessingView(post);
        setupFeaturedView(post);
        setupUserView(post);
        setupActionView(post);
    }

    public void setupFeaturedView(Post post) {
        getFeaturedTag().setVisibility(post.featured ? VISIBLE : GONE);
        // SRC_IN keeps the shape of the tag background and replaces its color with the community
        // accent.
        getFeaturedTag().getBackground().setColorFilter(community.accentColor(), PorterDuff.Mode.SRC_IN);
        // 0xFFFFFFFF is opaque white, so the featured icon is always tinted white.
        getFeaturedImage().setColorFilter(0xFFFFFFFF);
    }

    public void setupProcessingView(Post post) {
        // The processing view shows only while the post's media is not ready.
        getProcessingView().setVisibility(!post.getMediaReady() ? VISIBLE : GONE);
    }

    /**
     * Call this only after setup, because it reads the stored community. A bubble runs only when
     * the post has a verified like and bubbleManager allows one for the post id. The post id is
     * marked as shown before the animation starts. In every other case hideBubble runs, which ends
     * with the bubble at alpha 0 and GONE.
     */
    public void setupBubbleView(Post post, PostAdapterBubbleManager bubbleManager) {
        UiUtils.setBubbleViewBackgroundColor((LayerDrawable)getBubbleDrawable(), getBubbleView(), community.accentColor());

        String asset = CommunityUtils.getLikeAsset(community);
        if (!TextUtils.isEmpty(asset)) {
            getBubbleView().setBubbleIcon(asset);
        }

        // Clears any fade left from an earlier binding, so an old end callback cannot act on this
        // post's bubble.
        cancelBubbleAnimator();
        if (post.hasVerifiedLike() && bubbleManager.shouldShowBubble(post.id)) {
            bubbleManager.setBubbleShown(post.id);
            PostCardView.this.showBubble(post, getBubbleView());
        } else {
            hideBubble(getBubbleView());
        }
    }

    public void setupUserView(Post post) {
        getUserView().setCommunity(community);
        getUserView().setUser(post.user);
        // PrettyTime turns the creation date into relative wording measured from now.
        getUserView().setDescriptionText(prettyTime.format(post.createdAt.toDate()));
        getUserView().setOnInteractionListener(listener);

        // Clicks on the user view outside its own targets count as content clicks
        getUserView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContentClicked(post, v);
            }
        });
    }

    public void setupActionView(Post post) {
        getActionView().setCommunity(community);
        getActionView().setPost(post);
        getActionView().setOnInteractionListener(listener);
    }

    private void setupBubbleHandler() {
        bubbleHandler = new Handler(Looper.getMainLooper());
    }

    private void cancelBubbleAnimator() {
        if (bubbleAnimator != null) {
            // Listeners are removed before cancel because cancel makes the animator call
            // onAnimationEnd, which would otherwise chain hideBubble or change visibility.
            bubbleAnimator.removeAllListeners();
            bubbleAnimator.cancel();
            bubbleAnimator = null;
        }
    }

    private void showBubble(final Post post, final BubbleView bubbleView) {
        // Without a liker value nothing is animated, and bubbleAnimator stays null after the
        // earlier cancel.
        if (post.verifiedActivity.get("like") != null) {
            // For a like value of "name" the bubble text is "@name".
            final String text = String.format(Locale.getDefault(), "@%s", post.verifiedActivity.get("like"));

            bubbleView.setBubbleText(text);
            // Alpha goes to 0 before the view becomes visible, so the bubble does not appear at
            // full opacity during the 500 start delay.
            bubbleView.setAlpha(0f);
            bubbleView.setVisibility(VISIBLE);

            bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f);
            bubbleAnimator.setDuration(BUBBLE_DURATION_MS);
            bubbleAnimator.setStartDelay(BUBBLE_START_DELAY);
            bubbleAnimator.addListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Starts the fade-out as soon as the fade-in ends; the new animator replaces
                    // this one in bubbleAnimator.
                    hideBubble(bubbleView);
                }
            });
            bubbleAnimator.start();
        }
    }

    private void hideBubble(final BubbleView bubbleView) {
        // Fades from full to zero after the 2000 delay, then sets alpha 0 and GONE so the hidden
        // bubble takes no layout space.
        bubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f);
        bubbleAnimator.setDuration(BUBBLE_DURATION_MS);
        bubbleAnimator.setStartDelay(BUBBLE_DELAY_MS);
        bubbleAnimator.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                bubbleView.setAlpha(0f);
                bubbleView.setVisibility(GONE);
            }
        });
        bubbleAnimator.start();
    }

    public abstract View getFeaturedTag();
    public abstract AppCompatImageView getFeaturedImage();
    public abstract View getProcessingView();
    public abstract PostUserView getUserView();
    public abstract PostActionView getActionView();
    public abstract BubbleView getBubbleView();
    public abstract Drawable getBubbleDrawable();
}
