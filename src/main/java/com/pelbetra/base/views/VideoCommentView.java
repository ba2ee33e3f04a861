/*
 * Comment variant of VideoPostView that only swaps in the comment holder layout and the reply
 * layout through the two layout hooks.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class VideoCommentView extends VideoPostView {
    public VideoCommentView(Context context) {
        super(context);
    }

    @Override
    public int getViewHolderLayout() {
        return R.layout.view_video_postcomment;
    }

    @Override
    public int getPostViewLayout() {
        return R.layout.view_reply;
    }
}
