/*
 * Video post view that swaps in the reply layouts; because it is a VideoReplyView, layoutMedia
 * leaves its video height unscaled.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class VideoReplyView extends VideoPostView {

    public VideoReplyView(Context context) {
        super(context);
    }

    @Override
    public int getViewHolderLayout() {
        return R.layout.view_video_postreply;
    }

    @Override
    public int getPostViewLayout() {
        return R.layout.view_post_reply;
    }

}
