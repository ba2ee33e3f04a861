/*
 * Hosts a LikesFragment for the post whose id arrives in the post_id intent extra, with an up
 * button that finishes the activity.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelbetra.base.R;
import com.pelbetra.base.fragments.LikesFragment;

public class LikesActivity extends BaseActivity {

    public static final String EXTRA_POST_ID = "post_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);

        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment, and replacing it again would discard that restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LikesFragment.newInstance(getPostId())).commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
     * Returns null if the caller did not supply the extra.
     */
    public String getPostId() {
        return getIntent().getStringExtra(EXTRA_POST_ID);
    }
}
