/*
 * Supplies the shared discover grid with the new-items label from string resources as its type.
 */
package com.pelbetra.base.fragments;

import com.pelbetra.base.R;

public class DiscoverNewFragment extends DiscoverContentFragment {

    public static DiscoverNewFragment newInstance() {
        return new DiscoverNewFragment();
    }

    @Override
    public String getType() {
        return getString(R.string.discover_new);
    }

}
