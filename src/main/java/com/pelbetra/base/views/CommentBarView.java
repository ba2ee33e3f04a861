/*
 * Comment composer bar that inflates its own layout and binds its children with ButterKnife. It
 * combines an autocompleting text input, a reply-to bar, one image, video or GIF attachment, and
 * animated media buttons opened by a toggle. The host must call setUpView, setListener and
 * setBarAnimations before the user interacts, because click handlers and afterMedia use barActions
 * and barAnimations without null checks. The post button is enabled when there is text or a
 * visible image or video. The toggle button is disabled while media is visible. clickPost locks
 * the input until setAfterPost resets the bar.
 */
package com.pelbetra.base.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.AutocompleteAdapter;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.presenters.AutocompletePresenter;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.views.animations.ProgressAnimationView;

import java.io.File;

public class CommentBarView extends RelativeLayout {

    public enum FileType {
        IMAGE, VIDEO
    }

    @BindView(R.id.comment_bar_input)
    protected LinearLayout commentBarInput;
    @BindView(R.id.btn_toggle)
    protected AppCompatImageView btnToggle;
    @BindView(R.id.btn_back)
    protected AppCompatImageView btnBack;
    /**
     * The array order is the order toggleMedias staggers and positions the buttons, with the GIF
     * button at index 0.
     */
    @BindViews({R.id.btn_gif, R.id.btn_gallery, R.id.btn_video, R.id.btn_photo})
    protected AppCompatImageView[] btnMedias;

    @BindView(R.id.comment_bar_container)
    protected FrameLayout commentBar;
    @BindView(R.id.media_container)
    protected FrameLayout mediaContainer;
    @BindView(R.id.media_image)
    protected AppCompatImageView mediaImage;
    @BindView(R.id.media_video)
    protected VideoView mediaVideo;
    @BindView(R.id.media_devider)
    protected View mediaDivider;
    @BindView(R.id.btn_media_close)
    protected AppCompatImageView btnMediaClose;
    @BindView(R.id.btn_post)
    protected AppCompatImageView btnPost;
    @BindView(R.id.txt_input)
    protected AutocompleteEditText txtInput;
    @BindView(R.id.reply_to_suggestion)
    protected RecyclerView replyToSuggestion;
    @BindView(R.id.progress_bar)
    protected ProgressAnimationView progressBar;
    @BindView(R.id.reply_to_bar)
    protected LinearLayout replyToBar;
    @BindView(R.id.reply_to_name)
    protected TextView replyToName;
    @BindView(R.id.reply_to_dismiss)
    protected AppCompatImageView replyToDismiss;

    /**
     * Attachment state: setGif sets directUrl and setMedia sets media; removeMedia clears both.
     */
    protected String directUrl;
    protected File media;

    @ColorInt
    int color;
    /**
     * True while the media buttons are open. It is flipped at the end of each toggleMediaButtons
     * call, so the animations always receive the state from before the flip.
     */
    protected boolean toggled = false;

    protected CommentBarActions barActions;
    protected BarAnimations barAnimations;

    public interface CommentBarActions {
        /**
         * Receives the view id of the tapped media button.
         */
        public void selectMedia(int id);
        public void clickPost();
        public void onBackPressed();
    }

    public CommentBarView(Context context) {
        this(context, null);
    }

