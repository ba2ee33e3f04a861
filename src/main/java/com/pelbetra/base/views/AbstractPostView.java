/*
 * Base layout for post views. It inflates the subclass's layout into itself and binds its views.
 * It stores the community itself and leaves the post to subclasses. Both setup and the
 * community-and-post constructor set the community first, then the post. It also exposes the
 * window manager so subclasses can read the screen metrics.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public abstract class AbstractPostView extends ConstraintLayout implements AccentableView {

    Community community;

    /**
     * setPost is abstract, so the subclass override runs here, before the subclass's own
     * constructor body and field initializers.
     */
    public AbstractPostView(Context context, Community community, Post post) {
        super(context);
        init();
        setCommunity(community);
        setPost(post);
    }

    public AbstractPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @LayoutRes
    abstract int getLayoutResource();

    abstract void setPost(Post post);

    /**
     * A subclass that overrides init must call this so the layout is inflated and bound.
     */
    @CallSuper
    void init() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
        ButterKnife.bind(this, root);
    }

    public void setup(Community community, Post post) {
        setCommunity(community);
        setPost(post);
    }

    @Override
    public void setCommunity(Community community) {
        this.community = community;
    }

    public void setContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Returns the window manager's default display, so a value comes back even when the view is
     * not attached, where View.getDisplay would return null.
     */
    @Override
    public Display getDisplay() {
        return getWindowManager().getDefaultDisplay();
    }

    protected WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

}
