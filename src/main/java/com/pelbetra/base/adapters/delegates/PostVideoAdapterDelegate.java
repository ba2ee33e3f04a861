/*
 * Handles feed posts whose type is "video" by showing a thumbnail card with a text part, a video
 * part and a divider. isDelegateForItem selects these posts, and onCreateViewHolder inflates the
 * video layout into a PostVideoViewHolder. setupContentView passes the community and post to both
 * parts and routes taps on either part to the listener's onContentClicked. It mirrors the image
 * delegate, with the video part in place of the image.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.PostAdapterBubbleManager;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostVideoViewHolder;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

import java.util.List;

public class PostVideoAdapterDelegate extends AbstractPostAdapterDelegate<PostVideoViewHolder, VideoPostThumbnailCardView> {

    public PostVideoAdapterDelegate(Context context, Community community, PostCardView.OnInteractionListener listener, PostAdapterBubbleManager bubbleManager) {
        super(context, community, listener, bubbleManager);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> dataSet) {
        // The instanceof test comes first, so the cast only applies to Post items.
        return item instanceof Post && ((Post) item).postType.equals("video");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_post_video_delegate, parent, false);
        return new PostVideoViewHolder(view);
    }

    @Override
    void setupContentView(final Post post, VideoPostThumbnailCardView postCardView) {
        postCardView.getPostTextView().setup(community, post);
        postCardView.getPostVideoView().setCommunity(community);
        postCardView.getPostVideoView().setPost(post);
        // Read after setup so the divider takes the text part's final visibility and disappears
        // when that part is hidden.
        postCardView.getDivider().setVisibility(postCardView.getPostTextView().getVisibility());

        postCardView.getPostTextView().setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClicked(post, view);
            }
        });
        postCardView.getPostTextView().setTextInteractionListener(listener);
        // Tapping the thumbnail reports the same content click as tapping the text.
        postCardView.getPostVideoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClicked(post, view);
            }
        });
    }
}
