/*
 * Describes one tracked event: a key naming the event type, creation and update timestamps, and
 * three untyped objects for the tracked item, its owner and its recipient.
 */
package com.pelbetra.base.models;

import android.support.annotation.NonNull;

import org.joda.time.DateTime;

public class Activity extends Model {
    /**
     * Known values for key; the constructor leaves key empty until one is assigned.
     */
    public static final String KEY_POST_CREATE = "post.create";
    public static final String KEY_COMMENT_CREATE = "comment.create";
    public static final String KEY_REPLY_CREATE = "reply.create";
    public static final String KEY_FOLLOW_CREATE = "follow.create";
    public static final String KEY_LIKE_CREATE = "like.create";

    @NonNull
    public String key = "";

    @NonNull
    public DateTime createdAt;

    @NonNull
    public DateTime updatedAt;

    @NonNull
    public Object trackable;

    @NonNull
    public Object owner;

    @NonNull
    public Object recipient;

    /**
     * Gives each field of this class a placeholder, so reads never see null before real data is
     * assigned.
     */
    public Activity() {
        super();
        createdAt = DateTime.now();
        updatedAt = DateTime.now();
        trackable = new Object();
        owner = new Object();
        recipient = new Object();
    }
}
