/*
 * Hosts the settings fragment and owns the Twitter and Facebook login helpers exposed through its
 * getters. onCreate creates both helpers before inserting the fragment. onActivityResult forwards
 * each result to both of them, whatever its request code.
 */
package com.pelbetra.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.CallbackManager;
import com.pelbetra.base.R;
import com.pelbetra.base.fragments.SettingsFragment;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Hosts SettingsFragment. It holds the Twitter and Facebook auth clients the fragment links
 * accounts with, and hands every activity result to both of them.
 */
public class SettingsActivity extends BaseActivity {

    private TwitterAuthClient twitterAuthClient;
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Created before insertFragment, so both helpers exist by the time the fragment is added.
        twitterAuthClient = new TwitterAuthClient();
        callbackManager = CallbackManager.Factory.create();

        insertFragment(SettingsFragment.newInstance());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the framework and BaseActivity still receive the result. Neither
        // helper is skipped based on requestCode.
        super.onActivityResult(requestCode, resultCode, data);

        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Null until onCreate has run.
     */
    public TwitterAuthClient getTwitterAuthClient() {
        return twitterAuthClient;
    }

    /**
     * Returns the Facebook CallbackManager, although the getter's name differs from the field's.
     */
    public CallbackManager getFacebookAuthClient() {
        return callbackManager;
    }
}
