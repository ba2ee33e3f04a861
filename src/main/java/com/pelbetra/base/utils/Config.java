package com.pelbetra.base.utils;

import android.content.Context;
import android.util.Base64;

import com.pelbetra.base.R;

import java.nio.charset.Charset;

/**
 * Application configuration read from resource values.
 */
public class Config {
    /**
     * Values are read once at construction; later resource changes are not seen.
     */
    private String baseUrl;
    private String authorization;
    private boolean networkLogging;
    private String twitterConsumerKey;
    private String twitterSecretKey;
    private String giphyKey;
    private String amplitudeApiKey;
    private String awsPoolId;
    private String awsBucket;

    /**
     * Parameter order puts awsBucket before awsPoolId, which is the reverse of the fields.
     * Positional callers must match it.
     */
    public Config(Context appContext, String baseUrl, String authorization, boolean networkLogging, String twitterConsumerKey, String twitterSecretKey, String giphyKey, String amplitudeApiKey, String awsBucket, String awsPoolId) {
        this.baseUrl = baseUrl;
        this.authorization = authorization;
        this.networkLogging = networkLogging;
        this.twitterConsumerKey = twitterConsumerKey;
        this.twitterSecretKey = twitterSecretKey;
        this.giphyKey = giphyKey;
        this.amplitudeApiKey = amplitudeApiKey;
        this.awsPoolId = awsPoolId;
        this.awsBucket = awsBucket;
    }

    public Config(Context appContext) {
        // The authorization resource is stored Base64-encoded from UTF-8, with NO_WRAP so no
        // newline ends up in a header value. Example: "a:b" becomes "YTpi".
        this(appContext, appContext.getString(R.string.config_base_url),
                Base64.encodeToString(appContext.getString(R.string.config_authorization).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                appContext.getResources().getBoolean(R.bool.config_network_logging),
                appContext.getString(R.string.config_twitter_consumer_key),
                appContext.getString(R.string.config_twitter_secret_key),
                appContext.getString(R.string.config_giphy_key),
                appContext.getString(R.string.config_amplitude_api_key),
                appContext.getString(R.string.config_aws_upload_bucket),
                appContext.getString(R.string.config_aws_pool_id)
        );
    }

    /**
     * Get the base URL for the network API.
     *
     * @return The base URL for the network API.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Get the encoded authorization string for using the API.
     *
     * @return The encoded authorization string for using the API.
     */
    public String getAuthorization() {
        return authorization;
    }

    /**
     * Whether to enable network logging.
     *
     * @return Whether to enable network logging.
     */
    public boolean getNetworkLogging() {
        return networkLogging;
    }

    /**
     * Get the Twitter consumer key.
     *
     * @return The Twitter consumer key.
     */
    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    /**
     * Get the Twitter secret key.
     *
     * @return The Twitter secret key.
     */
    public String getTwitterSecretKey() {
        return twitterSecretKey;
    }

    /**
     * Get the Giphy API key.
     *
     * @return The Giphy API key.
     */
    public String getGiphyKey() {
        return giphyKey;
    }

    public String getAmplitudeApiKey() {
        return amplitudeApiKey;
    }

    public String getAwsPoolId() {
        return awsPoolId;
    }

    public String getAwsBucket() {
        return awsBucket;
    }
}
