package com.pelbetra.base.models;

/**
 * Number of unread activity groups.
 */
public class ActivityUnreadCount {
    public int count;
}
