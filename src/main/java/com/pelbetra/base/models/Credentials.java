package com.pelbetra.base.models;

/**
 * Body of the password grant. username holds either a username or an email address.
 */
public class Credentials {
    public String username;
    public String password;

    public Credentials(String usernameOrEmail, String password) {
        this.username = usernameOrEmail;
        this.password = password;
    }
}
