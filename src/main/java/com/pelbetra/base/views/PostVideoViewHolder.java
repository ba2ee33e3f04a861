/*
 * List row holder for video posts: it binds the thumbnail card from the item view by id, and
 * getPostCardView returns that card to the generic post holder.
 */
package com.pelbetra.base.views;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

public class PostVideoViewHolder extends AbstractPostViewHolder<VideoPostThumbnailCardView> {

    @BindView(R.id.adapter_post_video_delegate_card)
    VideoPostThumbnailCardView cardView;

    public PostVideoViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public VideoPostThumbnailCardView getPostCardView() {
        return cardView;
    }
}
