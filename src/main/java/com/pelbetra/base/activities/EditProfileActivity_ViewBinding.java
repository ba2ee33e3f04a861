/*
 * Finds EditProfileActivity's profile views under a root view and stores nine of them in the
 * activity's fields. It also gives twelve views a debounced click listener that passes the clicked
 * view to the activity's single onClick. The binding keeps its own reference to each clickable
 * view so that unbind can detach those listeners after nulling the activity's fields. The target
 * field stays set from construction until unbind and guards against a repeated unbind.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

/**
 * Binds EditProfileActivity's profile fields and sends clicks on every field and its button to
 * onClick(View), which tells them apart by id.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which reads it to tell whether unbinding already
   * happened.
   */
  private EditProfileActivity target;

  /**
   * Each of the twelve View fields holds a clickable view only so unbind can remove its listener.
   * Five of them, the buttons, have no field on the activity at all.
   */
  private View editProfileCoverImageContainerView;

  private View editProfileIconContainerView;

  private View editProfileNameView;

  private View editProfileBiographyView;

  private View editProfileTwitterView;

  private View editProfileInstagramView;

  private View editProfileFacebookView;

  private View editProfileBiographyButtonView;

  private View editProfileFacebookButtonView;

  private View editProfileInstagramButtonView;

  private View editProfileNameButtonView;

  private View editProfileTwitterButtonView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id looked up below. A missing id or wrong type throws partway
   * through, leaving the fields assigned before it set and the later ones untouched.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because those views need both a stored reference and a
    // listener.
    View view;
    // The cover image gets no listener of its own; clicks are taken by its container, bound next.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.edit_profile_cover_image, "field 'coverImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_profile_cover_image_container, "field 'coverImageContainer' and method 'onClick'");
    target.coverImageContainer = view;
    editProfileCoverImageContainerView = view;
    // The clicked view is passed on as is, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with the cover, the icon itself is only a field and its container receives the clicks.
    target.icon = Utils.findRequiredViewAsType(source, R.id.edit_profile_icon, "field 'icon'", AppCompatRoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_profile_icon_container, "field 'iconContainer' and method 'onClick'");
    target.iconContainer = view;
    editProfileIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text fields are first found as plain Views and then cast. That way the same object ends up
    // in the typed activity field, in the stored reference and with the listener.
    view = Utils.findRequiredView(source, R.id.edit_profile_name, "field 'name' and method 'onClick'");
    target.name = Utils.castView(view, R.id.edit_profile_name, "field 'name'", TextView.class);
    editProfileNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_biography, "field 'biography' and method 'onClick'");
    target.biography = Utils.castView(view, R.id.edit_profile_biography, "field 'biography'", TextView.class);
    editProfileBiographyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_twitter, "field 'twitter' and method 'onClick'");
    target.twitter = Utils.castView(view, R.id.edit_profile_twitter, "field 'twitter'", TextView.class);
    editProfileTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_instagram, "field 'instagram' and method 'onClick'");
    target.instagram = Utils.castView(view, R.id.edit_profile_instagram, "field 'instagram'", TextView.class);
    editProfileInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_facebook, "field 'facebook' and method 'onClick'");
    target.facebook = Utils.castView(view, R.id.edit_profile_facebook, "field 'facebook'", TextView.class);
    editProfileFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five buttons exist here only to send clicks to onClick. That method must recognise each
    // button id alongside the field ids, since every click arrives at the same handler.
    view = Utils.findRequiredView(source, R.id.edit_profile_biography_button, "method 'onClick'");
    editProfileBiographyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_facebook_button, "method 'onClick'");
    editProfileFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_instagram_button, "method 'onClick'");
    editProfileInstagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_name_button, "method 'onClick'");
    editProfileNameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_twitter_button, "method 'onClick'");
    editProfileTwitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first and then detaches every listener. After this, code in the
   * activity that reads these fields sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding the old views after unbinding.
    target.coverImage = null;
    target.coverImageContainer = null;
    target.icon = null;
    target.iconContainer = null;
    target.name = null;
    target.biography = null;
    target.twitter = null;
    target.instagram = null;
    target.facebook = null;

    // Removing the listeners stops the old views from calling back into the target.
    editProfileCoverImageContainerView.setOnClickListener(null);
    // Each stored view is nulled right after its listener is removed, so this binding no longer
    // references the view tree.
    editProfileCoverImageContainerView = null;
    editProfileIconContainerView.setOnClickListener(null);
    editProfileIconContainerView = null;
    editProfileNameView.setOnClickListener(null);
    editProfileNameView = null;
    editProfileBiographyView.setOnClickListener(null);
    editProfileBiographyView = null;
    editProfileTwitterView.setOnClickListener(null);
    editProfileTwitterView = null;
    editProfileInstagramView.setOnClickListener(null);
    editProfileInstagramView = null;
    editProfileFacebookView.setOnClickListener(null);
    editProfileFacebookView = null;
    editProfileBiographyButtonView.setOnClickListener(null);
    editProfileBiographyButtonView = null;
    editProfileFacebookButtonView.setOnClickListener(null);
    editProfileFacebookButtonView = null;
    editProfileInstagramButtonView.setOnClickListener(null);
    editProfileInstagramButtonView = null;
    editProfileNameButtonView.setOnClickListener(null);
    editProfileNameButtonView = null;
    editProfileTwitterButtonView.setOnClickListener(null);
    editProfileTwitterButtonView = null;
  }
}
