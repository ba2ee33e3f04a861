/*
 * Compound view that inflates view_hashtag into itself and shows a hashtag's display tag and
 * description. Each setHashtag redraws at once.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Hashtag;

public class HashtagView extends RelativeLayout {
	@BindView(R.id.title) protected TextView mTitle;
	@BindView(R.id.description) protected TextView mDescription;
	private Hashtag mHashtag;

	public HashtagView(Context context) {
		super(context);
		init();
	}

	public HashtagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HashtagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so the layout is inflated and bound whichever constructor the
	 * framework or code uses.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_hashtag, this, true);
		ButterKnife.bind(this, this);
	}

	public void setHashtag(Hashtag hashtag) {
		mHashtag = hashtag;
		redraw();
	}

	public Hashtag getHashtag() {
		return mHashtag;
	}

	private void redraw() {
		// A null hashtag leaves whatever text was shown before.
		if(mHashtag == null) return;
		mTitle.setText(mHashtag.getDisplayTag());
		mDescription.setText(mHashtag.tagDescription);
	}
}
