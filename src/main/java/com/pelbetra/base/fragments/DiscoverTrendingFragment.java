/*
 * Supplies the shared discover grid with the trending label from string resources, used as its
 * request type.
 */
package com.pelbetra.base.fragments;

import com.pelbetra.base.R;

public class DiscoverTrendingFragment extends DiscoverContentFragment {

    public static DiscoverTrendingFragment newInstance() {
        return new DiscoverTrendingFragment();
    }

    @Override
    public String getType() {
        return getString(R.string.discover_trending);
    }

}
