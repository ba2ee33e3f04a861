/*
 * Discover card for a post with media. When both user and post are set, redraw loads the post's
 * standard media and the user's square icon with Glide, fills name and username, tints the
 * verified star with the accent, and shows title and body only when they are non-empty. Tapping
 * opens the post's comments without the keyboard and logs discover_card_viewed with type post. A
 * missing user or post clears each view and removes the click listener.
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

public class DiscoverImageCardViewHolder extends DiscoverCardViewHolder {
  @BindView(R.id.image) protected AppCompatRoundedImageView image;
  @BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
  @BindView(R.id.name) protected TextView name;
  @BindView(R.id.star) protected ImageView star;
  @BindView(R.id.username) protected TextView username;
  @BindView(R.id.title) protected TextView title;
  @BindView(R.id.body) protected TextView body;

  public DiscoverImageCardViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  @Override
  public void redraw() {
    super.redraw();

    if (user != null && post != null) {
      Glide.with(cntxt)
          .load(post.getStandardMedia())
          .into(image);

      Glide.with(cntxt)
          .load(user.icon("square"))
          .into(userIcon);

      name.setText(user.name);
      username.setText(user.getUsernameDisplay());
      if (user.verified) {
        star.setVisibility(View.VISIBLE);
        star.setColorFilter(color);
      } else {
        star.setVisibility(View.GONE);
      }

      // A null or an empty string both hide the view, so a post with only a body shows no blank
      // title line.
      if (post.title != null && !post.title.equals("")) {
        title.setVisibility(View.VISIBLE);
        title.setText(post.title);
      } else {
        title.setVisibility(View.GONE);
      }

      if (post.body != null && !post.body.equals("")) {
        body.setVisibility(View.VISIBLE);
        body.setText(post.body);
      } else {
        body.setVisibility(View.GONE);
      }

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          comments(post, false);

          Map<String, String> props = new HashMap<>();
          props.put("type", "post");
          Amplitude.getInstance().logEvent("discover_card_viewed", new JSONObject(props));
        }
      });
    } else {
      image.setImageDrawable(null);
      userIcon.setImageDrawable(null);
      name.setText("");
      username.setText("");
      star.setVisibility(View.GONE);
      title.setVisibility(View.GONE);
      body.setVisibility(View.GONE);
      // Without this, a recycled holder would keep the listener from its previous post and open
      // that post on tap.
      itemView.setOnClickListener(null);
    }
  }
}
