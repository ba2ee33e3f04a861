/*
 * Feeds a RecyclerView with a post's replies in one of two modes. In the post mode it shows the
 * post's latest comments in reversed order, with a previous-replies header at position 0 when the
 * post has more than three children. Tapping that header asks the hosting context to open the
 * replies screen. In the replies mode it shows a given list, with a load-more header at position 0
 * while the list holds fewer rows than the post's child count; tapping it hands the parent post
 * and one loaded reply's id to a listener. getItemCount, getItemViewType and onBindViewHolder
 * consult the same header checks and shift comment indices by one whenever a header is present.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.text.style.RoundedBackgroundSpan;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.ImageReplyView;
import com.pelbetra.base.views.PostView;
import com.pelbetra.base.views.TextReplyView;
import com.pelbetra.base.views.VideoPostView;
import com.pelbetra.base.views.VideoReplyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int VIEW_TYPE_TEXT = 0;
    static final int VIEW_TYPE_IMAGE = 1;
    static final int VIEW_TYPE_VIDEO = 2;
    private static final int VIEW_TYPE_PREVIOUS_REPLIES = 3;
    private static final int VIEW_TYPE_LOAD_MORE_REPLIES = 4;

    /**
     * The number of comments the post mode shows before a header is needed; the header counts only
     * the replies beyond these three.
     */
    private static final int REPLIES_SHOWN = 3;
    private final Context mContext;
    /**
     * Holds the rows below any header. In the replies-mode constructor it is the caller's own
     * list, so updateItems rewrites that list too.
     */
    private final List<Post> mLatestComments;
    private PostView.Listener mListener;
    private Post mPost;
    /**
     * The child count taken from the post; it drives both header checks and the remaining-reply
     * count.
     */
    private int mTotalReplies;
    /**
     * Chooses the mode: false for the post mode with its previous-replies header, true for the
     * replies mode with its load-more header.
     */
    private boolean isRepliesView;
    private LoadMoreRepliesViewHolder.Listener loadMoreRepliesListener;
    private String mLikeImageUrl;

    private PostUtils.ImageDisplayer imageDisplayer;
    private PostUtils.VideoDisplayer videoDisplayer;

    private
    @ColorInt
    int mAccentColor;
    private boolean mHideComments;

    PostReplyAdapter(Context ctx, Post post,
                     PostUtils.ImageDisplayer imageDisplayer, PostUtils.VideoDisplayer videoDisplayer) {
        this.mContext = ctx;
        this.mPost = post;
        // The reversal works on a copy, so the post's own latestComments list keeps its order.
        this.mLatestComments = new ArrayList<>(post.latestComments);
        setParents(mLatestComments, post);
        Collections.reverse(mLatestComments);
        this.mTotalReplies = post.childrenCount;
        this.isRepliesView = false;
        this.imageDisplayer = imageDisplayer;
        this.videoDisplayer = videoDisplayer;
    }

    PostReplyAdapter(Context ctx, List<Post> replies, Post post, LoadMoreRepliesViewHolder.Listener
            listener,
                     PostUtils.ImageDisplayer imageDisplayer, PostUtils.VideoDisplayer videoDisplayer) {
        this.mContext = ctx;
        this.mPost = post;
        // No copy is made here: the list is shared with the caller and is later cleared and
        // refilled in place.
        this.mLatestComments = replies;
        setParents(replies, post);
        this.mTotalReplies = post.childrenCount;
        this.isRepliesView = true;
        this.loadMoreRepliesListener = listener;
        this.imageDisplayer = imageDisplayer;
        this.videoDisplayer = videoDisplayer;
    }


    /**
     * Leaves the mode false and the total at zero, so neither header check passes and every
     * position is a comment row.
     */
    PostReplyAdapter(Context ctx, List<Post> latestComments) {
        this.mContext = ctx;
        this.mLatestComments = latestComments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type from getItemViewType maps to one holder, and unknown types fall back to a
        // text reply view.
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                holder = new CommentReplyViewHolder(new ImageReplyView(mContext));
                break;

            case VIEW_TYPE_VIDEO:
                holder = new CommentReplyViewHolder(new VideoReplyView(mContext));
                break;

            case VIEW_TYPE_PREVIOUS_REPLIES:
                View previousRepliesView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.previous_replies, parent, false);
                // The holder keeps this post only until its first bind, which replaces it with the
                // adapter's current post.
                holder = new PreviousRepliesViewHolder(previousRepliesView, mPost);
                break;

            case VIEW_TYPE_LOAD_MORE_REPLIES:
                View loadMoreRepliesView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.load_more_replies, parent, false);
                // The oldest reply, the item at index 1, is set on every bind, so it follows the
                // current list.
                holder = new LoadMoreRepliesViewHolder(loadMoreRepliesView, mPost, loadMoreRepliesListener);
                break;

            case VIEW_TYPE_TEXT:
            default:
                holder = new CommentReplyViewHolder(new TextReplyView(mContext));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // These tests must match getItemViewType, because each bind method casts the holder to the
        // class created for that view type.
        if (position == 0 && !isRepliesView && showPreviousReplies()) {
            bindPreviousRepliesView(holder, position);
        } else if (position == 0 && isRepliesView && showLoadMoreReplies()) {
            bindLoadMoreRepliesView(holder, position);
        } else {
            bindPostView(holder, position);
        }
    }

    private void bindPostView(RecyclerView.ViewHolder holder, int position) {
        PostView postView = (PostView) holder.itemView;
        // getCommentPosition subtracts one when a header occupies position 0.
        Post post = mLatestComments.get(getCommentPosition(position));
        if (postView instanceof ImagePostView) {
            PostUtils.setImageClickListener(imageDisplayer, (ImagePostView) postView, post);
        }
        if (postView instanceof VideoPostView) {
            PostUtils.setVideoThumbnailClickListener(videoDisplayer, (VideoPostView) postView, post);
        }
        // Every setting is applied again on each bind, because a recycled view may still carry
        // another post's state.
        postView
                .setPost(post)
                .setHideComments(getHideComments())
                .setAccentColor(mAccentColor)
                .setListener(mListener)
                .setLikeImageUrl(mLikeImageUrl)
                .hideBubble(false)
                .setStyle(PostView.ViewAppearance.Reply)
                .redraw();
    }

    private void bindPreviousRepliesView(RecyclerView.ViewHolder holder, int position) {
        PreviousRepliesViewHolder previousRepliesHolder = (PreviousRepliesViewHolder) holder;
        Context context = previousRepliesHolder.textView.getContext();
        int visibility = (showPreviousReplies()) ? View.VISIBLE : View.GONE;

        previousRepliesHolder.textView.setVisibility(visibility);
        previousRepliesHolder.imageView.setVisibility(visibility);
        previousRepliesHolder.updatePost(mPost);
        if (showPreviousReplies()) {

            // Example: 15 children minus the 3 shown gives 12 in the header.
            int previousReplies = mTotalReplies - REPLIES_SHOWN;
            SpannableStringBuilder repliesString = new SpannableStringBuilder(
                    context.getResources().getQuantityString(R.plurals.previous_replies,
                            previousReplies,
                            previousReplies));

            // The rounded background covers the count's digits plus one more character; for 12
            // that is the range from 0 up to 3.
            repliesString.setSpan(new RoundedBackgroundSpan(mAccentColor, Color.WHITE), 0,
                    String.valueOf(previousReplies).length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            final String mostHelpfulUsername = mPost.getVerifiedCommentUser();
            if (mostHelpfulUsername != null) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(mAccentColor);
                repliesString.append(context.getString(R.string.previous_replies_verified, mostHelpfulUsername));
                // The accent colour runs from 3 plus the name length before the end to 1 before
                // the end. With a 6-letter name and a 40-character text, it covers indices 31 to
                // 38.
                repliesString.setSpan(foregroundSpan,
                        repliesString.length() - 3 - mostHelpfulUsername.length(),
                        repliesString.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Without a verified commenter, an ellipsis ends the text instead.
                repliesString.append(context.getString(R.string.ellipsis));
            }
            previousRepliesHolder.textView.setText(repliesString);
        }
    }

    private void bindLoadMoreRepliesView(RecyclerView.ViewHolder holder, int position) {
        LoadMoreRepliesViewHolder loadMoreRepliesHolder = (LoadMoreRepliesViewHolder) holder;
        // The click later sends this reply's id as the point to load after; with one row or none,
        // null is sent.
        loadMoreRepliesHolder.oldestReply = mLatestComments.size() > 1 ? mLatestComments.get(1) : null;
        Context context = loadMoreRepliesHolder.textView.getContext();
        // Example: 10 children with 4 rows means 3 loaded and 7 remaining, so the label shows 7;
        // it never shows more than 20.
        int repliesLeft = Math.min(20, getRepliesRemaining());
        String text = context.getString(R.string.load_more_replies, repliesLeft);
        loadMoreRepliesHolder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // Example: in the replies mode with 10 children and 4 rows, 9 > 3, so the load-more header
        // adds a fifth item.
        int commentCount = mLatestComments.size();
        if (showPreviousReplies() || showLoadMoreReplies()) {
            commentCount++;
        }
        return commentCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            if (!isRepliesView && showPreviousReplies()) {
                return VIEW_TYPE_PREVIOUS_REPLIES;
            } else if (isRepliesView && showLoadMoreReplies()) {
                return VIEW_TYPE_LOAD_MORE_REPLIES;
            }
        }

        // A null entry gets the text layout. Other entries are chosen by postType, and unknown
        // values are also treated as text.
        Post post = mLatestComments.get(getCommentPosition(position));
        int viewType;
        if (post == null) {
            viewType = VIEW_TYPE_TEXT;
        } else {
            switch (post.postType) {
                case "image":
                    viewType = VIEW_TYPE_IMAGE;
                    break;
                case "video":
                    viewType = VIEW_TYPE_VIDEO;
                    break;
                case "text":
                default:
                    viewType = VIEW_TYPE_TEXT;
                    break;
            }
        }

        return viewType;
    }

    private int getCommentPosition(int position) {
        if (showPreviousReplies() || showLoadMoreReplies()) {
            return position - 1;
        } else {
            return position;
        }
    }

    private boolean showPreviousReplies() {
        // Only the post mode with more than three children shows this header; with 3 children or
        // fewer, every comment is listed.
        return !isRepliesView && mTotalReplies > REPLIES_SHOWN;
    }

    private boolean showLoadMoreReplies() {
        // True while the count minus one exceeds the rows minus one, that is, while the list holds
        // fewer rows than the post has children.
        return this.isRepliesView && mTotalReplies - 1 > getLoadedReplies();
    }

    private int getRepliesRemaining() {
        return mTotalReplies - getLoadedReplies();
    }

    private int getLoadedReplies() {
        // One row is left out of the loaded count, so 4 rows count as 3.
        return this.mLatestComments.size() - 1;
    }

    /**
     * Replaces all rows, reverses them as the first constructor does, and sets their parent before
     * redrawing.
     */
    void updateItems(List<Post> comments, Post post) {
        mPost = post;
        mTotalReplies = post.childrenCount;
        mLatestComments.clear();
        mLatestComments.addAll(comments);
        Collections.reverse(mLatestComments);
        setParents(mLatestComments, mPost);
        notifyDataSetChanged();
    }

    /**
     * Replaces rows without reversing them, updating the total or setting parents, so the header
     * state follows only the new size.
     */
    void updateItems(List<Post> items) {
        this.mLatestComments.clear();
        this.mLatestComments.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; the new post reaches the header on the next bind.
     */
    void updatePost(Post post) {
        this.mPost = post;
    }

    void clearItems() {
        // A zero total hides either header, so getItemCount returns 0 after this.
        this.mTotalReplies = 0;
        this.mLatestComments.clear();
        notifyDataSetChanged();
    }

    public void setListener(PostView.Listener mListener) {
        this.mListener = mListener;
    }

    public PostView.Listener getListener() {
        return this.mListener;
    }

    /**
     * Points each reply at the given post as its parent. It runs after the constructors and the
     * two-argument updateItems fill the rows.
     */
    private void setParents(List<Post> replies, Post post) {
        for (Post reply : replies) {
            reply.setParent(post);
        }
    }

    public void setAccentColor(@ColorInt int accentColor) {
        mAccentColor = accentColor;
    }

    @ColorInt
    public int getAccentColor() {
        return mAccentColor;
    }

    /**
     * Read on each bind and passed to every reply view.
     */
    void setHideComments(boolean hideComments) {
        this.mHideComments = hideComments;
    }

    private boolean getHideComments() {
        return this.mHideComments;
    }

    public void setLikeImageUrl(String url) {
        this.mLikeImageUrl = url;
    }


    /**
     * Header shown in the post mode; bindPreviousRepliesView fills its text and arrow on each
     * bind.
     */
    public static class PreviousRepliesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.previous_replies)
        TextView textView;

        @BindView(R.id.previous_replies_arrow)
        public AppCompatImageView imageView;

        private Post post;

        PreviousRepliesViewHolder(View itemView, Post post) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.post = post;
        }

        @OnClick(R.id.previous_replies_container)
        void launchReplies(View view) {
            try {
                // The context must implement Listener; if it does not, the cast fails and the
                // click does nothing.
                Listener listener = (Listener) view.getContext();
                listener.setupRepliesFragment(this.post);
            } catch (ClassCastException ignored) {
                //Intentionally blank
            }
        }

        void updatePost(Post post) {
            this.post = post;
        }

        public interface Listener {
            void setupRepliesFragment(Post parent);
        }
    }

    /**
     * Header in the replies mode. Clicking it asks for replies after the oldest one set at the
     * latest bind.
     */
    public static class LoadMoreRepliesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.load_replies)
        TextView textView;
        /**
         * Set only at construction, so a holder keeps the parent post and listener it was created
         * with.
         */
        private final Listener listener;
        private final Post commentPost;
        /**
         * Null until the first bind.
         */
        private Post oldestReply;

        LoadMoreRepliesViewHolder(View v, Post parentPost, Listener listener) {
            super(v);
            ButterKnife.bind(this, v);
            this.commentPost = parentPost;
            this.listener = listener;
        }

        @OnClick(R.id.load_replies_container)
        void loadReplies(View v) {
            // Passes null as the after value when no reply was set at bind time.
            this.listener.loadMoreReplies(this.commentPost,
                    this.oldestReply == null ? null : this.oldestReply.id);
        }


        public interface Listener {
            void loadMoreReplies(Post parentPost, String after);
        }
    }

    /**
     * Wraps a reply view as its itemView; bindPostView later casts that view to PostView.
     */
    static class CommentReplyViewHolder extends RecyclerView.ViewHolder {
        CommentReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
