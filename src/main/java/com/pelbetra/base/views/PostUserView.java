/*
 * Header naming a post's author: avatar, name, username, a verified star and a description line.
 * init inflates the layout into this view and binds the fields. setUser fills them and stores the
 * user, and setCommunity tints the star. setOnInteractionListener makes the avatar, name and
 * username each report the stored user on tap. The user is read at tap time, so the latest setUser
 * wins.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class PostUserView extends ConstraintLayout implements AccentableView {

    public interface OnInteractionListener {
        void onUserClicked(User user);
    }

    /**
     * Stays null until setUser runs, so a tap before that reports null.
     */
    private User user;

    @BindView(R.id.view_post_user_user_icon)
    AppCompatRoundedImageView userIcon;
    @BindView(R.id.view_post_user_user_star)
    AppCompatImageView userStar;
    @BindView(R.id.view_post_user_user_name)
    AppCompatTextView name;
    @BindView(R.id.view_post_user_username)
    AppCompatTextView username;
    @BindView(R.id.view_post_user_user_description)
    AppCompatTextView description;

    public PostUserView(Context context) {
        super(context);
        init();
    }

    public PostUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_post_user, this);
        ButterKnife.bind(this, view);
    }

    public void setUser(User user) {
        this.user = user;

        // Glide loads the user's icon into the rounded image view.
        Glide.with(getContext()).load(user.icon()).into(userIcon);
        name.setText(user.name);
        username.setText(user.getUsernameDisplay());
        // The star shows only for verified users; GONE removes it from layout so it takes no
        // space.
        userStar.setVisibility(user.verified ? VISIBLE : GONE);
    }

    public void setDescriptionText(String text) {
        description.setText(text);
    }

    @Override
    public void setCommunity(Community community) {
        // A null community leaves the star's previous tint in place.
        if (community != null) {
            this.userStar.setColorFilter(community.accentColor());
        }
    }

    public void setOnInteractionListener(OnInteractionListener listener) {
        // setOnClickListener replaces any earlier handler, so calling this again swaps all three
        // handlers for the new listener.
        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(user);
            }
        });
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(user);
            }
        });
        username.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(user);
            }
        });
    }
}
