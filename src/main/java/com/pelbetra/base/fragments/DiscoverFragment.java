/*
 * Hosts the discover screen: a collapsing app bar with a search box and a tab strip over a pager
 * of discover feeds. onViewCreated tints the views with the community accent color, wires the
 * pager to the tab strip, and, after layout, starts animateNavBar. animateNavBar listens to the
 * app bar offset and, on each sampled change, shrinks the search box, scales the tabs, fades in
 * the edge shadows and narrows the tab container. Paging fades tabs by scroll position and logs
 * the selected tab to Amplitude. onDestroyView removes the offset listener and ends its
 * subscription.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.DiscoverFragmentAdapter;
import com.pelbetra.base.presenters.DiscoverPresenter;
import com.pelbetra.base.rx.AppBarLayoutOnOffsetChanged;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverFragment extends BaseFragment<DiscoverPresenter> implements ViewPager.OnPageChangeListener, SmartTabLayout.TabProvider {

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @BindView(R.id.app_bar)
    protected AppBarLayout appBar;
    @BindView(R.id.toolbar_layout)
    protected CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.search)
    protected View searchView;
    @BindView(R.id.search_icon)
    protected ImageView searchIcon;
    /**
     * Looked up by id in onViewCreated rather than bound.
     */
    public ViewPager vpPager;
    protected SmartTabLayout tabStrip;
    /**
     * The tab strip's bottom padding as laid out, saved so the collapse animation scales from the
     * original value rather than from the already reduced one.
     */
    protected int tabPaddingBottom;
    @BindView(R.id.tab_strip_container)
    RelativeLayout tabStripContainer;

    @BindView(R.id.tab_strip_shadow_lft) protected View shadowL;
    @BindView(R.id.tab_strip_shadow_rit) protected View shadowR;

    /**
     * Created by animateNavBar and removed from the app bar in onDestroyView; null when no
     * animation is attached.
     */
    protected AppBarLayoutOnOffsetChanged offsetListener;
    protected BaseObserver<AppBarLayoutOnOffsetChanged.Measurements> offsetObserver;
    private Subscription offsetSubscription;


    public interface Listener {
    }

    @Override
    public DiscoverPresenter onCreatePresenter() {
        return new DiscoverPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        int color = Color.parseColor(getCurrentCommunity().accentColor);
        searchIcon.setColorFilter(color);
        toolbarLayout.setBackgroundColor(color);
        toolbarLayout.setContentScrimColor(color);
        toolbarLayout.setStatusBarScrimColor(color);
        // Widths are 0 until layout, so the measurement waits for a posted run after the views are
        // laid out. The search box's full width becomes its expanded width.
        searchView.post(new Runnable() {
            @Override
            public void run() {
                animateNavBar(searchView.getWidth(), view.getWidth());
            }
        });

        // The community's translation of "verifieds" for the current locale, used by the adapter
        // as a page title.
        String verified = getCurrentCommunity().translation("verifieds", getResources().getConfiguration().locale);
        DiscoverFragmentAdapter fragmentAdapter = new DiscoverFragmentAdapter(getChildFragmentManager(), getContext());
        fragmentAdapter.setVerifiedTranslation(verified);

        vpPager = (ViewPager) view.findViewById(R.id.vpPager);
        vpPager.setAdapter(fragmentAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate those feeds.
        vpPager.setOffscreenPageLimit(5);
        tabStrip = (SmartTabLayout) view.findViewById(R.id.tab_strip);
        // The tab strip builds each tab through createTabView.
        tabStrip.setCustomTabView(this);
        tabStrip.setOnPageChangeListener(this);
        // Passes touches on the tab strip to the pager, so dragging across the tabs swipes pages.
        // Returning true marks each event as handled.
        tabStrip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                vpPager.onTouchEvent(event);
                return true;
            }
        });
        tabStrip.setViewPager(vpPager);
        // Read once after setup, before any offset change alters the padding.
        tabPaddingBottom = tabStrip.getPaddingBottom();

        // Fades from the accent color to transparent, left to right. Both shadow views share this
        // one drawable instance, and both start visible until the first offset update sets their
        // alpha.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {color, Color.TRANSPARENT});
        shadowL.setBackground(gradient);
        shadowR.setBackground(gradient);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Stops the sampled stream and detaches the listener before the views go away, so no
        // update reaches views that are being torn down.
        RxUtil.unsubscribe(offsetSubscription);
        if (offsetListener != null) {
            appBar.removeOnOffsetChangedListener(offsetListener);
            offsetListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_discover_tab, container, false);
        TextView txt = (TextView) itemView.findViewById(R.id.custom_tab_text);
        // Each tab shows the adapter's page title for its position.
        txt.setText(adapter.getPageTitle(position));
        return itemView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fades the two tabs the scroll lies between. Example: position 1 with offset 0.25 gives
        // tab 1 a fraction of 0.75 and tab 2 a fraction of 0.25.
        animateTab(position, 1 - positionOffset);
        // The last page has no next tab to fade.
        if (position < vpPager.getAdapter().getCount() - 1)
            animateTab(position + 1, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        Map<String, String> props = new HashMap<>();
        // Maps pages 0 to 4 to tab names for analytics. Any other position logs nothing.
        switch (position) {
            case 0:
                props.put("type", "verified");
                Amplitude.getInstance().logEvent("discover_tab_viewed", new JSONObject(props));
                break;
            case 1:
                props.put("type", "featured");
                Amplitude.getInstance().logEvent("discover_tab_viewed", new JSONObject(props));
                break;
            case 2:
                props.put("type", "trending");
                Amplitude.getInstance().logEvent("discover_tab_viewed", new JSONObject(props));
                break;
            case 3:
                props.put("type", "new");
                Amplitude.getInstance().logEvent("discover_tab_viewed", new JSONObject(props));
                break;
            case 4:
                props.put("type", "all_time");
                Amplitude.getInstance().logEvent("discover_tab_viewed", new JSONObject(props));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    protected void animateNavBar(final int width, final int parentWidth) {
        offsetListener = new AppBarLayoutOnOffsetChanged();
        offsetObserver = new BaseObserver<AppBarLayoutOnOffsetChanged.Measurements>() {
            @Override
            public void onNext(AppBarLayoutOnOffsetChanged.Measurements measurements) {
                // 0 when the app bar is fully expanded and 1 when fully collapsed.
                float percentage = Math.abs(measurements.verticalOffset) / (float) measurements.totalScrollRange;
                float newWidth =  width * (1 - percentage);
                ViewGroup.LayoutParams params = searchView.getLayoutParams();
                // The search box shrinks with collapse but never below its height, leaving a
                // square. Example: width 800 with height 120 gives 400 at 0.5, but at 0.9 the 80
                // is raised to 120.
                if (newWidth >= params.height)
                    params.width = (int) newWidth;
                else
                    params.width = params.height;
                searchView.setLayoutParams(params);
                // The tabs are drawn at double size when expanded and at normal size when
                // collapsed.
                tabStrip.setScaleX( 2 - percentage);
                tabStrip.setScaleY(2 - percentage);
                tabStrip.setPadding(tabStrip.getPaddingLeft(), tabStrip.getPaddingTop(), tabStrip.getPaddingRight(), (int) (tabPaddingBottom * (1 - percentage)));
                // The shadows fade in as the bar collapses, matching percentage.
                shadowL.setAlpha(percentage);
                shadowR.setAlpha(percentage);
                params = tabStripContainer.getLayoutParams();
                // The container narrows by up to 200, mostly near full collapse. Example: at 0.5,
                // 1 - sqrt(1 - 0.03125) is about 0.016, a cut of about 3; at 1 the cut is the full
                // 200.
                params.width = (int) (parentWidth - 200 * (1-Math.sqrt(1 - Math.pow(percentage, 5))));
                tabStripContainer.setLayoutParams(params);
            }
        };
        appBar.addOnOffsetChangedListener(offsetListener);
        // Sampling at 15 ms limits layout passes during fast scrolling. Updates are delivered on
        // the main thread because they change views.
        offsetSubscription = offsetListener.getObservable()
                .sample(15, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offsetObserver);
    }

    private void animateTab(int position, float fraction) {
        View tab = tabStrip.getTabAt(position);
        // A fraction of 0 gives 0.5, so inactive tabs stay half visible. A fraction of 0.25
        // already gives 1.
        float scale = 0.5f + 2f * fraction;
        tab.setAlpha(scale);
    }

    /**
     * Bound to the search view; the click opens the search screen and records the visit.
     */
    @OnClick(R.id.search)
    public void search() {
        startActivity(IntentFactory.search(getContext()));
        Amplitude.getInstance().logEvent("search_viewed");
    }
}
