/*
 * Shows one group name as a tag: the constructor inflates the item layout into this LinearLayout,
 * binds its text view and sets the text, so the name is fixed once the view is created.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

public class UserGroupTagView extends LinearLayout
{
    @BindView(R.id.text_view) protected TextView textView;

    public UserGroupTagView(final Context context, final String groupName)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_group_item, this, true);
        ButterKnife.bind(this, this);
        textView.setText(groupName);
    }
}
