/*
 * An overlay view that fades in a colored badge with a white refresh icon. animate runs the fade
 * and, as it starts, makes the root visible and tints its background.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

public class ActivityRefreshView extends RelativeLayout {

    @BindView(R.id.root)
    protected RelativeLayout   root;
    @BindView(R.id.refresh_icon)
    protected AppCompatImageView icon;

    public ActivityRefreshView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_activity_refresh, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Overloads View.animate and fades root to full opacity over 500 ms. setListener replaces any
     * listener left on the same animator by an earlier call.
     */
    public void animate(@ColorInt final int color) {
        root.animate()
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        root.setVisibility(VISIBLE);
                        // The cast requires the root's background to be a GradientDrawable; any
                        // other drawable throws ClassCastException here.
                        GradientDrawable drawable = (GradientDrawable) root.getBackground();
                        drawable.setColor(color);
                        root.setBackground(drawable);
                        // The icon is tinted white whatever badge color is passed.
                        icon.setColorFilter(Color.WHITE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

}
