package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager EndlessRecyclerView is fixed to.
 */
public class EndlessLayoutManager extends LinearLayoutManager {

	public EndlessLayoutManager(Context context) {
		super(context);
	}
}
