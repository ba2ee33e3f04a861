/*
 * Handles feed posts whose type is "text", whose card holds only a text part. isDelegateForItem
 * selects these posts, and onCreateViewHolder inflates the text post layout into a
 * PostTextViewHolder. setupContentView gives the text part the community and post, then routes
 * content taps to onContentClicked and text interactions to the same listener.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.PostAdapterBubbleManager;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostTextViewHolder;
import com.pelbetra.base.views.TextPostCardView;

import java.util.List;

public class PostTextAdapterDelegate extends AbstractPostAdapterDelegate<PostTextViewHolder, TextPostCardView> {

    public PostTextAdapterDelegate(Context context, Community community, PostCardView.OnInteractionListener onInteractionListener, PostAdapterBubbleManager bubbleManager) {
        super(context, community, onInteractionListener, bubbleManager);
    }

    @Override
    public boolean isDelegateForItem(Model data, int position, List<Model> dataSet) {
        // Non-Post models fail the instanceof check before the cast is reached.
        return data instanceof Post && ((Post) data).postType.equals("text");
    }

    @Override
    public PostTextViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_post_delegate, parent, false);
        return new PostTextViewHolder(view);
    }

    @Override
    void setupContentView(final Post post, TextPostCardView postCardView) {
        postCardView.getPostTextView().setup(community, post);
        // A new listener capturing the final post is set on every bind, so each tap reports the
        // post most recently bound to this card.
        postCardView.getPostTextView().setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContentClicked(post, view);
            }
        });
        postCardView.getPostTextView().setTextInteractionListener(listener);
    }
}
