/*
 * A RecyclerView holder base that lets adapters reach the post card view, typed by C, in each row.
 */
package com.pelbetra.base.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractPostViewHolder<C extends PostCardView> extends RecyclerView.ViewHolder {

    public AbstractPostViewHolder(View itemView) {
        super(itemView);
    }

    public abstract C getPostCardView();

}
