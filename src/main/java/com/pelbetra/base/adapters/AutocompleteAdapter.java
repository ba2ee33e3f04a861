/*
 * Feeds a RecyclerView with autocomplete suggestions that are either users or hashtags, one kind
 * at a time. The current Type decides the item count and the single view type that every row gets,
 * and onBindViewHolder picks the list that matches the holder's class. The setters refill lists
 * that the adapter owns, and tapping a row passes the suggestion's display text to the optional
 * OnAutocompleteListener. The adapter sends no change notifications itself, so callers that switch
 * type or replace a list must notify it afterwards.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.UserView;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteAdapter extends RecyclerView.Adapter {

  private static final String TAG = "AutocompleteAdapter";

  public enum Type {
    USER, HASHTAG
  }

  /**
   * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so they
   * must stay distinct.
   */
  protected static final int VIEW_TYPE_USER = 0;
  protected static final int VIEW_TYPE_HASHTAG = 1;

  //region Variables
  private Context mContext;
  private LayoutInflater mInflater;

  private Type mType;
  private List<User> mUsers;
  private List<Hashtag> mTags;

  private OnAutocompleteListener mListener;
  //endregion

  //region Lifecycle
  public AutocompleteAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mUsers = new ArrayList<>();
    mTags = new ArrayList<>();
    // Starts in user mode with both lists empty, so the item count is zero until a list is set.
    mType = Type.USER;
  }
  //endregion

  //region Getters / Setters
  public void setType(@NonNull Type type) {
    mType = type;
  }

  public Type getType() {
    return mType;
  }

  /**
   * Copies into the existing list instead of keeping the caller's list, so later changes to the
   * argument don't reach the adapter; a null argument throws in addAll.
   */
  public void setUsers(List<User> users) {
    mUsers.clear();
    mUsers.addAll(users);
  }

  /**
   * Returns the live internal list, so changing it changes what the adapter shows without any
   * notification.
   */
  public List<User> getUsers() {
    return mUsers;
  }

  //endregion

  public void setTags(List<Hashtag> tags) {
    mTags.clear();
    mTags.addAll(tags);
  }

  public List<Hashtag> getTags() {
    return mTags;
  }

  //region Listeners
  public void setOnAutocompleteListener(@Nullable OnAutocompleteListener listener) {
    mListener = listener;
  }

  public OnAutocompleteListener getOnAutocompleteListener() {
    return mListener;
  }
  //endregion

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    // Any other code leaves the holder null; getItemViewType only ever returns the two codes
    // above.
    switch (viewType) {
      case VIEW_TYPE_USER:
        viewHolder = new UserSearchItemViewHolder(mInflater.inflate(R.layout.list_item_autocomplete_user, parent, false));
        break;
      case VIEW_TYPE_HASHTAG:
        viewHolder = new HashtagSearchItemViewHolder(mInflater.inflate(R.layout.list_item_autocomplete_hashtag, parent, false));
        break;
    }

    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The list is chosen by holder class, not by mType. Because the count and the view type both
    // follow mType, the position always falls within the matching list.
    if (viewHolder instanceof UserSearchItemViewHolder) {
      User user = getUsers().get(position);
      ((UserSearchItemViewHolder) viewHolder).bind(user, mListener);
    } else if (viewHolder instanceof HashtagSearchItemViewHolder) {
      Hashtag hashtag = getTags().get(position);
      ((HashtagSearchItemViewHolder) viewHolder).bind(hashtag, mListener);
    }
  }

  @Override public int getItemCount() {
    int count = 0;
    // For example, in HASHTAG mode with 3 users and 2 tags the count is 2, so only positions 0 and
    // 1 of the tag list are bound.
    switch (getType()) {
      case USER:
        count = mUsers.size();
        break;
      case HASHTAG:
        count = mTags.size();
        break;
    }
    return count;
  }

  @Override public int getItemViewType(int position) {
    // Every position gets the same type, because the adapter shows only one kind of item at a
    // time.
    int viewType = VIEW_TYPE_USER;
    switch (getType()) {
      case USER:
        viewType = VIEW_TYPE_USER;
        break;
      case HASHTAG:
        viewType = VIEW_TYPE_HASHTAG;
        break;
    }
    return viewType;
  }

  //region View holders
  protected static class UserSearchItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_view) public UserView userView;

    public UserSearchItemViewHolder(View view) {
      super(view);

      ButterKnife.bind(this, view);
    }

    public void bind(User user, OnAutocompleteListener listener) {
      // One listener serves both a tap on the row and the user view's own user click, so either
      // tap reports the same username text.
      View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            listener.onAutocomplete(user.getUsernameDisplay());
          }
        }
      };

      userView.setUser(user);
      userView.setViewType(UserView.ViewType.VERTICAL);
      userView.setOnClickListener(onClickListener);
      userView.setOnUserClickListener(onClickListener);
    }
  }

  protected static class HashtagSearchItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.hashtag) public TextView textView;

    public HashtagSearchItemViewHolder(View view) {
      super(view);

      ButterKnife.bind(this, view);
    }

    public void bind(final Hashtag hashtag, final OnAutocompleteListener listener) {
      // The text shown is the same string passed to the listener, so the user sees exactly what
      // will be reported.
      textView.setText(hashtag.getDisplayTag());
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            listener.onAutocomplete(hashtag.getDisplayTag());
          }
        }
      });
    }
  }
  //endregion

  public interface OnAutocompleteListener {
    /**
     * Receives the display string of the chosen user or hashtag.
     */
    void onAutocomplete(String tag);
  }
}
