/*
 * Handles feed posts whose type is "image" by filling a card that has a text part, an image part
 * and a divider between them. isDelegateForItem selects these posts, and onCreateViewHolder
 * inflates the image post layout. setupContentView hands the community and post to both parts and
 * sends taps on either part to the listener's onContentClicked. The community and listener fields
 * come from the AbstractPostAdapterDelegate base.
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
import com.pelbetra.base.views.ImagePostCardView;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostImageViewHolder;

import java.util.List;

public class PostImageAdapterDelegate extends AbstractPostAdapterDelegate<PostImageViewHolder, ImagePostCardView> {

    public PostImageAdapterDelegate(Context context, Community community, PostCardView.OnInteractionListener listener, PostAdapterBubbleManager bubbleManager) {
        super(context, community, listener, bubbleManager);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> dataSet) {
        // The instanceof test runs first, so non-Post models are rejected before the cast.
        return item instanceof Post && ((Post) item).postType.equals("image");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_post_image_delegate, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    void setupContentView(final Post post, ImagePostCardView postCardView) {
        postCardView.getPostTextView().setup(community, post);
        postCardView.getPostImageView().setCommunity(community);
        postCardView.getPostImageView().setPost(post);
        // This reads the text part's visibility after setup and copies it to the divider, so the
        // divider is hidden whenever the text part is hidden.
        postCardView.getDivider().setVisibility(postCardView.getPostTextView().getVisibility());

        postCardView.getPostTextView().setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClicked(post, view);
            }
        });
        // Interactions inside the text go to the same listener as content taps.
        postCardView.getPostTextView().setTextInteractionListener(listener);
        postCardView.getPostImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClicked(post, view);
            }
        });
    }
}
