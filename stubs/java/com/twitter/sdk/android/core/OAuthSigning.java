/* Stand-in for Twitter Kit's OAuthSigning (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds OAuth Echo headers: an OAuth 1.0a HMAC-SHA1 signed Authorization header for a GET of
 * Twitter's verify_credentials endpoint, which a third-party server can replay to verify the user.
 */
public class OAuthSigning {
    static final String VERIFY_CREDENTIALS_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";
    static final String HEADER_AUTH_SERVICE_PROVIDER = "X-Auth-Service-Provider";
    static final String HEADER_AUTH_CREDENTIALS = "X-Verify-Credentials-Authorization";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;

    public OAuthSigning(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
        if (authConfig == null) {
            throw new IllegalArgumentException("authConfig must not be null");
        }
        if (authToken == null) {
            throw new IllegalArgumentException("authToken must not be null");
        }
        this.authConfig = authConfig;
        this.authToken = authToken;
    }

    /**
     * Twitter Kit also has a public getOAuthEchoHeaders that builds Echo headers for any method,
     * URL and form parameters; this stub builds them only for the verify_credentials GET.
     */
    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        Map<String, String> headers = new HashMap<>(2);
        headers.put(HEADER_AUTH_SERVICE_PROVIDER, VERIFY_CREDENTIALS_URL);
        headers.put(HEADER_AUTH_CREDENTIALS, getAuthorizationHeader("GET", VERIFY_CREDENTIALS_URL));
        return headers;
    }

    /** The OAuth 1.0a Authorization header for a request without body parameters. */
    String getAuthorizationHeader(String method, String url) {
        // Twitter Kit's public getAuthorizationHeader also takes form parameters and signs them;
        // this package-private stub version signs only the protocol parameters and the URL's query
        // parameters.
        String nonce = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);

        // Protocol parameters, sorted by name as the signature base string requires.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("oauth_consumer_key", authConfig.getConsumerKey());
        params.put("oauth_nonce", nonce);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", timestamp);
        if (authToken.token != null) {
            params.put("oauth_token", authToken.token);
        }
        params.put("oauth_version", "1.0");

        // The request's query parameters take part in the signature too.
        String baseUrl = url;
        int query = url.indexOf('?');
        TreeMap<String, String> signed = new TreeMap<>(params);
        if (query >= 0) {
            baseUrl = url.substring(0, query);
            for (String pair : url.substring(query + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                signed.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }

        StringBuilder paramString = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (paramString.length() > 0) paramString.append('&');
            paramString.append(percentEncode(e.getKey())).append('=').append(percentEncode(e.getValue()));
        }
        String baseString = method.toUpperCase() + '&' + percentEncode(baseUrl) + '&' + percentEncode(paramString.toString());
        String key = percentEncode(authConfig.getConsumerSecret()) + '&' + percentEncode(authToken.secret);
        params.put("oauth_signature", hmacSha1(key, baseString));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) header.append(", ");
            first = false;
            header.append(percentEncode(e.getKey())).append("=\"").append(percentEncode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] signature = mac.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HMAC-SHA1 signing failed", e);
        }
    }

    /** RFC 3986 percent-encoding, as OAuth 1.0a requires. */
    static String percentEncode(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
