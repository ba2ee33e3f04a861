/*
 * Shows one post and its replies as stacked fragments, and lets the signed-in user reply with
 * text, a photo, a video, a gallery file or a GIF through the comment bar. The post comes from the
 * launching intent through getPost, and both fragment setup and the post_viewed event subscribe to
 * it. clickPost reads the bar's contents and uploadPost sends them through the presenter, then
 * tells the fragment that registered through setRefreshListener how to refresh. The media pickers
 * feed one shared observer that places the file in the bar by MIME type. Fullscreen image and
 * video screens are started for result, and they send back a reply target or a playback position
 * through onActivityResult.
 */
package com.pelbetra.base.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.muehlemann.giphy.GiphyLibrary;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.PostReplyAdapter;
import com.pelbetra.base.fragments.PostsFragment;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.presenters.AutocompletePresenter;
import com.pelbetra.base.presenters.PostsPresenter;
import com.pelbetra.base.rx.Camera;
import com.pelbetra.base.rx.Gallery;
import com.pelbetra.base.rx.ReadExternalStoragePermission;
import com.pelbetra.base.rx.Video;
import com.pelbetra.base.rx.VideoTrimmer;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.FileUtil;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.CommentBarView;
import com.pelbetra.base.views.VideoPostView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcels;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PostsActivity extends BaseActivity<PostsPresenter> implements ReplyCreator,
    PostReplyAdapter.PreviousRepliesViewHolder.Listener, PostUtils.ImageDisplayer, PostUtils.VideoDisplayer,
    CommentBarView.CommentBarActions, GiphyLibrary.Listener {

  public static final String EXTRA_POST = "post";
  public static final String EXTRA_POST_ID = "post_id";
  public static final String EXTRA_SHOW_KEYBOARD = "show_keyboard";
  /**
   * Request code for the fullscreen video screen; a RESULT_OK under it restores playback on the
   * stored videoPostView.
   */
  public static int REQUEST_CODE = 7000;
  /**
   * Request code for the fullscreen image screen, whose result carries a reply target for the
   * comment bar.
   */
  public static int REQUEST_CODE_IMAGE = 7001;

  /**
   * Where intentType found the post: a parcelled Post, a post id extra, a data URI whose second
   * path segment is the id, or none of these.
   */
  public enum IntentType { POST_PARCEL, POST_ID, POST_WEB, POST_INVALID }

  @BindView(R.id.main_content) protected RelativeLayout mainContent;
  @BindView(R.id.comment_bar) protected CommentBarView commentBar;

  /**
   * Set by displayVideo for the row that opened fullscreen video, and cleared once its result has
   * restored the playback state.
   */
  protected VideoPostView videoPostView;
  protected GiphyLibrary gifLibrary;
  /**
   * Holds the media and upload subscriptions. It is created only when a user is signed in, and
   * onDestroy unsubscribes it.
   */
  protected CompositeSubscription mSubscriptions;
  /**
   * Replaced on each gallery pick so that onRequestPermissionsResult reaches the request that is
   * waiting.
   */
  protected ReadExternalStoragePermission storagePermission;
  /**
   * Registered by a fragment through setRefreshListener; uploadPost skips the refresh while it is
   * null.
   */
  private Refreshable mRefreshCallback;
  /**
   * Cached post. It stays null until getPost unwraps a parcel or a fetch emits.
   */
  private Post post;

  /**
   * Shared by the camera, gallery and video pickers. A file with an image/ or video/ MIME type
   * goes into the comment bar, and any other file is reported through onError.
   */
  protected BaseObserver<File> mMediaSubscriber = new BaseObserver<File>() {
    @Override public void onNext(@NonNull File file) {
      String mime = FileUtil.getMimeType(file);
      if (mime.contains("image/")) {
        commentBar.setMedia(file, CommentBarView.FileType.IMAGE);
      } else if (mime.contains("video/")) {
        commentBar.setMedia(file, CommentBarView.FileType.VIDEO);
      } else {
        // Sent through onError so it shows as a toast, the same as other picker failures.
        onError(new Throwable("Invalid file type"));
      }
    }

    @Override public void onError(Throwable tr) {
      // A failure with a null or empty message shows no toast.
      if (!TextUtils.isEmpty(tr.getMessage())) {
        Toast.makeText(PostsActivity.this, tr.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  };

  @Override public PostsPresenter onCreatePresenter() {
    return new PostsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_posts);
    ButterKnife.bind(this);

    // With no signed-in user the rest of the setup is skipped, so mSubscriptions, gifLibrary, the
    // fragment and the comment bar wiring are never created.
    if (getCurrentUser() == null) {
      onUnauthorized();
    } else {
      mSubscriptions = new CompositeSubscription();
      gifLibrary = new GiphyLibrary();

      setupViews();
      // Popping the replies fragment gives the one refresh slot back to the fragment below it.
      getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
        @Override public void onBackStackChanged() {
          getPostsFragment().listenForRefresh();
        }
      });

      // When EXTRA_SHOW_KEYBOARD is true, the bar is focused and the window asks for the soft
      // keyboard to be shown.
      if (getIntent().getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
        commentBar.showKeyboard();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      }
      // Logs post_viewed with the post's id and type once the post is known. A failed lookup shows
      // the invalid-post toast and closes the screen.
      getPost().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Post>() {
        @Override public void onNext(Post post) {
          Map<String, Object> props = new HashMap<>();
          props.put("post_id", post.id);
          props.put("post_type", post.postType);
          Amplitude.getInstance().logEvent("post_viewed", new JSONObject(props));
        }

        @Override public void onError(Throwable tr) {
          invalidPost();
        }
      });
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    PotatoApplication.stream.onNext(ApplicationEvent.VIDEO_VIEW_DISMISSED);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    RxUtil.unsubscribe(mSubscriptions);
    commentBar.unsubscribeProgess();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each media helper sees the result first and returns true when it consumed it. Only a result
    // that none of them claims reaches the checks below.
    if (!Camera.onActivityResult(requestCode, resultCode, data) && !Video.onActivityResult(requestCode, resultCode, data) && !VideoTrimmer.onActivityResult(
        requestCode, resultCode, data) && !Gallery.onActivityResult(requestCode, resultCode, data)) {
      // A fullscreen video result gives the originating row back its position (default 0) and
      // autoplay flag (default false), then drops the reference.
      if (resultCode == RESULT_OK
          && requestCode == REQUEST_CODE
          && (videoPostView != null)) {
        videoPostView.setState(data.getLongExtra("FullscreenMediaActivity.extra_position", 0),
            data.getBooleanExtra("FullscreenMediaActivity.extra_autoplay", false));
        videoPostView = null;
      } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
        String post = data.getStringExtra("FullscreenMediaActivity.extra_reply_post");
        String user = data.getStringExtra("FullscreenMediaActivity.extra_reply_user");
        String body = data.getStringExtra("FullscreenMediaActivity.extra_reply_body");
        createReply(post, user, body);
      } else {
        // Any other result, such as one from the Giphy picker, goes to the GIF library and then to
        // the base class.
        gifLibrary.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only a gallery pick creates storagePermission, so before that the result goes to the base
    // class alone.
    if (storagePermission != null) {
      storagePermission.permissionResult(requestCode, grantResults);
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    PotatoApplication.stream.onNext(ApplicationEvent.VIDEO_VIEW_DISMISSED);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    Rect contentRect = new Rect();
    commentBar.getGlobalVisibleRect(contentRect);
    // A touch outside the comment bar's visible rectangle hides the keyboard. The event is still
    // dispatched as usual.
    if (!contentRect.contains((int) event.getRawX(), (int) event.getRawY())) {
      commentBar.hideKeyboard(this);
    }

    return super.dispatchTouchEvent(event);
  }

  /**
   * Called by the comment bar with the id of the tapped media button; an unknown id does nothing.
   */
  @Override public void selectMedia(int id) {
    switch (id) {
      case R.id.btn_photo:
        mSubscriptions.add(Camera.get(PostsActivity.this).observeOn(AndroidSchedulers.mainThread()).subscribe(mMediaSubscriber));
        break;
      case R.id.btn_gallery:
        // The picked file must first pass a storage read permission request. A video then goes
        // through the trimmer while other files pass unchanged, and the result reaches the shared
        // media observer on the main thread.
        mSubscriptions.add(Gallery.get(PostsActivity.this)
            .flatMap(file -> {
              // Kept in a field so onRequestPermissionsResult can hand this request its result.
              storagePermission = new ReadExternalStoragePermission(PostsActivity.this, file);

              return storagePermission.request();
            })
            .flatMap(new Func1<File, Observable<File>>() {
              @Override public Observable<File> call(File file) {
                return FileUtil.getMimeType(file).contains("video/") ? VideoTrimmer.get(PostsActivity.this, file.getAbsolutePath()) : Observable.just(file);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mMediaSubscriber));
        break;
      case R.id.btn_video:
        mSubscriptions.add(Video.get(PostsActivity.this).observeOn(AndroidSchedulers.mainThread()).subscribe(mMediaSubscriber));
        break;
      case R.id.btn_gif:
        // The chosen GIF comes back through onGiphySelected, not through mMediaSubscriber.
        gifLibrary.start(this, this, getConfig().getGiphyKey());
        Amplitude.getInstance().logEvent("giphy_viewed");
        break;
      default:
        break;
    }
  }

  /**
   * Reads the bar's parent id, body, direct URL and file, then calls setAfterPost before the
   * upload starts. In a replies view the parent is the fragment's post id; otherwise it is the id
   * the bar picks for the current post.
   */
  @Override public void clickPost() {
    getPost().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Post>() {
      @Override public void onNext(Post post) {
        String postId = commentBar.getPostId(post);
        String postBody = commentBar.getPostBody();
        String postDirect = commentBar.getDirectUrl();
        File postMedia = commentBar.getPostFile();
        commentBar.setAfterPost();

        if (getPostsFragment().isRepliesView()) {
          uploadPost(getPostsFragment().getPostId(), postBody, postDirect, postMedia);
        } else {
          uploadPost(postId, postBody, postDirect, postMedia);
        }
      }
    });
  }

  @Override public void onGiphySelected(String url) {
    commentBar.setGif(url);
  }

  @Override public void setRefreshListener(Refreshable callback) {
    mRefreshCallback = callback;
  }

  @Override public void createReply(String parentId, String username, String postBody) {
    commentBar.showReplyView(parentId, username, postBody);
  }

  /**
   * Creates the post through the presenter. On success it picks the refresh: a reply in a replies
   * view calls refresh(false), a reply on the main view calls onReply(true, parentId), and a
   * top-level post calls refresh(true).
   */
  private void uploadPost(String parentId, String body, String directUrl, File media) {
    BaseObserver<Post> subscriber = new BaseObserver<Post>() {
      @Override public void onNext(Post newPost) {
        if (mRefreshCallback != null) {
          if (newPost.isReply()) {
            if (getPostsFragment().isRepliesView()) {
              mRefreshCallback.refresh(false);
            } else {
              mRefreshCallback.onReply(true, newPost.parentId);
            }
          } else {
            mRefreshCallback.refresh(true);
          }
        }
      }

      // setAfterPost has already run by the time an upload fails, so only the message is shown.
      @Override public void onError(Throwable tr) {
        Toast.makeText(PostsActivity.this, tr.getMessage(), Toast.LENGTH_SHORT).show();
      }
    };

    mSubscriptions.add(getPresenter().create(parentId, null, body, directUrl, media, false, false, null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber));
  }

  /**
   * Sends VIDEO_VIEW_DISMISSED before the fullscreen image opens; a reply chosen there comes back
   * under REQUEST_CODE_IMAGE.
   */
  @Override public void displayImage(Post post) {
    PotatoApplication.stream.onNext(ApplicationEvent.VIDEO_VIEW_DISMISSED);
    startActivityForResult(IntentFactory.fullscreenImage(this, post), REQUEST_CODE_IMAGE);
  }

  /**
   * Keeps the row so onActivityResult can give it back its position and play state, and hands the
   * current position and playing flag to the fullscreen screen.
   */
  @Override public void displayVideo(Post post, VideoPostView vpv) {
    videoPostView = vpv;

    PotatoApplication.stream.onNext(ApplicationEvent.VIDEO_VIEW_DISMISSED);
    startActivityForResult(IntentFactory.fullscreenVideo(this, post, vpv.getPosition(), vpv.isPlaying()),
        REQUEST_CODE);
  }

  /**
   * The bar needs the current community's accent colour, and its slide animations get a
   * main-thread handler and the full screen width in pixels.
   */
  private void setupViews() {
    setupPostFragment();

    commentBar.setUpView(new AutocompletePresenter(getApiService(), getPreferences(), getConfig(), getUploadManager()),
        getCurrentCommunity().accentColor());
    commentBar.setBarAnimations(new CommentBarView.BarAnimations(new Handler(Looper.getMainLooper()),
        Resources.getSystem().getDisplayMetrics().widthPixels));
    commentBar.setListener(this);
    // Subscribes the bar to upload progress; onDestroy undoes this with unsubscribeProgess.
    commentBar.subscribeProgress(getUploadManager());
  }

  private void setupPostFragment() {
    // Adds the top-level PostsFragment for the post's id once the post is known. It has no back
    // stack entry, so it stays at the bottom.
    getPost().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Post>() {
      @Override public void onNext(Post post) {
        getSupportFragmentManager().beginTransaction()
            .add(R.id.content_layout, PostsFragment.newInstance(post.id))
            .commit();
      }
    });
  }

  /**
   * Stacks a replies fragment for the given reply on top of the current one. Because it has a back
   * stack entry, Back pops it and the listener in onCreate re-registers the fragment beneath.
   */
  @Override public void setupRepliesFragment(Post reply) {
    getSupportFragmentManager().beginTransaction()
        .add(R.id.content_layout, PostsFragment.newInstance(reply.id, true))
        .addToBackStack(null)
        .commit();
  }

  /**
   * findFragmentById returns the fragment added most recently to content_layout: the replies
   * fragment when one is stacked, otherwise the main one.
   */
  private PostsFragment getPostsFragment() {
    return (PostsFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
  }

  /**
   * Returns the cached post when there is one. Otherwise a parcelled post is unwrapped and cached
   * at once, while an id or web link is fetched through the presenter and cached when it arrives.
   * Calls made before that fetch emits each start their own request. An intent with none of these
   * gives an error.
   */
  protected Observable<Post> getPost() {
    if (post == null) {
      String postId = null;

      switch (intentType(getIntent())) {
        case POST_PARCEL:
          post = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_POST));
          break;
        case POST_ID:
          postId = getIntent().getStringExtra(EXTRA_POST_ID);
          break;
        case POST_WEB:
          // For a link, path segment 1 is taken as the id, so a path /posts/abc gives abc.
          // intentType has already checked that there are at least two segments.
          postId = getIntent().getData().getPathSegments().get(1);
          break;
        case POST_INVALID:
        default:
          return Observable.error(new IllegalArgumentException("No valid post in the intent"));
      }

      if (postId != null) {
        // The fetched post is cached in doOnNext, before any subscriber receives it.
        return getPresenter().post(postId).doOnNext(new Action1<Post>() {
          @Override public void call(Post post) {
            PostsActivity.this.post = post;
          }
        });
      }
    }

    return Observable.just(post);
  }

  /**
   * The checks run in a fixed order, so an intent that has both a parcel and an id counts as
   * POST_PARCEL. An empty id string does not count, and a data URI needs at least two path
   * segments.
   */
  private IntentType intentType(Intent intent) {
    return (intent.getParcelableExtra(EXTRA_POST) != null) ?
        IntentType.POST_PARCEL : !TextUtils.isEmpty(intent.getStringExtra(EXTRA_POST_ID)) ?
        IntentType.POST_ID : ((intent.getData() != null) && (intent.getData().getPathSegments().size() >= 2)) ?
        IntentType.POST_WEB : IntentType.POST_INVALID;
  }

  private void invalidPost() {
    showToast(getString(R.string.post_not_valid));
    finish();
  }
}
