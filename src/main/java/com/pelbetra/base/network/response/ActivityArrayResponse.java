package com.pelbetra.base.network.response;

import com.pelbetra.base.models.UserActivityGroup;

import java.util.List;

/**
 * Envelope of a user's activity feed page.
 */
public class ActivityArrayResponse {
    public List<UserActivityGroup> activities;
}
