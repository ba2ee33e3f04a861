package com.pelbetra.base.utils;

import com.pelbetra.base.models.Community;

/**
 * Utilities for use with communities.
 */
public class CommunityUtils {

    /**
     * Holds only static helpers.
     */
    private CommunityUtils() {
    }

    /**
     * Get the like asset for the community.
     *
     * @param community The community.
     * @return The standard resolution like icon asset of the community.
     */
    public static String getLikeAsset(Community community) {
        // Returns whatever the community holds for this asset name and resolution.
        return community.asset("like_icon", "standard_resolution");
    }
}
