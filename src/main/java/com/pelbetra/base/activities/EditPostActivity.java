/*
 * Sets up the post-editing screen. onCreate inflates the layout and reads the post id from the
 * launching intent. It passes that id to a new EditPostFragment, placed through insertFragment,
 * and shows the Up arrow when there is an action bar.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelbetra.base.R;
import com.pelbetra.base.fragments.EditPostFragment;

/**
 * Hosts EditPostFragment for the post named by the "extra_post_id" extra.
 */
public class EditPostActivity extends BaseActivity {

    private static final String EXTRA_POST_ID = "extra_post_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);

        // getStringExtra returns null when the extra is absent, and that null goes to newInstance
        // unchanged.
        insertFragment(EditPostFragment.newInstance(getIntent().getStringExtra(EXTRA_POST_ID)));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up finishes this activity instead of navigating to a parent; every other item goes to
     * BaseActivity.
     */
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
}
