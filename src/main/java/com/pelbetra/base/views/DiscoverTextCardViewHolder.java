/*
 * Discover card for a text post. With both user and post set, redraw loads the user's square icon
 * with Glide, fills name and username, shows the star tinted with the accent for verified users,
 * and shows title and body only when they are non-empty. Tapping the card opens the post's
 * comments without the keyboard and logs a discover_card_viewed event with type post.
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

public class DiscoverTextCardViewHolder extends DiscoverCardViewHolder {
  @BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
  @BindView(R.id.name) protected TextView name;
  @BindView(R.id.star) protected ImageView star;
  @BindView(R.id.username) protected TextView username;
  @BindView(R.id.title) protected TextView title;
  @BindView(R.id.body) protected TextView body;

  public DiscoverTextCardViewHolder(View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  @Override
  public void redraw() {
    super.redraw();

    if (user != null && post != null) {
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

      // As in the image card, a null title and an empty title both hide the view instead of
      // leaving a blank line.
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

      // The listener reads the post field at tap time and each redraw replaces it, so it opens
      // whichever post setPost stored last.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          comments(post, false);

          Map<String, String> props = new HashMap<>();
          props.put("type", "post");
          Amplitude.getInstance().logEvent("discover_card_viewed", new JSONObject(props));
        }
      });
    }
  }
}
