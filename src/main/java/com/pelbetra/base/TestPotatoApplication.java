/*
 * Test variant of the application. isTesting returns true, preferences use plain default shared
 * preferences instead of the secure wrapper, and config is built from fixed literal values with
 * network logging off. Setters let a test inject preferences, S3 and config into the protected
 * fields the lazy getters check.
 */
package com.pelbetra.base;

import android.preference.PreferenceManager;

import com.pelbetra.base.rx.S3;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

public class TestPotatoApplication extends PotatoApplication {
    @Override
    protected boolean isTesting() {
        return true;
    }

    @Override
    public synchronized Preferences getPreferences() {
        if (preferences == null) {
            preferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(this));
        }
        return preferences;
    }

    @Override
    public synchronized Config getConfig() {
        if (config == null) {
            config = new Config(getApplicationContext(), "http://test.sample.example", "authorization", false, "twitter_consumer_key", "twitter_secret_key", "giphy_key", "amplitude_key", "sample-staging/uploads", "aws_pool_id");
        }
        return config;
    }

    /**
     * An injected value replaces any instance already built. Inject before first use, otherwise
     * objects created earlier keep references to the old one.
     */
    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setS3(S3 s3) {
        this.s3 = s3;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
