/*
 * Holder for an image post exposing the image, body and title views, plus a list of views grouped
 * together.
 */
package com.pelbetra.base.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;

import com.pelbetra.base.R;

import java.util.List;

public class ImagePostHolder extends PostViewHolder {
	@BindView(R.id.image_view) public ImageView mImageView;
	@BindView(R.id.body) protected LinkedTextView mBody;
	@BindView(R.id.title) protected LinkedTextView mTitle;
	/**
	 * The body and title views appear both as single fields and in this list with post_content.
	 */
	@BindViews({R.id.post_content, R.id.body, R.id.title}) protected List<View> onClickViews;
}
