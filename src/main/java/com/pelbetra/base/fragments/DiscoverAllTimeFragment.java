/*
 * Supplies the shared discover grid with the all-time label from string resources, used as its
 * request type.
 */
package com.pelbetra.base.fragments;

import com.pelbetra.base.R;

public class DiscoverAllTimeFragment extends DiscoverContentFragment {

    public static DiscoverAllTimeFragment newInstance() {
        return new DiscoverAllTimeFragment();
    }

    @Override
    public String getType() {
        return getString(R.string.discover_all_time);
    }
}
