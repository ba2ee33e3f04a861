/*
 * Screen for composing a post with a title, a body, an optional image or video, and optional
 * Twitter and Facebook sharing. The intent's action decides how it starts. Image, video or gallery
 * actions build a capture pipeline for the presenter: source, then a storage-permission request,
 * then a trim step for video. A share intent from another app pre-fills the text and any attached
 * stream. The presenter reports back through the media, posting and Facebook success and failure
 * methods. The mediaFile field is the shared state that decides whether a cancel or error closes
 * the screen, and whether posting finishes at once or waits for postingSuccess.
 */
package com.pelbetra.base.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.AutocompleteAdapter;
import com.pelbetra.base.contracts.CreateContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.AutocompletePresenter;
import com.pelbetra.base.presenters.CreatePresenter;
import com.pelbetra.base.rx.Camera;
import com.pelbetra.base.rx.FacebookAuthWriteObservable;
import com.pelbetra.base.rx.Gallery;
import com.pelbetra.base.rx.ReadExternalStoragePermission;
import com.pelbetra.base.rx.Video;
import com.pelbetra.base.rx.VideoTrimmer;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.FileUtil;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.AutocompleteEditText;
import com.pelbetra.base.views.UserView;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Also listens for video preparation so the preview can loop and size itself to the clip.
 */
