package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.views.HashtagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hashtag search tab list. While featured is shown, the rows are the category tags followed by the
 * trending tags; otherwise they are the search results. Each row's title is tinted with the accent
 * colour.
 */
public class TagSearchAdapter extends RecyclerView.Adapter<TagSearchAdapter.ViewHolder> {

    /**
     * Sections counted by getItemCount(int).
     */
    public static final int FEATURED = 0;
    public static final int RESULTS = 1;

    private Context context;
    private List<Hashtag> categoryTags;
    private List<Hashtag> trendingTags;
    private List<Hashtag> items;
    private boolean showFeatured;
    @ColorInt private int accentColor;
    private Listener listener;

    public TagSearchAdapter(@NonNull Context context) {
        this.context = context;
        categoryTags = new ArrayList<>();
        trendingTags = new ArrayList<>();
        items = new ArrayList<>();
        // Featured tags are shown until text is typed.
        showFeatured = true;
    }

    // List
    public void addAll(List<Hashtag> tags) {
        items.addAll(tags);
    }

    /**
     * Clears the search results only; the category and trending tags are kept.
     */
    public void clear() {
        items.clear();
    }

    public void setCategoryTags(List<Hashtag> tags) {
        categoryTags = tags;
    }

    public void setTrendingTags(List<Hashtag> tags) {
        trendingTags = tags;
    }

    public void setShowFeatured(boolean showFeatured) {
        this.showFeatured = showFeatured;
    }

    // Helpers
    public void setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Counts the rows of one section, FEATURED or RESULTS, whether or not it is shown.
     */
    public int getItemCount(int section) {
        return section == FEATURED ? categoryTags.size() + trendingTags.size() : items.size();
    }

    private Hashtag getItem(int position) {
        if (!showFeatured) {
            return items.get(position);
        }
        // Trending tags follow the category tags.
        return position < categoryTags.size()
                ? categoryTags.get(position)
                : trendingTags.get(position - categoryTags.size());
    }

    // Adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HashtagView hashtagView = new HashtagView(context);
        hashtagView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(hashtagView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Hashtag tag = getItem(position);

        holder.hashtagView.setHashtag(tag);
        holder.title.setTextColor(accentColor);
        holder.hashtagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener ignores clicks.
                if (listener != null) {
                    listener.hashtag(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getItemCount(showFeatured ? FEATURED : RESULTS);
    }

    // View Holder
    static class ViewHolder extends RecyclerView.ViewHolder {

        HashtagView hashtagView;
        TextView title;

        public ViewHolder(HashtagView itemView) {
            super(itemView);
            hashtagView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    // Listener
    public interface Listener {
        void hashtag(Hashtag tag);
    }
}
