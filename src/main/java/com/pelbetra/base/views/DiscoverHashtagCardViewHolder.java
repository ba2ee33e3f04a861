/*
 * Discover card for a hashtag: it shows the tag in the accent color and, when the tag has a latest
 * user, that user's square icon and a "Posts by ... & others..." line with the name tinted.
 * setHashtag stores the tag and takes its latestUser as the card's user; redraw reads tag without
 * a null check, so setHashtag must come before setAccentColor. Tapping the card opens the hashtag
 * screen and logs a discover_card_viewed event of type hashtag.
 */
package com.pelbetra.base.views;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverHashtagCardViewHolder extends DiscoverCardViewHolder {
  @BindView(R.id.hashtag) protected TextView hashtag;
  @BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
  @BindView(R.id.description) protected TextView descriptionText;
  @BindView(R.id.discoverTag) protected TextView discoverTag;
  protected Hashtag tag;
  protected String tagSection;

  public DiscoverHashtagCardViewHolder(final View v) {
    super(v);
    ButterKnife.bind(this, v);
  }

  @Override
  public void redraw() {
    this.hashtag.setTextColor(color);
    this.hashtag.setText(tag.getDisplayTag());

    // With no user, the icon and description are cleared.
    if (this.user != null) {
      Glide.with(cntxt)
          .load(user.icon("square"))
          .into(userIcon);

      // The tinted span starts at index 9, the first character after "Posts by ", so the highlight
      // begins on the name.
      final String description = "Posts by " + user.getUsernameDisplay() + " & others...";
      Spannable spannable = new SpannableString(description);
      spannable.setSpan(new ForegroundColorSpan(this.color), 9, 10 + user.getUsernameDisplay()
          .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      descriptionText.setText(spannable, TextView.BufferType.SPANNABLE);
    } else {
      userIcon.setImageDrawable(null);
      descriptionText.setText(null);
    }
    discoverTag.setVisibility(View.GONE);
    // The listener reads the tag field at tap time, so a holder rebound with setHashtag opens its
    // current tag; each redraw replaces the listener.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        hashtag(tag.tag);

        Map<String, String> props = new HashMap<>();
        props.put("type", "hashtag");
        Amplitude.getInstance().logEvent("discover_card_viewed", new JSONObject(props));
      }
    });
  }

  public void setHashtag(final Hashtag t, String hashtagSection) {
    this.tag = t;
    this.user = tag.latestUser;
    this.tagSection = hashtagSection;
  }
}
