/*
 * Models a community's settings: name, accent color, icon and asset variants, per-language
 * translations and integration values, with helpers that look values up by key. The constructor
 * gives each non-null field a default, and defaultCommunity also fills id and description.
 * Equality compares ids only.
 */
package com.pelbetra.base.models;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

import rx.subjects.PublishSubject;

public class Community extends Model {
    private static final String DEFAULT_ACCENT_COLOR = "#000000";

    /**
     * Shared across the app; as a PublishSubject it delivers only the communities emitted after a
     * subscriber joins.
     */
    public static final PublishSubject<Community> stream = PublishSubject.create();

    @NonNull
    public String name;
    public boolean open;
    public boolean forcedTermsOfService;
    @Nullable
    public String description;

    @NonNull
    public String accentColor;

    @NonNull
    public Map<String, String> icon;

    @NonNull
    public List<Translation> translations;
    @NonNull
    public List<Asset> assets;

    @NonNull
    public DateTime termsUpdatedAt;

    @NonNull
    public Map<String, String> integrations;

    @NonNull
    public String androidAppId;

    public Community() {
        super();
        name = "";
        accentColor = DEFAULT_ACCENT_COLOR;
        icon = new HashMap<>();
        translations = new ArrayList<>();
        assets = new ArrayList<>();
        // Millisecond 0, the Unix epoch, is the default terms time.
        termsUpdatedAt = new DateTime(0);
        integrations = new HashMap<>();
        androidAppId = "";
    }

    @Nullable
    public String asset(@NonNull final String key, @NonNull final String resolution) {
        for (final Asset asset : assets) {
            if (key.equals(asset.key)) {
                return asset.asset.get(resolution);
            }
        }

        return null;
    }

    /**
     * Matches on language only: for Locale en_GB, getLanguage gives en, so a translation with lang
     * en is returned. With no match, the key itself comes back.
     */
    public String translation(@NonNull final String key, @NonNull final Locale locale) {
        for (final Translation translation : translations) {
            if (key.equals(translation.key) && locale.getLanguage().equals(translation.lang)) {
                return translation.value;
            }
        }

        return key;
    }

    @Nullable
    public String icon() {
        return icon("square");
    }

    @Nullable
    public String icon(final String resolution) {
        return icon.get(resolution);
    }

    public static Community defaultCommunity() {
        Community community = new Community();
        community.id = "";
        community.name = "";
        community.description = "";
        community.accentColor = DEFAULT_ACCENT_COLOR;
        community.termsUpdatedAt = new DateTime(0);

        return community;
    }

    public int accentColor() {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the
        // default #000000 gives opaque black.
        return Color.parseColor(accentColor);
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof Community) {
            final Community community = (Community) o;
            return community.id.equals(id);
        }

        return false;
    }
}
