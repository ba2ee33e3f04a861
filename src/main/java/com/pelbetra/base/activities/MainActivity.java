/*
 * Hosts the main screen: a four-page pager switched by bottom tab buttons, a left slide-out drawer
 * holding the menu fragment, and a create button that animates a bar of post-type options over a
 * dimming overlay. Tab taps flow through tabClick, which recolors every tab with the community
 * accent or gray, logs analytics and shows the pager page whose index is stored as the button's
 * tag. The create flow shares the showContentBar flag between toggleContentBar, create, hideCreate
 * and createClick, and only toggleContentBar assigns it. An application event stream marks the
 * activity tab when updates arrive, and onDestroy releases the subscriptions.
 */
package com.pelbetra.base.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.ViewPagerAdapter;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.fragments.ActivityFragment;
import com.pelbetra.base.fragments.DiscoverFragment;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.fragments.SlideMenuFragment;
import com.pelbetra.base.fragments.UserFragment;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.StaticViewPager;
import com.pelbetra.base.views.animations.ProgressAnimationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity
	implements SlideMenuFragment.SlideMenuListener, DrawerLayout.DrawerListener {

	/**
	 * Request code for the create screen; a RESULT_OK reply carrying it makes the feed page reload
	 * in onActivityResult.
	 */
	protected static final int REQUEST_CODE_CREATE = 1001;

	/**
	 * Order matters: index i here matches pager page i, tabTextViews[i] and the tag set in
	 * onCreate.
	 */
	@BindViews({R.id.feed, R.id.discover, R.id.activity, R.id.user})
	protected ImageButton[] tabButtons;

	/**
	 * Kept parallel to tabButtons so applyColorFilter can recolor the label at the same index as
	 * its icon.
	 */
	@BindViews({R.id.feed_text, R.id.discover_text, R.id.activity_text, R.id.user_text})
	protected TextView[] tabTextViews;

	@BindView(R.id.drawer_layout)
	protected DrawerLayout slideMenu;
	/**
	 * On a fresh start this is the instance added to the menu container; after recreation it is
	 * replaced by the fragment the manager restored.
	 */
	protected SlideMenuFragment slideMenuFragment;

	@BindView(R.id.main_content)
	protected CoordinatorLayout mainContent;
	@BindView(R.id.view_pager)
	protected StaticViewPager viewPager;
	@BindView(R.id.content_bar)
	protected LinearLayout contentBar;
	@BindView(R.id.overlay)
	protected View overlay;
	@BindView(R.id.create)
	protected ImageButton createButton;

	protected ViewPagerAdapter adapter;
	protected ProgressAnimationView progressBar;

	/**
	 * Last tab the user selected; its color is restored after the create bar closes, and tabClick
	 * compares against it to detect a repeat tap on the feed.
	 */
	protected ImageButton currentButton;
	/**
	 * True while the create options bar is shown; toggleContentBar flips it right after starting
	 * the animation.
	 */
	protected boolean showContentBar;
	protected Subscription subscription;
	/**
	 * Held so onDestroy can release the application event subscription.
	 */
	protected Subscription subscriptionActivity;

	/**
	 * Pager page and tabButtons index of the feed, the default tab.
	 */
	private static final int FRAGMENT_FEED = 0;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		// hide app title
		ActionBar bar = getSupportActionBar();
		if (bar != null) bar.setDisplayShowTitleEnabled(false);

		// set tags for tab buttons
		for (int i = 0; i < tabButtons.length; i++) {
			// tabClick parses this index tag back into the pager page to show.
			tabButtons[i].setTag(i);
		}

		// set default selected tab
		currentButton = tabButtons[FRAGMENT_FEED];

		setupViewPager();
		checkTermsOfService();

		// Events are observed on the main thread because the handler changes views.
		subscriptionActivity = PotatoApplication.stream.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseObserver<ApplicationEvent>() {
				@Override public void onNext(ApplicationEvent event) {
					if (event == ApplicationEvent.ACTIVITY_UPDATE) {
						// The icon switches to its highlighted image either way, but the refresh
						// bubble is drawn visible only when the activity tab is the selected one
						// and hidden otherwise.
						int visibility = currentButton.getId() == R.id.activity ? View.VISIBLE : View.GONE;

						// update icon
						ImageButton button = (ImageButton) findViewById(R.id.activity);
						button.setImageResource(R.drawable.ic_activity_on);

						((ActivityFragment) adapter.getItem(2)).drawRefreshBubble(visibility);
					}
				}
			});

		// add upload progressAnimationView
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;

		// Adds one upload progress view at the bottom of the content frame, subscribed to the
		// upload manager; onDestroy unsubscribes it.
		if (progressBar == null) {
			progressBar = new ProgressAnimationView(this);
			progressBar.subscribe(getUploadManager());
			addContentView(progressBar, layoutParams);
		}

		slideMenu.addDrawerListener(this);
		slideMenu.setScrimColor(ContextCompat.getColor(this, R.color.menu_slide_alpha));

		// A new menu fragment is built with the user id and accent color on every create, but it
		// is attached only when there is no saved state.
		slideMenuFragment = SlideMenuFragment.newInstance(getCurrentUser().id, getCurrentCommunity().accentColor());

		// add fragment for slideout menu
		if (savedInstanceState == null) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.menu_container, slideMenuFragment);
			transaction.commit();
		} else {
			// After recreation the fragment manager has already restored the menu fragment, so
			// that one is fetched instead of adding a duplicate.
			slideMenuFragment = (SlideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
		}

		getTipTool().showFor(this, mainContent, true);
	}

	/**
	 * Releases both subscriptions and the progress view's upload subscription; progressBar is
	 * always assigned in onCreate.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		RxUtil.unsubscribe(subscription);
		RxUtil.unsubscribe(subscriptionActivity);
		progressBar.unsubscribe();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CREATE:
				if (resultCode == RESULT_OK) {
					// Page 0 is the feed, matching the first fragment added in setupViewPager.
					FeedFragment fragment = (FeedFragment) adapter.getItem(0);
					fragment.update();
				}
				break;
		}
	}

	@Override public void closeMenu() {
		slideMenu.closeDrawer(GravityCompat.START, true);
	}

	/**
	 * Only ids that resolve to an ImageButton reach tabClick, which parses the button's tag as a
	 * page index, so the id should be one of the four tab buttons.
	 */
	@Override public void navigateToTab(@IdRes int id) {
		if (findViewById(id) instanceof ImageButton) {
			tabClick((ImageButton) findViewById(id));
		}
	}

	@Override public void onDrawerSlide(View drawerView, float slideOffset) {
		// Shifts the main content by the open fraction of the drawer width, e.g. offset 0.5 with a
		// 300px drawer moves it 150px, so the content slides along with the menu.
		mainContent.setTranslationX(slideOffset * drawerView.getWidth());
		// Keeps the drawer drawn above the translated content; the layout request applies the new
		// child order.
		slideMenu.bringChildToFront(drawerView);
		slideMenu.requestLayout();
	}

	/**
	 * Opening the drawer counts as seeing the slide-out tip, lets the menu show its own tips and
	 * logs an analytics event.
	 */
	@Override public void onDrawerOpened(View drawerView) {
		getTipTool().markAsSeen(getString(R.string.tip_main_activity_slideout));

		if (this.slideMenuFragment != null) {
			this.slideMenuFragment.showTips();
		}

		Amplitude.getInstance().logEvent("slideout_opened");
	}

	@Override public void onDrawerClosed(View drawerView) {

	}

	@Override public void onDrawerStateChanged(int status) {

	}

	/**
	 * Pages go in the order feed, discover, activity, user; indexes 0 and 2 are cast back to
	 * FeedFragment and ActivityFragment elsewhere, so this order must match tabButtons.
	 */
	protected void setupViewPager() {
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(FeedFragment.newInstance(), "");
		adapter.addFragment(DiscoverFragment.newInstance(), "");
		adapter.addFragment(ActivityFragment.newInstance(), "");
		adapter.addFragment(UserFragment.newInstance(getCurrentUser().id), "");
		viewPager.setAdapter(adapter);

		// A limit of 4 covers the three other pages, so every page stays alive when switching
		// tabs.
		viewPager.setOffscreenPageLimit(4);

		// make home the first selected tab
		applyColorFilter(tabButtons[0], true);
	}

	// toggle the content bar animations for showing or hiding the bar displaying the content options
	protected void toggleContentBar() {

		// Targets depend on the current state: a shown bar fades to 0 and drops 40px, a hidden bar
		// fades to 1 and returns to translation 0.
		final float overlayAlpha, barAlpha, barTranslationY;
		float transitionDistance = 40.0f;

		if (showContentBar) {
			// if showing, hide the bar
			overlayAlpha = barAlpha = 0.0f;
			barTranslationY = transitionDistance;
		} else {
			// if hiding, show the bar
			overlayAlpha = barAlpha = 1.0f;
			barTranslationY = 0.0f;
		}

		// Only end values are given, so each animation starts from the property's current value.
		ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(overlay, "alpha", overlayAlpha);
		ObjectAnimator barAnim = ObjectAnimator.ofFloat(contentBar, "alpha", barAlpha);
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(contentBar, "translationY", barTranslationY);

		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(overlayAnim, barAnim, translateAnim);
		animSet.setDuration(175);
		animSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animSet.addListener(new BaseAnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				if (!showContentBar) {
					overlay.setAlpha(0f);
					overlay.setVisibility(View.VISIBLE);
				}
			}

			@Override public void onAnimationEnd(Animator animation) {
				// By the end the flag has already flipped, so false means the bar was just hidden,
				// and the overlay leaves the layout so it stops catching taps.
				if (!showContentBar) {
					overlay.setVisibility(View.GONE);
				}
			}
		});
		animSet.start();

		// toggle our current visibility state
		showContentBar = !showContentBar;
	}

	// apply or remove the community accent color to an icon
	protected void applyColorFilter(ImageButton icon, boolean add) {
		// Accent color for a selected icon, a fixed gray otherwise.
		@ColorInt int color = add ? getCurrentCommunity().accentColor() : Color.parseColor("#929496");

		icon.setColorFilter(color);

		// Only tab labels change; for the create button no index matches, so only its icon is
		// tinted.
		for (int i = 0; i < tabButtons.length; i++) {
			if (icon.equals(tabButtons[i])) {
				tabTextViews[i].setTextColor(color);
			}
		}
	}

	protected void checkTermsOfService() {
		// Opens the terms screen when the last accepted terms date precedes the community's terms
		// update.
		if (getPreferences().getLastAcceptedTerms().isBefore(getCurrentCommunity().termsUpdatedAt)) {
			startActivity(IntentFactory.terms(this, false));
		}
	}

	@OnClick({R.id.feed, R.id.discover, R.id.activity, R.id.user})
	public void tabClick(ImageButton view) {

		// Tag is the index set in onCreate, e.g. discover gives 1; every tab is recolored so only
		// that one keeps the accent.
		int index = Integer.parseInt(view.getTag().toString());

		for (int i = 0; i < tabButtons.length; i++) {
			applyColorFilter(tabButtons[i], i == index);
		}

		switch (view.getId()) {
			case R.id.feed:

				// returns to top of feed list
				if (currentButton.getId() == R.id.feed) {
					FeedFragment feedFragment = (FeedFragment) adapter.getItem(0);
					feedFragment.scrollToTop();
				}

				Amplitude.getInstance().logEvent("feed_viewed");
				break;

			case R.id.activity:

				ActivityFragment activityFragment = (ActivityFragment) adapter.getItem(2);
				activityFragment.showRefreshBubble();

				Amplitude.getInstance().logEvent("activities_viewed");
				break;

			case R.id.discover:
				Amplitude.getInstance().logEvent("discover_viewed");
				break;
		}

		currentButton = view;

		// Closes the create bar if open, which through create restores the color of the tab just
		// made current.
		hideCreate();

		// false switches the page without a scroll animation.
		viewPager.setCurrentItem(index, false);
	}

	@OnClick({R.id.text, R.id.image, R.id.video, R.id.library})
	public void createClick(ImageButton view) {

		// The option button's tag names the post type handed to the create screen.
		String type = view.getTag().toString();

		// create new activity with tag
		Intent intent = IntentFactory.create(this, type);

		startActivityForResult(intent, REQUEST_CODE_CREATE);

		// toggle here for the animation to show closing the create tab
		toggleContentBar();

		// Analytics properties are picked by button id; an id outside the four cases logs an empty
		// map.
		Map<String, String> map = new HashMap<>();

		switch (view.getId()) {
			case R.id.library:
				map.put("post_type", "library");
				break;
			case R.id.text:
				map.put("post_type", "text");
				break;
			case R.id.video:
				map.put("post_type", "video");
				break;
			case R.id.image:
				map.put("post_type", "image");
				break;
		}

		JSONObject eventProperties = new JSONObject(map);
		Amplitude.getInstance().logEvent("post_create_attempt", eventProperties);

		// After the toggle the bar is hidden, so the create button loses its accent and the
		// previous tab regains the one it lost when the bar opened.
		applyColorFilter(createButton, false);
		applyColorFilter(currentButton, true);
	}

	@OnClick(R.id.create)
	public void create(ImageButton FAB) {

		// Each tap flips the bar; showContentBar read afterward is the new state, so the button is
		// tinted only when the bar has just opened.
		getTipTool().markAsSeen(getString(R.string.tip_main_activity_create));

		toggleContentBar();

		applyColorFilter(FAB, showContentBar);

		// replace color on previous selection
		if (!showContentBar) {
			applyColorFilter(currentButton, true);
		} else {
			// remove color from all icons when showing the create options
			for (ImageButton button : tabButtons) {
				applyColorFilter(button, false);
			}
		}
	}

	@OnClick(R.id.overlay)
	public void overlay() {
		// Tapping the dimmed overlay closes the bar and recolors the selected tab.
		hideCreate();
		applyColorFilter(currentButton, true);
	}

	@OnTouch(R.id.bottom_bar)
	public boolean onTouchBar() {
		// Returning true consumes every touch on the bottom bar so it does not reach views beneath
		// it.
		return true;
	}

	/**
	 * Reuses create so closing the bar and recoloring follow the same path as tapping the button.
	 */
	private void hideCreate() {
		if (showContentBar) {
			create(createButton);
		}
	}
}
