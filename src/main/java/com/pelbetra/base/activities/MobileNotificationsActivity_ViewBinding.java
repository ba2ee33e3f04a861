/*
 * Finds every view the activity declares inside the given root view and assigns each one to the
 * matching activity field. Each of the eight container rows also gets a click listener that passes
 * the clicked view to the activity's onClick. The row views are also kept in this object's own
 * fields so unbind can detach their listeners later. unbind reverses the binding: it clears the
 * activity's view fields, removes the listeners and drops the target. A second call to unbind
 * throws.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class MobileNotificationsActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields are filled in. unbind sets it to null, and that null is how a
	 * second unbind is detected.
	 */
	private MobileNotificationsActivity target;

	/**
	 * Row views are held only so unbind can remove the listeners installed by the constructor. The
	 * activity's own container fields are cleared separately.
	 */
	private View followersContainerView;
	private View verifiedFollowersContainerView;
	private View userMentionsContainerView;
	private View likeFromMemberContainerView;
	private View likeFromVerifiedContainerView;
	private View commentFromMemberContainerView;
	private View commentFromVerifiedContainerView;
	private View featurePostContainerView;

	@UiThread
	public MobileNotificationsActivity_ViewBinding(MobileNotificationsActivity target) {
		// Uses the window's decor view as the root, so ids are searched across the whole window
		// content. The activity must therefore call setContentView before binding, as its onCreate
		// does.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MobileNotificationsActivity_ViewBinding(final MobileNotificationsActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if the layout lacks the id or the view has the wrong type.
		// The quoted text names the field in the error message.
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_progress_bar, "field 'progressBar'", ProgressBar.class);
		// Containers are fetched as plain Views first because the same view serves both as a field
		// value and as a click target. The description names both uses for the error message.
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_followers, "field 'followersContainer' and method 'onClick'");
		target.followersContainer = Utils.castView(view, R.id.mobile_notifications_container_followers, "field 'followersContainer'", LinearLayout.class);
		followersContainerView = view;
		// The debouncing listener ignores clicks that come in quick succession. doClick passes the
		// clicked view on, so the activity's onClick can branch on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.followers = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_followers, "field 'followers'", TextView.class);
		// The switch field only needs Checkable, so any view that implements it passes the cast.
		target.followersSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_followers, "field 'followersSwitch'", Checkable.class);
		// Same pattern for each remaining row: container with a forwarding listener, then its
		// label, then its switch.
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_verified_followers, "field 'verifiedFollowersContainer' and method 'onClick'");
		target.verifiedFollowersContainer = Utils.castView(view, R.id.mobile_notifications_container_verified_followers, "field 'verifiedFollowersContainer'", LinearLayout.class);
		verifiedFollowersContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.verifiedFollowers = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_verified_followers, "field 'verifiedFollowers'", TextView.class);
		target.verifiedFollowersSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_verified_followers, "field 'verifiedFollowersSwitch'", Checkable.class);
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_user_mentions, "field 'userMentionsContainer' and method 'onClick'");
		target.userMentionsContainer = Utils.castView(view, R.id.mobile_notifications_container_user_mentions, "field 'userMentionsContainer'", LinearLayout.class);
		userMentionsContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.userMentions = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_user_mentions, "field 'userMentions'", TextView.class);
		target.userMentionsSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_user_mentions, "field 'userMentionsSwitch'", Checkable.class);
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_like_from_member, "field 'likeFromMemberContainer' and method 'onClick'");
		target.likeFromMemberContainer = Utils.castView(view, R.id.mobile_notifications_container_like_from_member, "field 'likeFromMemberContainer'", LinearLayout.class);
		likeFromMemberContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.likeFromMember = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_like_from_member, "field 'likeFromMember'", TextView.class);
		target.likeFromMemberSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_like_from_member, "field 'likeFromMemberSwitch'", Checkable.class);
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_like_from_verified, "field 'likeFromVerifiedContainer' and method 'onClick'");
		target.likeFromVerifiedContainer = Utils.castView(view, R.id.mobile_notifications_container_like_from_verified, "field 'likeFromVerifiedContainer'", LinearLayout.class);
		likeFromVerifiedContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.likeFromVerified = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_like_from_verified, "field 'likeFromVerified'", TextView.class);
		// This switch is cast to Switch to match the activity field's declared type, so the lookup
		// fails if the layout puts a different Checkable under this id.
		target.likeFromVerifiedSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_like_from_verified, "field 'likeFromVerifiedSwitch'", Switch.class);
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_comment_from_member, "field 'commentFromMemberContainer' and method 'onClick'");
		target.commentFromMemberContainer = Utils.castView(view, R.id.mobile_notifications_container_comment_from_member, "field 'commentFromMemberContainer'", LinearLayout.class);
		commentFromMemberContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.commentFromMember = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_comment_from_member, "field 'commentFromMember'", TextView.class);
		target.commentFromMemberSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_comment_from_member, "field 'commentFromMemberSwitch'", Checkable.class);
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_comment_from_verified, "field 'commentFromVerifiedContainer' and method 'onClick'");
		target.commentFromVerifiedContainer = Utils.castView(view, R.id.mobile_notifications_container_comment_from_verified, "field 'commentFromVerifiedContainer'", LinearLayout.class);
		commentFromVerifiedContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.commentFromVerified = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_comment_from_verified, "field 'commentFromVerified'", TextView.class);
		target.commentFromVerifiedSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_comment_from_verified, "field 'commentFromVerifiedSwitch'", Checkable.class);
		// Last row. Once its label and switch are bound, every field that setupViews and
		// setupSwitches read in the activity is non-null.
		view = Utils.findRequiredView(source, R.id.mobile_notifications_container_featured_post, "field 'featurePostContainer' and method 'onClick'");
		target.featurePostContainer = Utils.castView(view, R.id.mobile_notifications_container_featured_post, "field 'featurePostContainer'", LinearLayout.class);
		featurePostContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.featurePost = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_featured_post, "field 'featurePost'", TextView.class);
		target.featurePostSwitch = Utils.findRequiredViewAsType(source, R.id.mobile_notifications_switch_featured_post, "field 'featurePostSwitch'", Checkable.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MobileNotificationsActivity target = this.target;
		// A second unbind throws because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first marks this binding as used before any field is touched.
		this.target = null;

		// After these assignments the activity's view fields are null, so its methods that write
		// to views must not run on it after unbind.
		target.progressBar = null;
		target.followersContainer = null;
		target.followers = null;
		target.followersSwitch = null;
		target.verifiedFollowersContainer = null;
		target.verifiedFollowers = null;
		target.verifiedFollowersSwitch = null;
		target.userMentionsContainer = null;
		target.userMentions = null;
		target.userMentionsSwitch = null;
		target.likeFromMemberContainer = null;
		target.likeFromMember = null;
		target.likeFromMemberSwitch = null;
		target.likeFromVerifiedContainer = null;
		target.likeFromVerified = null;
		target.likeFromVerifiedSwitch = null;
		target.commentFromMemberContainer = null;
		target.commentFromMember = null;
		target.commentFromMemberSwitch = null;
		target.commentFromVerifiedContainer = null;
		target.commentFromVerified = null;
		target.commentFromVerifiedSwitch = null;
		target.featurePostContainer = null;
		target.featurePost = null;
		target.featurePostSwitch = null;

		// Each listener calls onClick on the captured activity, so removing it breaks the row
		// view's link back to the activity.
		followersContainerView.setOnClickListener(null);
		followersContainerView = null;
		verifiedFollowersContainerView.setOnClickListener(null);
		verifiedFollowersContainerView = null;
		userMentionsContainerView.setOnClickListener(null);
		userMentionsContainerView = null;
		likeFromMemberContainerView.setOnClickListener(null);
		likeFromMemberContainerView = null;
		likeFromVerifiedContainerView.setOnClickListener(null);
		likeFromVerifiedContainerView = null;
		commentFromMemberContainerView.setOnClickListener(null);
		commentFromMemberContainerView = null;
		commentFromVerifiedContainerView.setOnClickListener(null);
		commentFromVerifiedContainerView = null;
		// After the last row is released, the binding holds no views and no activity.
		featurePostContainerView.setOnClickListener(null);
		featurePostContainerView = null;
	}
}
