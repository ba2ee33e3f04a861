package com.pelbetra.base.models;

/**
 * One entry of a user's activity feed. The child is the user's own activity. The parent is the
 * activity of the root post it concerns, and the child parent is the activity of the comment a
 * reply answers. Parent and child parent are null where they don't apply.
 */
public class UserActivityGroup extends Model {
    private Activity childActivity;
    private Activity parentActivity;
    private Activity childParentActivity;

    public Activity getChildActivity() {
        return childActivity;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public Activity getChildParentActivity() {
        return childParentActivity;
    }
}
