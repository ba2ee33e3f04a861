/*
 * Renders a reply notification row from the first activity: the replying user, the reply, and the
 * post it answers. setUp stores those three values, then draw, touch and menu run in order.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.util.List;

public class ActivityReplyViewHolder extends ActivityViewHolder {

    protected Object owner;
    protected Object recipient;
    protected Object trackable;

    public ActivityReplyViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setUp(List<Activity> activities) {

        owner = activities.get(0).owner;
        trackable = activities.get(0).trackable;
        recipient = activities.get(0).recipient;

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
            // Reply rows mark the bubble with the small reply icon rather than the comment icon.
            bubbleIconSmall.setImageResource(R.drawable.ic_reply_sm);
        }

        if (recipient instanceof Post) {
            drawRecipient((Post) recipient);
        }
    }

    public void touch() {
        // Taps act on the recipient with the COMMENT key, whereas the comment row uses its
        // trackable.
        initTouchListener(Keys.COMMENT, itemView, recipient, false);
        initTouchListener(Keys.COMMENT, actionIcon, recipient, true);
        initTouchListener(Keys.COMMENT, actionText, recipient, true);
    }

    public void menu() {
        // Same action ids as the comment row, with the middle entry labeled as a reply.
        addMenu(5, "Like");
        addMenu(7, "Go to reply");
        addMenu(6, "Go to post");
    }
}
