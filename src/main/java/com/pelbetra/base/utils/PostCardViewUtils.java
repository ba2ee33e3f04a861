/*
 * Picks and prepares a post card view based on post type. Image and video posts get their own card
 * classes, and every other type, including unknown ones, falls back to the text card. Each card is
 * created, then receives the post, community and listener through setup before it is returned.
 */
package com.pelbetra.base.utils;

import android.content.Context;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.ImagePostCardView;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.TextPostCardView;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

public class PostCardViewUtils {

  public static PostCardView getCardViewForPost(Context context, Post post, Community community,
                                                PostCardView.OnInteractionListener listener) {
    PostCardView postCardView;
    // postType must be non-null, because a switch on a null String throws NullPointerException.
    switch (post.postType) {
      case "image": {
        ImagePostCardView imagePostCardView = new ImagePostCardView(context);
        postCardView = imagePostCardView;
        imagePostCardView.setup(post, community, listener);
        break;
      }
      case "video": {
        VideoPostThumbnailCardView videoPostCardView = new VideoPostThumbnailCardView(context);
        videoPostCardView.setup(post, community, listener);
        postCardView = videoPostCardView;
        break;
      }
      case "text":
      default: {
        TextPostCardView textPostCardView = new TextPostCardView(context);
        textPostCardView.setup(post, community, listener);
        postCardView = textPostCardView;
        break;
      }
    }

    return postCardView;
  }

  private PostCardViewUtils() {
    throw new AssertionError("No instances!");
  }


}
