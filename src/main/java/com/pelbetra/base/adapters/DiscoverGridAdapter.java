/*
 * Shows a mixed grid of posts, users and hashtags in one RecyclerView list. setData merges three
 * lists into the shared data list. getItemViewType maps each element to one of six card kinds, and
 * onCreateViewHolder inflates the matching card layout. onBindViewHolder casts the element back
 * and pushes it, the accent color and, for user cards, the presenter into the card before redraw.
 * Set the color, presenter and section before data arrives, since they are read only at bind time.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.DiscoverPresenter;
import com.pelbetra.base.views.DiscoverCardViewHolder;
import com.pelbetra.base.views.DiscoverHashtagCardViewHolder;
import com.pelbetra.base.views.DiscoverImageCardViewHolder;
import com.pelbetra.base.views.DiscoverTextCardViewHolder;
import com.pelbetra.base.views.DiscoverUserCardViewHolder;
import com.pelbetra.base.views.DiscoverVideoCardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in both create and bind, so the
     * two switches must stay in step.
     */
    protected static final int POST_TEXT_VIEW = 0;
    protected static final int POST_IMAGE_VIEW = 1;
    protected static final int POST_VIDEO_VIEW = 2;
    protected static final int USER_VIEW = 3;
    protected static final int USER_VERIFIED_VIEW = 4;
    protected static final int TAG_VIEW = 5;

    /**
     * Holds Post, User and Hashtag objects in display order; the element's class decides its card
     * type.
     */
    protected List<Object> data = new ArrayList<>();
    @ColorInt
    protected int color;
    /**
     * Section string handed to every hashtag card when it is bound; it is replaced on each setData
     * call.
     */
    protected String tagSection;
    protected DiscoverPresenter presenter;
    private LayoutInflater inflater;

    public DiscoverGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Verified and plain users share one holder class but get different layouts.
        DiscoverCardViewHolder holder;
        switch (viewType) {
            case POST_TEXT_VIEW:
                holder = new DiscoverTextCardViewHolder(inflater.inflate(R.layout.view_discover_text_card, parent, false));
                break;
            case POST_IMAGE_VIEW:
                holder = new DiscoverImageCardViewHolder(inflater.inflate(R.layout.view_discover_image_card, parent, false));
                break;
            case POST_VIDEO_VIEW:
                holder = new DiscoverVideoCardViewHolder(inflater.inflate(R.layout.view_discover_video_card, parent, false));
                break;
            case USER_VIEW:
                holder = new DiscoverUserCardViewHolder(inflater.inflate(R.layout.view_discover_user_card, parent, false));
                break;
            case USER_VERIFIED_VIEW:
                holder = new DiscoverUserCardViewHolder(inflater.inflate(R.layout.view_discover_user_verified_card, parent, false));
                break;
            case TAG_VIEW:
                holder = new DiscoverHashtagCardViewHolder(inflater.inflate(R.layout.view_discover_hashtag_card, parent, false));
                break;
            default:
                holder = new DiscoverCardViewHolder(null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from data, so the cast below matches the holder created for the same
        // type.
        switch (getItemViewType(position)) {
            case POST_TEXT_VIEW:
                DiscoverTextCardViewHolder txtCard = (DiscoverTextCardViewHolder) holder;
                txtCard.setPost((Post) data.get(position));
                txtCard.setAccentColor(color);
                txtCard.redraw();
                break;
            case POST_IMAGE_VIEW:
                DiscoverImageCardViewHolder imgCard = (DiscoverImageCardViewHolder) holder;
                imgCard.setPost((Post) data.get(position));
                imgCard.setAccentColor(color);
                imgCard.redraw();
                break;
            case POST_VIDEO_VIEW:
                DiscoverVideoCardViewHolder vidCard = (DiscoverVideoCardViewHolder) holder;
                vidCard.setPost((Post) data.get(position));
                vidCard.setAccentColor(color);
                vidCard.redraw();
                break;
            case USER_VIEW:
            // Both user layouts bind the same way, and only user cards receive the presenter.
            case USER_VERIFIED_VIEW:
                DiscoverUserCardViewHolder usrCard = (DiscoverUserCardViewHolder) holder;
                usrCard.setUser((User) data.get(position));
                usrCard.setAccentColor(color);
                usrCard.setPresenter(presenter);
                usrCard.redraw();
                break;
            case TAG_VIEW:
                DiscoverHashtagCardViewHolder tagCard = (DiscoverHashtagCardViewHolder) holder;
                tagCard.setHashtag((Hashtag) data.get(position), tagSection);
                tagCard.setAccentColor(color);
                tagCard.redraw();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fallback: a Post whose postType is not one of the three names, or an element of any
        // other class, is shown as a text card.
        int viewType = POST_TEXT_VIEW;
        Object item = data.get(position);

        if (item instanceof Post) {
            switch (((Post) item).postType) {
                case "text":
                    viewType = POST_TEXT_VIEW;
                    break;
                case "image":
                    viewType = POST_IMAGE_VIEW;
                    break;
                case "video":
                    viewType = POST_VIDEO_VIEW;
                    break;
            }
        } else if (item instanceof User) {
            viewType = (((User) item).verified) ? USER_VERIFIED_VIEW :USER_VIEW ;
        } else if (item instanceof Hashtag) {
            viewType = TAG_VIEW;
        }

        return viewType;
    }

    /**
     * Either replaces the data (isRefresh true) or appends after the current elements, then
     * redraws the whole grid.
     */
    public void setData(List<Post> posts, List<User> users, List<Hashtag> tags, String hashtagSection, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }

        tagSection = hashtagSection;
        // The target size is the current count plus every new element, so the loop stops once all
        // of them are placed.
        int size = posts.size() + users.size() + tags.size();

        size += data.size();

        int index = 0;
        // Interleaves the lists round-robin, taking the next post, user and tag that exist at each
        // index. With 2 posts, 1 user and no tags on an empty list, size is 3. Index 0 adds post 0
        // and user 0, and index 1 adds post 1, giving post, user, post.
        for (int i = data.size(); i < size; ++index) {
            if (index < posts.size()) {
                data.add(i++, posts.get(index));
            }
            if (index < users.size()) {
                data.add(i++, users.get(index));
            }
            if (index < tags.size()) {
                data.add(i++, tags.get(index));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Read only during binding, so a new color shows on cards only after they are rebound.
     */
    public void setAccentColor(@ColorInt int color) {
        this.color = color;
    }

    public void setPresenter(DiscoverPresenter presenter) {
        this.presenter = presenter;
    }
}
