/*
 * Draws a toggle button inside a container in one of three looks: edit profile, follow, or
 * unfollow with a checkmark icon. The animating flag guards drawCurrentUser, drawCurrentState and
 * animateView, so no redraw or second animation can start while one is running. drawCurrentState
 * sets offset, the width change that animateView applies later, so it must run at least once
 * before animateView. An animation shrinks and fades the button, changes its width and swaps its
 * contents, then fades it back in.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.utils.AndroidUtil;

public class UserButtonAnimationView extends LinearLayout
{
    /**
     * Computed once when the class loads. The value is in pixels, so for example 24 px gives an
     * icon-side padding of PADDING / 3 = 8 in drawButtons, with integer division dropping any
     * remainder.
     */
    private static int PADDING = AndroidUtil.dpToPx(8);

    @BindView(R.id.action_container) protected LinearLayout actionContainer;
    @BindView(R.id.action_toggle) protected Button actionToggle;

    protected boolean animating = false;
    /**
     * Stays 0 until drawCurrentState runs; it holds 30dp after drawing state true and 20dp after
     * drawing state false.
     */
    protected int offset;

    public UserButtonAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LinearLayout.inflate(getContext(), R.layout.view_user_button_animation, this);
        ButterKnife.bind(this, this);
    }

    public UserButtonAnimationView(@NonNull Context context)
    {
        this(context, null);
    }

    public UserButtonAnimationView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Callers check this to ignore clicks while the toggle is animating.
     */
    public boolean animationState()
    {
        return animating;
    }

    /**
     * The own-profile look has no icon and the same dimmed alphas as the follow look; the call is
     * dropped while animating.
     */
    public void drawCurrentUser()
    {
        if(!animating)
        {
            actionToggle.setText(getResources().getString(R.string.edit_profile));
            actionToggle.setPadding(PADDING, 0, PADDING, 0);
            actionToggle.setCompoundDrawables(null, null, null, null);
            actionToggle.setAlpha(0.7f);
            actionContainer.setAlpha(0.6f);
        }
    }

    public void drawCurrentState(final boolean state)
    {
        if(!animating)
        {
            // animating is always false at this point, so drawButtons also sets the final alphas.
            offset = state ? AndroidUtil.dpToPx(30) : AndroidUtil.dpToPx(20);
            drawButtons(state, animating);
        }
    }

    public void animateView(final boolean state)
    {
        if(!animating)
        {
            animating = true;

            // Each step lasts 200 ms. The container shrinks to 90% in both axes and moves toward
            // the target alpha, and the button fades out fully.
            final Animator shrinkY = ObjectAnimator.ofFloat(actionContainer, "scaleY", 0.9f).setDuration(200);
            final Animator shrinkX = ObjectAnimator.ofFloat(actionContainer, "scaleX", 0.9f).setDuration(200);
            final Animator rootOut = ObjectAnimator.ofFloat(actionContainer, "alpha", state ? 1f : 0.6f).setDuration(200);
            final Animator fadeOut = ObjectAnimator.ofFloat(actionToggle, "alpha", 0f).setDuration(200);
            final Animator expandY = ObjectAnimator.ofFloat(actionContainer, "scaleY",1f).setDuration(200);
            final Animator expandX = ObjectAnimator.ofFloat(actionContainer, "scaleX",1f).setDuration(200);

            int newSize;

            // The width moves by offset. For example, a 300 px button with offset 60 ends at 240
            // px when state is true and at 360 px when it is false.
            if(state)
            {
                newSize = actionToggle.getWidth() - offset;
            }
            else
            {
                newSize = actionToggle.getWidth() + offset;
            }

            final ValueAnimator size =  ValueAnimator.ofInt(actionToggle.getWidth(), newSize);
            size.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    // Changing the width in the layout params takes effect only after
                    // requestLayout, so both run on every frame.
                    actionToggle.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                    actionToggle.requestLayout();
                }
            });
            size.addListener(new BaseAnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // This passes the field, which is still true here, so drawButtons swaps the
                    // text, padding and icon but leaves the alpha to the fadeIn and rootIn
                    // animators.
                    drawButtons(state, animating);
                }
            });
            size.setDuration(200);

            final Animator rootIn = ObjectAnimator.ofFloat(actionContainer, "alpha", state ? 1f : 0.6f).setDuration(200);
            final Animator fadeIn = ObjectAnimator.ofFloat(actionToggle, "alpha", state ? 1f : 0.7f).setDuration(200);

            // Timing: shrinkX, shrinkY, rootOut and fadeOut start together at 0 ms; expandX,
            // expandY and size start at 200 ms after fadeOut; rootIn and fadeIn start at 400 ms
            // after size; the whole set ends at 600 ms.
            final AnimatorSet set = new AnimatorSet();
            set.play(shrinkY);
            set.play(shrinkX);
            set.play(rootOut);

            set.play(fadeOut);
            set.play(expandY).after(fadeOut);
            set.play(expandX).after(fadeOut);
            set.play(size).after(fadeOut);

            set.play(rootIn).after(size);
            set.play(fadeIn).after(size);

            set.start();

            // Clearing the flag when the whole set ends opens the guards of the public methods
            // again.
            set.addListener(new BaseAnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    animating = false;
                }
            });
        }
    }

    /**
     * The animating parameter hides the field: false sets the final alphas at once, and true
     * leaves them to the running animators.
     */
    private void drawButtons(final boolean state, boolean animating)
    {
        if (state)
        {
            // The leading spaces keep the label apart from the icon, which is why the left padding
            // is cut to a third.
            actionToggle.setText("  " + getResources().getString(R.string.unfollow));
            actionToggle.setPadding(PADDING / 3, 0, PADDING, 0);

            Drawable img = getContext().getResources().getDrawable( R.drawable.ic_checkmark_circle );
            img.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));

            // setCompoundDrawables uses the drawable's own bounds, so they are set to 22dp square
            // here; without bounds the icon would not show.
            img.setBounds(0, 0, AndroidUtil.dpToPx(22), AndroidUtil.dpToPx(22));

            actionToggle.setCompoundDrawables(img, null, null, null);

            if(!animating)
            {
                actionToggle.setAlpha(1f);
                actionContainer.setAlpha(1f);
            }
        }
        else
        {
            actionToggle.setText(getResources().getString(R.string.follow));
            actionToggle.setPadding(PADDING, 0, PADDING, 0);
            actionToggle.setCompoundDrawables(null, null, null, null);

            if(!animating)
            {
                actionToggle.setAlpha(0.7f);
                actionContainer.setAlpha(0.6f);
            }
        }
    }

    /**
     * Returns whatever label is shown now, which changes partway through an animation.
     */
    public String getText()
    {
        return actionToggle.getText().toString();
    }
}
