package com.pelbetra.base.extensions;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.IDeletable;
import com.pelbetra.base.presenters.IFlaggable;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Helper for displaying the menu for a single post.
 * Can handle both the creation and display of the {@link PopupMenu} as well
 * as handling the actions for it. Depends on a presenter to be passed that implements
 * both {@link IFlaggable} and {@link IDeletable}.
 *
 * @param <T> Parent class type, must implement {@link IFlaggable} and {@link IDeletable}.
 */
public class PostMenuExtension<T extends IFlaggable & IDeletable> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Item IDs shared by the instance menu and the static builder. Both click handlers switch on
     * these values.
     */
    public static final int MENU_ID_DELETE = 0;
    public static final int MENU_ID_FLAG = 1;
    public static final int MENU_ID_EDIT = 2;

    private Context mContext;
    private Post mCurrentPost;
    private User mCurrentUser;
    private OnPostDeletedListener mPostDeletedListener;
    private T mPresenter;

    /**
     * Create a new {@link PostMenuExtension} extension.
     *
     * @param context Context used for displaying the menu and for toasts.
     * @param currentUser The current user. If the user is the poster of the post, they will see
     *                    options for editing and deleting. Otherwise, they will just see a "flag" option.
     * @param presenter Presenter that implements {@link IFlaggable} and {@link IDeletable}.
     */
    public PostMenuExtension(Context context, User currentUser, T presenter) {
        mContext = context;
        mCurrentUser = currentUser;
        mPresenter = presenter;
    }

    /**
     * Add a listener for when a post has been deleted.
     */
    public void setOnPostDeletedListener(OnPostDeletedListener listener) {
        mPostDeletedListener = listener;
    }

    /**
     * Listener for when a post has been successfully deleted.
     */
    public interface OnPostDeletedListener {
        void onPostDeleted(Post post);
    }

    public PopupMenu show(Post post, View v) {
        // Stored because the click callback arrives later and acts on mCurrentPost rather than on
        // the argument.
        mCurrentPost = post;
        // Ownership is decided by User.equals against the current user. show() passes no listener
        // and then registers this instance as the click handler.
        PopupMenu popupMenu = buildPopupMenu(mContext, v, post, post.user.equals(mCurrentUser), null);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
        return popupMenu;
    }

    @CheckResult
    public static PopupMenu buildPopupMenu(Context context, View v, Post post, boolean canEdit, @Nullable OnMenuClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        if (canEdit) {
            popupMenu.getMenu().add(0, MENU_ID_DELETE, 0, context.getString(R.string.delete));
            popupMenu.getMenu().add(0, MENU_ID_EDIT, 0, context.getString(R.string.edit));
        }

        if (!post.hasUserFlag()) {
            popupMenu.getMenu().add(0, MENU_ID_FLAG, 0, context.getString(R.string.flag));
        }

        if (listener != null) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case MENU_ID_DELETE:
                            listener.onDeletePost(post);
                            return true;
                        case MENU_ID_FLAG:
                            listener.onFlagPost(post);
                            return true;
                        case MENU_ID_EDIT:
                            listener.onEditPost(post);
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }

        return popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ID_DELETE:
                // Observed on the main thread because both the deleted listener and the error
                // toast touch the UI. On error the first parsed message is shown.
                mPresenter.delete(mCurrentPost)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Post>() {
                            @Override
                            public void onNext(Post post) {
                                if (mPostDeletedListener != null) {
                                    mPostDeletedListener.onPostDeleted(post);
                                }
                            }

                            @Override
                            public void onError(Throwable tr) {
                                Toast.makeText(mContext, ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case MENU_ID_FLAG:
                // Flagging gives no feedback, and its result is not moved to the main thread.
                mPresenter.flag(mCurrentPost).subscribe(new BaseObserver<>());
                break;
            case MENU_ID_EDIT:
                mContext.startActivity(IntentFactory.editPost(mContext, mCurrentPost));
                break;
        }
        // Returns true for every item, including unknown IDs, so every click is reported as
        // handled.
        return true;
    }

    public interface OnMenuClickListener {
        void onDeletePost(Post post);
        void onFlagPost(Post post);
        void onEditPost(Post post);
    }
}
