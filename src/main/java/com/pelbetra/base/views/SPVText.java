/*
 * Text post shown with the comment layouts. After the inherited redraw, it shows the divider only
 * when the title or the body is not GONE.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class SPVText extends TextPostView {
    public SPVText(Context context) {
        super(context);
    }

    @Override
    public int getViewHolderLayout() {
        return R.layout.view_text_comment;
    }

    @Override
    public int getPostViewLayout() {
        return R.layout.view_comment;
    }

    @Override
    public void redraw() {
        super.redraw();
        // If either text view is VISIBLE or INVISIBLE, the divider is VISIBLE. Only when both are
        // GONE does the divider become GONE.
        mContent.findViewById(R.id.post_divider).setVisibility(getViewHolder().mTitle.getVisibility() != GONE || getViewHolder().mBody.getVisibility() != GONE? VISIBLE : GONE);
    }
}
