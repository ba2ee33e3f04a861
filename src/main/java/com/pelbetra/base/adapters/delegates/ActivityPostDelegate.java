/*
 * Renders "post.create" activity groups as a single post card in a frame, with no caption text.
 * Only the child activity is used: its recipient is the new post and its owner is that post's
 * author. Binding writes the author onto the Post before the card is built.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.utils.PostCardViewUtils;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

public class ActivityPostDelegate extends AdapterDelegate<UserActivityGroup> {

    private Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;
    
    public ActivityPostDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(UserActivityGroup activityGroup, int position, List<UserActivityGroup> items) {
        // The match depends only on the child activity's key; equals on the literal keeps a null
        // key from throwing.
        return "post.create".equals(activityGroup.getChildActivity().key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_activity_delegate_post, parent, false);
        return new ActivityPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserActivityGroup activityGroup, int position, RecyclerView.ViewHolder viewHolder) {
        ActivityPostViewHolder holder = (ActivityPostViewHolder) viewHolder;
        Post post = (Post)activityGroup.getChildActivity().recipient;
        // The casts throw if the recipient is not a Post or the owner is not a User. The author is
        // written onto the Post model itself.
        post.user = (User)activityGroup.getChildActivity().owner;

        PostCardView cardView = PostCardViewUtils.getCardViewForPost(context, post, community, listener);
        // A recycled holder still contains its old card, so the frame is cleared before the new
        // one is added.
        holder.postLayout.removeAllViews();
        holder.postLayout.addView(cardView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {  }

    @Override
    public void onDestroy() { }

    static class ActivityPostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_activity_delegate_create_post_frame)
        FrameLayout postLayout;

        public ActivityPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
