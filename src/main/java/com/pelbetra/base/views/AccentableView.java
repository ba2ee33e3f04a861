package com.pelbetra.base.views;

import com.pelbetra.base.models.Community;

/**
 * A view that takes the community, for its accent colour and assets.
 */
public interface AccentableView {

    void setCommunity(Community community);
}
