/*
 * List row holder for text posts. Its constructor binds the card from the row view, and
 * getPostCardView hands that card to the shared holder base.
 */
package com.pelbetra.base.views;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;

public class PostTextViewHolder extends AbstractPostViewHolder<TextPostCardView> {

    @BindView(R.id.adapter_post_delegate_text_card)
    TextPostCardView textPostCardView;

    public PostTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public TextPostCardView getPostCardView() {
        return textPostCardView;
    }
}
