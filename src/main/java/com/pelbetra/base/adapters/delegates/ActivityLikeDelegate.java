/*
 * Renders "like.create" activity groups as a styled line naming who liked, with a card of the
 * liked post below it. The child activity's owner is the liker. The parent activity's recipient is
 * the liked post and its owner is that post's author, which binding writes onto the Post before
 * building the card.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.utils.ActivityDelegateUtils;
import com.pelbetra.base.utils.PostCardViewUtils;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

public class ActivityLikeDelegate extends AdapterDelegate<UserActivityGroup> {

    private Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;

    public ActivityLikeDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(UserActivityGroup activityGroup, int position, List<UserActivityGroup> items) {
        // Only the child activity's key decides the match; a null key yields false rather than an
        // exception.
        return "like.create".equals(activityGroup.getChildActivity().key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_activity_delegate_like, parent, false);
        return new ActivityLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserActivityGroup activityGroup, int position, RecyclerView.ViewHolder viewHolder) {
        ActivityLikeViewHolder holder = (ActivityLikeViewHolder) viewHolder;
        Activity likeActivity = activityGroup.getChildActivity();
        Activity postActivity = activityGroup.getParentActivity();

        // All three casts throw ClassCastException if the activity fields hold other model types.
        Post likedPost = (Post)postActivity.recipient;
        User postUser = (User)postActivity.owner;
        User likeUser = (User)likeActivity.owner;
        // This sets the author on the shared Post object, so the change is not limited to this
        // row.
        likedPost.user = postUser;

        PostCardView cardView = PostCardViewUtils.getCardViewForPost(context, likedPost, community, listener);

        holder.likeText.setText(
                ActivityDelegateUtils.stylizeVerifiedName(
                        likeUser.name, 
                        context.getString(R.string.delegate_activity_like_liked_this, likeUser.name),
                        community.accentColor()
                )
        );

        // The frame may still hold the card from a recycled item, so it is emptied before the new
        // card is added.
        holder.postFrame.removeAllViews();
        holder.postFrame.addView(cardView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) { }

    @Override
    public void onDestroy() { }

    static class ActivityLikeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_activity_delegate_like_text)
        TextView likeText;

        @BindView(R.id.adapter_activity_delegate_like_post_frame)
        FrameLayout postFrame;

        public ActivityLikeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
