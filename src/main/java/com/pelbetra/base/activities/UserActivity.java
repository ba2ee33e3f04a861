/*
 * Hosts a UserFragment for one user. It finds the user id from an intent extra or, failing that,
 * from the intent's data URI. Without a signed-in user it hands off to onUnauthorized and never
 * sets a layout.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelbetra.base.R;
import com.pelbetra.base.fragments.UserFragment;

public class UserActivity extends BaseActivity {

// ===========================================================
// Constants
// ===========================================================

    public static final String EXTRA_USER_ID = "extra_user_id";

    

// ===========================================================
// Methods for/from SuperClass/Interfaces
// ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view and the fragment are only set up when a current user exists.
        if (getCurrentUser() == null) {
            onUnauthorized();
        } else {
            setContentView(R.layout.activity_user);

            insertFragment(UserFragment.newInstance(getUserIdFromIntent()));
        }
    }

    

// ===========================================================
// Methods
// ===========================================================

    protected String getUserIdFromIntent() {
        // The EXTRA_USER_ID extra wins when it is non-empty. Otherwise the second path segment of
        // the data URI is used, so a path of /users/42 gives "42". With neither, it shows a toast,
        // finishes, and returns null, which is still passed to UserFragment.newInstance.
        String userId;

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_USER_ID))) {
            userId =  getIntent().getStringExtra(EXTRA_USER_ID);
        } else {
            if(getIntent().getData() != null && getIntent().getData().getPathSegments().size() >= 2) {
                userId = getIntent().getData().getPathSegments().get(1);
            } else {
                showToast(getString(R.string.user_not_valid));
                finish();
                userId = null;
            }
        }

        return userId;
    }

}
