package com.pelbetra.base.fragments;

import com.pelbetra.base.R;

/**
 * Opens the discover tab for featured content.
 */
public class DiscoverFeaturedFragment extends DiscoverContentFragment {

    public static DiscoverFeaturedFragment newInstance() {
        return new DiscoverFeaturedFragment();
    }

    /**
     * The localized label doubles as the content type sent to the presenter.
     */
    @Override
    public String getType() {
        return getString(R.string.discover_featured);
    }
}
