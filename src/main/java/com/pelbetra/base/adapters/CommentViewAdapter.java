/*
 * Feeds a RecyclerView of posts and their comments in one of two modes, chosen by isReplies. In
 * post mode, row 0 shows the header post held in the post field, and rows 1..n show items offset
 * by one. Each comment row holds a nested RecyclerView driven by a PostReplyAdapter built from
 * that comment's latestComments. In replies mode, at most one row is shown: the first item as a
 * comment, with the remaining items handed to its nested adapter. subscribe() and setPost() attach
 * Post.stream listeners that patch the data and refresh rows; unsubscribe() releases them. Most
 * list mutators leave notifying to the caller, while addReply notifies itself.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.rx.EqualsFilter;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.ImageCommentView;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.PostView;
import com.pelbetra.base.views.SPVImage;
import com.pelbetra.base.views.SPVText;
import com.pelbetra.base.views.SPVVideo;
import com.pelbetra.base.views.TextCommentView;
import com.pelbetra.base.views.VideoCommentView;
import com.pelbetra.base.views.VideoPostView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CommentViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to every post and comment view and to every nested PostReplyAdapter this class
     * builds.
     */
    public final PostView.Listener listener;
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_IMAGE = 1;
    private static final int VIEW_TYPE_VIDEO = 2;
    /**
     * VIEW_TYPE_POST is returned only in post mode, at position 0.
     */
    private static final int VIEW_TYPE_POST = 3;
    private final Context context;
    private final Community community;
    private final List<Post> items;
    /**
     * Stays false with the short constructor, so that constructor always gives post mode.
     */
    private boolean isReplies;
    /**
     * Used only when building the nested adapter in replies mode.
     */
    private PostReplyAdapter.LoadMoreRepliesViewHolder.Listener loadMorerepliesListener;

    /**
     * Applied to the rows themselves; nested reply adapters instead get community.accentColor
     * parsed at bind time.
     */
    @ColorInt private int accentColor;
    private boolean hideComments;
    private String likeImageUrl;
    /**
     * The short constructor leaves both displayers null, and they are passed on as null.
     */
    @Nullable private PostUtils.ImageDisplayer imageDisplayer;
    @Nullable private PostUtils.VideoDisplayer videoDisplayer;
    /**
     * Holds both the item-stream subscription and the current postSubscription, so a single
     * unsubscribe releases both.
     */
    private CompositeSubscription subscription;
    /**
     * Kept separately so the next setPost call can drop the previous header listener before adding
     * a new one.
     */
    private Subscription postSubscription;
    /**
     * Header post for row 0; while it is null, row 0 is counted but left unbound.
     */
    private Post post;

    public CommentViewAdapter(Context context, Community community, PostView.Listener listener) {
        this.context = context;
        this.community = community;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.subscription = new CompositeSubscription();
    }

    public CommentViewAdapter(Context context, Community community, PostView.Listener listener, boolean isReplies,
                              PostReplyAdapter.LoadMoreRepliesViewHolder.Listener loadMorerepliesListener,
                              PostUtils.ImageDisplayer imageDisplayer, PostUtils.VideoDisplayer videoDisplayer) {
        this.context = context;
        this.community = community;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.isReplies = isReplies;
        this.loadMorerepliesListener = loadMorerepliesListener;
        this.imageDisplayer = imageDisplayer;
        this.videoDisplayer = videoDisplayer;
        // Each constructor creates the CompositeSubscription that subscribe(), setPost() and
        // unsubscribe() add to or clear.
        this.subscription = new CompositeSubscription();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (isReplies) ? repliesOnCreateViewHolder(parent, viewType) : postOnCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isReplies) repliesOnBindViewHolder(holder, position);
        else postOnBindViewHolder(holder, position);
    }


    @Override public int getItemCount() {
        // In replies mode only one row is ever shown, because the rest of items go into the nested
        // list. In post mode one row is added for the header. For example, 3 comments give 4 rows,
        // and 0 comments still give 1.
        return (isReplies) ? (items.isEmpty()) ? 0 : 1 : items.size() + 1;
    }

    @Override public int getItemViewType(int position) {

        return (isReplies) ? postRepliesItemViewType(position) : postGetItemViewType(position);
    }

    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof PostViewHolder) {
            PostViewHolder pvh = (PostViewHolder) holder;
            if (pvh.postView instanceof VideoPostView) {
                VideoPostView view = (VideoPostView) pvh.postView;
                // Saves playback position and playing state so that PostViewHolder.bind can
                // restore them with setState when the holder is reused.
                pvh.playerPosition = view.getPosition();
                pvh.playerAutoplay = view.isPlaying();
            }
        }

        // Applies in both modes: recycling whichever row sat at layout position 0 announces
        // VIDEO_VIEW_DISMISSED on the application stream.
        if (holder.getLayoutPosition() == 0 && holder.isRecyclable()) {
            PotatoApplication.stream.onNext(ApplicationEvent.VIDEO_VIEW_DISMISSED);
        }
    }

    private int postRepliesItemViewType(int position) {
        // Reads items at the raw position with no header offset. A null item or an unknown
        // postType falls back to the text type.
        switch ((getItems().get(position) != null) ? getItems().get(position).postType : "") {
            case "text":
                return VIEW_TYPE_TEXT;
            case "image":
                return VIEW_TYPE_IMAGE;
            case "video":
                return VIEW_TYPE_VIDEO;
            default:
                return VIEW_TYPE_TEXT;
        }
    }

    private int postGetItemViewType(int position) {
        if (position == 0) {
            // post at the top of the list
            return VIEW_TYPE_POST;
        }

        // Subtracts one for the header row, so adapter position 1 maps to items[0].
        Post post = items.get(position - 1);
        switch ((post != null) ? post.postType : "") {
            case "text":
                return VIEW_TYPE_TEXT;
            case "image":
                return VIEW_TYPE_IMAGE;
            case "video":
                return VIEW_TYPE_VIDEO;
            default:
                return VIEW_TYPE_TEXT;
        }
    }

    private void updatePost(PostReplyAdapter postReplyAdapter, Post post) {
        // Does nothing when the holder has no nested adapter yet.
        if (postReplyAdapter != null) postReplyAdapter.updatePost(post);


    }

    private RecyclerView.ViewHolder postOnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_POST) {
            // The header's PostView is not created here; PostViewHolder.bind adds it on first
            // bind, once the post type is known.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_spv_post, parent, false);
            return new PostViewHolder(view);
        } else {
            // if it's not a post than it's a comment
            PostView commentView;
            switch (viewType) {
                case VIEW_TYPE_VIDEO:
                    commentView = new VideoCommentView(context);
                    break;

                case VIEW_TYPE_IMAGE:
                    commentView = new ImageCommentView(context);
                    break;

                case VIEW_TYPE_TEXT:
                default:
                    commentView = new TextCommentView(context);
                    break;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.list_item_show_post_view, parent, false);
            return new CommentViewHolder(view, commentView);
        }
    }

    private RecyclerView.ViewHolder repliesOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context instead of the adapter's context field.
        Context context = parent.getContext();

        PostView repliesPost;
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                repliesPost = new VideoCommentView(context);
                break;

            case VIEW_TYPE_IMAGE:
                repliesPost = new ImageCommentView(context);
                break;

            case VIEW_TYPE_TEXT:
            default:
                repliesPost = new TextCommentView(context);
                break;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_show_post_view, parent, false);
        return new CommentViewHolder(view, repliesPost);
    }

    private void repliesOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = getItems().get(position);

        PostReplyAdapter postReplyAdapter;
        final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

        // Both helpers pick the row type through getItemViewType(position), which in replies mode
        // reads items[position] directly.
        setImageClickListener(commentViewHolder, position, post);
        setVideoClickListener(commentViewHolder, position, post);


        // Replies mode always hides comments, while post mode follows the hideComments setting.
        commentViewHolder.commentView.setPost(post)
                .setStyle(PostView.ViewAppearance.Comment)
                .setHideComments(true)
                .setAccentColor(accentColor)
                .setListener(listener)
                .setLikeImageUrl(likeImageUrl)
                .hideBubble(false).redraw();

        // A fresh nested adapter is built on every bind. subList is a view backed by items, not a
        // copy. For example, with 4 items, items[0] is the row and the nested list gets
        // items[1..3].
        postReplyAdapter = new PostReplyAdapter(context, getItems().subList(1,getItems().size()),post, loadMorerepliesListener, imageDisplayer, videoDisplayer);
        // Color.parseColor throws IllegalArgumentException if community.accentColor cannot be
        // parsed as a color.
        postReplyAdapter.setAccentColor(Color.parseColor(community.accentColor));
        postReplyAdapter.setLikeImageUrl(community.asset("like_icon", "standard_resolution"));
        postReplyAdapter.setHideComments(true);
        postReplyAdapter.setListener(listener);
        postReplyAdapter.notifyDataSetChanged();

        commentViewHolder.setAdapter(postReplyAdapter);

    }

    private void postOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0) return;
        // Without a header post, the holder keeps whatever it showed before.
        if (position == 0) {
            if (post != null) {
                ((PostViewHolder) holder).bind(post, likeImageUrl, listener, getAccentColor(), imageDisplayer, videoDisplayer);
            }
            return;
        }

        Post post = items.get(position - 1);
        PostReplyAdapter postReplyAdapter;
        final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

        // The adapter position is passed through so getItemViewType can apply the same header
        // offset used for post.
        setImageClickListener(commentViewHolder, position, post);
        setVideoClickListener(commentViewHolder, position, post);

        commentViewHolder.commentView.setPost(post)
                .setStyle(PostView.ViewAppearance.Comment)
                .setHideComments(getHideComments())
                .setAccentColor(accentColor)
                .setListener(listener)
                .setLikeImageUrl(likeImageUrl)
                .hideBubble(false).redraw();

        // The existing nested adapter receives the new post even on the branch below that then
        // empties it.
        updatePost(commentViewHolder.getAdapter(), post);

        if (post.hasComments()) {
            // A recycled holder reuses its nested adapter by swapping in the new comments; only a
            // holder without one builds a new adapter.
            if (commentViewHolder.hasAdapter()) {

                postReplyAdapter = commentViewHolder.getAdapter();
                postReplyAdapter.updateItems(post.latestComments, post);
            } else {
                postReplyAdapter = new PostReplyAdapter(context, post, imageDisplayer, videoDisplayer);
                postReplyAdapter.setAccentColor(Color.parseColor(community.accentColor));
                postReplyAdapter.setLikeImageUrl(community.asset("like_icon", "standard_resolution"));
                postReplyAdapter.setHideComments(true);
                postReplyAdapter.setListener(listener);
                postReplyAdapter.notifyDataSetChanged();
                commentViewHolder.setAdapter(postReplyAdapter);
            }
        } else {
            // Empties the nested adapter but leaves it attached, so hasAdapter stays true for
            // later binds.
            commentViewHolder.clearAdapter();
        }
    }

    private void setImageClickListener(CommentViewHolder commentViewHolder, int position, Post post) {
        if (getItemViewType(position) == VIEW_TYPE_IMAGE) {
            // This cast relies on image rows having been created with ImageCommentView in the
            // create methods, keyed by the same view type.
            ImagePostView commentView = (ImagePostView) commentViewHolder.commentView;
            PostUtils.setImageClickListener(imageDisplayer, commentView, post);
        }
    }

    private void setVideoClickListener(CommentViewHolder commentViewHolder, int position, Post post) {
        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            // This cast relies on video rows having been created with VideoCommentView, keyed by
            // the same view type.
            VideoPostView commentView = (VideoPostView) commentViewHolder.commentView;
            PostUtils.setVideoThumbnailClickListener(videoDisplayer, commentView, post);
        }
    }

    private List<Post> getItems() {
        return items;
    }

    private int getAccentColor() {
        return accentColor;
    }

    private boolean getHideComments() {
        return hideComments;
    }

    public void subscribe() {
        // Each call adds one more stream subscription, so pair every call with unsubscribe.
        // Updates are handled on the main thread.
        subscription.add(
                Post.stream.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Post>() {
                            @Override
                            public void call(Post post) {

                                int index;
                                // check all posts
                                index = ListUtil.update(items, post);
                                // A non-negative index from ListUtil.update is treated as a match.
                                // The search stops at the first match, top-level items before
                                // nested comments, and then refreshes every row.
                                if (index >= 0) {
                                    // if anything updated, notify all
                                    notifyDataSetChanged();
                                    return;
                                }

                                // check all comments within each post
                                for (Post c : items) {
                                    index = ListUtil.update(c.latestComments, post);
                                    if (index >= 0) {
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        })
        );
    }

    public void unsubscribe() {
        RxUtil.unsubscribe(subscription);
    }

    /**
     * Each call replaces the previous post subscription with one filtered to updates equal to this
     * post. Those updates replace the header's post and rebind only row 0.
     */
    public void setPost(@NonNull final  Post post) {
        this.post = post;

        // CompositeSubscription.remove also unsubscribes the removed subscription, so only the
        // newest header listener stays active.
        if (postSubscription != null) subscription.remove(postSubscription);
        postSubscription = Post.stream.observeOn(AndroidSchedulers.mainThread()).filter(new EqualsFilter<Post>(post)).subscribe(new Action1<Post>() {
            @Override
            public void call(Post post_) {

                CommentViewAdapter.this.post = post_;

                // Only the header row is rebound; comment rows are left as they were.
                notifyItemChanged(0);
            }
        });
        subscription.add(postSubscription);
    }

    public Post getPost() {
        return post;
    }

    public void add(Post post) {
        // These mutators do not notify the RecyclerView, so callers must do it after changing
        // items.
        items.add(post);
    }

    public void add(int index, Post post) {
        items.add(index, post);
    }

    public void addAll(List<Post> posts) {
        items.addAll(posts);
    }

    public boolean contains(Post post) {
        for (Post p : items) {
            if (p.equals(post)) {
                return true;
            }
        }

        return false;
    }

    public void clear() {
        items.clear();
    }

    public void insertAtTop(List<Post> posts) {
        // Inserts after the first item, which stays first. For example, [a,b] with [x,y] becomes
        // [a,x,y,b]. On an empty list, index 1 throws IndexOutOfBoundsException.
        items.addAll(1, posts);
    }

    public void insertNewPostsAtBottom(List<Post> newPosts) {
        int postsCount = newPosts.size();
        for (int i = 0; i < postsCount; i++) {
            // Finds the first new post not already present, by equals, and appends it and
            // everything after it. For example, items [a,b] with new posts [b,c,a] get [c,a]
            // appended, leaving a twice. An empty list adds nothing.
            if (items.contains(newPosts.get(i)) == false) {
                List<Post> postsToAdd = newPosts.subList(i, newPosts.size());
                items.addAll(postsToAdd);
                break;
            }
        }
    }

    public boolean remove(@NonNull Post post) {
        boolean removed = false;
        Iterator<Post> it = items.iterator();

        while (it.hasNext()) {
            Post i = it.next();
            // A top-level match removes that item and ends the whole search.
            if (post.equals(i)) {
                removed = true;
                it.remove();
                break;
            }

            // Otherwise every matching reply under this item is removed, each time decrementing
            // both counters. Items visited before a top-level match have their matching replies
            // removed as well.
            Iterator<Post> it_ = i.latestComments.iterator();
            while (it_.hasNext()) {
                if (post.equals(it_.next())) {
                    removed = true;
                    --i.descendantsCount;
                    --i.childrenCount;
                    it_.remove();
                }
            }
        }
        return removed;
    }

    @Nullable public String getMaxId() {
        // First item's id, or null when items is empty.
        Post post = ListUtil.first(items);

        return (post != null) ? post.id : null;
    }

    @Nullable
    public String getMinId() {
        // Last item's id, or null when items is empty.
        Post post = ListUtil.last(items);

        return (post != null) ? post.id : null;
    }

    public void setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
    }

    public void setHideComments(boolean albumHideComments) {
        this.hideComments = albumHideComments;
    }

    public void setLikeImageUrl(String likeImageUrl) {
        this.likeImageUrl = likeImageUrl;
    }

    public String getLikeImageUrl() {
        return likeImageUrl;
    }

    /**
     * Returns an index into items, not an adapter position; in post mode the row is that index
     * plus one. Returns -1 when no item has the id.
     */
    public int getPostPositionById(String postId) {

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).id.equals(postId)) {

                return i;
            }
        }

        return -1;
    }

    public void addReply(Post reply) {

        // Posts that are not replies are ignored and do not notify.
        if (reply.isReply()) {

            String commentId = reply.parentId;

            for (int i = 0; i < items.size(); i++) {

                Post comment = items.get(i);

                // Prepends the reply to every item whose id equals parentId. notifyDataSetChanged
                // runs even when no item matches.
                if (comment.id.equals(commentId)) {

                    comment.latestComments.add(0, reply);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Header row. Its postView is created on first bind, added to the FrameLayout root, and reused
     * on later binds.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {

        public PostView postView;
        /**
         * Set in onViewRecycled from the video view and read back in bind for reused video
         * holders.
         */
        public long playerPosition;
        public boolean playerAutoplay;

        PostViewHolder(View itemView) {
            super(itemView);
        }

        void bind(@NonNull Post post,
                  String likeImageUrl,
                  PostView.Listener listener,
                  int accentColor,
                  @Nullable PostUtils.ImageDisplayer imageDisplayer,
                  @Nullable PostUtils.VideoDisplayer videoDisplayer) {
            switch (post.postType) {
                case "image":
                    if (postView == null) {
                        postView = new SPVImage(itemView.getContext());
                        ((FrameLayout) itemView).addView(postView);
                    }
                    PostUtils.setImageClickListener(imageDisplayer, (ImagePostView) postView, post);
                    break;
                case "video":
                    if (postView == null) {
                        // The first video bind starts playback; later binds restore the position
                        // and playing state saved at recycle time.
                        postView = new SPVVideo(itemView.getContext());
                        ((FrameLayout) itemView).addView(postView);
                        ((SPVVideo) postView).play();
                    } else {
                        ((SPVVideo) postView).setState(playerPosition, playerAutoplay);
                    }
                    PostUtils.setVideoFullscreenClickListener(videoDisplayer, (VideoPostView) postView, post);
                    break;
                case "text":
                default:
                    if (postView == null) {
                        postView = new SPVText(itemView.getContext());
                        ((FrameLayout) itemView).addView(postView);
                    }
                    break;
            }

            postView.setPost(post)
                    .setAccentColor(accentColor)
                    .setStyle(PostView.ViewAppearance.Post)
                    .setLikeImageUrl(likeImageUrl)
                    .setListener(listener)
                    .hideBubble(false)
                    .redraw();
        }
    }

    /**
     * Wraps a comment PostView inside post_content and drives the nested replies RecyclerView
     * found inside that view.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final PostView commentView;
        private final RecyclerView recyclerView;

        @BindView(R.id.post_content) RelativeLayout postContent;

        CommentViewHolder(View view, PostView commentView) {
            super(view);

            this.commentView = commentView;

            // Must come before addView, because bind is what assigns postContent.
            ButterKnife.bind(this, view);

            postContent.addView(commentView);
            recyclerView = (RecyclerView) commentView.findViewById(R.id.comments_recycler_view);
            // Turning off nested scrolling keeps the inner list from scrolling on its own inside
            // the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }

        void setAdapter(PostReplyAdapter adapter) {
            recyclerView.setAdapter(adapter);
        }

        void clearAdapter() {
            PostReplyAdapter adapter = ((PostReplyAdapter) recyclerView.getAdapter());
            if (adapter != null) adapter.clearItems();
        }

        boolean hasAdapter() {
            // Stays true after clearAdapter, which empties the adapter but does not detach it.
            return recyclerView.getAdapter() != null;
        }

        public PostReplyAdapter getAdapter() {
            return (PostReplyAdapter) recyclerView.getAdapter();
        }
    }
}
