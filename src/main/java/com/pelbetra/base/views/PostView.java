/*
 * Base card for showing a post. It inflates an outer layout chosen by the subclass and binds the
 * shared action views, then inflates the subclass's inner layout into the content frame and binds
 * that to a holder. setPost stores the post and a baseline of its like state. redraw copies
 * counts, tints and visibility from the post onto the views, and the click handlers pass each
 * action to one Listener. The like bubble uses one shared animator and one delayed runnable, so
 * each new show or hide cancels the one before it.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.HumanNumbers;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.PostViewUtils;

import org.ocpsoft.prettytime.PrettyTime;

public abstract class PostView<T extends PostViewHolder> extends CardView {

    /**
     * Setter for ButterKnife.apply that gives every view in a list the same click listener,
     * ignoring the index.
     */
    protected static final ButterKnife.Setter<View, View.OnClickListener> SET_ON_CLICK = new ButterKnife.Setter<View, View.OnClickListener>() {
        @Override
        public void set(@NonNull View view, View.OnClickListener value, int index) {
            view.setOnClickListener(value);
        }
    };

    private static final float FONT_SIZE_REGULAR = 16f;
    private static final float FONT_SIZE_SMALL = 14f;
    private static final float FONT_SIZE_LARGE = 24f;
    private static final float FONT_SIZE_XLARGE = 30f;
    /**
     * Width in pixels of the default display, read once in init; calculateHeight scales media to
     * this width.
     */
    private int widthPixels;

    /**
     * When true, redraw hides the comment count, icon and star.
     */
    private boolean mHideComments;

    /**
     * setStyle stores this as the view_style tag.
     */
    public enum ViewAppearance {
        Post,
        Comment,
        Reply
    }

    /**
     * Also takes the LinkedTextView url, mention and hashtag callbacks, so renderTextView can hand
     * the same object to a text view.
     */
    public interface Listener extends LinkedTextView.OnUrlListener, LinkedTextView.OnMentionListener, LinkedTextView.OnHashtagListener {
        void like(Post post);

        void comments(Post post, boolean focus);

        void likes(Post post);

        void share(Post post);

        void menu(Post post, View anchor);

        void user(User user);
    }

    @BindView(R.id.processing)
    protected View mProcessingView;

    @BindView(R.id.menu)
    protected ImageButton mMenuButton;

    @BindView(R.id.share)
    protected View share;

    @BindView(R.id.likes_icon)
    protected ImageView mLikesIcon;

    @BindView(R.id.likes_count)
    protected TextView mLikesCount;

    @BindView(R.id.likes_star)
    protected ImageView mLikesStar;

    @BindView(R.id.comments_star)
    protected ImageView mCommentsStar;

    @BindView(R.id.comments_icon)
    protected ImageView mCommentsIcon;

    @BindView(R.id.comments_count)
    protected TextView mCommentsCount;

    @BindView(R.id.reply_dot)
    protected View mReplyDot;

    @BindView(R.id.reply)
    protected View mReplyButton;

    @BindView(R.id.post_content)
    protected FrameLayout mContent;

    @BindDrawable(R.drawable.background_bubble)
    Drawable mBackgroundBubble;

    protected PrettyTime mPrettyTime;

    /**
     * When non-empty, redraw loads this image into the likes icon over the one from the layout.
     */
    protected String mLikeImageUrl;

    protected Post mPost;

    /**
     * Tints the stars and the active icons, and colours hashtag and mention links.
     */
    @ColorInt protected int mAccentColor;

    /**
     * Calls hideBubble(true); showBubble posts it to run two seconds after showing.
     */
    private Runnable mBubbleRunnable;

    /**
     * Shared by show and hide, so starting one fade cancels the other.
     */
    private ObjectAnimator mBubbleAnimator;

    /**
     * Once set, renderTextView stops overriding text sizes.
     */
    protected boolean mFixedFont;

    private Listener mListener;

    /**
     * Last runnable passed to postSizeChange, kept so a newer size change can remove it.
     */
    private Runnable mSizeRunnable;

    /**
     * The like count from the last setPost. like() works from this base, so repeated taps
     * alternate between the base and the base with the user's like toggled instead of drifting.
     */
    private int initialLikes = 0;

    /**
     * Whether the user had liked the post at the last setPost; paired with initialLikes.
     */
    private boolean initialUserLike = false;

    public PostView(Context context) {
        super(context);
        init();
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the outer layout must be inflated and bound first, because the inner layout
     * is inflated into mContent, which only exists after that first bind.
     */
    private void init() {

        widthPixels = getWidthPixels();

        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        // inflate outer layout
        inflater.inflate(getPostViewLayout(), this, true);

        // Default card look; setStyle can flatten it later.
        setUseCompatPadding(true);
        setCardElevation(getResources().getDimension(R.dimen.cardview_elevation));
        setRadius(getResources().getDimension(R.dimen.cardview_radius));

        ButterKnife.bind(this, this);

        // inflated inner layout.
        View v = inflater.inflate(getViewHolderLayout(), mContent, true);

        // Binds the inner layout's views onto the subclass holder, such as the user and bubble
        // views of PostViewHolder.
        ButterKnife.bind(getViewHolder(), v);

        mPrettyTime = new PrettyTime();

        mBubbleRunnable = () -> hideBubble(true);
    }

    @Override
    public Display getDisplay() {
        return getWindowManager().getDefaultDisplay();
    }

    /**
     * Every style sets mFixedFont. Post and Reply drop the card padding, elevation and radius.
     * Comment keeps the card look, and Comment and Reply both show the reply dot and button.
     */
    public PostView setStyle(ViewAppearance viewAppearance) {
        setTag(R.id.view_style, viewAppearance);
        mFixedFont = true;
        if (viewAppearance == ViewAppearance.Post) {
            setUseCompatPadding(false);
            setCardElevation(0.0f);
            setRadius(0.0f);
        } else if (viewAppearance == ViewAppearance.Reply) {
            mReplyDot.setVisibility(View.VISIBLE);
            mReplyButton.setVisibility(View.VISIBLE);
            setUseCompatPadding(false);
            setCardElevation(0.0f);
            setRadius(0.0f);
        } else if (viewAppearance == ViewAppearance.Comment) {
            mReplyButton.setVisibility(View.VISIBLE);
            mReplyDot.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public abstract PostView showBubble();

    public abstract PostView hideBubble(boolean animate);

    /**
     * Sets only the like baseline used by like(); a null post resets it to 0 and not liked. Views
     * are not refreshed here; that takes redraw.
     */
    public PostView setPost(Post post) {
        this.mPost = post;
        if (mPost != null) {
            initialLikes = mPost.likesCount;
            initialUserLike = mPost.hasUserLike();
        }  else {
            initialLikes = 0;
            initialUserLike = false;
        }
        return this;
    }

    public Post getPost() {
        return mPost;
    }

    public PostView<T> setAccentColor(@ColorInt int accentColor) {
        this.mAccentColor = accentColor;
        return this;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public PostView<T> setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    public Listener getListener() {
        return mListener;
    }

    public @LayoutRes abstract int getPostViewLayout();

    public @LayoutRes abstract int getViewHolderLayout();

    public abstract T getViewHolder();

    public PostView setHideComments(boolean hide) {
        this.mHideComments = hide;
        return this;
    }

    public boolean getHideComments() {
        return mHideComments;
    }

    public PostView<T> setLikeImageUrl(String url) {
        this.mLikeImageUrl = url;
        return this;
    }

    public String getLikeImageUrl() {
        return mLikeImageUrl;
    }

    /**
     * Acts only when verifiedActivity holds a String under "like", shown with an "@" prefix; it
     * needs a post set first. On the timeline the fade-in starts at 500 ms, is done at 1250 ms,
     * and the auto-hide starts at 2000 ms.
     */
    protected void showBubble(BubbleView bubbleView) {
        if (mPost.verifiedActivity.get("like") instanceof String) {

            String like = "@" + mPost.verifiedActivity.get("like").toString();

            bubbleView.bubbleText.setText(like);

            // Must come before setVisibility: cancelling a fade-out fires its end listener, which
            // sets the bubble GONE, so running it later would hide the bubble just shown.
            if (mBubbleAnimator != null) {
                mBubbleAnimator.cancel();
            }

            bubbleView.setVisibility(View.VISIBLE);

            bubbleView.setAlpha(0f);

            mBubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0f, 1f);
            mBubbleAnimator.setDuration(750);
            mBubbleAnimator.setStartDelay(500);
            mBubbleAnimator.start();

            // Restarts the hide timer, so repeated shows each get the full two seconds.
            removeCallbacks(mBubbleRunnable);
            this.postDelayed(mBubbleRunnable, 2000);
        }
    }

    /**
     * Null or empty content hides the view and skips linking. The PostViewUtils size is applied
     * only when fixedFont is false and content is not null, so an empty string is still resized.
     * Titles also get the PostViewUtils weight on the current typeface.
     */
    protected void renderTextView(LinkedTextView textView, String content, @ColorInt int accentColor,
                                  Listener listener, boolean fixedFont,
                                  boolean isTitle, boolean isPostContent) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(content);

            textView.setHashtagLinkColor(accentColor);
            textView.setMentionLinkColor(accentColor);
            textView.setOnUrlListener(listener);
            textView.setOnMentionListener(listener);
            textView.setOnHashtagListener(listener);
            textView.link();
        }

        if (!fixedFont && content != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PostViewUtils.getFontSize(isTitle, isPostContent, content));
        }

        if (isTitle) {
            textView.setTypeface(textView.getTypeface(), PostViewUtils.getFontWeight(isTitle));
        }
    }

    protected void hideBubble(BubbleView bubbleView, boolean animate) {

        // Removes the pending auto-hide, so it can't start a second fade after this one.
        removeCallbacks(mBubbleRunnable);

        if (animate) {

            if (mBubbleAnimator != null) {
                mBubbleAnimator.cancel();
            }

            mBubbleAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1f, 0f);
            mBubbleAnimator.setDuration(1000);

            // Going GONE after the fade frees the bubble's layout space; Android also calls this
            // after cancel.
            mBubbleAnimator.addListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bubbleView.setVisibility(GONE);
                }
            });
            mBubbleAnimator.start();

        } else {
            bubbleView.setVisibility(GONE);
        }
    }

    /**
     * Scales media to the screen width using mediaDimensions in "WxH" form. For example,
     * "1280x720" with widthPixels 1080 gives a ratio of 0.5625 and a height of 607 after
     * truncation. With no post or empty dimensions, the ratio stays 0 and the result is 0.
     */
    protected int calculateHeight() {

        float ratio = 0.0f;

        float width = 0.0f;
        float height = 0.0f;

        if (mPost != null && !TextUtils.isEmpty(mPost.mediaDimensions)) {

            String[] c = mPost.mediaDimensions.split("x");

            if (c.length == 2 && !TextUtils.isEmpty(c[0]) && !TextUtils.isEmpty(c[1])) {
                try {
                    width = Float.parseFloat(c[0]);
                    height = Float.parseFloat(c[1]);
                } catch (NumberFormatException e) {
                    width = 0.0f;
                }
            }
            ratio = height / width;
        }
        return (int) (((float) widthPixels) * ratio);
    }

    @OnClick(R.id.like)
    public void like(final View likeButton) {

        // Runs before the count is derived, and the derivation reads hasUserLike as it stands
        // after this call.
        PostUtils.like(likeButton);

        // Derived from initialLikes, not the current count. With an unliked base of 10 this shows
        // 11 or 10.
        // It needs a non-null mPost.
        mPost.likesCount = mPost.hasUserLike()
                ? (initialUserLike ? initialLikes - 1 : initialLikes)
                : (initialUserLike ? initialLikes : initialLikes + 1);

        // For a base of 10 that was already liked, the count above is 9 while hasUserLike is true
        // and 10 otherwise; redraw then shows it.
        redraw();

        if (getListener() != null) {
            getListener().like(getPost());
        }
    }

    /**
     * Opens comments without focus; comment() passes true instead.
     */
    @OnClick(R.id.reply)
    public void reply() {
        if (getListener() != null) {
            getListener().comments(getPost(), false);
        }
    }

    @OnClick(R.id.share)
    public void share() {
        if (getListener() != null) {
            getListener().share(getPost());
        }
    }

    @OnClick(R.id.menu)
    public void menu(View button) {
        if (getListener() != null) {
            getListener().menu(getPost(), button);
        }
    }

    /**
     * The comment button, count and star all open comments with focus requested.
     */
    @OnClick({R.id.comment, R.id.comments_count, R.id.comments_star})
    public void comment() {
        if (getListener() != null) {
            getListener().comments(getPost(), true);
        }
    }

    /**
     * The like count and star open the list of likes, while the like button goes through like().
     */
    @OnClick({R.id.likes_count, R.id.likes_star})
    public void likes() {
        if (getListener() != null) {
            getListener().likes(getPost());
        }
    }

    /**
     * Does nothing without a post. The processing view shows until the media is ready, and counts
     * are formatted through HumanNumbers. The like star needs a verified like. The comment star
     * needs both shown comments and a verified comment. Share appears only on root posts.
     */
    public void redraw() {
        if (mPost != null) {

            mProcessingView.setVisibility(mPost.getMediaReady() ? View.GONE : View.VISIBLE);

            mCommentsCount.setText(HumanNumbers.format(mPost.descendantsCount));

            mLikesCount.setText(HumanNumbers.format(mPost.likesCount));

            // Runs on every redraw, since each call may set new count text.
            PostUtils.expandLikesCountTouchArea(getContext(), mLikesCount);

            mLikesStar.setVisibility(mPost.hasVerifiedLike() ? View.VISIBLE : View.GONE);

            // Both stars are always tinted, but the icons only when the user has commented or
            // liked.
            UiUtils.applyTint(mLikesStar, mAccentColor, true);

            UiUtils.applyTint(mCommentsStar, mAccentColor, true);

            UiUtils.applyTint(mCommentsIcon, mAccentColor, mPost.hasUserComment());

            UiUtils.applyTint(mLikesIcon, mAccentColor,  mPost.hasUserLike());

            mCommentsCount.setVisibility(getHideComments() ? View.GONE : View.VISIBLE);

            mCommentsIcon.setVisibility(getHideComments() ? View.GONE : View.VISIBLE);

            mCommentsStar.setVisibility(getHideComments() || !mPost.hasVerifiedComment() ? View.GONE : View.VISIBLE);

            if (!TextUtils.isEmpty(mLikeImageUrl)) {
                Glide.with(getContext())
                        .load(mLikeImageUrl)
                        .into(mLikesIcon);
            }

            if (!getPost().isRoot()) {
                share.setVisibility(GONE);
            } else {
                share.setVisibility(VISIBLE);
            }
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Only the latest size change runs: any earlier runnable still queued is removed before the
     * new one is posted.
     */
    protected void postSizeChange(final Runnable sizeRunnable) {
        if (mSizeRunnable != null) {
            getHandler().removeCallbacks(mSizeRunnable);
        }
        mSizeRunnable = sizeRunnable;
        post(mSizeRunnable);
    }

    /**
     * Reads the default display's current metrics; init calls this only once.
     */
    private int getWidthPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
