/*
 * Lists follow relations for one user, either as followers or as followed accounts. Items enter
 * through add, which filters them by mode and user id. Each bound row receives the follow, accent
 * color and mode, and a tap reports the user on the listed side of the relation to the listener.
 * Set the mode and user id before adding items, because the filter runs only at add time.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Follow;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.FollowView;

import java.util.ArrayList;
import java.util.List;

public class FollowsAdapter extends RecyclerView.Adapter<FollowsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Listener mListener;
    private List<Follow> mItems;
    /**
     * True for a followers list; it picks which side of each Follow is shown, filtered and
     * reported on tap.
     */
    private boolean mFollowers;
    private int mAccentColor;
    private String mUserId;

    public interface Listener {
        void user(User user);
    }

    public FollowsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Follow follow = mItems.get(position);
        holder.followView.setFollow(follow);
        holder.followView.setAccentColor(mAccentColor);
        holder.followView.setFollowers(mFollowers);

        // mFollowers and mListener are read when the tap happens, not when the row was bound.
        holder.followView.setUserOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.user(mFollowers ? follow.follower : follow.followable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * add, addAll and clear make no notify call, so callers refresh the RecyclerView themselves
     * after changing items.
     */
    public void add(Follow follow) {
        // Drops a relation whose listed side is the owner, e.g. in followers mode a follow whose
        // follower.id equals mUserId. With mUserId null, equals returns false and every item is
        // kept.
        if ((mFollowers && !follow.follower.id.equals(mUserId)) || (!mFollowers && !follow.followable.id.equals(mUserId))) {
            mItems.add(follow);
        }
    }

    public void addAll(List<Follow> follows) {
        for (Follow follow : follows) {
            add(follow);
        }
    }

    public void clear() {
        mItems.clear();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    public void setFollowers(boolean followers) {
        mFollowers = followers;
    }

    public boolean getFollowers() {
        return mFollowers;
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    /**
     * Id of the first item; on an empty list, get throws IndexOutOfBoundsException.
     */
    public String getMaxId() {
        return mItems.get(0).id;
    }

    /**
     * Id of the last item, with the same non-empty requirement.
     */
    public String getMinId() {
        return mItems.get(mItems.size() - 1).id;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.follow_view)
        protected FollowView followView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
