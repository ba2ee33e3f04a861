/*
 * Persists session and UI state in one SharedPreferences: tokens, the current user and community
 * as Gson JSON, the last accepted terms date, the upload queue, and lists of dismissed banner and
 * tooltip ids. Every write goes through set, where null removes the key. Getters fall back to
 * defaults when a key is missing. Setting the user or community also updates Amplitude analytics,
 * and the community setter additionally publishes to Community.stream.
 */
package com.pelbetra.base.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amplitude.api.Amplitude;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.UploadData;
import com.pelbetra.base.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

/*
 * Wrapper around SharedPreferences that keeps a reference to the shared
 * preferences so that they don't have to be located every time they are accessed.
 */
public class Preferences {

    private final static String TERMS_KEY = "TERMS";
    private final static String USER_KEY = "USER";
    private final static String COMMUNITY_KEY = "COMMUNITY";
    private final static String FIREBASE_TOKEN_KEY = "FIREBASE_TOKEN";
    private final static String FIREBASE_SYNCED_KEY = "FIREBASE_SYNCED";
    private final static String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
    private final static String CLIENT_ACCESS_TOKEN_KEY = "CLIENT_ACCESS_TOKEN";
    private final static String NETWORK_QUEUE_KEY = "NETWORK_QUEUE";
    private final static String DISMISSED_FEED_BANNERS_KEY = "FEED_BANNERS";
    private final static String DISMISSED_TOOLTIP_KEY = "TOOLTIPS";

    private SharedPreferences mSharedPreferences;
    private Gson mGson;

    public Preferences(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
        // One Gson from GsonFactory serves both toJson and fromJson, so stored JSON is read back
        // with the same configuration it was written with.
        mGson = GsonFactory.defaultGson();
    }

    public void setClientAccessToken(String token) {
        set(CLIENT_ACCESS_TOKEN_KEY, token);
    }

    public String getClientAccessToken() {
        // Returns "" when the token was never set or was cleared with null, and never returns
        // null.
        return mSharedPreferences.getString(CLIENT_ACCESS_TOKEN_KEY, "");
    }

    public void setAccessToken(String token) {
        set(ACCESS_TOKEN_KEY, token);
    }

    public String getAccessToken() {
        return mSharedPreferences.getString(ACCESS_TOKEN_KEY, "");
    }

    public void setFirebaseToken(String token) {
        set(FIREBASE_TOKEN_KEY, token);
    }

    public String getFirebaseToken() {
        return mSharedPreferences.getString(FIREBASE_TOKEN_KEY, "");
    }

    public void setFirebaseSynced(boolean firebaseSynced) {
        set(FIREBASE_SYNCED_KEY, firebaseSynced);
    }

    public boolean getFirebaseSynced() {
        return mSharedPreferences.getBoolean(FIREBASE_SYNCED_KEY, false);
    }

    public void setCurrentUser(@Nullable User user) {
        // A null user only removes the stored JSON and makes no analytics call.
        if (user == null) {
            set(USER_KEY, null);

        } else {
            set(USER_KEY, mGson.toJson(user, User.class));

            Map<String, Object> userProperties = new HashMap<>();

            // Only whether a biography is present is sent, as a boolean, never its text. The user
            // id and verified flag go to Amplitude alongside it.
            userProperties.put("biography", !TextUtils.isEmpty(user.biography));

            Amplitude.getInstance().setUserId(user.id);
            Amplitude.getInstance().setGroup("verified", user.verified);
            Amplitude.getInstance().setUserProperties(new JSONObject(userProperties));
        }
    }

    @Nullable
    public User getCurrentUser() {
        String userSerialized = mSharedPreferences.getString(USER_KEY, null);
        if (userSerialized != null) {
            return mGson.fromJson(userSerialized, User.class);
        } else {
            return null;
        }
    }

    public void setCurrentCommunity(@Nullable Community comm) {
        if (comm == null) {
            set(COMMUNITY_KEY, null);

        } else {
            set(COMMUNITY_KEY, mGson.toJson(comm, Community.class));

            Amplitude.getInstance().setGroup("community_id", comm.id);
            // Subscribers are notified after the new community has been saved.
            Community.stream.onNext(comm);
        }
    }

    public Community getCurrentCommunity() {
        String communitySerialized = mSharedPreferences.getString(COMMUNITY_KEY, null);
        if (communitySerialized != null) {
            return mGson.fromJson(communitySerialized, Community.class);
        } else {
            // Unlike getCurrentUser, a missing community yields Community.defaultCommunity()
            // instead of null.
            return Community.defaultCommunity();
        }
    }

    /**
     * DateTime.toString writes ISO-8601, the form DateTime.parse reads back below, and null
     * removes the key.
     */
    public void setLastAcceptedTerms(DateTime terms) {
        set(TERMS_KEY, terms != null ? terms.toString() : null);
    }

    public DateTime getLastAcceptedTerms() {
        String termsKey = mSharedPreferences.getString(TERMS_KEY, "");

        if (TextUtils.isEmpty(termsKey)) {
            // With no stored date this returns the Unix epoch in UTC, so any real terms date
            // compares as newer.
            return new DateTime(1970, 1, 1, 0, 0, 0, DateTimeZone.UTC);

        } else {
            return DateTime.parse(termsKey);
        }
    }

    public void setUploadQueue(List<UploadData> uploadDatas) {
        if (uploadDatas == null) {
            set(NETWORK_QUEUE_KEY, null);

        } else {
            // The queue is written with an ArrayList type token and read back as a List. A null
            // list removes the key, after which getUploadQueue parses "[]" into an empty list.
            Type type = new TypeToken<ArrayList<UploadData>>() {
            }.getType();
            set(NETWORK_QUEUE_KEY, mGson.toJson(uploadDatas, type));
        }
    }

    public List<UploadData> getUploadQueue() {
        String uploadQueueSerialized = mSharedPreferences.getString(NETWORK_QUEUE_KEY, "[]");
        Type type = new TypeToken<List<UploadData>>() {
        }.getType();
        return mGson.fromJson(uploadQueueSerialized, type);
    }

    public void setDismissedFeedBannerIds(@NonNull List<String> bannerIds) {
        set(DISMISSED_FEED_BANNERS_KEY, mGson.toJson(bannerIds));
    }

    public List<String> getDismissedFeedBannerIds() {
        // The "[]" default makes Gson return an empty list instead of null when nothing has been
        // dismissed.
        String s = mSharedPreferences.getString(DISMISSED_FEED_BANNERS_KEY, "[]");
        Type type = new TypeToken<List<String>>() {}.getType();
        return mGson.fromJson(s, type);
    }

    public void setDismissedTooltipIds(@NonNull List<String> toolTipIds) {
        set(DISMISSED_TOOLTIP_KEY, mGson.toJson(toolTipIds));
    }

    public List<String> getDismissedTooltipIds() {
        String s = mSharedPreferences.getString(DISMISSED_TOOLTIP_KEY, "[]");
        Type type = new TypeToken<List<String>>() {}.getType();
        return mGson.fromJson(s, type);
    }

    private void set(String key, Object value) {
        if (value == null) {
            // Removal uses apply, which writes in the background, while value writes below use
            // commit, which blocks until written.
            mSharedPreferences.edit().remove(key).apply();

        } else {
            SharedPreferences.Editor editor = mSharedPreferences.edit();

            // Only String, Boolean, Float, Integer and Long values are stored, and any other type
            // leaves the key unchanged although commit still runs. Callers in this class pass only
            // Strings and Booleans.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }

            editor.commit();
        }
    }
}
