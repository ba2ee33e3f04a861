/*
 * Wires a VideoFullscreenFragment to its inflated layout. The constructor finds the close image,
 * the player view and the fullscreen button by id, stores them in the fragment's fields, and sends
 * clicks on both buttons to closeOnClick. unbind undoes this once by clearing those fields and
 * listeners, so the binding no longer holds the fragment or its views.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelbetra.base.R;

public class VideoFullscreenFragment_ViewBinding implements Unbinder {
    private VideoFullscreenFragment target;

    /**
     * Kept only so unbind can detach the click listeners; the typed references live on the
     * fragment.
     */
    private View closeView;
    private View fullscreenView;

    @UiThread
    public VideoFullscreenFragment_ViewBinding(final VideoFullscreenFragment target, View source) {
        this.target = target;

        View view;
        // The lookup fails with this description if the layout has no such id, so the layout must
        // contain close, video_view_fragment and exo_fullscreen.
        view = Utils.findRequiredView(source, R.id.close, "field 'btnCose' and method 'closeOnClick'");
        target.btnCose = Utils.castView(view, R.id.close, "field 'btnCose'", ImageView.class);
        closeView = view;
        // The debouncing listener ignores a second tap that arrives before the first click has
        // been handled, so a quick double tap does not run closeOnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeOnClick();
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view_fragment, "field 'videoView'", SimpleExoPlayerView.class);
        view = Utils.findRequiredView(source, R.id.exo_fullscreen, "field 'fullscreen' and method 'closeOnClick'");
        target.fullscreen = Utils.castView(view, R.id.exo_fullscreen, "field 'fullscreen'", ImageButton.class);
        fullscreenView = view;
        // Both buttons share closeOnClick, so the fullscreen control also closes the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFullscreenFragment target = this.target;
        // A second unbind throws instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCose = null;
        target.videoView = null;
        target.fullscreen = null;

        closeView.setOnClickListener(null);
        closeView = null;
        fullscreenView.setOnClickListener(null);
        fullscreenView = null;
    }
}
