/*
 * Video post view that shows a still image in place of playback. setPost passes the post to the
 * base media view, runs layoutMedia, then loads the post's "thumbnail" media as a bitmap into the
 * bound image view through Glide.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class PostVideoThumbnailView extends AbstractMediaPostView {


    @BindView(R.id.view_post_video_thumbnail)
    AppCompatImageView thumbnail;

    public PostVideoThumbnailView(Context context,
                                  Community community,
                                  final Post post) {
        super(context, community, post);
    }

    public PostVideoThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostVideoThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

     @Override
     public void setPost(Post post) {
         super.setPost(post);
         // A null post only reaches the base class, and no layout or image load happens.
         if (post != null) {
             layoutMedia(post);
             Glide.with(getContext())
                     .asBitmap()
                     .load(post.getMedia("thumbnail"))
                     .into(thumbnail);
         }
     }

     @Override
     protected void setContentViewMinimumSize(final int width, final int height) {
         thumbnail.setMinimumWidth(width);
         thumbnail.setMinimumHeight(height);
     }

     @Override
     int getLayoutResource() {
         return R.layout.view_post_video;
     }


}
