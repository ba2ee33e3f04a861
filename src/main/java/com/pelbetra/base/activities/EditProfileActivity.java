/*
 * Lets the signed-in user edit their name, biography, Twitter, Instagram and Facebook handles,
 * icon and cover image, starting from the values in getCurrentUser(). Each edit builds an Rx chain
 * from a dialog to a presenter update call, and every chain ends in the shared userSubscriber.
 * That subscriber saves the returned user to preferences, redraws the views and publishes the user
 * on User.stream. The image chains also show a progress dialog, shrink the picked file and run the
 * upload on the io scheduler. All chains go into subscriptions, which onCreate creates and
 * onDestroy unsubscribes, so the edit handlers can run only after onCreate.
 */
package com.pelbetra.base.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.dialogs.EditTextDialogBuilder;
import com.pelbetra.base.dialogs.ImageChooserDialog;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.EditProfilePresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.BitmapUtil;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditProfileActivity extends BaseActivity<EditProfilePresenter> {
  @BindView(R.id.edit_profile_cover_image) protected ImageView coverImage;
  @BindView(R.id.edit_profile_cover_image_container) protected View coverImageContainer;
  @BindView(R.id.edit_profile_icon) protected AppCompatRoundedImageView icon;
  @BindView(R.id.edit_profile_icon_container) protected View iconContainer;
  @BindView(R.id.edit_profile_name) protected TextView name;
  @BindView(R.id.edit_profile_biography) protected TextView biography;
  @BindView(R.id.edit_profile_twitter) protected TextView twitter;
  @BindView(R.id.edit_profile_instagram) protected TextView instagram;
  @BindView(R.id.edit_profile_facebook) protected TextView facebook;
  /**
   * Size limit passed to BitmapUtil.createScaledImageFile, used for both icon and cover uploads.
   */
  private static final int IMAGE_MAX_DIMENSION = 1280;
  /**
   * Set by imageUploadProgressAction and cleared (dismissed, then nulled) by userSubscriber on
   * success or error and by onDestroy. Null means no dialog is showing, which is always the case
   * during text edits.
   */
  protected ProgressDialog progressDialog;
  /**
   * Null until the end of onCreate; every edit handler adds its chain here so that onDestroy can
   * cancel it.
   */
  protected CompositeSubscription subscriptions;
  /**
   * Holds the most recently opened chooser so onActivityResult can forward the picker's result to
   * it; each icon or cover tap replaces it.
   */
  protected ImageChooserDialog imageChooserDialog;
  /**
   * Second step of both image chains: swaps the picked file for an Observable of a scaled copy
   * before upload.
   */
  private Func1<File, Observable<File>> imageReducer = new Func1<File, Observable<File>>() {
    @Override
    public Observable<File> call(File file) {
      return BitmapUtil.createScaledImageFile(EditProfileActivity.this, file, IMAGE_MAX_DIMENSION);
    }
  };
  /**
   * Runs once for each picked file on the main thread, because both chains switch to mainThread
   * just before doOnNext. It stores the dialog so userSubscriber can dismiss it.
   */
  private Action1<File> imageUploadProgressAction = new Action1<File>() {
    @Override
    public void call(File file) {
      progressDialog = ProgressDialog.show(
          EditProfileActivity.this,
          null,
          EditProfileActivity.this.getString(R.string.uploading_ellipsis)
      );
    }
  };
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // A null user is skipped inside populateUserInfo, leaving the views as laid out.
    populateUserInfo(getCurrentUser());
    // Must exist before any click reaches a handler, since each handler calls subscriptions.add.
    subscriptions = new CompositeSubscription();
  }

  @Override
  public EditProfilePresenter onCreatePresenter() {
    return new EditProfilePresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Once either image handler has run, every later result goes to the chooser and none reach
    // super; before that, results take the default path.
    if (imageChooserDialog != null) {
      imageChooserDialog.onActivityResult(requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling after super.onDestroy stops pending edits from reaching userSubscriber on a
    // destroyed screen; the dialog is dismissed so its window isn't left attached.
    RxUtil.unsubscribe(subscriptions);
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * Each text field and its button lead to the same handler; the icon and cover are reached only
   * through their containers.
   */
  @OnClick({
      R.id.edit_profile_biography,
      R.id.edit_profile_biography_button,
      R.id.edit_profile_cover_image_container,
      R.id.edit_profile_facebook,
      R.id.edit_profile_facebook_button,
      R.id.edit_profile_icon_container,
      R.id.edit_profile_instagram,
      R.id.edit_profile_instagram_button,
      R.id.edit_profile_name,
      R.id.edit_profile_name_button,
      R.id.edit_profile_twitter,
      R.id.edit_profile_twitter_button
  })
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.edit_profile_biography:
      case R.id.edit_profile_biography_button:
        onBiography();
        break;
      case R.id.edit_profile_cover_image_container:
        onCoverImage();
        break;
      case R.id.edit_profile_facebook:
      case R.id.edit_profile_facebook_button:
        onFacebook();
        break;
      case R.id.edit_profile_icon_container:
        onIcon();
        break;
      case R.id.edit_profile_instagram:
      case R.id.edit_profile_instagram_button:
        onInstagram();
        break;
      case R.id.edit_profile_name:
      case R.id.edit_profile_name_button:
        onName();
        break;
      case R.id.edit_profile_twitter:
      case R.id.edit_profile_twitter_button:
        onTwitter();
        break;
    }
  }

  /**
   * Fills the text fields and loads the icon and cover URLs with Glide; a null user leaves
   * everything unchanged.
   */
  private void populateUserInfo(@Nullable User user) {
    if (user != null) {
      name.setText(user.name);
      biography.setText(user.biography);
      twitter.setText(user.twitter);
      instagram.setText(user.instagram);
      facebook.setText(user.facebook);
      Glide.with(this).load(user.icon()).into(icon);
      Glide.with(this).load(user.coverImage()).into(coverImage);
    }
  }

  /**
   * Chain order: the chooser emits a file, the main thread shows progress, imageReducer shrinks
   * the file, observeOn(io) moves the updateIcon call off the main thread, and the result returns
   * to the main thread for userSubscriber.
   */
  public void onIcon() {
    imageChooserDialog = new ImageChooserDialog(this);
    subscriptions.add(
        imageChooserDialog.show()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(imageUploadProgressAction)
            .flatMap(imageReducer)
            .observeOn(Schedulers.io())
            .flatMap(new Func1<File, Observable<User>>() {
              @Override
              public Observable<User> call(File file) {
                return getPresenter().updateIcon(file);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Same steps as onIcon, except that the scaled file is uploaded through updateCoverImage.
   */
  public void onCoverImage() {
    imageChooserDialog = new ImageChooserDialog(this);
    subscriptions.add(
        imageChooserDialog.show()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(imageUploadProgressAction)
            .flatMap(imageReducer)
            .observeOn(Schedulers.io())
            .flatMap(new Func1<File, Observable<User>>() {
              @Override
              public Observable<User> call(File file) {
                return getPresenter().updateCoverImage(file);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Opens a single-line text dialog prefilled with the current name, sends the entered string to
   * updateName and delivers the updated user on the main thread; text edits show no progress
   * dialog.
   */
  public void onName() {
    subscriptions.add(
        new EditTextDialogBuilder(this)
            .title(getString(R.string.name))
            .currentValue(getCurrentUser().name)
            .singleline(true)
            .build()
            .flatMap(new Func1<String, Observable<User>>() {
              @Override
              public Observable<User> call(String s) {
                return getPresenter().updateName(s);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Same flow as onName, but the dialog allows several lines and the text goes to updateBiography.
   */
  public void onBiography() {
    subscriptions.add(
        new EditTextDialogBuilder(this)
            .title(getString(R.string.biography))
            .currentValue(getCurrentUser().biography)
            .singleline(false)
            .build()
            .flatMap(new Func1<String, Observable<User>>() {
              @Override
              public Observable<User> call(String s) {
                return getPresenter().updateBiography(s);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * The social handlers differ only in the prefilled field and the account key given to
   * updateSocialAccount, here "twitter".
   */
  public void onTwitter() {
    subscriptions.add(
        new EditTextDialogBuilder(this)
            .title(getString(R.string.twitter))
            .currentValue(getCurrentUser().twitter)
            .singleline(true)
            .build()
            .flatMap(new Func1<String, Observable<User>>() {
              @Override
              public Observable<User> call(String s) {
                return getPresenter().updateSocialAccount("twitter", s);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Same as onTwitter with the "instagram" key and field.
   */
  public void onInstagram() {
    subscriptions.add(
        new EditTextDialogBuilder(this)
            .title(getString(R.string.instagram))
            .currentValue(getCurrentUser().instagram)
            .singleline(true)
            .build()
            .flatMap(new Func1<String, Observable<User>>() {
              @Override
              public Observable<User> call(String s) {
                return getPresenter().updateSocialAccount("instagram", s);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Same as onTwitter with the "facebook" key and field.
   */
  public void onFacebook() {
    subscriptions.add(
        new EditTextDialogBuilder(this)
            .title(getString(R.string.facebook))
            .currentValue(getCurrentUser().facebook)
            .singleline(true)
            .build()
            .flatMap(new Func1<String, Observable<User>>() {
              @Override
              public Observable<User> call(String s) {
                return getPresenter().updateSocialAccount("facebook", s);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userSubscriber)
    );
  }

  /**
   * Shared end point of all seven edit flows, always called on the main thread because each chain
   * ends with observeOn(mainThread).
   */
  private BaseObserver<User> userSubscriber = new BaseObserver<User>() {
    @Override
    public void onNext(User user) {
      // Only the image flows set a dialog, so text edits skip this block.
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
      // Saves the user first, then redraws this screen, then publishes the updated user to
      // User.stream subscribers.
      getPreferences().setCurrentUser(user);
      populateUserInfo(user);
      User.stream.onNext(user);
    }

    @Override
    public void onError(Throwable e) {
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
      // Dismisses any progress dialog first, then shows the first message that ResponseError.parse
      // extracts from the failure.
      Toast.makeText(EditProfileActivity.this, ResponseError.parse(e).first(), Toast.LENGTH_SHORT).show();
    }
  };
}
