/*
 * A collapsible header panel that shows a user's cover, round icon, name, handle and an action
 * button, and grows from zero height to a dimension-defined height and back. animateIn and
 * animateOut start a height animator with this view as its listener. onAnimationStart then runs
 * the prebuilt showSet or hideSet to fade the inner views, and onAnimationEnd clears the busy flag
 * and hides the panel after a collapse. Both calls also tween a tab layout's background between
 * gray and white and fade a shadow view. Call setAccentColor before animating, because gray and
 * white are loaded only there.
 */
package com.pelbetra.base.views.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserDetailAnimationView extends RelativeLayout implements Animator.AnimatorListener {

    /**
     * Durations in milliseconds: height changes take TIME_LONG, the shadow fade TIME_MINI, the
     * inner fades TIME_SHORT, and the tab color tween TIME_SHORT - TIME_MINI = 100.
     */
    private final static int TIME_LONG = 300;
    private final static int TIME_MINI = 50;
    private final static int TIME_SHORT = 150;
    private final static int TIME_NONE = 0;

    /**
     * True from a height animator's start callback to its end callback; while set, animateIn and
     * animateOut do nothing.
     */
    protected boolean animating;
    /**
     * Direction of the latest height animation; the animator callbacks read it to pick the fade
     * set and the final visibility.
     */
    protected State animatorState;

    protected User user;

    /**
     * Accent used to fill the cover when the user has no cover image; white and gray are the end
     * colors of the tab background tween.
     */
    protected int color;
    protected int white;
    protected int gray;

    @BindView(R.id.detail_cover)
    protected AppCompatImageView cover;

    @BindView(R.id.detail_button)
    protected AppCompatImageView button;

    @BindView(R.id.detail_name)
    protected AppCompatTextView name;

    @BindView(R.id.detail_handle)
    protected AppCompatTextView handle;

    @BindView((R.id.detail_icon))
    protected AppCompatRoundedImageView icon;

    protected ValueAnimator collapseAnimator;
    protected ValueAnimator expandAnimator;

    protected AnimatorSet showSet;
    protected AnimatorSet hideSet;

    protected DetailActionsListener listener;

    public enum State {
        SHOWING,
        HIDING
    }

    public interface DetailActionsListener {
        void detailFollow();

        void detailUserIcon(User user);
    }

    /**
     * isCollapsed compares the measured height against this value.
     */
    private final int heightCollapsed = 0;
    private final int heightExpanded;

    public UserDetailAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dimension resource in pixels, truncated to int.
        this.heightExpanded = (int) context.getResources().getDimension(R.dimen.user_detail_view_height);

        LinearLayout.inflate(getContext(), R.layout.view_user_detail_animation, this);
        // Binding must follow the inflate so the views exist, and must precede setUpSet, which
        // animates those views.
        ButterKnife.bind(this, this);

        // The detail contents start faded out until the view is first expanded
        showSet = setUpSet(1.0f, TIME_SHORT, TIME_SHORT);
        // showSet waits 150 ms and then fades in over 150 ms, so the contents appear in the second
        // half of the 300 ms expand; hideSet starts at once and is done halfway through the
        // collapse.
        hideSet = setUpSet(0.0f, TIME_NONE, TIME_SHORT);
        hideSet.start();

        // Starting in HIDING makes animateOut a no-op until animateIn has run.
        animatorState = State.HIDING;
        animating = false;
    }

    public void setListener(DetailActionsListener listener) {
        this.listener = listener;
    }

    public void setAccentColor(int accentColor) {
        this.color = accentColor;
        this.white = ContextCompat.getColor(getContext(), R.color.white);
        this.gray = ContextCompat.getColor(getContext(), R.color.background_gray);

        // Reapplies the cover so that a user without a cover image gets the new accent fill.
        setBackgroundCustom();
    }

    /**
     * user is dereferenced and must be non-null. The button shows an edit icon for the current
     * user, otherwise a filled or outlined checkmark depending on the follow state.
     */
    public void setUser(boolean isCurrent, User user) {
        this.user = user;

        Glide.with(getContext())
                .load(user.icon())
                .into(icon);

        setBackgroundCustom();

        name.setText(user.getNamedDisplay());
        handle.setText(user.getUsernameDisplay());

        if (isCurrent) {
            button.setBackgroundResource(R.drawable.ic_user_edit);
        } else if (user.isFollowing()) {
            button.setBackgroundResource(R.drawable.ic_checkmark_circle);
        } else {
            button.setBackgroundResource(R.drawable.ic_checkmark_circle_outline);
        }
    }

    /**
     * Also true before the first layout, since getHeight is 0 then.
     */
    public boolean isCollapsed() {
        return getHeight() == heightCollapsed;
    }

    @OnClick(R.id.detail_button)
    protected void onButtonClick() {
        if (listener != null) {
            listener.detailFollow();
        }
    }

    @OnClick(R.id.detail_icon)
    protected void onIconClick() {
        if (listener != null) {
            listener.detailUserIcon(user);
        }
    }

    /**
     * Guarded only by the busy flag, not by state. Each frame sets height and alpha from the
     * animator; for example, at fraction 0.5 the height is half of heightExpanded and the alpha is
     * 0.5. getLayoutParams needs the view to be attached to a parent.
     */
    public void animateIn(SmartTabLayout tabLayout, View shadow) {
        if (!animating) {
            this.animatorState = State.SHOWING;
            expandAnimator = ValueAnimator.ofInt(heightCollapsed, heightExpanded);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    setLayoutParams(layoutParams);
                    setAlpha(valueAnimator.getAnimatedFraction());
                }
            });
            // Registering this view lets its start and end callbacks run the fades and toggle the
            // animating flag.
            expandAnimator.addListener(this);
            expandAnimator.setDuration(TIME_LONG);
            expandAnimator.start();

            // The tab background tweens from gray to white over 100 ms while the shadow fades in
            // over 50 ms.
            animateColors(tabLayout, gray, white);
            shadow.animate().alpha(1.0f).setDuration(TIME_MINI).start();
        }
    }

    public void animateOut(SmartTabLayout tabLayout, View shadow) {
        // Runs only when the panel was last expanded and no height animation is in progress.
        if (!animating && this.animatorState == State.SHOWING) {
            this.animatorState = State.HIDING;
            collapseAnimator = ValueAnimator.ofInt(heightExpanded, heightCollapsed);
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    setLayoutParams(layoutParams);
                    // Alpha mirrors the expand: at fraction 0.25 the alpha is 0.75.
                    setAlpha(1f - valueAnimator.getAnimatedFraction());
                }
            });
            collapseAnimator.addListener(this);
            collapseAnimator.setDuration(TIME_LONG);
            collapseAnimator.start();

            animateColors(tabLayout, white, gray);
            shadow.animate().alpha(0.0f).setDuration(TIME_MINI).start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
        if (this.animatorState == State.SHOWING) {
            // Must become visible before the fade starts, because a finished collapse left it
            // INVISIBLE.
            setVisibility(VISIBLE);
            showSet.start();
        } else if (this.animatorState == State.HIDING) {
            hideSet.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
        if (this.animatorState == State.HIDING) {
            // Only a collapse hides the panel; an expand leaves it visible.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void setBackgroundCustom() {
        // A non-empty cover URL is loaded untransformed into the cover view; otherwise the cover
        // gets the accent color as its background.
        if (user != null && !TextUtils.isEmpty(user.coverImage())) {
            Glide.with(getContext())
                    .load(user.coverImage())
                    .apply(new RequestOptions().dontTransform())
                    .into(cover);
        } else {
            cover.setBackgroundColor(color);
        }
    }

    private void animateColors(final SmartTabLayout tabLayout, int startColor, int endColor) {
        ValueAnimator anim = new ValueAnimator();
        anim.setIntValues(startColor, endColor);
        // ArgbEvaluator blends each color channel separately, so the tween passes through mixed
        // colors instead of interpolating the raw int.
        anim.setEvaluator(new ArgbEvaluator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tabLayout.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
        });
        anim.setDuration(TIME_SHORT - TIME_MINI);
        anim.start();
    }

    /**
     * Each single-value ObjectAnimator starts from the view's current alpha, so a set can be
     * restarted whatever the current opacity is. The four animators run together with the given
     * delay and duration.
     */
    private AnimatorSet setUpSet(float alp, int startDelay, int duration) {
        ObjectAnimator alpButton = ObjectAnimator.ofFloat(button, "alpha", alp);
        ObjectAnimator alpName = ObjectAnimator.ofFloat(name, "alpha", alp);
        ObjectAnimator alpHandle = ObjectAnimator.ofFloat(handle, "alpha", alp);
        ObjectAnimator alpIcon = ObjectAnimator.ofFloat(icon, "alpha", alp);

        final AnimatorSet aSet = new AnimatorSet();
        aSet.playTogether(alpButton, alpName, alpHandle, alpIcon);
        aSet.setStartDelay(startDelay);
        aSet.setDuration(duration);
        return aSet;
    }

}
