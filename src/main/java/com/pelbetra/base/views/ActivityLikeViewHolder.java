/*
 * Renders a like notification row that may group several likers. It names the first liker, adds a
 * count of the others, and links to the liked post. setUp gathers every owner and keeps the first
 * activity's trackable and recipient, then draw, touch and menu run in that order. The recipient's
 * kind (root post, comment or reply) picks the action label and the menu entries.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.util.ArrayList;
import java.util.List;

public class ActivityLikeViewHolder extends ActivityViewHolder {

    protected int count;

    protected List<Object> owners;
    protected Object trackable;
    protected Object recipient;

    public ActivityLikeViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setUp(List<Activity> activities, int count) {

        owners = new ArrayList<>();

        for (Activity a : activities) {
            owners.add(a.owner);
        }

        trackable = activities.get(0).trackable;
        recipient = activities.get(0).recipient;

        this.count = count;

        draw(owners, trackable, recipient);
        touch();
        menu();
    }

    public void draw(List<Object> owners, Object trackable, Object recipient) {

        final Object object = owners.get(0);

        if (object instanceof User) {
            drawOwner((User) object);

            // Same suffix rule as the follow row: a count of 2 gives " and 1 other", and a count
            // of 4 gives " and 3 others".
            if (count > 1) {
                int others = count - 1;

                ownerString += " and " + String.valueOf(others) + (others == 1 ? " other" : " others");
                bubbleUsers.setVisibility(View.VISIBLE);
            }
        }

        bubble.setVisibility(View.GONE);
        trackableString = "liked your ";

        drawTrackables(owners);

        if (recipient instanceof Post) {
            drawRecipient((Post) recipient);
        }
    }

    public void touch() {

        if (recipient instanceof Post) {

            Post post = (Post) recipient;

            // Checked in the order root, comment, reply. A post matching none of them keeps
            // whatever label and icon the reused holder already had.
            if (post.isRoot()) {
                actionIcon.setImageResource(R.drawable.ic_comment);
                actionText.setText("Comment");
            } else if (post.isComment()) {
                actionIcon.setImageResource(R.drawable.ic_reply);
                actionText.setText("Reply");
            } else if (post.isReply()) {
                actionIcon.setImageResource(R.drawable.ic_reply);
                actionText.setText("@Reply");
            }
        }

        // Taps act on the liked post (recipient).
        initTouchListener(Keys.LIKE, itemView, recipient, false);
        initTouchListener(Keys.LIKE, actionIcon, recipient, true);
        initTouchListener(Keys.LIKE, actionText, recipient, true);
    }

    public void menu() {

        if (recipient instanceof Post) {

            Post post = (Post) recipient;

            // Comments and replies get an entry for themselves plus one for the post; root posts
            // get only the post entry.
            if (post.isRoot()) {
                addMenu(6, "Go to post");
            } else if (post.isComment()) {
                addMenu(7, "Go to comment");
                addMenu(6, "Go to post");
            } else if (post.isReply()) {
                addMenu(9, "Go to reply");
                addMenu(6, "Go to post");
            }
        }
    }

}
