/*
 * Shows a popup menu for one user that offers their social profiles, a block or unblock action and
 * a cancel entry, then carries out the chosen item. show() stores the user in mUser and registers
 * this object as the click listener, so onMenuItemClick acts on the user from the latest show()
 * call, and clicks depend on show() having run first. Profile items open a browser intent built
 * from the stored handle, while block and unblock go to the SocialPresenter and are subscribed
 * with a BaseObserver.
 */
package com.pelbetra.base.extensions;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;

import rx.Observable;

/**
 * Helper extension for displaying a menu that allows the user to open a user's social accounts
 * or block them.
 *
 * Requires a {@link SocialPresenter} to be implemented in the parent class.
 */
public class SocialExtension implements PopupMenu.OnMenuItemClickListener {
    /**
     * Item ids passed to Menu.add and matched in onMenuItemClick; each must stay distinct for the
     * switch to pick the right action.
     */
    protected static final int TWITTER = 0;
    protected static final int INSTAGRAM = 1;
    protected static final int FACEBOOK = 2;
    protected static final int BLOCK = 3;
    protected static final int UNBLOCK = 4;
    protected static final int CANCEL = 5;

    protected Context mContext;
    /**
     * Set by show() and read by onMenuItemClick; every show() call replaces it.
     */
    protected User mUser;
    protected SocialPresenter presenter;

    public SocialExtension(Context context, SocialPresenter presenter) {
        mContext = context;
        this.presenter = presenter;
    }

    public interface SocialPresenter {
        Observable<User> block(User user);
        Observable<User> unblock(User user);
    }

    public PopupMenu show(boolean currentUser, User user, View view) {
        mUser = user;
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        // A profile item is added only when its handle is neither null nor empty, since
        // TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(user.twitter)) {
            popupMenu.getMenu().add(0, TWITTER, 0, getString(R.string.twitter));
        }
        if (!TextUtils.isEmpty(user.instagram)) {
            popupMenu.getMenu().add(0, INSTAGRAM, 0, getString(R.string.instagram));
        }
        if (!TextUtils.isEmpty(user.facebook)) {
            popupMenu.getMenu().add(0, FACEBOOK, 0, getString(R.string.facebook));
        }
        // Blocking is offered only for other users, and the choice between block and unblock is
        // fixed by isBlocked() when the menu is built, not when the item is clicked.
        if (!currentUser) {
            if (mUser.isBlocked()) {
                popupMenu.getMenu().add(0, UNBLOCK, 0, getString(R.string.unblock));
            } else {
                popupMenu.getMenu().add(0, BLOCK, 0, getString(R.string.block));
            }
        }

        // Cancel is always added and has no case in the switch, so selecting it only closes the
        // menu.
        popupMenu.getMenu().add(0, CANCEL, 0, getString(R.string.cancel));
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
        return popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case TWITTER:
                mContext.startActivity(IntentFactory.browser(mContext, "http://twitter.com/" + mUser.twitter));
                break;
            case INSTAGRAM:
                mContext.startActivity(IntentFactory.browser(mContext, "http://instagram.com/" + mUser.instagram));
                break;
            case FACEBOOK:
                mContext.startActivity(IntentFactory.browser(mContext, "http://facebook.com/" + mUser.facebook));
                break;
            case BLOCK:
                presenter.block(mUser).subscribe(new BaseObserver<User>());
                break;
            case UNBLOCK:
                presenter.unblock(mUser).subscribe(new BaseObserver<User>());
                break;
        }
        // Returns true for every id, including cancel and unknown ones, so each click counts as
        // handled.
        return true;
    }

    private String getString(int res) {
        return mContext.getString(res);
    }
}
