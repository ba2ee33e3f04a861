/*
 * Shows the action row under a post: comment, like, reply, share and menu controls that send taps
 * to one OnInteractionListener. init inflates the layout into this view and binds the child
 * fields. setPost and setCommunity then pass the post and community down to the comment and like
 * icons. setOnInteractionListener wires each control to one listener method, and every click
 * handler reads the post field at tap time, so the post set most recently is the one reported.
 * setReply switches between the comment icon and the reply text.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.ViewUtils;

public class PostActionView extends RelativeLayout implements AccentableView {

    /**
     * Callbacks for the row. Both comment entry points land in onCommentClicked and are told apart
     * by showReply: the comment icon passes true and the reply text passes false.
     */
    public interface OnInteractionListener {
        void onCommentClicked(Post post, boolean showReply);
        void onLiked(Post post, View view);
        void onLikesClicked(Post post);
        void onShareClicked(Post post);
        void onMenuClicked(Post post, View view);
    }

    /**
     * Read by every click handler at tap time, so it is reported as null until setPost runs.
     */
    private Post post;

    @BindView(R.id.view_post_action_comment_icon)
    CommentIconView commentIcon;
    @BindView(R.id.view_post_action_like_icon)
    LikeIconView likeIcon;
    @BindView(R.id.view_post_action_share)
    AppCompatImageButton shareButton;
    @BindView(R.id.view_post_action_menu)
    AppCompatImageButton menuButton;
    @BindView(R.id.view_post_action_reply)
    TextView replyText;

    public PostActionView(Context context) {
        super(context);
        init();
    }

    public PostActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children here. Binding must follow so
     * the fields below are non-null before any setter uses them.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_post_action, this);
        ButterKnife.bind(this, view);
    }

    public void setPost(Post post) {
        this.post = post;

        commentIcon.setPost(post);
        likeIcon.setPost(post);
    }

    @Override
    public void setCommunity(Community community) {
        commentIcon.setCommunity(community);
        likeIcon.setCommunity(community);
    }

    public void setOnInteractionListener(OnInteractionListener listener) {
        commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClicked(post, true);
            }
        });

        ViewUtils.expandTouchArea(this.getContext(), replyText);
        replyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClicked(post,false);
            }
        });

        // The like icon has two separate targets: one reported through onLiked with the icon as
        // the view, and one reported through onLikesClicked.
        likeIcon.setOnLikeCLickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLiked(post, likeIcon);
            }
        });

        likeIcon.setOnLikesClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikesClicked(post);
            }
        });

        ViewUtils.expandTouchArea(this.getContext(), shareButton);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClicked(post);
            }
        });

        ViewUtils.expandTouchArea(this.getContext(), menuButton);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClicked(post, menuButton);
            }
        });

    }

    /**
     * Exactly one of the two comment entry points is visible. True shows the reply text and sets
     * the comment icon to GONE, so it takes no layout space; false does the reverse.
     */
    public void setReply(boolean reply) {
        commentIcon.setVisibility(reply ? GONE: VISIBLE);
        replyText.setVisibility(reply ? VISIBLE : GONE);
    }
}
