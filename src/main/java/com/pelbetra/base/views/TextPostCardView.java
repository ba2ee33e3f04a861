/*
 * Card form of a text post. init inflates the card layout into this view and binds its children,
 * and the getters hand those views to the PostCardView base. On every setup call, the text
 * container is emptied and a new PostTextView is built for the given post and community. That text
 * view is wired to the interaction listener, and a tap on its content reports the post and the
 * tapped view. postTextView stays null until setup runs.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class TextPostCardView extends PostCardView {
    @BindView(R.id.view_text_post_card_processing)
    View processingView;
    @BindView(R.id.featured_tag)
    RelativeLayout featuredTag;
    @BindView(R.id.featured_image)
    AppCompatImageView featuredImage;
    @BindView(R.id.view_text_post_card_bubble_view)
    BubbleView bubbleView;
    @BindView(R.id.view_text_post_card_user_view)
    PostUserView userView;
    @BindView(R.id.view_text_post_card_action_view)
    PostActionView actionView;
    @BindView(R.id.view_text_post_card_text_container)
    FrameLayout textViewContainer;

    @BindDrawable(R.drawable.background_bubble)
    Drawable backgroundBubble;

    /**
     * Replaced on each setup, so do not hold onto it across rebinds.
     */
    PostTextView postTextView;

    public TextPostCardView(Context context) {
        super(context);
    }

    public TextPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPostCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init() {
        // Attaches the inflated layout to this view, so the bound ids are found within this card.
        final View view = inflate(getContext(), R.layout.view_post_text_card, this);
        ButterKnife.bind(this, view);
    }

    @Override
    public void setup(final Post post, final Community community, final OnInteractionListener inListener) {
        super.setup(post, community, inListener);

        // Clearing first means a card that is set up again with another post holds one text view,
        // not a stack of them.
        if (textViewContainer.getChildCount() > 0) {
            textViewContainer.removeAllViews();
        }
        postTextView = new PostTextView(getContext(), community, post);
        textViewContainer.addView(postTextView);

        getPostTextView().setup(community, post);
        getPostTextView().setTextInteractionListener(inListener);
        // The listener is captured at setup and checked for null on each tap, so a null listener
        // simply ignores content taps.
        getPostTextView().setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inListener != null) {
                    inListener.onContentClicked(post, view);
                }
            }
        });
    }

    @Override
    public View getProcessingView() {
        return processingView;
    }

    @Override
    public RelativeLayout getFeaturedTag() {
        return featuredTag;
    }

    @Override
    public AppCompatImageView getFeaturedImage() {
        return featuredImage;
    }

    @Override
    public PostUserView getUserView() {
        return userView;
    }

    @Override
    public PostActionView getActionView() {
        return actionView;
    }

    @Override
    public BubbleView getBubbleView() {
        return bubbleView;
    }

    @Override
    public Drawable getBubbleDrawable() {
        return backgroundBubble;
    }

    /**
     * Returns null before the first setup call.
     */
    public PostTextView getPostTextView() {
        return postTextView;
    }
}