public class CreateActivity extends BaseActivity<CreateContract.Presenter> implements MediaPlayer.OnPreparedListener,
    CreateContract.View {
  public static final String ACTION_IMAGE = "com.pelbetra.base.ACTION_IMAGE";
  public static final String ACTION_VIDEO = "com.pelbetra.base.ACTION_VIDEO";
  public static final String ACTION_GALLERY = "com.pelbetra.base.ACTION_GALLERY";
  public static final String ACTION_TEXT = "com.pelbetra.base.ACTION_TEXT";

  /**
   * Extra read by getPostType to pick the capture source in recapture; the text type, or no extra
   * at all, starts no capture.
   */
  public static final String EXTRA_POST_TYPE = "post_type";
  public static final String POST_TYPE_IMAGE = "image";
  public static final String POST_TYPE_VIDEO = "video";
  public static final String POST_TYPE_GALLERY = "gallery";
  public static final String POST_TYPE_TEXT = "text";

  /**
   * Used with ButterKnife.apply to hide every view in contentPreviewViews before the preview that
   * matches new media is shown.
   */
  static final ButterKnife.Action<View> HIDE = new ButterKnife.Action<View>() {
    @Override public void apply(@NonNull View view, int index) {
      view.setVisibility(View.GONE);
    }
  };

  @BindView(R.id.user_view) protected UserView userView;
  @BindView(R.id.title) protected AutocompleteEditText title;
  @BindView(R.id.body) protected AutocompleteEditText body;
  @BindView(R.id.image_view) protected ImageView imageContentPreview;
  @BindView(R.id.video_view) protected VideoView videoContentPreview;
  @BindView(R.id.twitter) protected ImageView twitterImageView;
  @BindView(R.id.facebook) protected ImageView facebookImageView;
  @BindView(R.id.recycler_view) protected RecyclerView autocompleteRecycleView;

  @BindViews({
      R.id.image_view, R.id.video_view
  }) protected List<View> contentPreviewViews;

  /**
   * Shown while a Facebook publish permission is requested, and dismissed in facebookSuccess or
   * facebookFailed.
   */
  protected ProgressDialog progressDialog;
  /**
   * Holds the latest permission request so onRequestPermissionsResult can route grant results to
   * it; null until a pipeline reaches the permission step.
   */
  protected ReadExternalStoragePermission storagePermission;
  protected CallbackManager callbackManager;
  /**
   * Null until mediaSuccess accepts a file; its null check decides whether cancels and media
   * errors close the screen and how posting completes.
   */
  protected File mediaFile;
  protected boolean twitterShare;
  protected boolean facebookShare;
  /**
   * Host of the referring app for shared content, passed to create; stays null when no referrer is
   * found.
   */
  protected String source;
  protected AutocompleteAdapter autocompleteAdapter;

  @Override public CreateContract.Presenter onCreatePresenter() {
    return new CreatePresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(), this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create);
    ButterKnife.bind(this);

    setupActionBar();

    userView.setViewType(UserView.ViewType.VERTICAL);
    userView.setUser(getCurrentUser());

    videoContentPreview.setOnPreparedListener(this);

    autocompleteAdapter = new AutocompleteAdapter(this);
    AutocompletePresenter autocompletePresenter =
        new AutocompletePresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());

    // Both text fields share one adapter, presenter and suggestion list, so suggestions from
    // either field appear in the same RecyclerView.
    body.setAdapter(autocompleteAdapter);
    body.setPresenter(autocompletePresenter);
    body.setRecycleView(autocompleteRecycleView);
    title.setAdapter(autocompleteAdapter);
    title.setPresenter(autocompletePresenter);
    title.setRecycleView(autocompleteRecycleView);

    autocompleteRecycleView.setAdapter(autocompleteAdapter);
    autocompleteRecycleView.setLayoutManager(new LinearLayoutManager(this));

    // Created before any Facebook request so onActivityResult can forward results to it.
    callbackManager = CallbackManager.Factory.create();

    // The presenter is attached before checkAction, which may hand it a capture observable
    // straight away.
    getPresenter().onAttached();

    checkAction();
  }

  @Override public void onResume() {
    super.onResume();
    videoContentPreview.start();
  }

  @Override public void onPause() {
    super.onPause();
    videoContentPreview.pause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    getPresenter().onDestroyed();
    // The listener is cleared before playback stops so no onPrepared call reaches this destroyed
    // activity.
    videoContentPreview.setOnPreparedListener(null);
    videoContentPreview.stopPlayback();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.post:
        create();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.create, menu);
    return true;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The presenter gets the first claim on the result. If it did not handle it, the user
    // cancelled and no media exists yet, the screen closes because there is nothing to edit. In
    // every other case the result also goes to the Facebook callback manager and the superclass.
    boolean success = getPresenter().captureOnActivityResult(requestCode, resultCode, data);

    if (!success && resultCode == Activity.RESULT_CANCELED && mediaFile == null) {
      // Finish the activity if user canceled the action
      finish();
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (storagePermission != null) {
      // Null when no capture has reached the permission step, so no request is waiting for these
      // results.
      storagePermission.permissionResult(requestCode, grantResults);
    }
  }

  @Override public void onPrepared(MediaPlayer mp) {
    // Loops the preview and sets the view height to the clip's pixel height; for example, a clip
    // 1080 pixels tall makes the view 1080 pixels tall.
    mp.setLooping(true);
    videoContentPreview.getLayoutParams().height = mp.getVideoHeight();
    videoContentPreview.requestLayout();
  }

  /**
   * Tapping the preview runs capture again for the same post type.
   */
  @OnClick(R.id.preview_container) public void preview() {
    recapture();
  }

  @OnClick(R.id.twitter) public void twitter() {
    // Sharing to Twitter needs a linked twitter provider on the user; without one, only an
    // explanatory dialog is shown and the flag is not touched.
    if (getCurrentUser().provider("twitter") == null) {
      new AlertDialog.Builder(this).setTitle(R.string.activity_create_share_on_twitter)
          .setMessage(R.string.activity_create_share_on_twitter_message)
          .setPositiveButton(R.string.okay, null)
          .show();
    } else {
      twitterShare = !twitterShare;

      if (twitterShare) {
        twitterImageView.setColorFilter(ContextCompat.getColor(this, R.color.twitter_blue));
      } else {
        twitterImageView.setColorFilter(null);
      }
    }
  }

  @OnClick(R.id.facebook) public void facebook() {
    // The flag flips first, so turning sharing off only clears the tint. Turning it on needs a
    // linked Facebook provider and a current token.
    facebookShare = !facebookShare;

    if (facebookShare) {
      AccessToken token = AccessToken.getCurrentAccessToken();

      if (isValidToken(token)) {
        // Without publish_actions, a permission request goes through the presenter, and the icon
        // is tinted only when facebookSuccess arrives.
        if (!token.getPermissions().contains("publish_actions")) {
          progressDialog = ProgressDialog.show(this, null, "Loading", true, false);

          ((CreateContract.Presenter) getPresenter()).updateFacebookToken(
              new FacebookAuthWriteObservable(this, callbackManager).requestPublishPermission(),
              getCurrentUser().provider("facebook")
          );
        } else {
          facebookImageView.setColorFilter(ContextCompat.getColor(this, R.color.facebook_blue));
        }
      } else {
        new AlertDialog.Builder(this).setTitle(R.string.activity_create_share_on_facebook)
            .setMessage(R.string.activity_create_share_on_facebook_message)
            .setPositiveButton(R.string.okay, null)
            .show();
      }
    } else {
      facebookImageView.setColorFilter(null);
    }
  }

  @Override public void mediaSuccess(File file) {
    // Both previews are hidden first so switching between image and video never leaves the old
    // preview showing.
    ButterKnife.apply(contentPreviewViews, HIDE);
    mediaFile = file;

    String mime = FileUtil.getMimeType(file);
    // The file's MIME type, not the requested post type, picks the preview; any other type is
    // passed to mediaFailed.
    if (mime.contains("image/")) {
      imageContentPreview.setVisibility(View.VISIBLE);

      Glide.with(this).load(Uri.fromFile(file)).into(imageContentPreview);
    } else if (mime.contains("video/")) {
      videoContentPreview.setVisibility(View.VISIBLE);

      videoContentPreview.setVideoPath(mediaFile.getAbsolutePath());
      videoContentPreview.requestFocus();
      videoContentPreview.start();
    } else {
      // mediaFile was set above, so this failure shows a toast but does not close the screen.
      mediaFailed(new Throwable("Invalid file type"));
    }
  }

  @Override public void mediaFailed(Throwable throwable) {
    showToast(throwable.getMessage());

    // Finish the activity if there was an error trying to fetch the media
    if (mediaFile == null) finish();
  }

  @Override public void postingSuccess(Post post) {
    // With media, create has already closed the screen, so only text posts finish here with
    // RESULT_OK.
    if (mediaFile == null) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override public void postingFailed(Throwable throwable) {
    // Shows the first message parsed from the failure.
    showToast(ResponseError.parse(throwable).first());
  }

  @Override public void facebookSuccess(User user) {
    // Posted to the UI thread so the dialog and icon are only touched there; relies on
    // progressDialog having been shown by facebook().
    runOnUiThread(new Runnable() {
      @Override public void run() {
        progressDialog.dismiss();
        facebookImageView.setColorFilter(ContextCompat.getColor(CreateActivity.this, R.color.facebook_blue));
      }
    });
  }

  @Override public void facebookFailed(final Throwable throwable) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        progressDialog.dismiss();
        facebookImageView.setColorFilter(null);
        showToast(throwable.getMessage());
      }
    });
  }

  private void create() {
    // Sends the current text, media file, share flags and source to the presenter.
    getPresenter().create(
        title.getText().toString(),
        body.getText().toString(),
        null,
        mediaFile,
        twitterShare,
        facebookShare,
        source
    );

    // Media posts close the screen without waiting for a result; text-only posts wait for
    // postingSuccess.
    if (mediaFile != null) {
      finish();
    }
  }

  private void setupActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  private void checkAction() {
    // Media actions start capture and a share intent pre-fills the form; the text action and any
    // other action leave the form empty.
    switch (getIntent().getAction()) {
      case ACTION_IMAGE:
      case ACTION_VIDEO:
      case ACTION_GALLERY:
        recapture();
        break;
      case Intent.ACTION_SEND:
        externalIntent();
        break;
    }
  }

  private void recapture() {
    Observable<File> fileObservable = null;

    // Text or missing post types leave fileObservable null, so nothing is captured.
    switch (getPostType()) {
      case POST_TYPE_IMAGE:
        fileObservable = Camera.get(this);
        break;
      case POST_TYPE_VIDEO:
        fileObservable = Video.get(this);
        break;
      case POST_TYPE_GALLERY:
        fileObservable = Gallery.get(this);
        break;
    }

    if (fileObservable != null) {
      // Each picked file must pass the storage-permission request, which is kept in
      // storagePermission so onRequestPermissionsResult can complete it.
      fileObservable = fileObservable.flatMap(new Func1<File, Observable<File>>() {
        @Override public Observable<File> call(final File file) {
          storagePermission = new ReadExternalStoragePermission(CreateActivity.this, file);
          return storagePermission.request();
        }
      }).flatMap(new Func1<File, Observable<File>>() {
        @Override public Observable<File> call(File file) {
          if (FileUtil.getMimeType(file).contains("video/")) {
            return VideoTrimmer.get(CreateActivity.this, file.getAbsolutePath());
          } else {
            return Observable.just(file);
          }
        }
      });

      ((CreateContract.Presenter) getPresenter()).captureMedia(fileObservable);
    }
  }

  private void externalIntent() {
    // Content shared in without a saved access token sends the user to the welcome screen and
    // closes this one.
    if (TextUtils.isEmpty(getPreferences().getAccessToken())) {
      startActivity(IntentFactory.welcome(this));
      finish();
    } else {
      Intent intent = getIntent();
      Bundle data = intent.getExtras();
      title.setText(data.getString(Intent.EXTRA_SUBJECT, ""));
      body.setText(data.getCharSequence(Intent.EXTRA_TEXT, ""));

      // The referrer is looked up only when targeting LOLLIPOP_MR1 or later; its host becomes the
      // post source.
      if (AndroidUtil.canTarget(Build.VERSION_CODES.LOLLIPOP_MR1)) {
        Uri referrer = getReferrer();
        if (referrer != null) {
          source = referrer.getHost();
        }
      }

      // An attached stream is resolved to a file and goes through the same permission step as
      // captured media, but not through the video trimmer.
      if (data.get(Intent.EXTRA_STREAM) != null) {
        Uri uri = (Uri) data.get(Intent.EXTRA_STREAM);
        Observable<File> fileObservable = FileUtil.getRealUri(getApplicationContext().getContentResolver(), uri)
            .flatMap(new Func1<File, Observable<File>>() {
              @Override public Observable<File> call(File file) {
                storagePermission = new ReadExternalStoragePermission(CreateActivity.this, file);
                return storagePermission.request();
              }
            });
        ((CreateContract.Presenter) getPresenter()).captureIntent(fileObservable);
      }
    }
  }

  private String getPostType() {
    // Returns an empty string when the extra is absent, so the switch in recapture finds no match
    // instead of receiving null.
    return getIntent().hasExtra(EXTRA_POST_TYPE) ? getIntent().getStringExtra(EXTRA_POST_TYPE) : "";
  }

  private boolean isValidToken(AccessToken token) {
    // Needs both a linked Facebook provider and a current SDK token; the token's expiry is not
    // checked here.
    return getCurrentUser().provider("facebook") != null && token != null;
  }
}
