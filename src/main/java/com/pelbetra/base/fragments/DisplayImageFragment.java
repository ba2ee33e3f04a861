/*
 * Shows one post's image full screen in a zoomable PhotoView, with a close button and a bar of
 * like, comment and menu actions laid over it. A tap on the photo fades these overlays in or out.
 * Zooming back to the starting size fades them back in. The post comes from the fragment arguments
 * through getPost(), and a subscription to Post.stream may later replace it. Overlay clicks reach
 * like(), comments(), menu() or closeOnClick(), which pass the post to PostUtils, the like and
 * menu extensions, or the activity.
 */
package com.pelbetra.base.fragments;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.ReplyCreator;
import com.pelbetra.base.extensions.LikeExtension;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.PostsPresenter;
import com.pelbetra.base.rx.EqualsFilter;
import com.pelbetra.base.utils.AnimUtils;
import com.pelbetra.base.utils.HumanNumbers;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.UiUtils;

import org.parceler.Parcels;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DisplayImageFragment extends BaseFragment<PostsPresenter> {

  /**
   * Bundle key under which newInstance stores the Parcels-wrapped post that getPost() unwraps.
   */
  private static final String EXTRA_POST = "post";

  @BindView(R.id.photo_view)
  protected PhotoView mPhotoView;
  @BindView(R.id.close)
  protected ImageView mClose;
  @BindView(R.id.post_actions)
  protected RelativeLayout mPostActions;
  @BindView(R.id.likes_count)
  protected TextView mLikesCount;
  @BindView(R.id.likes_star)
  protected ImageView mLikesStar;
  @BindView(R.id.likes_icon)
  protected ImageView mLikesIcon;
  @BindView(R.id.comments_icon)
  protected ImageView mCommentsIcon;
  @BindView(R.id.comments_count)
  protected TextView mCommentsCount;
  @BindView(R.id.comments_star)
  protected ImageView mCommentsStar;

  /**
   * Cached post: filled from the arguments on the first getPost() call, then replaced by items
   * from Post.stream that pass the filter.
   */
  private Post mPost;
  /**
   * Community like icon URL; when null or empty, setupPostActions leaves the layout's own icon in
   * place.
   */
  private String mLikeImageUrl;
  /**
   * Post.stream subscription, released before each new subscribe and again in onDestroy.
   */
  private Subscription subscription;

  /**
   * The original dimensions of the image when the user is zoomed out all the way.
   */
  private RectF fullyZoomedOutRect;
  /**
   * Set while the display rect differs from fullyZoomedOutRect, so didUserZoomOut can report the
   * single change back to the zoomed-out size.
   */
  private boolean hasZoomedIn = false;

  public LikeExtension<PostsPresenter> mLikeExtensions;
  public PostMenuExtension<PostsPresenter> mMenuExtensions;

  public ReplyCreator mReplyCreator;

  public static DisplayImageFragment newInstance(Post post) {
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_POST, Parcels.wrap(post));
    DisplayImageFragment fragment = new DisplayImageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both extensions share this fragment's presenter; the menu extension also gets the context
    // and the current user.
    mLikeExtensions = new LikeExtension<>(getPresenter());
    mMenuExtensions = new PostMenuExtension<>(getContext(), getCurrentUser(), getPresenter());
  }

  @Override
  public PostsPresenter onCreatePresenter() {
    return new PostsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_image, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);

    Glide.with(getContext()).load(getPost().getMedia("high_resolution")).into(mPhotoView);

    mLikesCount.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
    mCommentsCount.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));

    mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(ImageView view, float x, float y) {
        toggle();
      }
    });

    mPhotoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
      @Override
      public void onMatrixChanged(RectF rect) {
        // The first matrix change records the starting display rect. Copying it keeps later
        // changes to the view's rect from moving the baseline.
        if (fullyZoomedOutRect == null) {
          fullyZoomedOutRect = new RectF(mPhotoView.getDisplayRect());
        }

        // Overlays come back only on the zoom-out transition and only if they are hidden, so a
        // zoomed-out change with the bars already showing does nothing.
        if (didUserZoomOut(rect) && !isShown()) show();
      }
    });

    mLikeImageUrl = getCurrentCommunity().asset("like_icon", "standard_resolution");

    setupPostActions();

    // Dropping any earlier subscription keeps a re-created view from adding a second listener.
    RxUtil.unsubscribe(subscription);
    subscription = Post.stream
        .filter(new EqualsFilter<>(getPost()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Post>() {
          @Override
          public void call(Post post) {
            // Only the cached post is replaced; counts already on screen are not redrawn here.
            mPost = post;
          }
        });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    RxUtil.unsubscribe(subscription);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // The host activity must implement ReplyCreator, which comments() passes to PostUtils; any
      // other activity makes attach fail with a RuntimeException.
      this.mReplyCreator = (ReplyCreator) getActivity();
    } catch (ClassCastException e) {
      throw new RuntimeException("PostFragment expects interface - ReplyCreator.class");
    }
  }

  @OnClick(R.id.close)
  public void closeOnClick(View view) {
    getActivity().onBackPressed();
  }

  @OnClick({ R.id.comments_count, R.id.comments_icon, R.id.comments_star })
  public void comments(View view) {
    PostUtils.comments(getContext(), mReplyCreator, getPost());
    // After opening the comments, this fragment removes itself from its fragment manager.
    getFragmentManager().beginTransaction().remove(this).commit();
  }

  @OnClick(R.id.likes_icon)
  public void like(View view) {
    final Post post = getPost();

    if (post != null) {
      final int initialLikes = post.likesCount;

      PostUtils.like(view);

      // Optimistic count change: with 10 likes, a post the user already likes shows 9, and one
      // they don't like shows 11.
      post.likesCount = post.hasUserLike() ? initialLikes - 1 : initialLikes + 1;
      mLikesCount.setText(HumanNumbers.format(post.likesCount));

      // Tints the like icon white when hasUserLike() is false at this point.
      UiUtils.applyTint(
          mLikesIcon,
          ContextCompat.getColor(getContext(), R.color.white),
          !post.hasUserLike()
      );
    }

    mLikeExtensions.like(post);
  }

  @OnClick(R.id.menu)
  public void menu(View view) {
    final Post post = getPost();
    mMenuExtensions.show(post, view);
  }

  private void setupPostActions() {
    // Counts and verified stars are filled only when a post exists; the comment count and icon are
    // made visible either way.
    if (getPost() != null) {
      mCommentsCount.setText(HumanNumbers.format(getPost().descendantsCount));
      mLikesCount.setText(HumanNumbers.format(getPost().likesCount));

      mCommentsStar.setVisibility(getPost().hasVerifiedComment() ? View.VISIBLE : View.GONE);
      mLikesStar.setVisibility(getPost().hasVerifiedLike() ? View.VISIBLE : View.GONE);
    }

    mCommentsCount.setVisibility(View.VISIBLE);
    mCommentsIcon.setVisibility(View.VISIBLE);

    PostUtils.expandLikesCountTouchArea(getContext(), mLikesCount);

    if (!TextUtils.isEmpty(mLikeImageUrl)) {
      Glide.with(getContext()).load(mLikeImageUrl).into(mLikesIcon);
    }

    mPostActions.findViewById(R.id.share).setVisibility(View.GONE);
  }

  @Nullable
  private Post getPost() {
    if (mPost == null) {
      // Arguments are read only once; after that, the cached or streamed post is used.
      mPost = Parcels.unwrap(getArguments().getParcelable(EXTRA_POST));
    }

    return mPost;
  }

  private void toggle() {
    if (isShown()) {
      hide();
    } else {
      show();
    }
  }

  private boolean isShown() {
    // Counts as shown only when both overlays have nonzero alpha, so if one bar is fully faded,
    // toggle() shows both.
    return mClose.getAlpha() != 0 && mPostActions.getAlpha() != 0;
  }

  private void show() {
    AnimUtils.fadeViewInFromTop(mClose);
    AnimUtils.fadeViewInFromBelow(mPostActions);
  }

  private void hide() {
    AnimUtils.fadeViewOutToTop(mClose);
    AnimUtils.fadeViewOutToBottom(mPostActions);
  }

  private boolean didUserZoomOut(RectF rect) {
    // Each edge must be within 1 pixel of the baseline. Example: baseline left 0, pinch to left
    // -120 sets hasZoomedIn and returns false; returning to left 0.4 clears it and returns true
    // once; later zoomed-out changes return false.
    if (Math.abs(rect.left - fullyZoomedOutRect.left) < 1 &&
        Math.abs(rect.right - fullyZoomedOutRect.right) < 1 &&
        Math.abs(rect.top - fullyZoomedOutRect.top) < 1 &&
        Math.abs(rect.bottom - fullyZoomedOutRect.bottom) < 1) {

      // If the user has just zoomed out, return true.
      if (hasZoomedIn) {
        hasZoomedIn = false;
        return true;
      }
    } else {
      hasZoomedIn = true;
    }
    return false;
  }

  public class Listener {

  }
}
