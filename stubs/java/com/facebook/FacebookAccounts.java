/* Stand-in for the accounts behind Facebook's servers (the real Facebook service can't be had here). */
package com.facebook;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** In-memory registry of the accounts that signed in during this process. */
public final class FacebookAccounts {

    /** One account: its id, e-mail, name and every permission it has granted the app. */
    public static final class Account {
        public final String userId;
        public final String email;
        public final String name;
        public final Set<String> permissions;

        Account(String userId, String email, String name, Set<String> permissions) {
            this.userId = userId;
            this.email = email;
            this.name = name;
            this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
        }

        /** The token issued to this account. */
        public String token() {
            return "facebook-token-" + userId;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();

    private FacebookAccounts() {
    }

    /** A stable, positive numeric id for an e-mail address (case-insensitive). */
    public static String userIdFor(String email) {
        byte[] bytes = ("facebook:" + email.trim().toLowerCase(Locale.ROOT)).getBytes(Charset.forName("UTF-8"));
        long id = UUID.nameUUIDFromBytes(bytes).getMostSignificantBits() & Long.MAX_VALUE;
        return String.valueOf(id == 0 ? 1 : id);
    }

    /**
     * Signs an account in, creating it on first use. The granted permissions grow by the requested
     * ones; an empty name keeps the earlier name (or, for a new account, the e-mail's local part).
     */
    public static synchronized Account signIn(String email, String name, Collection<String> requestedPermissions) {
        String normalizedEmail = email.trim();
        String userId = userIdFor(normalizedEmail);
        Account previous = ACCOUNTS.get(userId);

        Set<String> permissions = new LinkedHashSet<>();
        if (previous != null) permissions.addAll(previous.permissions);
        if (requestedPermissions != null) {
            for (String permission : requestedPermissions) {
                if (permission != null && !permission.trim().isEmpty()) permissions.add(permission.trim());
            }
        }

        String accountName = name == null ? "" : name.trim();
        if (accountName.isEmpty()) {
            if (previous != null) {
                accountName = previous.name;
            } else {
                int at = normalizedEmail.indexOf('@');
                accountName = at > 0 ? normalizedEmail.substring(0, at) : normalizedEmail;
            }
        }

        Account account = new Account(userId, normalizedEmail, accountName, permissions);
        ACCOUNTS.put(userId, account);
        return account;
    }

    /** The account a token was issued to, or null if this token is not one of ours. */
    public static synchronized Account forToken(AccessToken accessToken) {
        if (accessToken == null) return null;
        Account account = ACCOUNTS.get(accessToken.getUserId());
        if (account == null || !account.token().equals(accessToken.getToken())) return null;
        return account;
    }
}
