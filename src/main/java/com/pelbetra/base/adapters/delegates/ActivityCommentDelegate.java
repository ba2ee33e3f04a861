/*
 * Renders "comment.create" activity groups as three parts: a styled line naming the commenter, the
 * commented-on post as a card in a frame, and the comment itself in a comment view with
 * interaction off. The child activity holds the comment: its owner is the commenter and its
 * trackable is the comment post. The parent activity holds the original post as its recipient and
 * that post's author as its owner. Binding first writes each author onto its Post, then builds the
 * views from those posts.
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
import com.pelbetra.base.views.PostCommentView;

import java.util.List;

public class ActivityCommentDelegate extends AdapterDelegate<UserActivityGroup> {

    private Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;

    public ActivityCommentDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(UserActivityGroup activityGroup, int position, List<UserActivityGroup> items) {
        // The match uses only the child activity's key. Calling equals on the literal means a null
        // key gives false instead of throwing.
        return "comment.create".equals(activityGroup.getChildActivity().key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_activity_delegate_comment, parent, false);
        return new ActivityCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserActivityGroup activityGroup, int position, RecyclerView.ViewHolder viewHolder) {
        ActivityCommentViewHolder holder = (ActivityCommentViewHolder) viewHolder;
        Activity commentActivity = activityGroup.getChildActivity();
        // The casts assume the owner is a User and the trackable is a Post; any other type throws
        // ClassCastException during bind.
        User commentUser = (User) commentActivity.owner;
        Post commentPost = (Post)commentActivity.trackable;
        // This sets the author on the Post model object itself, so every holder of that Post sees
        // the change.
        commentPost.user = commentUser;

        Activity originalActivity = activityGroup.getParentActivity();
        // The original post comes from the parent activity's recipient, not its trackable, unlike
        // the comment post above.
        Post originalPost = (Post)originalActivity.recipient;
        originalPost.user = (User)originalActivity.owner;

        PostCardView cardView = PostCardViewUtils.getCardViewForPost(context, originalPost, community, listener);

        // The format string receives the commenter's name. stylizeVerifiedName also gets the name
        // and the community accent colour separately, to style that name within the sentence.
        holder.repliedText.setText(
                ActivityDelegateUtils.stylizeVerifiedName(
                        commentUser.name, 
                        context.getString(R.string.delegate_activity_comment_commented, commentUser.name),
                        community.accentColor()
                )
        );

        // Recycled holders still hold the previous item's card, so clearing the frame first keeps
        // cards from stacking up in it.
        holder.postFrame.removeAllViews();
        holder.postFrame.addView(cardView);

        holder.commentView.setInteractionEnabled(false);
        holder.commentView.setup(commentPost, community, listener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {  }

    @Override
    public void onDestroy() { }

    static class ActivityCommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_activity_delegate_comment_text)
        TextView repliedText;

        @BindView(R.id.adapter_activity_delegate_comment_post_frame)
        FrameLayout postFrame;

        @BindView(R.id.adapter_activity_delegate_comment_comment)
        PostCommentView commentView;

        public ActivityCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
