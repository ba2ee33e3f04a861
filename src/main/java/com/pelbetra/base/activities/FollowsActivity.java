/*
 * Hosts a FollowsFragment that lists one user's followers or followed accounts, with both the user
 * id and the list type taken from intent extras, and sets the action bar title to match the list
 * type.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelbetra.base.R;
import com.pelbetra.base.fragments.FollowsFragment;

public class FollowsActivity extends BaseActivity {
  public static final String EXTRA_FOLLOW_TYPE = "follow_type";
  public static final String EXTRA_USER_ID = "user_id";
  /**
   * Values for EXTRA_FOLLOW_TYPE; followers is also used when the extra is missing.
   */
  public static final int FOLLOW_TYPE_FOLLOWERS = 0;
  public static final int FOLLOW_TYPE_FOLLOWING = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follows);

    // The fragment is added only on a fresh start, because after recreation the fragment manager
    // restores it and replacing it again would drop that restored instance.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, FollowsFragment.newInstance(getUserIdFromIntent(), getFollowType()))
          .commit();
    }

    setupActionBar();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }

    return  handled;
  }

  private void setupActionBar() {
    if (getSupportActionBar() != null) {
      // Any other type value leaves the action bar title unchanged.
      switch (getFollowType()) {
        case FOLLOW_TYPE_FOLLOWERS:
          getSupportActionBar().setTitle(getString(R.string.followers));
          break;
        case FOLLOW_TYPE_FOLLOWING:
          getSupportActionBar().setTitle(getString(R.string.following));
          break;
      }
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  private int getFollowType() {
    return getIntent().getIntExtra(EXTRA_FOLLOW_TYPE, FOLLOW_TYPE_FOLLOWERS);
  }

  private String getUserIdFromIntent() {
    // Null when the extra is absent; the value is passed to the fragment as is.
    return getIntent().getStringExtra(EXTRA_USER_ID);
  }
}
