package com.pelbetra.base.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Activities grouped under one key, newest first in latestActivities. count is the total in the
 * group, which can be more than latestActivities holds.
 */
public class ActivityGroup extends Model {
    @NonNull
    public String key = "";

    public boolean read;
    public boolean hidden;

    @NonNull
    public DateTime createdAt;

    @NonNull
    public List<Activity> latestActivities;

    public int count;

    /**
     * An empty group is safe to bind: key is "", createdAt is now and latestActivities is empty.
     */
    public ActivityGroup() {
        super();
        createdAt = DateTime.now();
        latestActivities = new ArrayList<>();
    }
}
