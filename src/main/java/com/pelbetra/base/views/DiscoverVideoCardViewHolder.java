/*
 * Fills a discover-feed card for a post. It shows the thumbnail, the author's avatar, name and
 * handle, a verified star tinted in the card color, and the title and body, each hidden when
 * empty. user, post, cntxt and color come from the parent class. Tapping the card calls
 * comments(post, false) and logs a discover_card_viewed event of type post.
 */
package com.pelbetra.base.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverVideoCardViewHolder extends DiscoverCardViewHolder {
	@BindView(R.id.image) protected AppCompatRoundedImageView image;
	@BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
	@BindView(R.id.name) protected TextView name;
	@BindView(R.id.username) protected TextView username;
	@BindView(R.id.star) protected ImageView star;
	@BindView(R.id.title) protected TextView title;
	@BindView(R.id.body) protected TextView body;

	public DiscoverVideoCardViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void redraw() {
		super.redraw();
		// Both the author and the post must be set; otherwise only the parent's redraw runs.
		if(user == null || post == null) return;
		Glide.with(cntxt).load(post.getMedia("thumbnail")).into(image);
		Glide.with(cntxt).load(user.icon("square")).into(userIcon);
		name.setText(user.name);
		username.setText(user.getUsernameDisplay());
		// Unlike the user card, which tints its star white, this star takes the card's accent
		// color.
		if(user.verified) {
			star.setVisibility(View.VISIBLE);
			star.setColorFilter(color);
		} else
			star.setVisibility(View.GONE);
		// Null and "" both hide the title. Each branch sets visibility explicitly, so a recycled
		// holder cannot keep a previous post's state.
		if(post.title == null || post.title.equals(""))
			title.setVisibility(View.GONE);
		else {
			title.setVisibility(View.VISIBLE);
			title.setText(post.title);
		}
		if(post.body == null || post.body.equals(""))
			body.setVisibility(View.GONE);
		else {
			body.setVisibility(View.VISIBLE);
			body.setText(post.body);
		}
		// The listener is replaced on every redraw and reads the post field when clicked.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comments(post, false);
				Map<String, String> params = new HashMap<>();
				params.put("type", "post");
				Amplitude.getInstance().logEvent("discover_card_viewed", new JSONObject(params));
			}
		});
	}
}
