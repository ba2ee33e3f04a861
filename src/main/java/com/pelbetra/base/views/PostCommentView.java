package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbetra.base.R;

/**
 * Child post row drawn with the comment layout. Everything else comes from AbstractChildPostView.
 */
public class PostCommentView extends AbstractChildPostView {

    public PostCommentView(Context context) {
        super(context);
    }

    public PostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutResource() {
        return R.layout.view_child_post_comment;
    }
}
