/*
 * Shows user activity groups through a delegate adapter: the constructor registers one delegate
 * per activity kind under its own view type, and getItemViewType maps the key of each group's
 * child activity to that type. Any key other than the five handled ones falls to
 * VIEW_TYPE_DEFAULT, which is served by the empty delegate. The five kind delegates all receive
 * the same context, community and listener.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.ActivityCommentDelegate;
import com.pelbetra.base.adapters.delegates.ActivityFollowDelegate;
import com.pelbetra.base.adapters.delegates.ActivityLikeDelegate;
import com.pelbetra.base.adapters.delegates.ActivityPostDelegate;
import com.pelbetra.base.adapters.delegates.ActivityReplyDelegate;
import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.views.PostCardView;

public class UserActivityAdapter extends BaseDelegateAdapter<UserActivityGroup> {

    // View Types
    private static final int VIEW_TYPE_DEFAULT = 0;
    /**
     * Each constant must be the same value passed to addDelegate in the constructor, because
     * getItemViewType returns it to pick the delegate; e.g. "comment.create" gives 5 and so
     * ActivityCommentDelegate.
     */
    private static final int VIEW_TYPE_LIKE    = 1;
    private static final int VIEW_TYPE_POST    = 2;
    private static final int VIEW_TYPE_FOLLOW  = 3;
    private static final int VIEW_TYPE_REPLY   = 4;
    private static final int VIEW_TYPE_COMMENT = 5;

    public UserActivityAdapter(Context context, Community community, PostCardView.OnInteractionListener listener) {
        addDelegate(new ActivityLikeDelegate(context, community, listener), VIEW_TYPE_LIKE);
        addDelegate(new ActivityPostDelegate(context, community, listener), VIEW_TYPE_POST);
        addDelegate(new ActivityFollowDelegate(context, community, listener), VIEW_TYPE_FOLLOW);
        addDelegate(new ActivityReplyDelegate(context, community, listener), VIEW_TYPE_REPLY);
        addDelegate(new ActivityCommentDelegate(context, community, listener), VIEW_TYPE_COMMENT);
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_DEFAULT);
    }

    @Override
    public int getItemViewType(int position) {
        UserActivityGroup group = getItem(position);
        // Keys are matched as exact strings, so a key with any other spelling or case lands in the
        // default row.
        switch (group.getChildActivity().key) {
            case "like.create":
                return VIEW_TYPE_LIKE;
            case "post.create":
                return VIEW_TYPE_POST;
            case "follow.create":
                return VIEW_TYPE_FOLLOW;
            case "reply.create":
                return VIEW_TYPE_REPLY;
            case "comment.create":
                return VIEW_TYPE_COMMENT;
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

}
