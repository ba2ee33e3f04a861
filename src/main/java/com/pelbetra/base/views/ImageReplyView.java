/*
 * Behaves exactly like ImagePostView but inflates the reply layouts for both the holder and the
 * surrounding post frame.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class ImageReplyView extends ImagePostView {
  public ImageReplyView(Context context) {
    super(context);
  }

  @Override public int getViewHolderLayout() {
    return R.layout.view_image_postreply;
  }

  @Override public int getPostViewLayout() {
    return R.layout.view_post_reply;
  }
}
