/*
 * Connects a SlideMenuFragment to its inflated layout. The constructor looks up each required view
 * by id and assigns it to the fragment's fields. It attaches click listeners that send the four
 * primary buttons to onPrimaryButtonClick and the four secondary ones to onSecondaryButtonClick,
 * and it fills the two button arrays. unbind reverses all of this once: it clears the fragment's
 * fields, removes every listener and drops its own view references.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

/**
 * Keeps its own reference to each clickable view, so that unbind can detach the listener it
 * installed.
 */
public class SlideMenuFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SlideMenuFragment target;

    private View btnProfileView;
    private View btnSettingsView;
    private View btnInviteView;
    private View btnSearchView;
    private View termsOfServiceView;
    private View privacyPolicyView;
    private View helpCenterView;
    private View logOutView;

    @UiThread
    public SlideMenuFragment_ViewBinding(SlideMenuFragment target, View source)
    {
        this.target = target;

        // The quoted description appears only in the exception message if the lookup fails.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", AppCompatImageView.class);
        // No type is given here, so any View is accepted for the triangle.
        target.backgroundTriangle = Utils.findRequiredView(source, R.id.background_triangle, "field 'backgroundTriangle'");
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
        target.statsAdded = Utils.findRequiredViewAsType(source, R.id.stats_added, "field 'statsAdded'", TextView.class);
        target.statsNotifying = Utils.findRequiredViewAsType(source, R.id.stats_notifying, "field 'statsNotifying'", TextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", RelativeLayout.class);

        // One local variable is reused for each button; the matching field keeps the reference for
        // unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_profile, "method 'onPrimaryButtonClick'");
        btnProfileView = view;
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a quick double tap triggers one handler call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                // castParam casts the clicked View to the handler's TextView parameter and throws
                // with the method names if the cast fails.
                target.onPrimaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onPrimaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onPrimaryButtonClick'");
        btnSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onPrimaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onPrimaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onPrimaryButtonClick'");
        btnInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onPrimaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onPrimaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onPrimaryButtonClick'");
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onPrimaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onPrimaryButtonClick", 0));
            }
        });
        // Secondary buttons follow the same pattern but call onSecondaryButtonClick.
        view = Utils.findRequiredView(source, R.id.terms_of_service, "method 'onSecondaryButtonClick'");
        termsOfServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onSecondaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onSecondaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onSecondaryButtonClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onSecondaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onSecondaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.help_center, "method 'onSecondaryButtonClick'");
        helpCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onSecondaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onSecondaryButtonClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.log_out, "method 'onSecondaryButtonClick'");
        logOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onSecondaryButtonClick(Utils.castParam(clickedView, "doClick", 0, "onSecondaryButtonClick", 0));
            }
        });

        // The array order matches the @BindViews id order: profile, settings, invite, search.
        // These views are the same objects that received click listeners above.
        target.buttonsPrimary = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_profile, "field 'buttonsPrimary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'buttonsPrimary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'buttonsPrimary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'buttonsPrimary'", TextView.class));
        // Terms, privacy, help and log out, in the order declared on the field.
        target.buttonsSecondary = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.terms_of_service, "field 'buttonsSecondary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'buttonsSecondary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.help_center, "field 'buttonsSecondary'", TextView.class), Utils.findRequiredViewAsType(source, R.id.log_out, "field 'buttonsSecondary'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SlideMenuFragment target = this.target;
        // A second unbind throws instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so a failure later on still counts
        // as unbound.
        this.target = null;

        // Nulling the fragment's view fields lets the destroyed view hierarchy be
        // garbage-collected while the fragment lives on.
        target.container = null;
        target.backgroundImage = null;
        target.backgroundTriangle = null;
        target.name = null;
        target.username = null;
        target.userIcon = null;
        target.statsAdded = null;
        target.statsNotifying = null;
        target.body = null;
        target.buttonsPrimary = null;
        target.buttonsSecondary = null;

        // Listeners are removed before the reference is dropped, because they hold the target and
        // would otherwise keep it reachable from the view.
        btnProfileView.setOnClickListener(null);
        btnProfileView = null;
        btnSettingsView.setOnClickListener(null);
        btnSettingsView = null;
        btnInviteView.setOnClickListener(null);
        btnInviteView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        termsOfServiceView.setOnClickListener(null);
        termsOfServiceView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        helpCenterView.setOnClickListener(null);
        helpCenterView = null;
        logOutView.setOnClickListener(null);
        logOutView = null;
    }
}
