/*
 * Supplies the shared discover grid with the verified label from string resources, used as its
 * request type.
 */
package com.pelbetra.base.fragments;

import com.pelbetra.base.R;

public class DiscoverVerifiedFragment extends DiscoverContentFragment {

    public static DiscoverVerifiedFragment newInstance() {
        return new DiscoverVerifiedFragment();
    }

    @Override
    public String getType() {
        return getString(R.string.discover_verified);
    }
}
