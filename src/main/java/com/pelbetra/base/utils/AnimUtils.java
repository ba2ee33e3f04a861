/*
 * Static helpers that set a view's starting state and return a 150 or 200 ms ViewPropertyAnimator
 * for fades, slides, rotations and scales. The caller can chain listeners or delays and must start
 * or keep the returned animator. Fade-ins make the view visible before animating. Fade-outs only
 * animate alpha and offset, so hiding the view afterwards is left to the caller.
 */
package com.pelbetra.base.utils;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animation utilities.
 */
public class AnimUtils {

    /**
     * Shared stateless interpolators: fade-ins slow down as they finish, and fade-outs speed up.
     */
    private static final Interpolator DECELERATOR = new DecelerateInterpolator();
    private static final Interpolator ACCELERATOR = new AccelerateInterpolator();

    public static ViewPropertyAnimator fadeViewInFromRight(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts an eighth of the width to the right, using integer division (a width of 400 gives
        // 50 px). A view that has not been laid out has width 0, so it only fades.
        view.setTranslationX(view.getWidth() / 8);
        view.setAlpha(0f);
        return view.animate().withLayer().setDuration(150).setInterpolator(DECELERATOR).alpha(1f).translationX(0f);
    }

    public static ViewPropertyAnimator fadeViewInFromLeft(View view) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(-view.getWidth() / 8);
        view.setAlpha(0f);
        return view.animate().withLayer().setDuration(150).setInterpolator(DECELERATOR).alpha(1f).translationX(0f);
    }

    public static ViewPropertyAnimator fadeViewOutToLeft(View view) {
        // Alpha and translation stay at the end values, so a later fade-in must reset them; the
        // fade-in helpers do this.
        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).alpha(0f).translationX(-view.getWidth() / 8);
    }

    public static ViewPropertyAnimator fadeViewOutToRight(View view) {
        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).alpha(0f).translationX(view.getWidth() / 8);
    }

    public static ViewPropertyAnimator fadeViewOutToTop(View view) {
        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).alpha(0f).translationY(-view.getHeight() / 2);
    }

    public static ViewPropertyAnimator fadeViewInFromTop(View view) {
        // The default offset is half the current height, so an unmeasured view gets no slide.
        return fadeViewInFromTop(view, view.getHeight() / 2);
    }

    /**
     * offset is in pixels above the resting position; the animation settles at translationY 0.
     */
    public static ViewPropertyAnimator fadeViewInFromTop(View view, float offset) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(-offset);
        view.setAlpha(0f);
        return view.animate().withLayer().setDuration(200).setInterpolator(DECELERATOR).translationY(0f).alpha(1f);
    }

    public static ViewPropertyAnimator fadeViewOutToBottom(View view) {
        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).alpha(0f).translationY(view.getHeight() / 2);
    }

    public static ViewPropertyAnimator fadeViewInFromBelow(View view) {
        return fadeViewInFromBelow(view, view.getHeight() / 2);
    }

    public static ViewPropertyAnimator fadeViewInFromBelow(View view, float offset) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(offset);
        view.setAlpha(0f);
        return view.animate().withLayer().setDuration(200).setInterpolator(DECELERATOR).translationY(0f).alpha(1f);
    }

    /**
     * This is the only helper that accepts a null view; it then returns null and touches nothing.
     */
    public static ViewPropertyAnimator fadeViewIn(View view) {
        ViewPropertyAnimator animator = null;

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            animator = view.animate().withLayer().setDuration(150).setInterpolator(DECELERATOR).alpha(1f);
        }

        return animator;
    }

    public static ViewPropertyAnimator fadeViewOut(View view) {
        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).alpha(0f);
    }

    /**
     * Starts rotated -30 degrees at 1.5x scale and, unlike the other fade-ins, uses the
     * accelerating interpolator.
     */
    public static ViewPropertyAnimator fadeRotateScaleIn(View view) {
        view.setVisibility(View.VISIBLE);

        view.setAlpha(0f);
        view.setRotation(-30);
        view.setScaleX(1.5f);
        view.setScaleY(1.5f);

        return view.animate().withLayer().setDuration(150).setInterpolator(ACCELERATOR).scaleX(1f).scaleY(1f).rotation(0f).alpha(1f);
    }
}
