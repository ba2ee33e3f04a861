/*
 * Shows user search results, one row per User with a user view and a follow button. subscribe
 * listens to User.stream, delays each emission and moves it to the main thread, then replaces the
 * matching item and refreshes that row; unsubscribe releases it. Row and follow-button clicks go
 * to the optional Listener. The button is hidden for the current user and tinted with the accent
 * color when the row's user is followed. add, addAll and clear change only the list and send no
 * notification.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.UserView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressWarnings("WeakerAccess")
public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.ViewHolder> {

    /**
     * Used as a 25 ms delay on every emission; no emission is dropped or merged.
     */
    private static final int DEBOUNCE_DURATION = 25;

    private List<User> items;
    private LayoutInflater inflater;

    private Subscription subscription;

    private Listener listener;

    private User currentUser;
    private int accentColor;

    public UserSearchAdapter(@NonNull Context context, @NonNull User currentUser) {
        this.currentUser = currentUser;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    // Subscriptions
    public void subscribe() {
        subscription = User
                .stream
                .delay(DEBOUNCE_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // A non-negative result is taken as the index of the replaced user;
                        // unmatched users are ignored.
                        int position = ListUtil.update(items, user);
                        if (position >= 0) {
                            notifyItemChanged(position);
                        }
                    }
                });
    }

    public void unsubscribe() {
        RxUtil.unsubscribe(subscription);
    }
    // List
    public void add(User model) {
        items.add(model);
    }

    public void addAll(List<User> models) {
        items.addAll(models);
    }

    public void clear() {
        items.clear();
    }
    // Helpers
    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    @Nullable
    public String getMaxId() {
        // Uses the first list item's id, returning null when ListUtil.first gives no user.
        User user = ListUtil.first(items);
        return user != null ? user.id : null;
    }

    @Nullable
    public String getMinId() {
        User user = ListUtil.last(items);
        return user != null ? user.id : null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Returns the live list itself, so changes made through it bypass add and clear.
     */
    public List<User> getItems() {
        return items;
    }

    // Adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_user_search_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final User user = items.get(position);

        holder.userView.setUser(user);
        holder.userView.setAccentColor(getAccentColor());
        // The listener is read at click time, so one set after binding still applies, and clicks
        // are ignored while it is null.
        holder.userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().user(user);
                }
            }
        });

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().follow(user);
                }
            }
        });

        // The current user, judged by equals, cannot follow themself, so the button is removed
        // from layout.
        holder.followButton.setVisibility(user.equals(currentUser) ? View.GONE : View.VISIBLE);

        // Both branches set the filter because a recycled holder keeps the previous row's tint;
        // null clears it.
        if (user.isFollowing()) {
            applyColorFilter(holder.followButton, accentColor);
        } else {
            applyColorFilter(holder.followButton, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    // Helpers
    private void applyColorFilter(ImageButton button, Integer color) {
        if (color == null) {
            button.setColorFilter(null);
        } else {
            button.setColorFilter(color);
        }
    }

    // View Holder
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_view) UserView userView;
        @BindView(R.id.follow_button) ImageButton followButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every search row uses the vertical user layout, set once when the holder is created.
            userView.setViewType(UserView.ViewType.VERTICAL);
        }
    }

    // Listener
    public interface Listener {
        void user(User user);
        void follow(User user);
    }
}
