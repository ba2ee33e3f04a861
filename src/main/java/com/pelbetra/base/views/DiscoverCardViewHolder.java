/*
 * Base holder for Discover cards: it keeps the post, its user and the accent color, and handles
 * PostView.Listener callbacks by starting activities for comments, user profiles and hashtags
 * while ignoring the others. Subclasses fill in redraw, which setAccentColor triggers, so the data
 * setters must run before setAccentColor for the first draw to see them.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.IntentFactory;

/**
 * Common functionality of a Discover Card
 */

public class DiscoverCardViewHolder extends RecyclerView.ViewHolder implements PostView.Listener {
  protected Context cntxt;
  @ColorInt
  protected int color;
  protected User user;
  protected Post post;

  public DiscoverCardViewHolder(View itemView) {
    super(itemView);
    this.cntxt = itemView.getContext();
  }

  public void redraw() {
    // to be implemented by the subclasses
  }

  /**
   * Takes the user from the post, so p must not be null; it stores data only and does not redraw.
   */
  public void setPost(Post p) {
    this.post = p;
    this.user = p.user;
  }

  public void setAccentColor(@ColorInt int color) {
    this.color = color;
    redraw();
  }

  @Override
  public void likes(final Post p) {
    // ignore
  }

  @Override
  public void like(final Post p) {
    // ignore
  }

  @Override
  public void comments(final Post p, final boolean showKeyboard) {
    // showKeyboard passes straight into the posts intent; the card subclasses' tap handlers pass
    // false.
    cntxt.startActivity(IntentFactory.posts(cntxt, p.id, showKeyboard));
  }

  @Override
  public void menu(final Post p, final View view) {
  }

  @Override
  public void user(final User u) {
    cntxt.startActivity(IntentFactory.user(cntxt, u.id));
  }

  @Override
  public void hashtag(String query) {
    cntxt.startActivity(IntentFactory.hashtag(cntxt, query, true));
  }

  @Override
  public void mention(String query) {
    // ignore
  }

  @Override
  public void url(String url) {
    // ignore
  }

  @Override
  public void share(final Post p) {
    // ignore
  }
}
