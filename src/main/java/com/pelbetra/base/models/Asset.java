/*
 * Names one asset by key and maps resolution names to values. The constants are the keys and
 * resolution names that Community.asset looks up.
 */
package com.pelbetra.base.models;

import java.util.Map;

public class Asset {
    public static final String LOW_RESOLUTION = "low_resolution";
    public static final String STANDARD_RESOLUTION = "standard_resolution";
    public static final String HIGH_RESOLUTION = "high_resolution";
    public static final String NAVIGATION_BAR_IMAGE = "navigation_bar_image";
    public static final String LOADING_IMAGE = "loading_image";
    public static final String LIKE_ICON = "like_icon";

    public String id;

    public String key;

    public Map<String, String> asset;
}
