/*
 * Image post view that swaps in the comment holder layout and the reply layout, keeping the rest
 * of ImagePostView's behavior.
 */
package com.pelbetra.base.views;

import android.content.Context;

import com.pelbetra.base.R;

public class ImageCommentView extends ImagePostView {

	public ImageCommentView(Context context) {
		super(context);
	}

	@Override
	public int getViewHolderLayout() {
		return R.layout.view_image_postcomment;
	}

	@Override
	public int getPostViewLayout() {
		return R.layout.view_reply;
	}

}
