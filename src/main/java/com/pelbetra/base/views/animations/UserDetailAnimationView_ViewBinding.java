/*
 * Connects a UserDetailAnimationView's layout views to its fields and routes clicks on the button
 * and icon to its handler methods. The one-argument constructor uses the target itself as the root
 * for view lookups. The two clickable views are kept so that unbind can detach their listeners
 * after it nulls the target's fields. A second unbind throws IllegalStateException.
 */
package com.pelbetra.base.views.animations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserDetailAnimationView_ViewBinding implements Unbinder {
    private UserDetailAnimationView target;

    /**
     * References to the two clickable views, kept only so their listeners can be removed in
     * unbind.
     */
    private View view2131230888;
    private View view2131230891;

    @UiThread
    public UserDetailAnimationView_ViewBinding(UserDetailAnimationView target) {
        this(target, target);
    }

    @UiThread
    public UserDetailAnimationView_ViewBinding(final UserDetailAnimationView target, View source) {
        this.target = target;

        View view;
        target.cover = Utils.findRequiredViewAsType(source, R.id.detail_cover, "field 'cover'", AppCompatImageView.class);
        // Fetched as a plain View first, so the same reference can receive the click listener and
        // then be cast into the field.
        view = Utils.findRequiredView(source, R.id.detail_button, "field 'button' and method 'onButtonClick'");
        target.button = Utils.castView(view, R.id.detail_button, "field 'button'", AppCompatImageView.class);
        view2131230888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'name'", AppCompatTextView.class);
        target.handle = Utils.findRequiredViewAsType(source, R.id.detail_handle, "field 'handle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.detail_icon, "field 'icon' and method 'onIconClick'");
        target.icon = Utils.castView(view, R.id.detail_icon, "field 'icon'", AppCompatRoundedImageView.class);
        view2131230891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDetailAnimationView target = this.target;
        // Clearing target first makes any repeated unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.button = null;
        target.name = null;
        target.handle = null;
        target.icon = null;

        // Removing the listeners drops their captured reference to the target view.
        view2131230888.setOnClickListener(null);
        view2131230888 = null;
        view2131230891.setOnClickListener(null);
        view2131230891 = null;
    }
}
