/*
 * Holds the user and bubble views that PostView binds from its inner layout.
 */
package com.pelbetra.base.views;

import butterknife.BindView;

import com.pelbetra.base.R;

public class PostViewHolder {
    @BindView(R.id.user_view)
    protected UserView mUserView;

    @BindView(R.id.bubble_view)
    protected BubbleView mBubbleView;
}