    public CommentBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view before ButterKnife binds the fields and click
        // handlers, so every bound field is set once construction ends.
        LayoutInflater.from(context).inflate(R.layout.view_comment_bar, this, true);
        ButterKnife.bind(this, this);
    }

    public void setUpView(AutocompletePresenter presenter, @ColorInt int color) {
        for(AppCompatImageView btn : btnMedias) {
            // Starts each media button at x = -200, to the left of its place, until toggleMedias
            // springs it into position.
            btn.setX(-200);
            btn.setColorFilter(Color.WHITE);
        }
        btnBack.setColorFilter(Color.WHITE);
        btnPost.setColorFilter(Color.WHITE);
        btnToggle.setColorFilter(Color.WHITE);
        btnMediaClose.setColorFilter(Color.WHITE);
        // setAccentColor must run before setTextInput, which tints the input background with the
        // stored color.
        setAccentColor(color);
        setTextInput(presenter);
        setBtnPostState();
    }

    public void setListener(CommentBarActions listener) {
        this.barActions = listener;
    }

    public void setBarAnimations(BarAnimations barAnimations) {
        this.barAnimations = barAnimations;
    }

    public void showKeyboard() {
        AndroidUtil.showKeyboard(txtInput);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires the activity to have a focused view; its window token tells the input manager
        // which keyboard to close.
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void showReplyView(String id, String name, String comment) {
        replyToBar.setVisibility(VISIBLE);
        // The id stored as the tag is what getPostId returns instead of the post's own id.
        replyToBar.setTag(id);
        String name1 = getContext().getString(R.string.reply_to, name);
        // The bold span runs from the first '@' to two characters past the first apostrophe of the
        // formatted string, so the formatted reply_to text must contain both.
        int start = name1.indexOf("@");
        int end = name1.indexOf("'") + 2;
        SpannableString spannableString= new SpannableString(name1);
        StyleSpan boldSpan=new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, start, end, 0);
        replyToName.setText(spannableString);
        txtInput.setText(comment);
        // The cursor goes to the end of the prefilled comment, or to 0 when comment is null.
        txtInput.setSelection(comment != null ? comment.length() : 0);
        AndroidUtil.showKeyboard(txtInput);
    }

    public void setMedia(final File file, FileType type) {
        this.media = file;
        switch(type) {
            case IMAGE: {
                mediaImage.setVisibility(VISIBLE);
                Glide.with(getContext()).load(media).into(mediaImage);
            } break;
            case VIDEO: {
                mediaVideo.setVisibility(VISIBLE);
                mediaVideo.setVideoPath(media.getAbsolutePath());
                mediaVideo.requestFocus();
                // Playback starts only once the player is prepared, and it loops until removeMedia
                // resets the video view.
                mediaVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        mediaVideo.start();
                    }
                });
            } break;
        }
        // Common tail shared by both media types and by setGif.
        afterMedia();
    }

    public void setGif(String url) {
        directUrl = url;
        mediaImage.setVisibility(VISIBLE);
        Glide.with(getContext()).asGif().load(directUrl).into(mediaImage);
        afterMedia();
    }

    /**
     * Shows the close control and runs toggleMediaButtons, which flips toggled. It then disables
     * the toggle button and enables posting, because a media view is now visible. Needs
     * barAnimations to be set.
     */
    public void afterMedia() {
        btnMediaClose.setVisibility(VISIBLE);
        mediaDivider.setVisibility(VISIBLE);
        toggleMediaButtons();
        setBtnToggleState();
        setBtnPostState();
    }

    /**
     * Undoes the disabling done by clickPost and clears the attachment, reply bar and text for the
     * next comment.
     */
    public void setAfterPost() {
        removeMedia();
        removeReplyView();
        btnPost.setEnabled(true);
        txtInput.setEnabled(true);
        txtInput.setText("");
    }

    public String getPostId(Post post) {
        String id = (String) replyToBar.getTag();
        // An empty or null tag means no reply is active, so the comment targets the given post.
        if(TextUtils.isEmpty(id)) {
            id = post.id;
        }
        return id;
    }

    public String getPostBody() {
        return txtInput.getText().toString();
    }

    public File getPostFile() {
        return media;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void subscribeProgress(UploadManager uploadManager) {
        progressBar.subscribe(uploadManager);
    }

    public void unsubscribeProgess() {
        progressBar.unsubscribe();
    }

    @OnClick(R.id.reply_to_dismiss)
    public void removeReplyView() {
        replyToBar.setVisibility(GONE);
        // Clearing the tag makes getPostId fall back to the post's id; the input text is cleared
        // as well.
        replyToBar.setTag(null);
        txtInput.setText("");
    }

    @OnClick(R.id.btn_toggle)
    public void toggleMediaButtons() {
        // Starting from toggled false: the toggle rotates +45 degrees, the back button fades out,
        // the input shrinks, the media buttons spring into view, and the input becomes
        // single-line. The next call reverses each of these and sets toggled back to false.
        barAnimations.toggleToggleButton(btnToggle, toggled);
        barAnimations.toggleBackButton(btnBack, toggled);
        barAnimations.toggleCommentBar(btnToggle, btnMedias, commentBarInput, toggled);
        barAnimations.toggleMedias(btnMedias, toggled);
        setInputState(toggled);
        requestLayout();
        toggled = !toggled;
    }

    @OnClick({R.id.btn_gif, R.id.btn_gallery, R.id.btn_photo, R.id.btn_video})
    public void selectMedia(AppCompatImageView button) {
        // Delegates by view id, with no null check, so the listener must already be set.
        barActions.selectMedia(button.getId());
    }

    @OnClick(R.id.btn_media_close)
    public void removeMedia() {
        media = null;
        directUrl = null;
        mediaImage.setImageDrawable(null);
        // Resets the image height to 125 dp.
        mediaImage.getLayoutParams().height = AndroidUtil.dpToPx(125);
        mediaImage.setVisibility(GONE);
        mediaVideo.setVideoURI(null);
        mediaVideo.setVisibility(GONE);
        btnMediaClose.setVisibility(GONE);
        mediaDivider.setVisibility(GONE);
        // With no media visible, the toggle is enabled again and posting depends only on the text.
        setBtnToggleState();
        setBtnPostState();
    }

    @OnClick(R.id.btn_post)
    public void clickPost() {
        // The post button and the input stay disabled until setAfterPost enables them again.
        btnPost.setEnabled(false);
        txtInput.setEnabled(false);
        barActions.clickPost();
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        // Pauses any attached video before handing control to the listener.
        mediaVideo.pause();
        barActions.onBackPressed();
    }

    private void setAccentColor(@ColorInt int color) {
        this.color = color;
        setBackgroundColor(color);
    }

    private void setTextInput(AutocompletePresenter presenter) {
        AutocompleteAdapter autocompleteAdapter = new AutocompleteAdapter(getContext());
        replyToSuggestion.setAdapter(autocompleteAdapter);
        replyToSuggestion.setLayoutManager(new LinearLayoutManager(getContext()));
        txtInput.setAdapter(autocompleteAdapter);
        txtInput.setRecycleView(replyToSuggestion);
        txtInput.setPresenter(presenter);
        // mutate() gives this input its own drawable state, so the tint does not spread to other
        // views that share the background drawable.
        txtInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // Re-evaluates the post button after every edit, so it enables as soon as any text
        // appears.
        txtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                setBtnPostState();
            }
        });
    }

    /**
     * Post is enabled when there is text or a visible image or video. When disabled, it is drawn
     * at half opacity.
     */
    private void setBtnPostState() {
        boolean state = false;
        if(txtInput.getText().length() > 0) {
            state = true;
        }
        if(mediaImage.getVisibility() == VISIBLE || mediaVideo.getVisibility() == VISIBLE) {
            state = true;
        }
        btnPost.setAlpha(state ? 1f : 0.5f);
        btnPost.setEnabled(state);
    }

    /**
     * The reverse rule: the toggle is disabled, at half opacity, while an image or video is
     * visible.
     */
    private void setBtnToggleState() {
        boolean state = true;
        if(mediaImage.getVisibility() == VISIBLE || mediaVideo.getVisibility() == VISIBLE) {
            state = false;
        }
        btnToggle.setAlpha(state ? 1f : 0.5f);
        btnToggle.setEnabled(state);
    }

    /**
     * Called with the state from before the flip. Opening the media buttons (false) makes the
     * input single-line, and closing them (true) makes it multi-line; either way the cursor moves
     * to the end.
     */
    private void setInputState(boolean aBoolean) {
        txtInput.setSingleLine(!aBoolean);
        txtInput.setSelection(txtInput.getText().length());
    }

    /**
     * Holds the handler used to stagger the media button animations and the full bar width from
     * which the input width is computed.
     */
    public static class BarAnimations {

        private Handler handler;
        private int width;

        public BarAnimations(Handler handler, int width) {
            this.handler = handler;
            this.width = width;
        }

        public void toggleToggleButton(AppCompatImageView button, boolean toggle) {
            // Rotations are opposite on open and close, so two toggles return the icon to its
            // starting angle.
            button.animate().rotationBy(toggle ? -45 : 45).setDuration(300).start();
        }

        public void toggleBackButton(AppCompatImageView button, boolean toggle) {
            // Closing fades the back button in after 275 ms, near the end of the 300 ms bar
            // animation. Opening hides it at once.
            button.animate()
                    .alpha(toggle ? 1f : 0f)
                    .setStartDelay(toggle ? 275 : 0)
                    .setDuration(100).start();
        }

        public void toggleCommentBar(final AppCompatImageView button,
                                     AppCompatImageView[] btnMedias,
                                     final LinearLayout layout,
                                     final boolean toggled) {
            // Input width with only the toggle is width - (toggle width + dpToPx(100)). With the
            // media buttons open it is width - (dpToPx(100) + each button width + dpToPx(50) per
            // button).
            final int btnGroup = button.getWidth() + AndroidUtil.dpToPx(100);
            // For example, at a density where 1 dp is 1 px, with width 1080, a 60 px toggle and
            // four 60 px media buttons: btnGroup is 160 and buttonGroup is 100 + 4 × 110 = 540.
            // Opening then animates the input from 920 to 540 px, and closing animates it back
            // from 540 to 920.
            int buttonGroup = AndroidUtil.dpToPx(100);
            for(AppCompatImageView b : btnMedias) {
                buttonGroup += (b.getWidth() + AndroidUtil.dpToPx(50));
            }
            int now, later;
            if(toggled) {
                now = width - buttonGroup;
            } else {
                now = width - btnGroup;
            }
            if(toggled) {
                later = width - btnGroup;
            } else  {
                later = width - buttonGroup;
            }
            // Animates between the two widths over 300 ms, writing each intermediate value into
            // the input layout's params.
            ValueAnimator animator = ValueAnimator.ofInt(now, later);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = (Integer) valueAnimator.getAnimatedValue();
                    layout.setLayoutParams(params);
                }
            });
            animator.setDuration(300);
            animator.start();
        }

        public void toggleMedias(final AppCompatImageView[] btnMedias, final boolean toggled) {
            for(int i = 0; i < btnMedias.length; i++) {
                final int index = i;
                // Each button's animation is posted 50 ms after the previous one, which staggers
                // the springs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int btnWidth = btnMedias[index].getWidth() + AndroidUtil.pxToDp(50);
                        // Target translationX, with four buttons and btnWidth 80: opening (toggled
                        // false) gives 240, 160, 80 and 0 for indexes 0 to 3. Closing gives -80,
                        // -160, -240 and -320.
                        int endX = toggled ? (-btnWidth) - (index * btnWidth) : btnWidth * ((btnMedias.length - 1) - index);
                        SpringAnimation mover = new SpringAnimation(btnMedias[index], DynamicAnimation.TRANSLATION_X, endX);
                        // Low stiffness with low-bouncy damping gives a slow spring with a slight
                        // overshoot.
                        mover.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
                        mover.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
                        mover.start();
                    }
                }, (50 * i));
            }
        }
    }
}
