/*
 * Shows a bar that sweeps across the screen while an upload manager reports pending uploads, and
 * hides the bar when the count drops to zero. subscribe ties the view to the manager's count
 * stream. A nonzero count starts the sweep, and zero sets a flag that the animation listener
 * checks at each start and repeat. So the bar is hidden only when the current 1500 ms pass ends.
 */
package com.pelbetra.base.views.animations;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProgressAnimationView extends FrameLayout implements Animation.AnimationListener {

    @BindView(R.id.bar)
    protected View bar;

    /**
     * Set by stop and cleared by start; shouldKill reads it at each animation start or repeat.
     */
    protected boolean kill;
    protected Subscription subscriber;

    public ProgressAnimationView(Context context) { this(context, null); }

    public ProgressAnimationView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ProgressAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        kill = false;
        LayoutInflater.from(context).inflate(R.layout.view_progress_animation, this, true);
        ButterKnife.bind(this);
        // Stays hidden until the first nonzero count arrives.
        setVisibility(GONE);
    }

    public void subscribe(UploadManager manager) {
        // Drops any earlier subscription, so only one manager drives the view.
        unsubscribe();
        subscriber = manager.getRxCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // Each nonzero count restarts the sweep from the left, off screen.
                        if (integer == 0) stop();
                        else start();
                    }
                });
    }

    public void unsubscribe() {
        RxUtil.unsubscribe(subscriber);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        shouldKill();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        shouldKill();
    }

    protected void start() {
        kill = false;
        setVisibility(VISIBLE);
        // Uses the full screen width, so the bar starts off screen on the left and ends off screen
        // on the right. On a screen 1080 px wide it moves from -1080 to 1080 px.
        int sWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        TranslateAnimation forwalkwayAnimation = new TranslateAnimation(-sWidth, sWidth, 0, 0);
        forwalkwayAnimation.setDuration(1500);
        forwalkwayAnimation.setRepeatCount(Animation.INFINITE);
        forwalkwayAnimation.setRepeatMode(Animation.RESTART);
        forwalkwayAnimation.setAnimationListener(this);
        bar.startAnimation(forwalkwayAnimation);
    }

    protected void stop() {
        // Only raises the flag; the bar stays visible until the next repeat, at most one 1500 ms
        // pass later.
        kill = true;
    }

    protected void shouldKill() {
        if ( kill ) {
            setVisibility(GONE);
            bar.getAnimation().cancel();
        }
    }

}
