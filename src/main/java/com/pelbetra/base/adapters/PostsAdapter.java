/*
 * Feeds a RecyclerView with posts, optionally preceded by a single feed banner row at adapter
 * position 0. Adapter positions are turned into list indices by getPosition, which subtracts one
 * while hasBanner is set; getItemCount, getItemViewType, onBindViewHolder and the Post.stream
 * subscription all rely on that offset. Each post's postType picks a text, image or video holder,
 * whose post view is configured from the adapter-wide accent color, like image URL, hide-comments
 * flag and listener, then redrawn. The list mutators add, addAll, remove and clear change only the
 * backing list and send no notification, leaving that to the caller.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.FeedBannerView;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.PostView;
import com.pelbetra.base.views.TextPostView;
import com.pelbetra.base.views.VideoPostView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressWarnings("WeakerAccess")
public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; VIEW_TYPE_TEXT
     * is also the fallback for any unrecognised type.
     */
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_IMAGE = 1;
    private static final int VIEW_TYPE_VIDEO = 2;
    private static final int VIEW_TYPE_BANNER = 3;

    private LayoutInflater inflater;
    private List<Post> items;
    private Subscription subscription;

    @ColorInt private int accentColor;
    private String likeImageUrl;
    private boolean hideComments;
    /**
     * Ids of posts whose like bubble has already been shown; clear() does not empty it, so a
     * post's bubble appears at most once for the life of this adapter.
     */
    private Set<String> bubblesShown;
    /**
     * While true, row 0 is the banner and every post sits one adapter position after its list
     * index.
     */
    protected boolean hasBanner = false;

    private PostView.Listener listener;
    protected FeedBannerView.InteractionsCallback callbackBanner;
    protected FeedBanner feedBanner;
    protected Context context;

    public PostsAdapter(Context context, PostView.Listener listener) {
        inflater       = LayoutInflater.from(context);
        items          = new ArrayList<>();
        this.context   = context;
        this.listener  = listener;
        bubblesShown   = new HashSet<>();
    }

    /**
     * Each Post emitted on Post.stream is handled on the main thread; ListUtil.update's result is
     * treated as the list index of the replaced post when non-negative, and nothing happens when
     * it is negative.
     */
    public void subscribe(@Nullable final ItemChangedCallback callback) {
        subscription = Post
                .stream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        int position = ListUtil.update(items, post);
                        if (position >= 0) {
                            // The RecyclerView needs the adapter position but the callback gets
                            // the list index: with a banner, a post at index 2 refreshes row 3 and
                            // reports 2.
                            notifyItemChanged(hasBanner ? position + 1 : position);
                            if (callback != null) {
                                callback.itemChanged(position);
                            }
                        }
                    }
                });
    }

    public void subscribe() {
        subscribe(null);
    }

    public void unsubscribe() {
        RxUtil.unsubscribe(subscription);
    }

    // Base
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_TYPE_TEXT has no case of its own and is served by default.
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
            {
                View itemView = inflater.inflate(R.layout.list_item_image_post_view, parent, false);
                return new ImagePostViewHolder(itemView);
            }
            case VIEW_TYPE_VIDEO:
            {
                View itemView = inflater.inflate(R.layout.list_item_video_post_view, parent, false);
                return new VideoPostViewHolder(itemView);
            }
            case VIEW_TYPE_BANNER:
            {
                View itemView = inflater.inflate(R.layout.view_feed_banner, parent, false);
                // The banner view is its own holder; callbackBanner is read here at creation, so a
                // callback set later by setBanner reaches only holders created after that.
                return new FeedBannerView(context, callbackBanner, itemView);
            }
            default:
            {
                View itemView = inflater.inflate(R.layout.list_item_text_post_view, parent, false);
                return new TextPostViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position >= 0){

            if(holder instanceof FeedBannerView)
                ((FeedBannerView) holder).setBanner(feedBanner);
            else {
                // Converts the adapter position to a list index, e.g. with a banner position 1
                // reads items[0].
                Post post = items.get(getPosition(position));

                PostView postView;

                if (holder instanceof ImagePostViewHolder) {
                    ImagePostViewHolder postViewHolder = (ImagePostViewHolder) holder;
                    postView = postViewHolder.imagePostView;
                } else if (holder instanceof VideoPostViewHolder) {
                    VideoPostViewHolder videoPostViewHolder = (VideoPostViewHolder) holder;
                    postView = videoPostViewHolder.videoPostView;
                } else {
                    // Any holder that is neither image nor video is cast as a text holder.
                    TextPostViewHolder textPostViewHolder = (TextPostViewHolder) holder;
                    postView = textPostViewHolder.textPostView;
                }

                // The setters chain on the same post view and redraw() applies them together.
                postView.setPost(post)
                        .setHideComments(getHideComments())
                        .setAccentColor(accentColor)
                        .setListener(listener)
                        .setLikeImageUrl(likeImageUrl)
                        .redraw();

                // The first bind of a post with a verified like shows the bubble and records its
                // id; every later bind of that post, such as after scrolling back or a stream
                // update, hides it instead.
                boolean showLikeBubble = post.hasVerifiedLike()
                        && !bubblesShown.contains(post.id);

                if (showLikeBubble) {
                    bubblesShown.add(post.id);
                    postView.showBubble().redraw();
                } else {
                    postView.hideBubble(false).redraw();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The banner adds one row on top of the posts, e.g. 5 posts give 6 rows.
        return hasBanner ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while hasBanner is set; every other position
        // is looked up as a post.
        if (position == 0 && hasBanner) {
            return VIEW_TYPE_BANNER;
        }
        // A null post or an unrecognised postType falls back to the text type.
        int viewType = VIEW_TYPE_TEXT;
        Post post = items.get(getPosition(position));
        if (post != null) {
            switch (post.postType) {
                case "image": viewType = VIEW_TYPE_IMAGE; break;
                case "video": viewType = VIEW_TYPE_VIDEO; break;
                case "text":  viewType = VIEW_TYPE_TEXT;  break;
            }
        }
        return viewType;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // A video holder leaving the screen is paused so it does not keep playing while detached.
        if (holder instanceof VideoPostViewHolder) {
            VideoPostViewHolder viewHolder = (VideoPostViewHolder) holder;
            viewHolder.videoPostView.pause();
        }
    }

    /**
     * Passing null removes the banner. The notification depends on the before and after states:
     * kept gives changed(0), newly added gives inserted(0), dropped gives removed(0), and absent
     * both times sends nothing.
     */
    public void setBanner(FeedBanner feedBanner, FeedBannerView.InteractionsCallback callback) {
        boolean hadBanner = hasBanner;
        hasBanner = feedBanner != null;
        this.feedBanner = feedBanner;
        callbackBanner = callback;
        if (hasBanner && hadBanner) {
            notifyItemChanged(0);
        } else if (hasBanner) {
            notifyItemInserted(0);
        } else if (hadBanner) {
            notifyItemRemoved(0);
        }
    }
    // List
    public void add(Post post) {
        // Duplicates, judged by equals, are skipped silently; each check scans the whole list.
        if (!contains(post)) {
            items.add(post);
        }
    }

    /**
     * pos is a list index, not an adapter position, so it ignores the banner offset.
     */
    public void add(int pos, Post post) {
        if (!contains(post)) {
            items.add(pos,post);
        }
    }

    /**
     * Goes through add, so posts already present or repeated within the input are dropped.
     */
    public void addAll(List<Post> posts) {
        for (Post post : posts) {
            add(post);
        }
    }

    public boolean contains(Post post) {
        for (Post item : items) {
            if (item.equals(post)) return true;
        }
        return false;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Removes the stored element equal to post and returns true; returns false and changes nothing
     * when none matches.
     */
    public boolean remove(Post post) {
        Post deleted = null;
        for (Post item : items) {
            if (post.equals(item)) {
                deleted = item;
                break;
            }
        }
        return deleted != null && items.remove(deleted);
    }

    /**
     * Returns the list index (not adapter position) of the first post that is neither sponsored
     * nor featured, or -1 when every post is one of those or the list is empty.
     */
    public int findFirstUnsponsoredIndex(){
        for (int i = 0; i < items.size(); i++){
            if((!items.get(i).sponsored) && (!items.get(i).featured)) {
                return i;
            }
        }
        return -1;
    }

    // Helper
    public int getPosition(int position) {
        // With a banner, adapter position 0 maps to -1, so callers must keep the banner row away
        // from list lookups as getItemViewType and onBindViewHolder do.
        return hasBanner ? (position - 1) : position;
    }

    @Nullable
    public String getMaxId() {
        // Uses the first list item's id, returning null when ListUtil.first gives no post.
        Post post = ListUtil.first(items);
        return post != null ? post.id : null;
    }

    public String getMinId() {
        // Uses the last list item's id, returning null when ListUtil.last gives no post.
        Post post = ListUtil.last(items);
        return post != null ? post.id : null;
    }

    public void setAccentColor(@ColorInt int color) {
        accentColor = color;
    }

    @ColorInt
    public int getAccentColor() {
        return accentColor;
    }

    public void setHideComments(boolean hideComments) {
        this.hideComments = hideComments;
    }

    public boolean getHideComments() {
        return hideComments;
    }

    public void setLikeImageUrl(String likeImageUrl) {
        this.likeImageUrl = likeImageUrl;
    }

    public String getLikeImageUrl() {
        return likeImageUrl;
    }

    // View Holder
    public static class TextPostViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind in the constructor from the row's text_post_view.
         */
        @BindView(R.id.text_post_view)
        protected TextPostView textPostView;

        public TextPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ImagePostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_post_view)
        protected ImagePostView imagePostView;

        public ImagePostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VideoPostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_post_view)
        protected VideoPostView videoPostView;

        public VideoPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
