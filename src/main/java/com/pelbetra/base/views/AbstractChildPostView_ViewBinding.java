/*
 * Fills the bound view fields of an AbstractChildPostView by looking up each id under a source
 * view, and clears them again on unbind. Every lookup is required, so a layout missing any of the
 * five ids fails when the binding is built rather than later when a field is used.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class AbstractChildPostView_ViewBinding implements Unbinder {
    private AbstractChildPostView target;

    @UiThread
    public AbstractChildPostView_ViewBinding(AbstractChildPostView target) {
        // With no separate source, the search runs over the target's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public AbstractChildPostView_ViewBinding(AbstractChildPostView target, View source) {
        this.target = target;

        target.userView = Utils.findRequiredViewAsType(source, R.id.view_child_post_user_view, "field 'userView'", PostUserView.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.view_child_post_action, "field 'actionView'", PostActionView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.view_child_post_content, "field 'contentView'", FrameLayout.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.view_child_post_text, "field 'textView'", PostTextView.class);
        // The divider is stored only as a View, so it uses the untyped lookup.
        target.divider = Utils.findRequiredView(source, R.id.post_divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractChildPostView target = this.target;
        // Unbinding works once; a second call throws because target was set to null the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userView = null;
        target.actionView = null;
        target.contentView = null;
        target.textView = null;
        target.divider = null;
    }
}
