/*
 * Renders a profile card for one user: name, handle, icon, cover, a decorative element below the
 * cover, and a biography with clickable links. setUser and setAccentColor each store their value
 * and call redraw, which does nothing while the user is still null, so the two setters can be
 * called in either order. Verified users get a larger name, a taller cover and a white triangle
 * element, while others get a plain white strip. The view registers itself as the biography's URL,
 * mention and hashtag listener, and each callback starts an activity built by IntentFactory.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserActivityFollowView
        extends RelativeLayout
        implements LinkedTextView.OnUrlListener, LinkedTextView.OnMentionListener, LinkedTextView.OnHashtagListener
{
    @BindView(R.id.view_user_activity_follow_cover) protected AppCompatImageView cover;
    @BindView(R.id.view_user_activity_follow_name) protected TextView name;
    @BindView(R.id.view_user_activity_follow_username) protected TextView username;

    @BindView(R.id.view_user_activity_follow_element) protected View element;

    @BindView(R.id.view_user_activity_follow_icon) protected AppCompatRoundedImageView icon;

    @BindView(R.id.view_user_activity_follow_line) protected View line;

    @BindView(R.id.view_user_activity_follow_biography) protected LinkedTextView biography;
    @BindView(R.id.view_user_activity_follow_no_content) protected TextView noContent;

    /**
     * Stays 0 until setAccentColor is called, and fills the cover and the biography line when the
     * user has no cover image.
     */
    @ColorInt protected int color;
    protected User user;

    public UserActivityFollowView(final Context context)
    {
        this(context, null);
    }

    public UserActivityFollowView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true puts the layout's children under this RelativeLayout, and
     * ButterKnife.bind must come after it so the bound ids can be found.
     */
    public UserActivityFollowView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_user_activity_follow, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Redraws at once, so changing the colour after a user is set repaints the cover fill and
     * line.
     */
    public void setAccentColor(@ColorInt final int color)
    {
        this.color = color;
        redraw();
    }

    public void setUser(final User user)
    {
        this.user = user;
        redraw();
    }

    private void redraw()
    {
        if (user != null)
        {
            // setTextSize takes sp here, so a verified name is 40sp and any other name 24sp.
            name.setText(user.verified ? user.getNameProfileDisplay() : user.getNamedDisplay());
            name.setTextSize(user.verified ? 40f : 24f);
            username.setText(user.getUsernameDisplay());

            drawGraphics();
            drawElement();

            drawBiography();
        }
    }

    private void drawGraphics()
    {
        Glide.with(getContext()).load(user.icon()).into(icon);

        // The cover is dpToPx(220) tall for verified users and dpToPx(180) otherwise; the layout
        // params object is changed in place.
        cover.getLayoutParams().height = user.verified ? AndroidUtil.dpToPx(220) : AndroidUtil.dpToPx(180);

        if (TextUtils.isEmpty(user.coverImage()))
        {
            // Clearing the drawable keeps an image loaded for an earlier user from covering the
            // accent colour fill.
            cover.setImageDrawable(null);
            cover.setBackgroundColor(color);
        }
        else
        {
            Glide.with(getContext()).load(user.coverImage()).into(cover);
        }
    }

    /**
     * Both background resets run first so that a redraw for a different user never keeps the
     * previous triangle or colour.
     */
    private void drawElement()
    {
        element.setBackgroundColor(Color.TRANSPARENT);
        element.setBackground(null);

        if (user.verified)
        {
            final Drawable triangle = ContextCompat.getDrawable(getContext(), R.drawable.background_triangle);
            // Tints the triangle opaque white, drawn only where the shape is, and the element is
            // 70dp tall instead of 40dp.
            triangle.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
            element.setBackground(triangle);
            element.getLayoutParams().height = AndroidUtil.dpToPx(70);
        }
        else
        {
            element.setBackgroundColor(Color.WHITE);
            element.getLayoutParams().height = AndroidUtil.dpToPx(40);
        }
    }

    private void drawBiography()
    {
        // The line takes the accent colour even when there is no biography.
        line.setBackgroundColor(color);

        // An empty or null biography shows the no-content text in its place.
        if (TextUtils.isEmpty(user.biography))
        {
            noContent.setVisibility(VISIBLE);
            biography.setVisibility(GONE);
        }
        else
        {
            noContent.setVisibility(GONE);
            biography.setVisibility(VISIBLE);
            biography.setText(user.biography);
        }

        // The listeners are set and link() is called on every redraw, even when the biography is
        // hidden.
        biography.setOnUrlListener(this);
        biography.setOnMentionListener(this);
        biography.setOnHashtagListener(this);
        biography.link();
    }

    @Override public void url(final String url)
    {
        getContext().startActivity(IntentFactory.browser(getContext(), url));
    }

    @Override public void hashtag(final String hashtag)
    {
        getContext().startActivity(IntentFactory.hashtag(getContext(), hashtag, true));
    }

    /**
     * A mention opens the user screen for the mentioned handle, much as url opens a browser and
     * hashtag opens the hashtag screen.
     */
    @Override public void mention(final String mention)
    {
        getContext().startActivity(IntentFactory.user(getContext(), mention));
    }
}
