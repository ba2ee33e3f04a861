/*
 * Lists likes as rows. Each bound row gets the like, the current user given at construction and
 * the accent color. A tap on the user part passes the like's user to the listener if one is set.
 * add, addAll and clear change items without notifying the RecyclerView, so callers trigger the
 * refresh.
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
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.LikeView;

import java.util.ArrayList;
import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Listener mListener;
    private List<Like> mItems;
    /**
     * Fixed at construction and handed to every LikeView before its like is set.
     */
    private User mCurrentUser;
    private int mAccentColor;

    public interface Listener {
        void user(User user);
    }

    public LikesAdapter(Context context, User currentUser) {
        mInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
        mCurrentUser = currentUser;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_like_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Like like = mItems.get(position);
        holder.likeView.setCurrentUser(mCurrentUser);
        holder.likeView.setLike(like);
        holder.likeView.setAccentColor(mAccentColor);

        holder.likeView.setUserOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at tap time, so setListener also affects rows bound
                // earlier.
                if (mListener != null) {
                    mListener.user(like.user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    public void add(Like like) {
        mItems.add(like);
    }

    public void addAll(List<Like> likes) {
        mItems.addAll(likes);
    }

    public void clear() {
        mItems.clear();
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    /**
     * Ids of the first and last items in insertion order; both need a non-empty list, or List.get
     * throws IndexOutOfBoundsException.
     */
    public String getMaxId() {
        return mItems.get(0).id;
    }

    public String getMinId() {
        return mItems.get(mItems.size() - 1).id;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.like_view)
        protected LikeView likeView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
