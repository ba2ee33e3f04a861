/*
 * Supplies a view pager with five fixed Discover tabs, mapping positions 0 to 4 to a new fragment
 * instance and an uppercased title. Titles for positions 1 to 4 come from string resources. The
 * title for position 0 comes from verifiedTranslation, which must be set with
 * setVerifiedTranslation before titles are read. A position outside 0 to 4 yields a null fragment
 * and a null title.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelbetra.base.R;
import com.pelbetra.base.fragments.DiscoverAllTimeFragment;
import com.pelbetra.base.fragments.DiscoverContentFragment;
import com.pelbetra.base.fragments.DiscoverFeaturedFragment;
import com.pelbetra.base.fragments.DiscoverNewFragment;
import com.pelbetra.base.fragments.DiscoverTrendingFragment;
import com.pelbetra.base.fragments.DiscoverVerifiedFragment;

public class DiscoverFragmentAdapter extends FragmentPagerAdapter {
    private Context cntxt;
    protected String verifiedTranslation;
    /**
     * Must match the cases handled in getItem and getPageTitle; a larger count would produce null
     * fragments.
     */
    public static final int NUM_ITEMS = 5;

    public DiscoverFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.cntxt = context;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each tab's newInstance usually runs once per manager.
        DiscoverContentFragment fragment = null;
        switch (position) {
            case 0: // verified
                fragment = DiscoverVerifiedFragment.newInstance();
                break;
            case 1: // featured
                fragment = DiscoverFeaturedFragment.newInstance();
                break;
            case 2: // trending
                fragment = DiscoverTrendingFragment.newInstance();
                break;
            case 3: // new
                fragment = DiscoverNewFragment.newInstance();
                break;
            case 4: // all time
                fragment = DiscoverAllTimeFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0: // verified
                // If setVerifiedTranslation was never called, title is null and toUpperCase throws
                // NullPointerException.
                title = this.verifiedTranslation;
                // toUpperCase without arguments uses the device's default locale.
                title = title.toUpperCase();
                break;
            case 1: // featured
                title = cntxt.getString(R.string.discover_featured);
                title = title.toUpperCase();
                break;
            case 2: // trending
                title = cntxt.getString(R.string.discover_trending);
                title = title.toUpperCase();
                break;
            case 3: // new
                title = cntxt.getString(R.string.discover_new);
                title = title.toUpperCase();
                break;
            case 4: // all time
                title = cntxt.getString(R.string.discover_all_time);
                title = title.toUpperCase();
                break;
        }
        return title;
    }

    public void setVerifiedTranslation(String verifiedsTranslation) {
        this.verifiedTranslation = verifiedsTranslation;
    }
}
