/*
 * Shows a user's profile: a header with the user and their groups, a detail bar that animates in
 * when the app bar collapses, and a three-tab pager for posts, activity and biography. Loading is
 * chained through the presenter. onCreateView attaches the user id and calls loadCommunity,
 * onCommunityLoaded stores the community and calls loadUser, displayUser fills the header and
 * calls loadUserGroups, and displayGroups adds the groups. Later callbacks use the stored
 * community and header view, so this order must hold. Profile views and tab switches are also
 * logged to Amplitude.
 */
package com.pelbetra.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.contracts.UserContract;
import com.pelbetra.base.extensions.SocialExtension;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.UserPresenter;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.ProfileNotificationsService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.UserHeaderView;
import com.pelbetra.base.views.UserIconAnimationView;
import com.pelbetra.base.views.animations.UserBubbleAnimationView;
import com.pelbetra.base.views.animations.UserDetailAnimationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserFragment extends BaseFragment<UserContract.Presenter>
        implements UserContract.View,
        UserHeaderView.Listener,
        ViewPager.OnPageChangeListener,
        SmartTabLayout.TabProvider,
        UserDetailAnimationView.DetailActionsListener {

    private static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Must match the positions the pager adapter handles and the number of tabs that drawTabItems
     * dims.
     */
    private static final int SECTION_COUNT = 3;

    private static final int POSITION_POSTS = 0;
    private static final int POSITION_ACTIVITY = 1;
    private static final int POSITION_BIOGRAPHY = 2;

    @BindView(R.id.root_view) protected CoordinatorLayout rootView;

    @BindView(R.id.fragment_user_app_bar_layout) protected AppBarLayout appBarLayout;

    @BindView(R.id.fragment_user_header_container) protected FrameLayout userHeaderContainer;
    @BindView(R.id.fragment_user_detail_view) protected UserDetailAnimationView userDetailView;
    @BindView(R.id.fragment_user_shadow) protected View shadowView;

    /**
     * Not bound from the layout. displayUser creates it once the user's verified flag is known and
     * adds it to userHeaderContainer.
     */
    protected UserHeaderView userHeaderView;
    @BindView(R.id.fragment_user_smart_tab) protected SmartTabLayout tabLayout;
    @BindView(R.id.fragment_user_view_pager) protected ViewPager viewPager;

    /**
     * Set by onCommunityLoaded and read for its accent colour by displayUser, setupTabLayout and
     * onSubscribeToNotifications, so none of these may run before it is set.
     */
    private Community community;
    private boolean isCurrentUser;

    /**
     * Stays null until the first displayUser builds the tabs; that null check keeps them from
     * being built twice.
     */
    protected VerifiedContentAdapter adapter;

    private SocialExtension socialExtension;

    public UserFragment() {
        // required
    }

    public static UserFragment newInstance(String userId) {
        UserFragment fragment = new UserFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        // Fields outlive the view when only the view is recreated. Clearing them here makes
        // displayUser build a new header and pager for the new layout instead of keeping ones tied
        // to the old views.
        userHeaderView = null;
        adapter = null;

        getPresenter().onViewAttached(getArguments().getString(EXTRA_USER_ID));

        socialExtension = new SocialExtension(getActivity(), getPresenter());

        setupAppBarLayout();

        // Starts the load chain. The user is requested only in onCommunityLoaded, because
        // displayUser needs the community's accent colour.
        getPresenter().loadCommunity();

        return view;
    }

    @Override
    public void onDestroy() {
        getPresenter().onViewDestroyed();
        super.onDestroy();
    }

    @Override
    public UserContract.Presenter onCreatePresenter() {
        return new UserPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(),
                new UsersService(getApiService(), getPreferences()),
                new FollowsService(getApiService()),
                new ProfileNotificationsService(getApiService()),
                this);
    }

    @Override
    public void onCommunityLoaded(Community community) {
        this.community = community;

        getPresenter().loadUser();
    }

    @Override
    public void displayUser(boolean isCurrent,
                            final User user) {
        // The header is created only on the first call, with that call's verified flag. Later
        // calls reuse it and update it through the setters below.
        if (userHeaderView == null) {
            userHeaderView = new UserHeaderView(getContext(), user.verified);
            userHeaderContainer.addView(userHeaderView);
        }

        userHeaderView.setAccentColor(community.accentColor());
        userHeaderView.setUser(user);
        userHeaderView.setCurrentUser(isCurrent);
        userHeaderView.setListener(this);

        userDetailView.setUser(isCurrent, user);
        userDetailView.setAccentColor(community.accentColor());

        isCurrentUser = isCurrent;
        // The tabs are built once, after the user is known, so the page fragments get that value.
        if (adapter == null) {
            setupTabLayout(community);
        }

        // Logs whether the viewed profile is verified and whether it is the viewer's own.
        Map<String, Object> props = new HashMap<>();
        props.put("verified", user.verified);
        props.put("own", isCurrentUser);
        Amplitude.getInstance().logEvent("user_viewed", new JSONObject(props));

        // Groups are requested only after the header exists, because displayGroups writes into it.
        getPresenter().loadUserGroups();
    }

    @Override
    public void displayGroups(List<Group> groups) {
        userHeaderView.setGroups(groups);

        // The tip is shown only on someone else's profile.
        if (!isCurrentUser) {
            getTipTool().showFor(getContext(), rootView, false);
        }
    }

    @Override
    public void onFollowed(User user) {
        // Refreshes both the header and the detail bar with the user returned after following,
        // reusing isCurrentUser from the last displayUser.
        userHeaderView.setUser(user);
        userDetailView.setUser(isCurrentUser, user);
    }

    @Override
    public void onSubscribeToNotifications(boolean isNowSubscribed) {
        userHeaderView.setNotificationsEnabled(isNowSubscribed);
        // A bubble overlay showing the new subscription state is added to the activity's content
        // and animated inside its parent. The post-notification tip is then marked as seen.
        UserBubbleAnimationView bubbleView = new UserBubbleAnimationView(getActivity(), community.accentColor());
        bubbleView.setOption(isNowSubscribed);
        getActivity().addContentView(bubbleView, bubbleView.getLayout());
        bubbleView.showAnimation((ViewGroup) bubbleView.getParent());

        getTipTool().markAsSeen(getString(R.string.tip_user_header_post_notification));
    }

    @Override
    public void follow(User user) {
        // On the viewer's own profile, the follow action opens profile editing instead of
        // following.
        if (isCurrentUser) {
            startActivity(IntentFactory.editProfile(getContext()));
        } else {
            getPresenter().followUser();
        }
    }

    @Override
    public void social(com.pelbetra.base.models.User user, View view) {
        socialExtension.show(isCurrentUser, user, view);
    }

    @Override
    public void animateUserIcon(com.pelbetra.base.models.User user) {
        // Adds an icon animation view on top of the activity's content. Tapping it plays the hide
        // animation inside its parent.
        final UserIconAnimationView view = new UserIconAnimationView(getContext());
        view.setUser(user);
        view.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                view.hideAnimation((ViewGroup) view.getParent());
            }
        });

        getActivity().addContentView(view, view.getLayout());
        view.showAnimation();
    }

    @Override
    public void subscribeNotification(com.pelbetra.base.models.User user) {
        getPresenter().subscribeToNotifications();
    }

    @Override
    public void detailFollow() {
        // The detail bar's follow action is handed to the header view's follow.
        userHeaderView.follow();
    }

    @Override
    public void detailUserIcon(com.pelbetra.base.models.User user) {
        animateUserIcon(user);
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // SmartTabLayout calls this for each tab. Each tab gets the shared item layout with the
        // adapter's title for that position.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_user_pagnation_item, container, false);
        final TextView txt = (TextView) itemView.findViewById(R.id.text_view);
        txt.setText(adapter.getPageTitle(position));
        return itemView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        // Fades all tabs down and the selected one up before logging which tab was opened.
        drawTabItems(position);

        Map<String, String> props = new HashMap<>();

        // A position outside the three known tabs leaves props empty, and the event is still
        // logged without a tab name.
        switch (position) {
            case POSITION_POSTS:
                props.put("tab_name", "posts");
                break;

            case POSITION_ACTIVITY:
                props.put("tab_name", "activities");
                break;

            case POSITION_BIOGRAPHY:
                props.put("tab_name", "biography");
                break;
        }

        Amplitude.getInstance().logEvent("user_tab_viewed", new JSONObject(props));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    private void setupAppBarLayout() {
        userDetailView.setListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skips the check when the bar cannot scroll, since the division below would then
                // be by zero.
                if (appBarLayout.getTotalScrollRange() != 0) {
                    // Both operands are ints, so the quotient is a whole number. With a range of
                    // 300, an offset of -300 gives 1 (fully collapsed), and any offset from -299
                    // to 0 gives 0.
                    float collapsedOffset = Math.abs(verticalOffset / appBarLayout.getTotalScrollRange());
                    boolean isCollapsed = collapsedOffset == 1.0f;

                    // The detail bar animates in only when the app bar is fully collapsed and the
                    // detail bar reports itself collapsed. Any offset short of full collapse
                    // animates it out.
                    if (isCollapsed && userDetailView.isCollapsed()) {
                        userDetailView.animateIn(tabLayout, shadowView);
                    } else if (!isCollapsed) {
                        userDetailView.animateOut(tabLayout, shadowView);
                    }

                    userDetailView.bringToFront();
                }
            }
        });
    }

    private void setupTabLayout(Community community) {
        tabLayout.setSelectedIndicatorColors(community.accentColor());
        tabLayout.setCustomTabView(this);

        // The child fragment manager nests the page fragments inside this fragment rather than in
        // the activity.
        adapter = new VerifiedContentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page loaded from any tab, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        // The tab layout builds its tabs from the pager's adapter, calling createTabView for each
        // one.
        tabLayout.setViewPager(viewPager);

        // Highlights the first tab by hand, because the pager opens on page 0 without calling
        // onPageSelected for it.
        drawTabItems(0);
    }

    private void drawTabItems(int pos) {
        // Dims every tab to 10% opacity, then fades the selected one back to full over 100 ms. The
        // tab layout must already hold SECTION_COUNT tabs.
        for (int i = 0; i < SECTION_COUNT; i++) {
            tabLayout.getTabAt(i).setAlpha(0.1f);
        }
        final View tab = tabLayout.getTabAt(pos);
        tab.animate().alpha(1).setDuration(100).start();
    }

    /**
     * Inner rather than static, so each page it creates reads the outer fragment's arguments and
     * the value of isCurrentUser at that moment.
     */
    class VerifiedContentAdapter extends FragmentStatePagerAdapter {

        public VerifiedContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The posts and activity pages get the own-profile flag, while the biography page gets
            // only the user id. Any other position throws.
            BaseFragment fragment;

            switch (position) {
                case POSITION_POSTS:
                    fragment = UserPostsFragment.newInstance(getArguments().getString(EXTRA_USER_ID), isCurrentUser);
                    break;

                case POSITION_ACTIVITY:
                    fragment = UserActivityFragment.newInstance(getArguments().getString(EXTRA_USER_ID), isCurrentUser);
                    break;

                case POSITION_BIOGRAPHY:
                    fragment = UserBiographyFragment.newInstance(getArguments().getString(EXTRA_USER_ID));
                    break;

                default:
                    throw new IllegalStateException("No such position: " + position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles reach the tabs through createTabView, which asks the adapter for each
            // position's title.
            CharSequence pageTitle;

            switch (position) {
                case POSITION_POSTS:
                    pageTitle = getString(R.string.fragment_user_title_posts);
                    break;

                case POSITION_ACTIVITY:
                    pageTitle = getString(R.string.fragment_user_title_activity);
                    break;

                case POSITION_BIOGRAPHY:
                    pageTitle = getString(R.string.fragment_user_title_bio);
                    break;

                default:
                    throw new IllegalStateException("No such position: " + position);
            }

            return pageTitle;
        }

        @Override
        public int getCount() {
            return SECTION_COUNT;
        }
    }
}
