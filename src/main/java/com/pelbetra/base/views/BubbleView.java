/*
 * Sets itself up as a horizontal row, centred vertically on the bubble background, then inflates
 * view_bubble into itself and binds the two children. The setters then fill the icon from a URL
 * through Glide and set the text directly.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;

/**
 * Small bubble with an icon and a line of text, drawn on background_bubble. Post views read the
 * icon and text fields directly.
 */
public class BubbleView extends LinearLayout {
	@BindView(R.id.bubble_icon) protected ImageView bubbleIcon;
	@BindView(R.id.bubble_text) protected TextView bubbleText;

	public BubbleView(Context context) {
		this(context, null);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.background_bubble);
		LayoutInflater.from(context).inflate(R.layout.view_bubble, this, true);
		// Must follow the inflate, because the bound ids exist only once the layout is attached to
		// this view.
		ButterKnife.bind(this);
	}

	public void setBubbleIcon(String url) {
		// Glide loads in the background, so the icon can appear after this returns.
		Glide.with(getContext()).load(url).into(bubbleIcon);
	}

	public void setBubbleText(String text) {
		bubbleText.setText(text);
	}
}
