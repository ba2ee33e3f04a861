/*
 * Base for list delegates that show a Post model as a post card inside a view holder. The
 * RecyclerView bind call casts the holder to VH, takes its card, casts that to C, and passes it to
 * the final bind. The final bind runs a fixed sequence: it sets up the card with the shared
 * community and listener, then sets up the bubble through the shared bubble manager, then calls
 * the subclass's content hook.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.PostAdapterBubbleManager;
import com.pelbetra.base.views.AbstractPostViewHolder;
import com.pelbetra.base.views.PostCardView;

public abstract class AbstractPostAdapterDelegate<VH extends AbstractPostViewHolder, C extends PostCardView> extends AdapterDelegate<Model> {

    protected Community community;
    protected PostCardView.OnInteractionListener listener;
    protected PostAdapterBubbleManager bubbleManager;

    AbstractPostAdapterDelegate(Context context,
                                Community community,
                                PostCardView.OnInteractionListener listener,
                                PostAdapterBubbleManager bubbleManager) {
        super(context);
        this.community = community;
        this.listener = listener;
        this.bubbleManager = bubbleManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(Model model, int position, RecyclerView.ViewHolder viewHolder) {
        // Because of generic erasure, these casts check only against AbstractPostViewHolder and
        // PostCardView, so a holder of the wrong subtype fails later, where C's members are used.
        VH holder = (VH)viewHolder;
        onBindViewHolder(model, (C) holder.getPostCardView());
    }

    /**
     * The method is final, so the order is fixed: setupContentView always runs after the card
     * already has its post, community, listener and bubble. Casting the model throws if the item
     * is not a Post.
     */
    public final void onBindViewHolder(Model model, C postCardView) {
        Post post = (Post) model;

        postCardView.setup(post, community, listener);
        postCardView.setupBubbleView(post, bubbleManager);
        setupContentView(post, postCardView);
    }

    /**
     * The hook is package-private, so only subclasses in this package can implement it.
     */
    abstract void setupContentView(Post post, C postCardView);

    @Override
    public void onDestroy() { }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) { }

}
