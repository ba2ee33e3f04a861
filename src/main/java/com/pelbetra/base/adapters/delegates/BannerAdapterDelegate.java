/*
 * Shows feed banners as rows in a list of mixed models. isDelegateForItem claims any FeedBanner,
 * and onCreateViewHolder inflates the banner layout into a BannerViewHolder. onBindViewHolder
 * loads the icon, fills title and body, and shows a dismiss button only for dismissible banners.
 * Row clicks and dismiss taps go to the listener given at construction.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Model;

import java.util.List;

public class BannerAdapterDelegate extends AdapterDelegate<Model> {

    private Context context;
    private BannerInteractionsListener bannerInteractionsListener;

    public BannerAdapterDelegate(Context context, BannerInteractionsListener bannerInteractionsListener) {
        super(context);
        this.context = context;
        this.bannerInteractionsListener = bannerInteractionsListener;
    }

    @Override
    public boolean isDelegateForItem(Model data, int position, List<Model> dataSet) {
        return data instanceof FeedBanner;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_adapter_delegate_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Model data, int position, RecyclerView.ViewHolder holder) {
        final BannerViewHolder viewHolder = (BannerViewHolder) holder;
        // Both locals are final so the anonymous click listeners below can capture them.
        final FeedBanner banner = (FeedBanner) data;

        // A null or empty icon falls back to the app's launcher image, so the icon view is always
        // given something to load.
        Glide.with(context)
                .load(TextUtils.isEmpty(banner.icon()) ? R.mipmap.ic_launcher : banner.icon())
                .into(viewHolder.icon);

        // GONE rather than INVISIBLE, so a banner that cannot be dismissed leaves no gap where the
        // button would be.
        viewHolder.button.setVisibility(banner.dismissible ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(banner.title);
        viewHolder.body.setText(banner.body);
        // Listeners are set anew on every bind and replace those left by the holder's previous
        // item, so each click reports the banner now shown.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerInteractionsListener.onBannerClick(banner);
            }
        });

        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped button view is passed along with the banner.
                bannerInteractionsListener.onBannerDismiss(view, banner);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDestroy() {

    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_adapter_delegate_banner_icon)
        AppCompatImageView icon;

        @BindView(R.id.view_adapter_delegate_banner_title)
        protected TextView title;

        @BindView(R.id.view_adapter_delegate_banner_body)
        protected TextView body;

        @BindView(R.id.view_adapter_delegate_banner_button)
        protected AppCompatImageButton button;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives taps on a banner row and on its dismiss button; what happens next is up to the
     * implementation.
     */
    public interface BannerInteractionsListener {
        void onBannerClick(FeedBanner banner);
        void onBannerDismiss(View view, FeedBanner banner);
    }
}
