/*
 * Renders "follow.create" activity groups using only the child activity: its owner is the follower
 * and its recipient is the followed user. Binding sets a styled sentence that names both users. It
 * also fills a user header, tinted with the community accent colour, and wires that header's
 * clicks to the listener with the followed user.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.utils.ActivityDelegateUtils;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.UserActivityFollowView;

import java.util.List;

public class ActivityFollowDelegate extends AdapterDelegate<UserActivityGroup> {

    private Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;

    public ActivityFollowDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.context = context;
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(UserActivityGroup activityGroup, int position, List<UserActivityGroup> items) {
        return "follow.create".equals(activityGroup.getChildActivity().key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_activity_delegate_follow, parent, false);
        return new ActivityFollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserActivityGroup activityGroup, int position, RecyclerView.ViewHolder viewHolder) {
        ActivityFollowViewHolder holder = (ActivityFollowViewHolder) viewHolder;
        // The accent colour is read once and used for both the sentence styling and the header
        // tint.
        int color = community.accentColor();

        User follower = (User)activityGroup.getChildActivity().owner;
        // This is final so the anonymous click listener can capture it. Each bind installs a new
        // click listener, replacing the one left from the holder's previous item.
        final User followedUser = (User)activityGroup.getChildActivity().recipient;

        // The format string gets two arguments, follower then followed user, while only the
        // follower's name is passed for styling.
        holder.followText.setText(
                ActivityDelegateUtils.stylizeVerifiedName(
                        follower.name,
                        context.getString(R.string.delegate_activity_follow_added_to_home, follower.name, followedUser.name),
                        color
                )
        );

        holder.headerView.setAccentColor(color);
        holder.headerView.setUser(followedUser);
        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor accepts any listener, including null; in that case clicks on the
                // header do nothing.
                if (listener != null) listener.onUserClicked(followedUser);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) { }

    @Override
    public void onDestroy() { }

    static class ActivityFollowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_activity_delegate_follow_text)
        TextView followText;

        @BindView(R.id.adapter_activity_delegate_follow_view)
        UserActivityFollowView headerView;

        public ActivityFollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
