/*
 * Shows a profile header: cover, icon, name, handle, clickable follow counts, group tags, and the
 * follow, social, notifications and settings buttons. setUser and setCurrentUser each store their
 * value and rerun redraw, which draws nothing until a user is set. setAccentColor only stores the
 * colour, so it takes effect only if called before one of them. Clicks go to the Listener when one
 * is set, except settings and the follow-count spans, which start activities themselves. The
 * follow toggle is drawn by UserButtonAnimationView, whose animation state also blocks repeated
 * follow clicks.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.FollowsActivity;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserHeaderView
        extends RelativeLayout
{
    @BindView(R.id.user_header_view_cover_image) protected AppCompatImageView coverImage;
    @BindView(R.id.user_header_view_icon) protected AppCompatRoundedImageView userIcon;
    @BindView(R.id.user_header_view_settings_button) protected AppCompatImageButton settingsButton;
    /**
     * May be missing from the inflated layout, in which case it stays null and redraw skips the
     * follow stats.
     */
    @Nullable @BindView(R.id.user_header_view_follow_count) protected TextView followCount;
    @BindView(R.id.user_header_view_name) protected TextView name;
    @BindView(R.id.user_header_view_handle) protected TextView username;
    @BindView(R.id.user_header_view_social) protected Button socialButton;
    @BindView(R.id.user_header_view_notifications_button) protected AppCompatImageButton notificationsButton;
    @BindView(R.id.user_header_view_groups_container) protected LinearLayout groupsContainer;

    @BindView(R.id.user_header_view_animation_view) protected UserButtonAnimationView buttonAnimationView;

    @ColorInt protected int color;

    protected User user;
    protected Listener listener;
    /**
     * True switches the header to its own-profile form: the settings button shows, the
     * notifications button hides, the toggle shows edit profile, and the social button can be
     * hidden.
     */
    protected boolean currentUser;

    /**
     * verifiedView picks one of two layouts; both must hold every bound id except the follow
     * count.
     */
    public UserHeaderView(final Context context, boolean verifiedView)
    {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(verifiedView ? R.layout.view_verified_header : R.layout.view_member_header, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Does not redraw, so a colour set after the user only shows on the next setUser or
     * setCurrentUser.
     */
    public void setAccentColor(@ColorInt final int color)
    {
        this.color = color;
    }

    public void setUser(final User user)
    {
        this.user = user;
        redraw();
    }

    public User getUser()
    {
        return user;
    }

    public void setCurrentUser(final boolean currentUser)
    {
        this.currentUser = currentUser;
        redraw();
    }

    public boolean getCurrentUser()
    {
        return currentUser;
    }

    public void setListener(final Listener listener)
    {
        this.listener = listener;
    }

    public Listener getListener()
    {
        return listener;
    }

    /**
     * A null or empty list leaves the container as it is, including any tags from an earlier call.
     * Otherwise the children are replaced by a 16dp invisible spacer, one tag per group in list
     * order, and another spacer, so three groups give five children.
     */
    public void setGroups(List<Group> groups)
    {
        if(!(groups == null || groups.size() == 0))
        {
            groupsContainer.removeAllViews();

            int paddingSize = AndroidUtil.dpToPx(16);
            RelativeLayout.LayoutParams paddingParams = new RelativeLayout.LayoutParams(paddingSize, paddingSize);

            View leftPadding = new View(getContext());
            leftPadding.setLayoutParams(paddingParams);
            leftPadding.setAlpha(0);
            groupsContainer.addView(leftPadding);

            for(int i = 0; i < groups.size(); i++)
            {
                final String name = groups.get(i).name;
                final UserGroupTagView tag = new UserGroupTagView(getContext(), name);
                tag.setAlpha(0.8f);
                // Each tag keeps its own final copy of the name, and a click only logs a
                // group_viewed analytics event carrying that name.
                tag.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        final Map<String, String> props = new HashMap<>();
                        props.put("name", name);
                        Amplitude.getInstance().logEvent("group_viewed", new JSONObject(props));
                    }
                });

                groupsContainer.addView(tag);
            }

            View rightPadding = new View(getContext());
            rightPadding.setLayoutParams(paddingParams);
            rightPadding.setAlpha(0);
            groupsContainer.addView(rightPadding);
        }
    }

    /**
     * Disabled notifications show the button at half opacity instead of hiding it.
     */
    public void setNotificationsEnabled(final boolean enabled)
    {
        if (enabled)
        {
            notificationsButton.setAlpha(1f);
        }
        else
        {
            notificationsButton.setAlpha(0.5f);
        }
    }

    /**
     * The clicked button is passed on with the user so the listener can use it as an anchor view.
     */
    @OnClick(R.id.user_header_view_social) public void social(Button button)
    {
        if (listener != null)
        {
            listener.social(user, button);
        }
    }

    /**
     * Ignored with no listener or while the toggle animates. The listener runs first. Then, on
     * another user's profile, the toggle animates toward the opposite of isFollowing() as read
     * after the listener returns; on the own profile only the listener runs.
     */
    @OnClick(R.id.action_toggle) public void follow()
    {
        if (listener != null && !buttonAnimationView.animationState())
        {
            listener.follow(user);

            if(!getCurrentUser())
            {
                buttonAnimationView.animateView(!user.isFollowing());
            }
        }
    }

    @OnClick(R.id.user_header_view_notifications_button) public void notifications()
    {
        if (listener != null)
        {
            listener.subscribeNotification(user);
        }
    }

    /**
     * Needs no listener, unlike the other buttons.
     */
    @OnClick(R.id.user_header_view_settings_button) public void settings()
    {
        getContext().startActivity(IntentFactory.settings(getContext()));
    }

    @OnClick(R.id.user_header_view_icon)
    public void zoomProfile()
    {
        if (listener != null)
        {
            listener.animateUserIcon(user);
        }
    }

    private void redraw()
    {
        if (user != null)
        {
            if (TextUtils.isEmpty(user.coverImage()))
            {
                coverImage.setBackgroundColor(color);
            }
            else
            {
                Glide.with(getContext()).load(user.coverImage()).into(coverImage);
            }

            Glide.with(getContext()).load(user.icon()).into(userIcon);

            name.setText(user.verified ? user.getNameProfileDisplay() : user.getNamedDisplay());
            username.setText(user.getUsernameDisplay());

            // Only drawn when the layout has a follow count view.
            if (followCount != null)
            {
                // fromHtml lets the string resource carry markup. The arguments are
                // followingsCount, then followsCount.
                // Each half of the text opens its list: following before the dot, followers after.
                SpannableString stats = new SpannableString(Html.fromHtml(
                        getContext().getString(R.string.view_user_header_follow_stats,
                                user.followingsCount,
                                user.followsCount)));
                // Spans are split at the dot. For example, if the dot is at index 13 of a
                // 27-character text, following covers 0 to 13 and followers covers 14 to 27, so
                // the dot itself is in neither.
                int dot = stats.toString().indexOf('·');
                stats.setSpan(new FollowsSpan(FollowsActivity.FOLLOW_TYPE_FOLLOWING), 0, dot, 0);
                stats.setSpan(new FollowsSpan(FollowsActivity.FOLLOW_TYPE_FOLLOWERS), dot + 1, stats.length(), 0);
                followCount.setText(stats);
                // ClickableSpan clicks only reach the spans when LinkMovementMethod is set on the
                // view.
                followCount.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Another user's profile always shows the social button; the own profile hides it only
            // when the Twitter, Instagram and Facebook fields are all empty.
            if (TextUtils.isEmpty(user.twitter) && TextUtils.isEmpty(user.instagram) && TextUtils.isEmpty(user.facebook) && currentUser)
            {
                socialButton.setVisibility(GONE);
            }
            else
            {
                socialButton.setVisibility(VISIBLE);
            }

            if (currentUser)
            {
                notificationsButton.setVisibility(GONE);
                settingsButton.setVisibility(VISIBLE);
                buttonAnimationView.drawCurrentUser();
            }
            else
            {
                setNotificationsEnabled(user.subscribed);
                notificationsButton.setVisibility(VISIBLE);
                settingsButton.setVisibility(GONE);
                // drawCurrentState also sets the width offset that a later animateView from
                // follow() will use.
                buttonAnimationView.drawCurrentState(user.isFollowing());
            }
        }
    }

    /**
     * Opens the followers or following list of the shown user.
     */
    private class FollowsSpan extends ClickableSpan
    {
        /**
         * Chooses which list opens, following or followers, for the span it is attached to.
         */
        private final int followType;

        FollowsSpan(int followType)
        {
            this.followType = followType;
        }

        /**
         * As an inner class the span reads the user field at click time, so it opens the lists of
         * whichever user the header shows then.
         */
        @Override
        public void onClick(View widget)
        {
            getContext().startActivity(IntentFactory.follows(getContext(), user.id, followType));
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Keeps the header's text colour, without the link colour and underline.
        }
    }

    /**
     * Callbacks for the header's buttons and icon; each one is called only while a listener is
     * set, and follow is called before the toggle starts animating.
     */
    public interface Listener
    {
        void follow(final User user);

        void social(final User user, final View view);

        void subscribeNotification(final User user);

        void animateUserIcon(final User user);
    }
}
