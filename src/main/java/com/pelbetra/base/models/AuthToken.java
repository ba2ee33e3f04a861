/*
 * Pairs an auth token string with the user it belongs to.
 */
package com.pelbetra.base.models;

public class AuthToken {
    public String authToken;
    public User user;
}
