/*
 * Shows a video post, with a thumbnail, an inline HLS player, the author, the title, the body and
 * a reaction bubble, and scales the player's height to the media's aspect ratio. The constructor
 * creates one player per view and subscribes to the application event stream. redraw then loads
 * the thumbnail, prepares the stream from the post's "hls" media URL and binds the text and click
 * listeners. Playback is switched through the player's play-when-ready flag, which is cleared on
 * detach, on a change to a different post and on a dismissal event. destroyPlayer releases the
 * player and ends the subscription.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class VideoPostView extends PostView<VideoPostHolder> {

    /**
     * Created lazily by getViewHolder and then reused for the life of the view.
     */
    public VideoPostHolder mViewHolder;

    /**
     * One player per view, created in initPlayer and released in destroyPlayer; play, pause,
     * isPlaying, getPosition, setState and prepareMediaSource all use it without a null check.
     */
    public SimpleExoPlayer player;
    /**
     * Subscription to the application event stream, kept so destroyPlayer can end it.
     */
    protected Subscription subscriber;

    public VideoPostView(Context context) { this(context, null); }

    public VideoPostView(final Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * Every constructor path ends here, so each view gets its player and its event subscription
     * when it is constructed.
     */
    public VideoPostView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer();
    }

    @Override
    public VideoPostHolder getViewHolder() {
        if (mViewHolder == null) mViewHolder = new VideoPostHolder();
        return mViewHolder;
    }

    @Override
    public int getViewHolderLayout() {
        return R.layout.view_video_post;
    }

    @Override
    public int getPostViewLayout() {
        return R.layout.view_post;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);

        // The runnable checks mPost again because the size can change before any post is set; w is
        // the new width that the video height is scaled from.
        postSizeChange(new Runnable() {
            @Override
            public void run() {
                // Make sure that it is not null before updating the view...
                if (mPost != null) layoutMedia(w);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the play flag is cleared; the player and its prepared stream are kept, so playback
        // can resume later.
        pause();
    }

    @Override
    public VideoPostView showBubble() {
        super.showBubble(mViewHolder.mBubbleView);
        return this;
    }

    @Override
    public VideoPostView hideBubble(boolean animate) {
        super.hideBubble(mViewHolder.mBubbleView, animate);
        return this;
    }

    @Override
    public void redraw() {
        super.redraw();

        // Make sure that it is not null before updating the view...
        if (mPost == null) return;

        Point display = new Point();
        getDisplay().getSize(display);

        // Loads the post's "thumbnail" media into the placeholder that play later hides.
        Glide.with(getContext())
                .asBitmap()
                .load(mPost.getMedia("thumbnail"))
                .into(mViewHolder.thumbnail);

        // Prepares the player again on every redraw, without resetting its position or state, so
        // the current playback position is kept.
        prepareMediaSource();

        // If no view style tag is set, the default behaviour is to show comments.
        if (getTag(R.id.view_style) == null) {
            // Binds the same comments handler to every view in onClickViews; getListener is read
            // at click time, so a listener that is set later still gets the call.
            ButterKnife.apply(mViewHolder.onClickViews, SET_ON_CLICK, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) getListener().comments(mPost, false);
                }
            });
        }

        // User
        mViewHolder.mUserView.setUser(mPost.user);

        // The description line shows the post's creation time as formatted by mPrettyTime.
        mViewHolder.mUserView.setDescription(mPrettyTime.format(mPost.createdAt.toDate()));
        mViewHolder.mUserView.setOnUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    // Reports the user that the user view holds at click time.
                    getListener().user(mViewHolder.mUserView.getUser());
                }
            }
        });

        // Tints the bubble background with the current accent color.
        UiUtils.setBubbleViewBackgroundColor((LayerDrawable)mBackgroundBubble, mViewHolder.mBubbleView, mAccentColor);

        // Like image
        if (!TextUtils.isEmpty(mLikeImageUrl)) {
            Glide.with(getContext())
                    .load(mLikeImageUrl)
                    .into(mViewHolder.mBubbleView.bubbleIcon);
        }

        // Text Views
        renderTextView(mViewHolder.mTitle, mPost.title, getAccentColor(), getListener(), mFixedFont, true, false);
        // Title and body differ only in the first boolean flag; both use the accent color and the
        // fixed-font setting.
        renderTextView(mViewHolder.mBody, mPost.body, getAccentColor(), getListener(), mFixedFont, false, false);

        // getWidth is 0 before the first layout, which gives a height of 0 here; onSizeChanged
        // applies the real width once it is known.
        layoutMedia(getWidth());
    }

    @Override
    public VideoPostView setStyle(ViewAppearance style) {
        super.setStyle(style);

        // Reply leaves the title unstyled, and only Comment changes the user icon size; any other
        // style leaves all text appearances unchanged.
        if (style == ViewAppearance.Post) {
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Post_Name_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Post_UserName_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Post_Description_TextAppearance);

            TextViewCompat.setTextAppearance(mViewHolder.mTitle, R.style.Post_Title_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Post_Body_TextAppearance);
        } else if (style == ViewAppearance.Reply) {
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Post_Name_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Post_UserName_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Reply_Description_TextAppearance);

            TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Reply_Body_TextAppearance);
        } else if (style == ViewAppearance.Comment) {
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mName, R.style.Comment_Name_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mUsername, R.style.Comment_UserName_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mUserView.mDescription, R.style.Post_Description_TextAppearance);

            TextViewCompat.setTextAppearance(mViewHolder.mTitle, R.style.Comment_Title_TextAppearance);
            TextViewCompat.setTextAppearance(mViewHolder.mBody, R.style.Comment_Body_TextAppearance);

            mViewHolder.mUserView.setImageSizeInDp(R.dimen.post_user_icon_size);
        }

        return this;
    }

    @Override
    public VideoPostView setAccentColor(@ColorInt int accent) {
        super.setAccentColor(accent);
        mViewHolder.mUserView.setAccentColor(accent);
        return this;
    }

    @Override
    public VideoPostView setPost(Post post) {
        // The player is paused only when a different post replaces an existing one, so setting an
        // equal post again keeps it playing. post must be non-null whenever a post is already set,
        // because equals is called on it.
        if (mPost != null && !post.equals(mPost)) {
            pause();
        }

        super.setPost(post);
        return this;
    }

    /**
     * player handling
     */

    public void initPlayer() {
        // Both blocks are guarded, so repeated calls create no second player and no second
        // subscription.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(getContext()),
                    new DefaultTrackSelector(), new DefaultLoadControl());
            // Needs the view holder's videoView to be bound already, because the constructor calls
            // this method after super.
            mViewHolder.videoView.setPlayer(player);
        }

        if (subscriber == null) {
            // Events are handled on the main thread, where the player is used;
            // VIDEO_VIEW_DISMISSED pauses playback and other events are ignored.
            subscriber = PotatoApplication.stream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApplicationEvent>() {
                        @Override
                        public void onNext(ApplicationEvent event) {
                            if (event == ApplicationEvent.VIDEO_VIEW_DISMISSED) {
                                pause();
                            }
                        }
                    });
        }
    }

    /**
     * After this, initPlayer must run again before any playback method, because those methods use
     * player directly.
     */
    public void destroyPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

        RxUtil.unsubscribe(subscriber);
        // Clearing the field lets a later initPlayer subscribe again.
        subscriber = null;
    }


    public void prepareMediaSource() {
        // Builds an HLS source over HTTP from the post's "hls" media URL.
        MediaSource mediaSource = new HlsMediaSource(
                Uri.parse(getPost().getMedia("hls")),
                new DefaultHttpDataSourceFactory("au"), null, null);
        player.prepare(mediaSource, false, false);
    }

    public void play() {
        // Hides the play button and the thumbnail; pause does not bring them back.
        mViewHolder.mPlayButton.setVisibility(GONE);
        mViewHolder.thumbnail.setVisibility(GONE);
        mViewHolder.videoView.setVisibility(VISIBLE);
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        // Reports the requested play flag, which stays true while the stream buffers or after it
        // ends.
        return player.getPlayWhenReady();
    }

    public long getPosition() {
        // Position in milliseconds, to be saved along with isPlaying and restored through
        // setState.
        return player.getCurrentPosition();
    }

    public void setState(final long pos, final boolean playWhenReady) {
        // A false playWhenReady does not pause; the current play flag stays as it was.
        player.seekTo(pos);
        if (playWhenReady) play();
    }

    /**
     * sizing
     */

    protected int calculateHeight(int parentWidth) {
        // Expects mediaDimensions in the form "<width>x<height>". For example, "1920x1080" with a
        // parentWidth of 1000 gives a ratio of 0.5625 and a height of 562 after truncation.
        if (mPost != null && mPost.mediaDimensions != null) {
            String[] dimensions = mPost.mediaDimensions.split("x");
            // A value without an 'x' or with a non-numeric part throws here instead of falling
            // back to 0.
            float w = Float.parseFloat(dimensions[0]);
            float h = Float.parseFloat(dimensions[1]);
            float ratio = h / w;

            return (int)(ratio * parentWidth);
        }
        // Returns 0 when there is no post or no dimensions, which collapses the video view.
        return 0;
    }

    private void layoutMedia(int parentWidth) {
        // Replies and comments keep their height as is.
        if (this instanceof VideoReplyView || this instanceof VideoCommentView ) return;

        // Calculate the height before layout, so the view gets the bounds it requires.
        int mHeight = calculateHeight(parentWidth);

        // Only the height changes; the width comes from the layout file.
        ViewGroup.LayoutParams params = mViewHolder.videoView.getLayoutParams();
        params.height = mHeight;
        mViewHolder.videoView.setLayoutParams(params);
    }

}
