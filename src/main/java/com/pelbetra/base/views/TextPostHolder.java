/*
 * Holder for a text post's title and body link text views. It also keeps a list of the same two
 * views, body first, so one click listener can be applied to both.
 */
package com.pelbetra.base.views;

import android.view.View;

import butterknife.BindView;
import butterknife.BindViews;

import com.pelbetra.base.R;

import java.util.List;

public class TextPostHolder extends PostViewHolder {
    @BindView(R.id.title)
    protected LinkedTextView mTitle;
    @BindView(R.id.body)
    protected LinkedTextView mBody;

    @BindViews({R.id.body, R.id.title})
    List<View> onClickViews;
}
