/*
 * Card showing one side of a Follow through an embedded UserView in vertical layout. mFollowers
 * picks the side: true shows the follower, false shows the followed entity. Both setters redraw at
 * once, and redraw reads the follow without a null check, so setFollow must run before
 * setFollowers.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Follow;

public class FollowView extends CardView {
	@BindView(R.id.user_view) protected UserView mUserView;
	private Follow mFollow;
	private boolean mFollowers;

	public FollowView(Context context) {
		this(context, null);
	}

	public FollowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FollowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates into this card (attach true) so the ButterKnife bind on the next line finds
		// user_view among its children.
		LayoutInflater.from(context).inflate(R.layout.view_follow, this, true);
		ButterKnife.bind(this);
	}

	public void setFollow(Follow follow) {
		mFollow = follow;
		redraw();
	}

	public Follow getFollow() {
		return mFollow;
	}

	public void setFollowers(boolean followers) {
		mFollowers = followers;
		redraw();
	}

	public boolean getFollowers() {
		return mFollowers;
	}

	public void setUserOnClickListener(View.OnClickListener listener) {
		mUserView.setOnUserClickListener(listener);
	}

	public void setAccentColor(int color) {
		mUserView.setAccentColor(color);
	}

	private void redraw() {
		mUserView.setViewType(UserView.ViewType.VERTICAL);
		// The follower flag defaults to false, so the followed side shows until
		// setFollowers(true).
		mUserView.setUser(mFollowers ? mFollow.follower : mFollow.followable);
	}
}
