/*
 * Compact user row that shows a user's icon, name, handle, verified star and a description line.
 * Every setter stores its value and calls redraw, which rebuilds all child views from the stored
 * state, so setters may be called in any order. Nothing is drawn until a user is set. The view
 * type decides whether the handle gets its own line with the custom description beneath it, or is
 * hidden and moved into the description slot.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserView extends RelativeLayout {
    @BindView(R.id.user_icon) protected AppCompatRoundedImageView mUserIcon;
    @BindView(R.id.name) protected TextView mName;
    @BindView(R.id.username) protected TextView mUsername;
    @BindView(R.id.star) protected ImageView mStar;
    @BindView(R.id.description) protected TextView mDescription;

    public enum ViewType {
        HORIZONTAL,
        VERTICAL
    }

    private User mUser;
    /**
     * Defaults to HORIZONTAL, so the handle line is shown unless setViewType switches it.
     */
    private ViewType mViewType = ViewType.HORIZONTAL;

    @ColorInt private int mAccentColor;
    private String mDescriptionText;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_user, this, true);
        ButterKnife.bind(this, this);
    }

    public void setUser(User user) {
        mUser = user;
        redraw();
    }

    public User getUser() {
        return mUser;
    }

    public void setDescription(String description) {
        mDescriptionText = description;
        redraw();
    }

    public void setOnUserClickListener(OnClickListener listener) {
        // One listener is shared by the icon, handle and name, so a tap on any of them behaves the
        // same. The description and star get no listener here.
        mUserIcon.setOnClickListener(listener);
        mUsername.setOnClickListener(listener);
        mName.setOnClickListener(listener);
    }

    public void setAccentColor(@ColorInt int color) {
        mAccentColor = color;
        redraw();
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public void setViewType(ViewType viewType) {
        mViewType = viewType;
        redraw();
    }

    public ViewType getViewType() {
        return mViewType;
    }

    public void setImageSizeInDp(@DimenRes int intId) {
        // Width and height get the same value, keeping the icon square; requestLayout makes the
        // new size take effect.
        mUserIcon.getLayoutParams().height = UiUtils.getSizeInDp(getContext(), intId);
        mUserIcon.getLayoutParams().width = UiUtils.getSizeInDp(getContext(), intId);
        requestLayout();
    }

    /**
     * Returns without touching any child while mUser is null. Each call reloads the icon through
     * Glide, so calling several setters in a row starts one load per call.
     */
    private void redraw() {
        if (mUser != null) {
            Glide
                .with(getContext())
                .load(mUser.icon())
                .into(mUserIcon);

            mName.setText(mUser.name);

            // The star is tinted with the stored accent color. For unverified users it is set to
            // GONE, which frees its space.
            mStar.setColorFilter(mAccentColor);
            mStar.setVisibility(mUser.verified ? View.VISIBLE : View.GONE);

            if (mViewType == ViewType.HORIZONTAL) {
                mUsername.setVisibility(View.VISIBLE);
                mUsername.setText(mUser.getUsernameDisplay());

                mDescription.setText(mDescriptionText);
            } else {
                mUsername.setVisibility(View.GONE);

                mDescription.setText(mUser.getUsernameDisplay());
            }
        }
    }
}
