/*
 * Shows a tinted bubble that fades in, holds, fades out and then removes itself; its text says
 * whether post notifications are on or off. The caller builds it with a color, sets the message
 * through setOption and adds it to a parent, using the params from getLayout. The caller then
 * calls showAnimation with that same parent, because the end callback removes the view from the
 * parent passed there.
 */
package com.pelbetra.base.views.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

public class UserBubbleAnimationView extends RelativeLayout implements Animator.AnimatorListener {

    @BindView(R.id.root)
    protected RelativeLayout root;

    @BindView(R.id.text_view)
    protected TextView textView;

    protected ViewGroup parent;

    public UserBubbleAnimationView(@NonNull Context context, @ColorInt @NonNull int color) {
        super(context);

        LinearLayout.inflate(getContext(), R.layout.view_user_bubble_animation, this);
        ButterKnife.bind(this, this);
        // Expects the root background to be a StateListDrawable; SRC_IN replaces its colors with
        // the given color and keeps its shape.
        StateListDrawable bg = (StateListDrawable)root.getBackground();
        bg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        root.setBackground(bg);
        // Starts fully transparent, so nothing shows before showAnimation.
        setAlpha(0.f);
    }

    public void setOption(boolean optOn) {
        String message = optOn ? getResources().getString(R.string.post_notifications_on) :
                getResources().getString(R.string.post_notifications_off);
        textView.setText(message);
    }

    public LayoutParams getLayout() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAnimation(final ViewGroup parent) {
        this.parent = parent;

        ObjectAnimator fadeUp = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        fadeUp.setDuration(500);

        ObjectAnimator fadeDown = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeDown.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeUp);
        // fadeDown starts 1000 ms after the set begins. So the bubble fades in from 0 to 500 ms,
        // holds until 1000 ms and fades out by 1500 ms.
        animatorSet.play(fadeDown).after(1000);

        animatorSet.addListener(this);
        animatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view takes itself off the parent when the fade-out ends.
        parent.removeView(this);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
