package com.pelbetra.base.utils;

/**
 * Properties to send with events to Amplitude.
 */
public interface AmplitudeProperties {
    /**
     * Keys attached to events; changing a value changes the property name recorded.
     */
    String NAME = "name";
    String TAB_NAME = "tab_name";
    String VERIFIED = "verified";
    String POST_ID = "post_id";
    String OWN = "own";
}
