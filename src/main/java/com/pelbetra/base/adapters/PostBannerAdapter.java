/*
 * Feeds a post list that may start with one feed banner. Each item's class and postType choose one
 * of four delegates registered under fixed view type codes, and the three post delegates share a
 * single bubble manager. The banner is kept at position 0: setBanner inserts, replaces or removes
 * it there, and clear puts it back. The add overrides skip items already present.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.BannerAdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostImageAdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostTextAdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostVideoAdapterDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.PostAdapterBubbleManager;
import com.pelbetra.base.views.PostCardView;

import java.util.Collection;

public class PostBannerAdapter extends BaseDelegateAdapter<Model> {
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_POST_TEXT = 1;
    private static final int VIEW_TYPE_POST_IMAGE = 2;
    private static final int VIEW_TYPE_POST_VIDEO = 3;

    /**
     * Last banner passed to setBanner; clear also uses it to restore position 0.
     */
    private FeedBanner feedBanner;

    public PostBannerAdapter(
            Context context,
            Community community,
            PostCardView.OnInteractionListener postInteractionsListener,
            BannerAdapterDelegate.BannerInteractionsListener bannerInteractionsListener
    ) {
        addDelegate(new BannerAdapterDelegate(context, bannerInteractionsListener), VIEW_TYPE_BANNER);

        // One bubble manager instance is shared by the text, image and video delegates.
        PostAdapterBubbleManager bubbleManager = new PostAdapterBubbleManager();
        addDelegate(new PostTextAdapterDelegate(
                context, community, postInteractionsListener, bubbleManager), VIEW_TYPE_POST_TEXT);
        addDelegate(new PostImageAdapterDelegate(
                context, community, postInteractionsListener, bubbleManager), VIEW_TYPE_POST_IMAGE);
        addDelegate(new PostVideoAdapterDelegate(
                context, community, postInteractionsListener, bubbleManager), VIEW_TYPE_POST_VIDEO);
    }

    @Override
    public void clear() {
        // The remembered banner comes back as the only item, at position 0, before the full
        // redraw.
        items.clear();
        // don't delete a feed banner
        if (feedBanner != null) {
            items.add(feedBanner);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        Model item = getItem(position);

        // Any item that is not a FeedBanner is cast to Post.
        if (item instanceof FeedBanner) {
            viewType = VIEW_TYPE_BANNER;
        } else {
            Post post = (Post) item;
            switch (post.postType) {
                case "text":
                    viewType = VIEW_TYPE_POST_TEXT;
                    break;
                case "image":
                    viewType = VIEW_TYPE_POST_IMAGE;
                    break;
                case "video":
                    viewType = VIEW_TYPE_POST_VIDEO;
                    break;
                // An unknown postType becomes -1, which the second switch turns into an
                // IllegalArgumentException.
                default:
                    viewType = -1;
            }

            switch (viewType) {
                case VIEW_TYPE_POST_TEXT:
                    viewType = VIEW_TYPE_POST_TEXT;
                    break;
                case VIEW_TYPE_POST_IMAGE:
                    viewType = VIEW_TYPE_POST_IMAGE;
                    break;
                case VIEW_TYPE_POST_VIDEO:
                    viewType = VIEW_TYPE_POST_VIDEO;
                    break;
                default:
                    throw new IllegalArgumentException("No type found");
            }
        }
        return viewType;
    }

    public void update(Post post) {
        // indexOf finds the entry by equals, so the stored instance is replaced with the passed
        // post; a post not in the list is ignored.
        int index = items.indexOf(post);
        if (index >= 0) {
            set(index, post);
        }
    }

    public void setBanner(FeedBanner feedBanner) {
        // Null removes a banner sitting at position 0. A non-null banner with a new id replaces
        // the old one there, and one with the remembered id leaves the list untouched. The field
        // is updated in every case.
        if (feedBanner == null) {
            if (shouldRemoveFeedBanner()) {
                removeFeedBanner();
            }
        } else {
            if (shouldAddFeedBanner(feedBanner)) {
                if (shouldRemoveFeedBanner()) {
                    removeFeedBanner();
                }
                addBanner(feedBanner);
            }
        }

        this.feedBanner = feedBanner;
    }

    private boolean shouldAddFeedBanner(FeedBanner feedBanner) {
        // Compares by id, so a new object with the same id does not trigger a reinsertion.
        return this.feedBanner == null || !this.feedBanner.id.equals(feedBanner.id);
    }

    private boolean shouldRemoveFeedBanner() {
        // Only position 0 is checked, because addBanner always inserts there.
        return !items.isEmpty() && items.get(0) instanceof FeedBanner;
    }

    private void addBanner(FeedBanner feedBanner) {
        items.add(0, feedBanner);
        notifyItemInserted(0);
    }

    private void removeFeedBanner() {
        items.remove(0);
        notifyItemRemoved(0);
    }

    /**
     * Finds the first item that is a Post, is not a comment and is not featured; the result comes
     * from the base class's findFirst.
     */
    public int findFirstUnsponsoredIndex() {
        return findFirst(new BaseRecyclerAdapter.Matcher<Model>() {
            @Override
            public boolean matches(Model item) {
                return item instanceof Post && !((Post) item).isComment() && !((Post) item).featured;
            }
        });
    }

    @Override
    public void add(Model item) {
        // Skips items already in the list, as judged by contains.
        if (!contains(item)) {
            super.add(item);
        }
    }

    @Override
    public void add(int position, Model item) {
        if (!contains(item)) {
            super.add(position, item);
        }
    }

    @Override
    public void addAll(Collection<? extends Model> list) {
        for (Model item : list) {
            add(item);
        }
    }

    /**
     * Id of the last item; this needs a non-empty list.
     */
    public String getMinId() {
        return items.get(items.size() - 1).id;
    }
}
