/*
 * Holds an access token string together with its token type.
 */
package com.pelbetra.base.models;

public class AccessToken {
    public String accessToken;
    public String tokenType;
}
