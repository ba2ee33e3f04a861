package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

/**
 * Text post drawn with the reply holder layout inside the post-reply frame.
 */
public class TextReplyView extends TextPostView {
  public TextReplyView(Context context) {
    super(context);
  }

  @Override
  public int getViewHolderLayout() {
    return R.layout.view_text_postreply;
  }

  @Override
  public int getPostViewLayout() {
    return R.layout.view_post_reply;
  }
}
