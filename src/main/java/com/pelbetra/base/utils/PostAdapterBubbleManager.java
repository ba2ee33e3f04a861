package com.pelbetra.base.utils;

import java.util.HashSet;
import java.util.Set;

/*
 * Manages what bubbles have been shown so that if the view holder is rebound
 * it will not be shown again.
 */
public class PostAdapterBubbleManager {

    /**
     * Ids are only added and never removed, so once a bubble is shown for a post it stays
     * suppressed for this manager's lifetime.
     */
    private Set<String> bubbleShown;

    public PostAdapterBubbleManager() {
        bubbleShown = new HashSet<>();
    }

    public boolean shouldShowBubble(String postId) {
        return !bubbleShown.contains(postId);
    }

    public void setBubbleShown(String postId) {
        bubbleShown.add(postId);
    }
}
