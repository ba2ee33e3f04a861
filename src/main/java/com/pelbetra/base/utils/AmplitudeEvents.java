/*
 * Shared event-name constants for analytics calls. Renaming a constant is local, but changing a
 * string value changes the event name that is sent.
 */
package com.pelbetra.base.utils;

/**
 * Event names to send to Amplitude.
 */
public interface AmplitudeEvents {
    String USER_VIEWED = "user_viewed";
    String SLIDEOUT_CLOSED = "slideout_closed";
    String SLIDEOUT_OPENED = "slideout_opened";
    /**
     * The values here use "add"/"remove" while the constant names say "added"/"removed"; callers
     * only see the constant names.
     */
    String ADDED_USER_SUBSCRIPTION = "add_user_subscription";
    String REMOVED_USER_SUBSCRIPTION = "remove_user_subscription";
    String WELCOME_VIEWED = "welcome_viewed";
    String POST_VIEWED = "post_viewed";
    String USER_TAB_VIEWED = "user_tab_viewed";
    String PRIVACY_POLICY_VIEWED = "privacy_policy_viewed";
    String FULLSCREEN_IMAGE_VIEWED = "fullscreen_image_viewed";
    String FULLSCREEN_VIDEO_VIEWED = "fullscreen_video_viewed";
    String GIPHY_VIEWED = "giphy_viewed";
    String GROUP_VIEWED = "group_viewed";
}
