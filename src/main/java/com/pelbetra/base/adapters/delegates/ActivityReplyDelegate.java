/*
 * Renders one activity feed row for a reply to a comment: who replied, a card for the post the
 * thread belongs to, the comment, and the reply itself. isDelegateForItem picks groups whose child
 * activity key is "reply.create", and onCreateViewHolder inflates the row layout into a holder
 * that binds its views. onBindViewHolder then reads three activities from the group and fills
 * those views. The community and listener given at construction are shared by every row this
 * delegate binds.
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
import com.pelbetra.base.views.PostReplyView;

import java.util.List;

public class ActivityReplyDelegate extends AdapterDelegate<UserActivityGroup> {

    private PostCardView.OnInteractionListener listener;
    private Community community;
    private Context context;

    public ActivityReplyDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(UserActivityGroup data, int position, List<UserActivityGroup> dataSet) {
        // The literal comes first, so a null key yields false rather than a NullPointerException.
        return "reply.create".equals(data.getChildActivity().key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_activity_delegate_reply, parent, false);
        return new ActivityReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserActivityGroup data, int position, RecyclerView.ViewHolder holder) {
        ActivityReplyViewHolder viewHolder = (ActivityReplyViewHolder) holder;
        // The child activity is the reply: its owner is the replier and its trackable the reply
        // post. Setting post.user writes into the model, so the post views can read the author
        // from the post.
        Activity replyActivity = data.getChildActivity();
        User replyUser = (User)replyActivity.owner;
        Post replyPost = (Post)replyActivity.trackable;
        replyPost.user = replyUser;


        // The child's parent activity holds the comment being replied to and is handled the same
        // way.
        Activity commentActivity = data.getChildParentActivity();
        User commentUser = (User)commentActivity.owner;
        Post commentPost = (Post)commentActivity.trackable;
        commentPost.user = commentUser;

        // Here the post comes from the recipient, not the trackable, and a new card view for it is
        // built on every bind.
        Activity originalActivity = data.getParentActivity();
        Post originalPost = (Post)originalActivity.recipient;
        originalPost.user = (User)originalActivity.owner;
        PostCardView cardView = PostCardViewUtils.getCardViewForPost(context, originalPost, community, listener);

        viewHolder.repliedText.setText(ActivityDelegateUtils.stylizeVerifiedName(replyUser.name, context.getString(R.string.delegate_activity_reply_replied, replyUser.name), community.accentColor()));

        // Holders are reused, so the previous row's card is removed first; otherwise cards would
        // pile up in the frame.
        viewHolder.postFrame.removeAllViews();
        viewHolder.postFrame.addView(cardView);

        // The comment and the reply are shown for display only, with interaction turned off.
        viewHolder.commentView.setInteractionEnabled(false);
        viewHolder.commentView.setup(commentPost, community, listener);

        viewHolder.replyView.setInteractionEnabled(false);
        viewHolder.replyView.setup(replyPost, community, listener);
    }
    
    /**
     * No per-holder state is kept, so recycling needs no cleanup.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDestroy() {

    }

    static class ActivityReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_activity_delegate_reply_text)
        TextView repliedText;

        @BindView(R.id.adapter_activity_delegate_reply_post_frame)
        FrameLayout postFrame;

        @BindView(R.id.adapter_activity_delegate_reply_comment)
        PostCommentView commentView;

        @BindView(R.id.adapter_activity_delegate_reply_reply)
        PostReplyView replyView;

        public ActivityReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
