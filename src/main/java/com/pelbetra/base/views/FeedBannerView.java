/*
 * Holder for a feed banner row showing an icon, title, body and an optional dismiss button.
 * setBanner fills the views and sends taps to the InteractionsCallback given at construction: taps
 * on the banner go to onBannerClick, taps on the button go to onBannerDismiss.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.FeedBanner;

public class FeedBannerView extends RecyclerView.ViewHolder {
	@BindView(R.id.icon) protected AppCompatImageView icon;
	@BindView(R.id.button) protected AppCompatImageButton button;
	@BindView(R.id.title) protected TextView title;
	@BindView(R.id.body) protected TextView body;
	@BindView(R.id.banner) protected RelativeLayout banner;
	private InteractionsCallback callback;
	private Context context;

	public FeedBannerView(Context context, InteractionsCallback callback, View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		this.context = context;
		this.callback = callback;
		// The button is tinted gray once here, not on each setBanner.
		button.setColorFilter(Color.GRAY);
	}

	public void setBanner(FeedBanner feedBanner) {
		// An empty icon URL falls back to the app launcher icon instead of a Glide load.
		if(TextUtils.isEmpty(feedBanner.icon()))
			icon.setImageResource(R.mipmap.ic_launcher);
		else
			Glide.with(context).load(feedBanner.icon()).into(icon);
		// The dismiss button is shown only for dismissible banners.
		button.setVisibility(feedBanner.dismissible ? View.VISIBLE : View.GONE);
		title.setText(feedBanner.title);
		body.setText(feedBanner.body);
		// Both listeners are replaced on each call, so a recycled holder reports the banner it
		// currently shows.
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onBannerClick(feedBanner);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the dismiss button itself as the view along with the banner.
				callback.onBannerDismiss(v, feedBanner);
			}
		});
	}

	public interface InteractionsCallback {
		public void onBannerClick(FeedBanner feedBanner);

		public void onBannerDismiss(View view, FeedBanner feedBanner);
	}
}
