/*
 * Binds CommentBarView's reply bar, input row, media preview and buttons from a layout root to the
 * view's fields, and sends button clicks to the view's handler methods. The constructor finds each
 * required view, casts it into the target field and, for each clickable one, attaches a listener
 * and keeps the view here. unbind reverses this: it nulls the target's fields, then detaches and
 * drops each kept listener view. Bind must come before unbind, and unbind can run only once.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.animations.ProgressAnimationView;

public class CommentBarView_ViewBinding implements Unbinder {
  private CommentBarView target;

  /**
   * Each clickable view is kept so unbind can detach its listener; the anonymous listeners capture
   * target, so a listener left set would keep the CommentBarView reachable from its own child
   * views.
   */
  private View replyToDismissView;
  private View backView;
  private View toggleView;
  private View postView;
  private View mediaCloseView;
  private View photoView;
  private View videoView;
  private View galleryView;
  private View gifView;

  @UiThread
  public CommentBarView_ViewBinding(CommentBarView target) {
    this(target, target);
  }

  @UiThread
  public CommentBarView_ViewBinding(CommentBarView target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the quoted field or method when
    // the id is missing from source, and the AsType and castView forms also throw when the view
    // has another class, so a layout that drops or retypes an id fails at bind time instead of
    // later.
    target.replyToBar = Utils.findRequiredViewAsType(source, R.id.reply_to_bar, "field 'replyToBar'", LinearLayout.class);
    target.replyToName = Utils.findRequiredViewAsType(source, R.id.reply_to_name, "field 'replyToName'", TextView.class);
    // A view that needs both a field and a click handler is looked up once as a plain View and
    // then cast for the field, so the listener and the field share one instance.
    view = Utils.findRequiredView(source, R.id.reply_to_dismiss, "field 'replyToDismiss' and method 'removeReplyView'");
    target.replyToDismiss = Utils.castView(view, R.id.reply_to_dismiss, "field 'replyToDismiss'", AppCompatImageView.class);
    replyToDismissView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, across all such
    // listeners, so a double tap runs removeReplyView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeReplyView();
      }
    });
    target.replyToSuggestion = Utils.findRequiredViewAsType(source, R.id.reply_to_suggestion, "field 'replyToSuggestion'", RecyclerView.class);
    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar_container, "field 'commentBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.commentBarInput = Utils.findRequiredViewAsType(source, R.id.comment_bar_input, "field 'commentBarInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_toggle, "field 'btnToggle' and method 'toggleMediaButtons'");
    target.btnToggle = Utils.castView(view, R.id.btn_toggle, "field 'btnToggle'", AppCompatImageView.class);
    toggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMediaButtons();
      }
    });
    target.txtInput = Utils.findRequiredViewAsType(source, R.id.txt_input, "field 'txtInput'", AutocompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'clickPost'");
    target.btnPost = Utils.castView(view, R.id.btn_post, "field 'btnPost'", AppCompatImageView.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost();
      }
    });
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'mediaContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_media_close, "field 'btnMediaClose' and method 'removeMedia'");
    target.btnMediaClose = Utils.castView(view, R.id.btn_media_close, "field 'btnMediaClose'", AppCompatImageView.class);
    mediaCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeMedia();
      }
    });
    target.mediaImage = Utils.findRequiredViewAsType(source, R.id.media_image, "field 'mediaImage'", AppCompatImageView.class);
    target.mediaVideo = Utils.findRequiredViewAsType(source, R.id.media_video, "field 'mediaVideo'", VideoView.class);
    target.mediaDivider = Utils.findRequiredView(source, R.id.media_devider, "field 'mediaDivider'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressAnimationView.class);
    // The four media buttons have no fields of their own; each one calls selectMedia with the
    // tapped view cast to AppCompatImageView (castParam throws if it has another type), so
    // selectMedia tells photo, video, gallery and gif apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'selectMedia'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMedia(Utils.<AppCompatImageView>castParam(p0, "doClick", 0, "selectMedia", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "method 'selectMedia'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMedia(Utils.<AppCompatImageView>castParam(p0, "doClick", 0, "selectMedia", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'selectMedia'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMedia(Utils.<AppCompatImageView>castParam(p0, "doClick", 0, "selectMedia", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gif, "method 'selectMedia'");
    gifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMedia(Utils.<AppCompatImageView>castParam(p0, "doClick", 0, "selectMedia", 0));
      }
    });
    // The array order is gif, gallery, video, photo, the reverse of the listener order above, and
    // any index into btnMedias follows it; these lookups return the same view instances found
    // above.
    target.btnMedias = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.btn_gif, "field 'btnMedias'", AppCompatImageView.class),
        Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'btnMedias'", AppCompatImageView.class),
        Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btnMedias'", AppCompatImageView.class),
        Utils.findRequiredViewAsType(source, R.id.btn_photo, "field 'btnMedias'", AppCompatImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second call throws; @CallSuper requires an
    // overriding subclass to call this.
    CommentBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replyToBar = null;
    target.replyToName = null;
    target.replyToDismiss = null;
    target.replyToSuggestion = null;
    target.commentBar = null;
    target.btnBack = null;
    target.commentBarInput = null;
    target.btnToggle = null;
    target.txtInput = null;
    target.btnPost = null;
    target.mediaContainer = null;
    target.btnMediaClose = null;
    target.mediaImage = null;
    target.mediaVideo = null;
    target.mediaDivider = null;
    target.progressBar = null;
    target.btnMedias = null;

    // Removing the listeners releases the anonymous classes that captured target, and dropping the
    // held views leaves this binding with no view references.
    replyToDismissView.setOnClickListener(null);
    replyToDismissView = null;
    backView.setOnClickListener(null);
    backView = null;
    toggleView.setOnClickListener(null);
    toggleView = null;
    postView.setOnClickListener(null);
    postView = null;
    mediaCloseView.setOnClickListener(null);
    mediaCloseView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    gifView.setOnClickListener(null);
    gifView = null;
  }
}
