/*
 * Connects the bar field of ProgressAnimationView to the R.id.bar child of a source view, and
 * clears it again on unbind. The one-argument constructor uses the target as its own source. A
 * second unbind throws, because the target is already null.
 */
package com.pelbetra.base.views.animations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class ProgressAnimationView_ViewBinding implements Unbinder {

    private ProgressAnimationView target;

    @UiThread
    public ProgressAnimationView_ViewBinding(ProgressAnimationView target) {
        this(target, target);
    }

    @UiThread
    public ProgressAnimationView_ViewBinding(ProgressAnimationView target, View source) {
        this.target = target;

        // Binding fails if the source has no R.id.bar child.
        target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ProgressAnimationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.bar = null;
    }

}
