/*
 * Renders a comment notification row from the first activity in the list: the commenting user, the
 * comment itself, and the post it was made on. setUp stores the three values, then draw, touch and
 * menu read them in that order.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.util.List;

public class ActivityCommentViewHolder extends ActivityViewHolder {

    protected Object owner;
    protected Object recipient;
    protected Object trackable;

    public ActivityCommentViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setUp(List<Activity> activities) {

        owner = activities.get(0).owner;
        recipient = activities.get(0).recipient;
        trackable = activities.get(0).trackable;

        // Each part is drawn only when it has the expected type; a part of any other type leaves
        // that area unchanged.
        draw(owner, trackable, recipient);
        touch();
        menu();
    }

    public void draw(Object owner, Object trackable, Object recipient) {

        if (owner instanceof User) {
            drawOwner((User) owner);
        }

        if (trackable instanceof Post) {
            drawTrackable((Post) trackable);
            bubbleIconSmall.setImageResource(R.drawable.ic_comment_sm);
        }

        if (recipient instanceof Post) {
            drawRecipient((Post) recipient);
        }
    }

    public void touch() {
        // Taps act on the comment (trackable), not on the post it answers.
        initTouchListener(Keys.COMMENT, itemView, trackable, false);
        initTouchListener(Keys.COMMENT, actionIcon, trackable, true);
        initTouchListener(Keys.COMMENT, actionText, trackable, true);
    }

    public void menu() {
        // Each menu entry pairs a numeric action id with its label.
        addMenu(5, "Like");
        addMenu(7, "Go to comment");
        addMenu(6, "Go to post");
    }
}
