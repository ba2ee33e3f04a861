/*
 * Pairs a user id with a subscriber id on a Model.
 */
package com.pelbetra.base.models;

public class UserSubscription extends Model {
    public String userId;
    public String subscriberId;
}
