/*
 * Holds a feed banner: title and body text, a link, icon variants by resolution, expiry and edit
 * timestamps, and whether it can be dismissed.
 */
package com.pelbetra.base.models;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class FeedBanner extends Model {
    static final String LOW_RESOLUTION = "low_resolution";
    static final String STANDARD_RESOLUTION = "standard_resolution";
    static final String HIGH_RESOLUTION = "high_resolution";


    @NonNull
    public String title;
    @NonNull
    public String body;
    @NonNull
    public String url;
    @NonNull
    public Map<String, String> icon;
    @NonNull
    public DateTime expiresAt;
    @NonNull
    public DateTime createdAt;
    @NonNull
    public DateTime updatedAt;

    public boolean dismissible;

    /**
     * Defaults make each non-null field usable. expiresAt starts at construction time, and banners
     * are dismissible unless changed.
     */
    public FeedBanner() {
        super();

        title = "";
        body = "";
        url = "";
        icon = new HashMap<>();
        expiresAt = DateTime.now();
        createdAt = DateTime.now();
        updatedAt = DateTime.now();
        dismissible = true;
    }

    /**
     * Standard resolution is the default; a missing entry yields null.
     */
    public String icon() {
        return icon(STANDARD_RESOLUTION);
    }

    public String icon(final String resolution) {
        return icon.get(resolution);
    }
}
