/*
 * Models a user profile with display helpers, image lookups by size key, provider account lookup
 * and removal, and follow or block state. stream is one static PublishSubject shared by all code,
 * through which User objects can be pushed to and observed by subscribers. equals compares ids
 * only.
 */
package com.pelbetra.base.models;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.parceler.Parcel;

import rx.subjects.PublishSubject;

@Parcel
public class User extends Model {
    /**
     * Keys into the icon and coverImage maps; icon() defaults to SQUARE and coverImage() to
     * HIGH_RESOLUTION.
     */
    static final String LOW_RESOLUTION = "low_resolution";
    static final String SQUARE = "square";
    static final String HIGH_RESOLUTION = "high_resolution";

    public static final PublishSubject<User> stream = PublishSubject.create();

    public boolean verified;
    public String facebook;
    public String twitter;
    public String instagram;

    public String name;
    public String email;
    public String username;
    public String biography;

    public long subscribersCount;
    public long followsCount;
    public long followingsCount;
    public long postsCount;

    public String getUsernameDisplay() {
        return "@" + username;
    }

    /**
     * A verified user's name gets a small superscript star rendered from HTML; others get the
     * plain name without HTML parsing.
     */
    public Spanned getNamedDisplay() {
        return verified
            ? Html.fromHtml(name + "<sup><sup><small><small><small>★</small></small></small></sup></sup>")
            : new SpannedString(name);
    }

    public Spanned getNameProfileDisplay() {
        // Only the first space becomes a line break, so "First Middle Last" renders as "First"
        // above "Middle Last".
        String tmpName = name.replaceFirst(" ", "<br/>");
        return verified
            ? Html.fromHtml(tmpName + "<sup><sup><small><small><small>★</small></small></small></sup></sup>")
            : Html.fromHtml(tmpName);
    }

    @Nullable public String inviteUrl;
    @Nullable public String blockId;

    public DateTime createdAt;

    public Map<String, String> icon;
    public Map<String, String> coverImage;
    public Map<String, Boolean> settings;

    public boolean subscribed;
    @Nullable public Follow follow;

    public List<ProviderAccount> providerAccounts;

    public String icon() {
        return icon(SQUARE);
    }

    /**
     * Returns null when the map has no entry for style.
     */
    public String icon(String style) {
        return icon.get(style);
    }

    public String coverImage() {
        return coverImage(HIGH_RESOLUTION);
    }

    public String coverImage(String style) {
        return coverImage.get(style);
    }

    /**
     * Reports one less than the stored count, e.g. 10 becomes 9; followingsCount is adjusted the
     * same way below.
     */
    public long getAdjustedFollowsCount() {
        return followsCount - 1;
    }

    public long getAdjustedFollowingsCount() {
        return followingsCount - 1;
    }

    /**
     * Returns the first account whose provider equals providerName, or null when none matches.
     */
    public ProviderAccount provider(String providerName) {
        ProviderAccount account;
        for (ProviderAccount acc : providerAccounts) {
            if (acc.provider.equals(providerName)) {
                account = acc;
                return account;
            }
        }
        return null;
    }

    void addProviderAccount(ProviderAccount account) {
        providerAccounts.add(account);
    }

    /**
     * Matches by id rather than by reference and removes at most one account.
     */
    void removeProviderAccount(ProviderAccount account) {
        Iterator<ProviderAccount> accountIt = providerAccounts.iterator();
        while (accountIt.hasNext()) {
            ProviderAccount acc = accountIt.next();
            if (acc.id.equals(account.id)) {
                accountIt.remove();
                break;
            }
        }
    }

    /**
     * A follow counts only when it exists and is not marked blocked.
     */
    public boolean isFollowing() {
        return follow != null && !follow.blocked;
    }

    /**
     * Blocked only when blockId is present and non-empty.
     */
    public boolean isBlocked() {
        return blockId != null && !blockId.equals("");
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof User ? ((User)obj).id.equals(id) : false;
    }
}
