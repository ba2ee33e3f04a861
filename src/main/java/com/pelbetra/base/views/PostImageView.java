/*
 * Shows a post whose content is one image. setPost lets the base class apply the post and lays out
 * the media. It then uses Glide to load the media the post returns for the display width into the
 * bound image view.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class PostImageView extends AbstractMediaPostView {

    @BindView(R.id.view_post_image_image_view)
    AppCompatImageView imageView;

    public PostImageView(@NonNull Context context, @NonNull Community community, @NonNull Post post) {
        super(context, community, post);
    }

    public PostImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutResource() {
        return R.layout.view_post_image;
    }

    @Override
    public void setPost(Post post) {
        super.setPost(post);

        Point point = new Point();
        // getDisplay gives a display only while the view is attached to a window, so setPost
        // expects an attached view. point.x is the display width in pixels.
        getDisplay().getSize(point);

        layoutMedia(post);

        Glide
                .with(getContext())
                .load(post.getMedia(point.x))
                .into(imageView);
    }

    @Override
    protected void setContentViewMinimumSize(int width, int height) {
        imageView.setMinimumWidth(width);
        imageView.setMinimumHeight(height);
    }
}
