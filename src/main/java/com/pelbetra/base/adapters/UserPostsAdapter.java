/*
 * Lists a user's posts through delegates chosen by postType, with an empty delegate for anything
 * else. One PostAdapterBubbleManager is created per adapter and handed to the text, image and
 * video delegates, so they share the same bubble state. update swaps in a newer copy of a post
 * already in the list and reports whether it found one.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostImageAdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostTextAdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostVideoAdapterDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.PostAdapterBubbleManager;
import com.pelbetra.base.views.PostCardView;

public class UserPostsAdapter extends BaseDelegateAdapter<Model> {

    private static final int VIEW_TYPE_POST_TEXT  = 1;
    private static final int VIEW_TYPE_POST_IMAGE = 2;
    private static final int VIEW_TYPE_POST_VIDEO = 3;

    /**
     * Used for non-Post models and for posts whose postType is not text, image or video.
     */
    private static final int VIEW_TYPE_UNKNOWN = 4;

    public UserPostsAdapter(Context context, Community community,
                            PostCardView.OnInteractionListener postListener) {
        PostAdapterBubbleManager bubbleManager = new PostAdapterBubbleManager();

        addDelegate(new PostTextAdapterDelegate(context, community, postListener, bubbleManager),
                VIEW_TYPE_POST_TEXT);

        addDelegate(new PostImageAdapterDelegate(context, community, postListener, bubbleManager),
                VIEW_TYPE_POST_IMAGE);

        addDelegate(new PostVideoAdapterDelegate(context, community, postListener, bubbleManager),
                VIEW_TYPE_POST_VIDEO);

        // Catches every row that getItemViewType cannot classify, so no position is left without a
        // delegate.
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_UNKNOWN);
    }

    @Override
    public int getItemViewType(int position) {
        Model model = getItem(position);
        if (model instanceof Post) {
            Post post = (Post) model;
            switch (post.postType) {
                case "text":
                    return VIEW_TYPE_POST_TEXT;
                case "image":
                    return VIEW_TYPE_POST_IMAGE;
                case "video":
                    return VIEW_TYPE_POST_VIDEO;
            }
        }
        return VIEW_TYPE_UNKNOWN;
    }

    public boolean update(Post post) {
        // indexOf matches by equals, so the incoming post replaces the stored one equal to it;
        // when none matches the list stays as it was and false is returned.
        int position = items.indexOf(post);
        if (position >= 0) {
            set(position, post);
            return true;
        }
        return false;
    }
}
