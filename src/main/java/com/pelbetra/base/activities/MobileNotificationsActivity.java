/*
 * Shows a settings screen with eight notification toggles and sends each change to the server
 * through the presenter. Each toggle is a clickable row that holds a label and a switch. Switch
 * states come from the current user's settings map through getNotificationValue, where a missing
 * entry counts as true. A row click maps the row id to one settings key and asks the presenter to
 * store the inverted value. The shared userSubscriber then saves the returned user, hides the
 * progress bar and redraws all eight switches from that user. Views must be bound before
 * setupViews runs, and onDestroy drops any pending requests.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.MobileNotificationsPresenter;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MobileNotificationsActivity extends BaseActivity<MobileNotificationsPresenter> {
	/**
	 * Each setting has three bound views: a container row that takes the click, a label whose text
	 * setupViews fills in, and a switch whose checked state setupSwitches sets from the stored
	 * settings.
	 */
	@BindView(R.id.mobile_notifications_container_followers) protected LinearLayout followersContainer;
	@BindView(R.id.mobile_notifications_followers) protected TextView followers;
	@BindView(R.id.mobile_notifications_switch_followers) protected Checkable followersSwitch;
	@BindView(R.id.mobile_notifications_container_verified_followers) protected LinearLayout verifiedFollowersContainer;
	@BindView(R.id.mobile_notifications_verified_followers) protected TextView verifiedFollowers;
	@BindView(R.id.mobile_notifications_switch_verified_followers) protected Checkable verifiedFollowersSwitch;
	@BindView(R.id.mobile_notifications_container_user_mentions) protected LinearLayout userMentionsContainer;
	@BindView(R.id.mobile_notifications_user_mentions) protected TextView userMentions;
	@BindView(R.id.mobile_notifications_switch_user_mentions) protected Checkable userMentionsSwitch;
	@BindView(R.id.mobile_notifications_container_like_from_member) protected LinearLayout likeFromMemberContainer;
	@BindView(R.id.mobile_notifications_like_from_member) protected TextView likeFromMember;
	@BindView(R.id.mobile_notifications_switch_like_from_member) protected Checkable likeFromMemberSwitch;
	@BindView(R.id.mobile_notifications_container_like_from_verified) protected LinearLayout likeFromVerifiedContainer;
	@BindView(R.id.mobile_notifications_like_from_verified) protected TextView likeFromVerified;
	@BindView(R.id.mobile_notifications_switch_like_from_verified) protected Switch likeFromVerifiedSwitch;
	@BindView(R.id.mobile_notifications_container_comment_from_member) protected LinearLayout commentFromMemberContainer;
	@BindView(R.id.mobile_notifications_comment_from_member) protected TextView commentFromMember;
	@BindView(R.id.mobile_notifications_switch_comment_from_member) protected Checkable commentFromMemberSwitch;
	@BindView(R.id.mobile_notifications_container_comment_from_verified) protected LinearLayout commentFromVerifiedContainer;
	@BindView(R.id.mobile_notifications_comment_from_verified) protected TextView commentFromVerified;
	@BindView(R.id.mobile_notifications_switch_comment_from_verified) protected Checkable commentFromVerifiedSwitch;
	@BindView(R.id.mobile_notifications_container_featured_post) protected LinearLayout featurePostContainer;
	@BindView(R.id.mobile_notifications_featured_post) protected TextView featurePost;
	@BindView(R.id.mobile_notifications_switch_featured_post) protected Checkable featurePostSwitch;
	@BindView(R.id.mobile_notifications_progress_bar) protected ProgressBar progressBar;

	/**
	 * These keys index User.settings and are also the key passed to the presenter. onClick and
	 * setupSwitches each pair every row with exactly one key.
	 */
	private static final String KEY_NOTIFICATION_FOLLOW = "disable_notification_follow";
	private static final String KEY_NOTIFICATION_FOLLOW_VERIFIED = "disable_notification_follow_verified";
	private static final String KEY_NOTIFICATION_MENTION = "disable_notification_mention";
	private static final String KEY_NOTIFICATION_LIKE = "disable_notification_like";
	private static final String KEY_NOTIFICATION_LIKE_VERIFIED = "disable_notification_like_verified";
	private static final String KEY_NOTIFICATION_COMMENT = "disable_notification_comment";
	private static final String KEY_NOTIFICATION_COMMENT_VERIFIED = "disable_notification_comment_verified";
	private static final String KEY_NOTIFICATION_POST_FEATURED = "disable_notification_post_featured";

	/**
	 * Collects every in-flight update request so onDestroy can cancel them together. It is created
	 * in onCreate, so it is null before that.
	 */
	protected CompositeSubscription subscriptions;

	/**
	 * One observer is shared by all update requests. A success saves the user the server returned
	 * and redraws every switch, not only the one clicked, so the screen matches that reply.
	 */
	private BaseObserver<User> userSubscriber = new BaseObserver<User>() {
		@Override public void onNext(User user) {
			progressBar.setVisibility(View.INVISIBLE);
			getPreferences().setCurrentUser(user);
			setupSwitches();
		}

		// On failure the stored user is left unchanged, so each switch keeps its previous state
		// and only the toast reports the error.
		@Override public void onError(Throwable error) {
			progressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(MobileNotificationsActivity.this, R.string.error_notification_preference, Toast.LENGTH_SHORT).show();
		}
	};

	// region Lifecycle Overrides

	@Override public MobileNotificationsPresenter onCreatePresenter() {
		// The presenter is built from services supplied by the base activity, and getPresenter
		// later returns it for addNotificationSubscription.
		return new MobileNotificationsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_notifications);
		// Binding must come before setupViews, which writes to the bound labels and switches. The
		// subscription set must exist before a row click can reach addNotificationSubscription.
		ButterKnife.bind(this);
		subscriptions = new CompositeSubscription();

		setupViews();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Logged on every onCreate, so the event fires again when the activity is recreated, for
		// example after a configuration change.
		Amplitude.getInstance().logEvent("mobile_notifications_viewed");
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Unsubscribing keeps userSubscriber from touching the views of a destroyed activity when
		// a reply arrives late.
		RxUtil.unsubscribe(subscriptions);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The Up arrow acts like the back button instead of opening a parent activity.
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	//endregion

	@OnClick({
			R.id.mobile_notifications_container_followers,
			R.id.mobile_notifications_container_verified_followers,
			R.id.mobile_notifications_container_user_mentions,
			R.id.mobile_notifications_container_like_from_member,
			R.id.mobile_notifications_container_like_from_verified,
			R.id.mobile_notifications_container_comment_from_member,
			R.id.mobile_notifications_container_comment_from_verified,
			R.id.mobile_notifications_container_featured_post
	})
	public void onClick(View view) {
		// Each listed row id maps to one settings key, and a view id not listed here does nothing.
		switch (view.getId()) {
			case R.id.mobile_notifications_container_featured_post:
				addNotificationSubscription(KEY_NOTIFICATION_POST_FEATURED);
				break;
			case R.id.mobile_notifications_container_followers:
				addNotificationSubscription(KEY_NOTIFICATION_FOLLOW);
				break;
			case R.id.mobile_notifications_container_like_from_verified:
				addNotificationSubscription(KEY_NOTIFICATION_LIKE_VERIFIED);
				break;
			case R.id.mobile_notifications_container_like_from_member:
				addNotificationSubscription(KEY_NOTIFICATION_LIKE);
				break;
			case R.id.mobile_notifications_container_user_mentions:
				addNotificationSubscription(KEY_NOTIFICATION_MENTION);
				break;
			case R.id.mobile_notifications_container_comment_from_verified:
				addNotificationSubscription(KEY_NOTIFICATION_COMMENT_VERIFIED);
				break;
			case R.id.mobile_notifications_container_comment_from_member:
				addNotificationSubscription(KEY_NOTIFICATION_COMMENT);
				break;
			case R.id.mobile_notifications_container_verified_followers:
				addNotificationSubscription(KEY_NOTIFICATION_FOLLOW_VERIFIED);
				break;
		}
	}

	private void setupViews() {
		// Labels use the community's own words for verified and like in the device locale, so the
		// same string resources can read differently in each community. The user's display name
		// goes into the mentions label.
		String verifiedTrans = getCurrentCommunity().translation("verified", AndroidUtil.getLocale(this));
		String likeTrans = getCurrentCommunity().translation("like", AndroidUtil.getLocale(this));
		String username = getCurrentUser().getUsernameDisplay();

		setupSwitches();

		followers.setText(R.string.new_followers);
		verifiedFollowers.setText(getString(R.string.new_verified_followers, verifiedTrans));
		userMentions.setText(getString(R.string.user_mentions, username));
		likeFromMember.setText(getString(R.string.new_like_from_member, likeTrans));
		likeFromVerified.setText(getString(R.string.new_like_from_verified, likeTrans, verifiedTrans));
		commentFromMember.setText(R.string.new_comment_from_member);
		commentFromVerified.setText(getString(R.string.new_comment_from_verified, verifiedTrans));
		featurePost.setText(R.string.post_featured);
	}

	private void setupSwitches() {
		followersSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_FOLLOW));
		verifiedFollowersSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_FOLLOW_VERIFIED));
		userMentionsSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_MENTION));
		likeFromMemberSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_LIKE));
		likeFromVerifiedSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_LIKE_VERIFIED));
		commentFromMemberSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_COMMENT));
		commentFromVerifiedSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_COMMENT_VERIFIED));
		featurePostSwitch.setChecked(getNotificationValue(KEY_NOTIFICATION_POST_FEATURED));
	}

	private void addNotificationSubscription(String key) {
		// The request carries the opposite of the current value. For example, a key missing from
		// settings reads as true, so the first click sends false. The switch changes only when the
		// reply reaches userSubscriber, not here. With two clicks in flight, the first reply hides
		// the progress bar.
		progressBar.setVisibility(View.VISIBLE);
		// Results come back on the main thread because userSubscriber changes views.
		subscriptions.add(getPresenter().updateNotification(key, !getNotificationValue(key))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(userSubscriber));
	}

	/**
	 * A missing or null entry reads as true. For example, settings without
	 * disable_notification_like yield true, so that switch shows checked.
	 */
	private boolean getNotificationValue(String notificationKey) {
		User user = getCurrentUser();
		Boolean value = user.settings.get(notificationKey);
		return value == null ? true : value;
	}
}
