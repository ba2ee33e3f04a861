/*
 * Text post that keeps all TextPostView behavior but inflates the postcomment holder layout inside
 * the reply post layout.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class TextCommentView extends TextPostView {
    public TextCommentView(Context context) {
        super(context);
    }

    @Override
    public int getViewHolderLayout() {
        return R.layout.view_text_postcomment;
    }

    @Override
    public int getPostViewLayout() {
        return R.layout.view_reply;
    }
}
