/*
 * Shows a notice screen painted in the current community's accent colour with the community's
 * icon, and a close button finishes the activity.
 */
package com.pelbetra.base.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;

public class ClosedJoinActivity extends BaseActivity {
    @BindView(R.id.app_icon)
    protected ImageView mAppIconImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_closed_join);
        ButterKnife.bind(this);

        redraw();
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    private void redraw() {
        Community community = getCurrentCommunity();
        // Parses the community's accentColor string field, such as "#RRGGBB"; an invalid string
        // makes Color.parseColor throw IllegalArgumentException. This requires a current community
        // to be stored.
        int accentColor = Color.parseColor(community.accentColor);

        View rootView = findViewById(android.R.id.content);
        rootView.setBackgroundColor(accentColor);

        // Glide loads the icon asynchronously, tied to this activity's lifecycle.
        Glide.with(this)
                .load(community.icon())
                .into(mAppIconImageView);
    }
}
