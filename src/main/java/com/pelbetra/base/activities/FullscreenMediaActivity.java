/*
 * Shows one post full screen. The presenter loads the post from the EXTRA_POST_ID extra and calls
 * back displayImagePost or displayVideoPost, which insert the matching fragment, while a post with
 * no media closes the screen. Leaving video fullscreen or starting a reply ends the activity with
 * RESULT_OK and extras for the caller, either the playback position and autoplay flag or the reply
 * details. The presenter is attached in onCreate before loadPost and detached in onDestroy before
 * super runs.
 */
package com.pelbetra.base.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.contracts.FullscreenMediaContracts;
import com.pelbetra.base.fragments.DisplayImageFragment;
import com.pelbetra.base.fragments.VideoFullscreenFragment;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.FullscreenMediaPresenter;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FullscreenMediaActivity extends BaseActivity<FullscreenMediaContracts.Presenter>
    implements FullscreenMediaContracts.View, VideoFullscreenFragment.OnExitFullscreenListener, ReplyCreator {
  private static final String TAG = "FullscreenMediaActivity";
  public static final String EXTRA_POST_ID = "FullscreenMediaActivity.extra_post_id";
  public static final String EXTRA_POSITION = "FullscreenMediaActivity.extra_position";
  /**
   * EXTRA_POSITION and EXTRA_AUTOPLAY are read as starting values and also written back in the
   * result by onExitFullscreen.
   */
  public static final String EXTRA_AUTOPLAY = "FullscreenMediaActivity.extra_autoplay";
  public static final String EXTRA_REPLY_POST = "FullscreenMediaActivity.extra_reply_post";
  public static final String EXTRA_REPLY_USER = "FullscreenMediaActivity.extra_reply_user";
  public static final String EXTRA_REPLY_BODY = "FullscreenMediaActivity.extra_reply_body";

  @Override
  protected FullscreenMediaContracts.Presenter onCreatePresenter() {
    // The activity passes itself as the presenter's view, so the display and error callbacks below
    // come from the presenter.
    return new FullscreenMediaPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(),
        new PostsService(getApiService()), this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment);
    // Runs after setContentView because it looks up the content view to apply the flags.
    setSystemUiFlags();
    // loadPost takes no argument, so the post id has to be handed over first.
    getPresenter().onViewAttached(getIntent().getStringExtra(EXTRA_POST_ID));
    getPresenter().loadPost();
  }

  @Override
  protected void onDestroy() {
    getPresenter().onViewDestroyed();
    super.onDestroy();
  }

  @Override
  public void displayImagePost(Post post) {
    trackScreen("fullscreen_image_viewed", post.id);
    insertFragment(DisplayImageFragment.newInstance(post));
  }

  @Override
  public void displayVideoPost(Post post) {
    trackScreen("fullscreen_video_viewed", post.id);
    // Without these extras, video starts at position 0 and does not autoplay.
    long position = getIntent().getLongExtra(EXTRA_POSITION, 0);
    boolean autoPlay = getIntent().getBooleanExtra(EXTRA_AUTOPLAY, false);
    insertFragment(VideoFullscreenFragment.newInstance(post, position, autoPlay));
  }

  @Override
  public void onNonMediaPostLoaded() {
    finish();
  }

  @Override
  public void onError(Throwable e) {
    // A null error closes the screen without a toast.
    if (e != null) {
      e.printStackTrace();
      showToast(e.getMessage());
    }
    finish();
  }

  @Override
  public void onExitFullscreen(long pos, boolean autoplay) {
    // The result uses the same keys that brought the starting values in, so one set of constants
    // covers both directions.
    Intent resultIntent = new Intent();
    resultIntent.putExtra(EXTRA_POSITION, pos);
    resultIntent.putExtra(EXTRA_AUTOPLAY, autoplay);
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  @Override
  public void setRefreshListener(Refreshable refreshCallback) {

  }

  @Override
  public void createReply(String postId, String headerUser, String headerText) {
    // The reply is not written here; the post id, header user and header text go back to the
    // caller in the result.
    Intent resultIntent = new Intent();
    resultIntent.putExtra(EXTRA_REPLY_POST, postId);
    resultIntent.putExtra(EXTRA_REPLY_USER, headerUser);
    resultIntent.putExtra(EXTRA_REPLY_BODY, headerText);
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setSystemUiFlags() {
    if (AndroidUtil.canTarget(Build.VERSION_CODES.KITKAT)) {
      // Lays content out behind the status and navigation bars, then hides both; IMMERSIVE keeps
      // them hidden until the user swipes from an edge. Before KitKat nothing is changed.
      findViewById(android.R.id.content).setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
  }

  /**
   * Logs an Amplitude event with a single post_id property.
   */
  private static void trackScreen(String eventName, String post_id) {
    Map<String, Object> properties = new HashMap<>();
    properties.put("post_id", post_id);

    Amplitude.getInstance().logEvent(eventName, new JSONObject(properties));
  }
}
