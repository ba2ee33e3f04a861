/*
 * Post card for image posts. init inflates view_post_image_card into this card and binds its
 * parts. setup runs the parent's setup, then sets up the text and image views, which forward
 * content clicks to the same listener. The divider is hidden whenever the text view is not
 * visible. The overridden getters hand the bound views to PostCardView.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class ImagePostCardView extends PostCardView {
    @BindView(R.id.view_post_card_lower_divider)
    View divider;
    @BindView(R.id.view_image_post_card_user_view)
    PostUserView userView;
    @BindView(R.id.view_image_post_card_text)
    PostTextView postTextView;
    @BindView(R.id.view_image_post_card_action_view)
    PostActionView actionView;
    @BindView(R.id.view_image_post_card_bubble_view)
    BubbleView bubbleView;
    /**
     * Bubble background loaded from resources and returned by getBubbleDrawable.
     */
    @BindDrawable(R.drawable.background_bubble)
    Drawable backgroundBubble;
    @BindView(R.id.view_image_post_card_processing)
    View processingView;
    @BindView(R.id.view_image_post_card_image_view)
    PostImageView postImageView;
    @BindView(R.id.featured_tag)
    RelativeLayout featuredTag;
    @BindView(R.id.featured_image)
    AppCompatImageView featuredImage;

    public ImagePostCardView(Context context) {
        super(context);
    }

    public ImagePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePostCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init() {
        View view = inflate(getContext(), R.layout.view_post_image_card, this);
        // inflate with a root returns that root, so this binds against the card itself.
        ButterKnife.bind(this, view);
    }

    @Override
    public void setup(final Post post, final Community community, final OnInteractionListener listener) {
        // The parent's setup runs first so its shared parts are in place before the image-specific
        // views.
        super.setup(post, community, listener);

        // The text view must be set up before its visibility is copied to the divider at the end
        // of setup.
        getPostTextView().setup(community, post);
        getPostTextView().setTextInteractionListener(listener);
        getPostTextView().setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means clicks on the text do nothing.
                if (listener != null) listener.onContentClicked(post, v);
            }
        });

        getPostImageView().setup(community, post);
        getPostImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps report the same content click as text taps, with the tapped view.
                if (listener != null) listener.onContentClicked(post, v);
            }
        });

        // Copies VISIBLE, GONE or INVISIBLE as is, so a hidden text view also hides the divider
        // below it.
        getDivider().setVisibility(getPostTextView().getVisibility());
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

    public PostImageView getPostImageView() {
        return postImageView;
    }

    public View getDivider() {
        return divider;
    }

    /**
     * Replaces the view that getDivider returns and that setup toggles.
     */
    public void setDivider(View divider) {
        this.divider = divider;
    }

    public PostTextView getPostTextView() {
        return postTextView;
    }
}
