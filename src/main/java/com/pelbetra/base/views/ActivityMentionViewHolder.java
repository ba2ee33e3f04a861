/*
 * Renders a mention notification: the mentioning user, the kind of post that holds the mention,
 * and that post's body shown in the bubble. setUp takes only the first activity, then draw, touch
 * and menu read the stored fields in that order.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;

import java.util.List;

public class ActivityMentionViewHolder extends ActivityViewHolder {

    protected Object owner;
    protected Object recipient;
    protected Object trackable;

    public ActivityMentionViewHolder(View itemView, Context context) {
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

        // Paired with recipientString below, which names the post kind, for example "comment. ".
        trackableString = "mentioned you in a ";

        if (recipient instanceof Post) {

            Post post = (Post) recipient;
            drawRecipient(post);

            if (post.isRoot()) {
                recipientString = "post. ";
            } else if (post.isComment()) {
                recipientString = "comment. ";
            } else if (post.isReply()) {
                recipientString = "reply. ";
            }

            // The bubble shows the mentioning post's text in place of the large icon.
            bubbleIcon.setVisibility(View.GONE);
            bubbleText.setText(post.body);
            bubbleIconSmall.setImageResource(R.drawable.ic_handle_sm);
        }
    }

    public void touch() {

        if (recipient instanceof Post) {

            Post post = (Post) recipient;

            if (post.isRoot()) {
                actionText.setText("Comment");
                actionIcon.setImageResource(R.drawable.ic_comment);
            } else if (post.isComment()) {
                actionText.setText("Reply");
                actionIcon.setImageResource(R.drawable.ic_comment);
            } else if (post.isReply()) {
                actionText.setText("@Reply");
                actionIcon.setImageResource(R.drawable.ic_reply);
            }
        }

        // Unlike comment rows, taps here act on the recipient post that holds the mention.
        initTouchListener(Keys.COMMENT, itemView, recipient, false);
        initTouchListener(Keys.COMMENT, actionIcon, recipient, true);
        initTouchListener(Keys.COMMENT, actionText, recipient, true);
    }

    public void menu() {

        if (recipient instanceof Post) {

            Post post = (Post) recipient;

            // The action id of the "View mention" entry follows the post kind. "Go to post" is
            // added for every kind, so for a root post both entries use id 6.
            if (post.isRoot()) {
                addMenu(6, "View mention");
            } else if (post.isComment()) {
                addMenu(7, "View mention");
            } else if (post.isReply()) {
                addMenu(9, "View mention");
            }

            addMenu(6, "Go to post");
        }
    }
}
