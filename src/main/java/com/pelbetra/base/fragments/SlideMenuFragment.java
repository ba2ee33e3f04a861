/*
 * Builds the slide-out menu: a header with the user's cover image, avatar, name, username and two
 * counters, plus two groups of text buttons that open screens or log out. onViewCreated binds the
 * views and starts getUser, whose presenter result is drawn on the main thread by drawHeader and
 * then drawBody, both tinted with the accent colour passed to newInstance. Each button click
 * records a "slideout_closed" analytics event carrying the chosen action and then asks the host
 * activity, through SlideMenuListener, to close the menu. The host activity is cast to
 * SlideMenuListener in onAttach, and a pending user request is cancelled in onDestroy.
 */
package com.pelbetra.base.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.BaseActivity;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.SlideMenuPresenter;
import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The presenter is created in onCreatePresenter from the base fragment's API service, preferences,
 * config and upload manager.
 */
public class SlideMenuFragment extends BaseFragment<SlideMenuPresenter>
{
    /**
     * Argument keys written by newInstance and read back by getUserId and getAccentColor.
     */
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_COLOR = "color";

    @BindView(R.id.container) protected RelativeLayout container;
    @BindView(R.id.background_image) protected AppCompatImageView backgroundImage;
    @BindView(R.id.background_triangle) protected View backgroundTriangle;
    @BindView(R.id.name) protected TextView name;
    @BindView(R.id.username) protected TextView username;
    @BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
    @BindView(R.id.stats_added) protected TextView statsAdded;
    @BindView(R.id.stats_notifying) protected TextView statsNotifying;
    @BindView(R.id.body) protected RelativeLayout body;
    /**
     * The ids are listed in the same order the binding fills the array; drawBody tints every entry
     * with the accent colour.
     */
    @BindViews({ R.id.btn_profile,
                 R.id.btn_settings,
                 R.id.btn_invite,
                 R.id.btn_search })
    protected TextView[] buttonsPrimary;
    @BindViews({ R.id.terms_of_service,
                 R.id.privacy_policy,
                 R.id.help_center,
                 R.id.log_out })
    protected TextView[] buttonsSecondary;

    /**
     * Assigned in onAttach from the host activity; the click paths null-check it before use.
     */
    protected SlideMenuListener listener;
    /**
     * Holds the one live user request so that getUser and onDestroy can cancel it.
     */
    protected Subscription userSubscription;

    /**
     * Arguments go in a Bundle rather than fields, so they can be read back later through
     * getArguments().
     */
    public static SlideMenuFragment newInstance(String userId, @ColorInt int color)
    {
        SlideMenuFragment fragment = new SlideMenuFragment();

        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_USER_ID, userId);
        arguments.putInt(EXTRA_COLOR, color);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public SlideMenuPresenter onCreatePresenter()
    {
        return new SlideMenuPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_slide_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Binding must come before getUser, because the user callback writes straight into the
        // bound views.
        ButterKnife.bind(this, view);
        getUser();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host activity must implement SlideMenuListener; any other activity makes this cast
        // throw ClassCastException.
        listener = (SlideMenuListener) getActivity();
    }

    @Override
    public void onDestroy()
    {
        // Cancelling here keeps a late user result from drawing into a fragment that is being
        // destroyed.
        RxUtil.unsubscribe(userSubscription);
        super.onDestroy();
    }

    public void showTips()
    {
        // Shows the tips for this fragment against the root container; the false flag is passed
        // through unchanged.
        getTipTool().showFor(getContext(), container, false);
    }

    @OnClick({ R.id.btn_profile, R.id.btn_settings, R.id.btn_invite, R.id.btn_search })
    public void onPrimaryButtonClick(TextView button)
    {
        Map<String, Object> props = new HashMap<>();
        // The action stays "no_action" when the profile button is tapped while no listener is set,
        // because that branch then does nothing.
        props.put("action", "no_action"); // default

        switch (button.getId())
        {
            case R.id.btn_profile:
                if (listener != null)
                {
                    props.put("action", "profile");
                    listener.navigateToTab(R.id.user);
                }
                break;
            case R.id.btn_settings:
                props.put("action", "settings");
                startActivity(IntentFactory.settings(getContext()));
                break;
            case R.id.btn_invite:
                props.put("action", "invite");
                // Needs a current community; its name and the current user are handed to the
                // invite intent helper.
                IntentFactory.invite(getActivity(), getCurrentCommunity().name, getCurrentUser());
                // Opening invite also marks the invite tip as seen, so that tip is not offered
                // again.
                getTipTool().markAsSeen(getString(R.string.tip_slideout_menu_invite));
                break;
            case R.id.btn_search:
                props.put("action", "search");
                startActivity(IntentFactory.search(getContext()));
                break;
        }

        // Every primary click, including one that did nothing, logs one event and then closes the
        // menu.
        Amplitude.getInstance().logEvent("slideout_closed", new JSONObject(props));
        closeMenu();
    }

    @OnClick({ R.id.terms_of_service, R.id.privacy_policy, R.id.help_center, R.id.log_out })
    public void onSecondaryButtonClick(TextView button)
    {
        Map<String, Object> props = new HashMap<>();
        props.put("action", "no_action"); // default

        switch (button.getId())
        {
            case R.id.terms_of_service:
                props.put("action", "terms_of_service");
                startActivity(IntentFactory.terms(getContext(), true));
                break;
            case R.id.privacy_policy:
                props.put("action", "privacy_policy");
                startActivity(IntentFactory.privacyPolicy(getContext()));
                break;
            case R.id.help_center:
                props.put("action", "help_center");
                startActivity(IntentFactory.browser(getContext(), "http://help.example"));
                break;
            case R.id.log_out:
                // Log out records its own "logged_out" event first, so this click sends two events
                // in total.
                Amplitude.getInstance().logEvent("logged_out");
                props.put("action", "log_out");
                ((BaseActivity) getActivity()).onUnauthorized();
                break;
        }

        Amplitude.getInstance().logEvent("slideout_closed", new JSONObject(props));
        closeMenu();
    }

    private void closeMenu()
    {
        // A no-op when no listener is attached.
        if (listener != null) listener.closeMenu();
    }

    private String getUserId()
    {
        // Falls back to an empty id when the argument is missing.
        return getArguments().getString(EXTRA_USER_ID, "");
    }

    private @ColorInt int getAccentColor()
    {
        // Bundle.getInt returns 0 when the key is absent, which gives a fully transparent colour.
        return getArguments().getInt(EXTRA_COLOR);
    }

    private void getUser()
    {
        // Drops any earlier request so that only one subscription can write to the header at a
        // time.
        RxUtil.unsubscribe(userSubscription);
        userSubscription = getPresenter().getUser(getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>()
                {
                    @Override
                    public void onNext(User user)
                    {
                        // The header is drawn before the button tint, both from the same emission.
                        drawHeader(user);
                        drawBody();
                    }
                });
    }

    protected void drawHeader(User user)
    {
        // The accent colour is set as the background, so it stays visible behind the view while
        // Glide loads the cover.
        backgroundImage.setBackgroundColor(getAccentColor());

        Glide.with(getContext())
                .load(user.coverImage())
                .into(backgroundImage);

        // Moves the avatar to the top of its parent's drawing order, so it is drawn over the cover
        // image.
        userIcon.bringToFront();

        Glide.with(getContext())
                .load(user.icon())
                .into(userIcon);

        name.setText(user.getNamedDisplay());

        username.setText(user.getUsernameDisplay());

        addImageToTextView(statsAdded, R.drawable.ic_checkmark_circle);
        // The two leading spaces separate the text from the compound icon added just above;
        // boldNumbersInString then bolds only the part after the colon.
        statsAdded.setText(boldNumbersInString("  " + getResources().getString(R.string.followers_count, String.valueOf(user.followsCount))));

        addImageToTextView(statsNotifying, R.drawable.ic_subscribed_clear);
        statsNotifying.setText(boldNumbersInString("  " + getResources().getString(R.string.notifying, String.valueOf(user.subscribersCount))));

        // Only verified users get the extra header height, the triangle and the notifying counter;
        // for other users the layout keeps their visibility.
        if (user.verified)
        {
            // The new height is the current measured height plus 25dp, converted to pixels.
            backgroundImage.getLayoutParams().height = backgroundImage.getHeight() + AndroidUtil.dpToPx(25);
            backgroundTriangle.setVisibility(View.VISIBLE);
            statsNotifying.setVisibility(View.VISIBLE);
        }
    }

    protected void drawBody()
    {
        for(TextView txt : buttonsPrimary)
        {
            txt.setTextColor(getAccentColor());
        }
    }

    private void addImageToTextView(TextView textView, int resource)
    {
        Drawable img = ContextCompat.getDrawable(getContext(), resource);
        // SRC_IN with opaque white recolours every visible pixel of the icon white and keeps its
        // alpha shape.
        img.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));
        // Compound drawables need explicit bounds, so the icon is sized here to a 15dp square.
        img.setBounds(0, 0, AndroidUtil.dpToPx(15), AndroidUtil.dpToPx(15));
        textView.setCompoundDrawables(img, null, null, null);
    }

    private SpannableString boldNumbersInString(String text)
    {
        // For "  Added: 12" the colon is at index 7, so bold covers indices 8 to 11, that is "
        // 12". With no colon, indexOf gives -1, start becomes 0 and the whole text is bold.
        int start = text.indexOf(":") + 1;
        int end = text.length();

        SpannableString string = new SpannableString(text);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);

        return string;
    }

    /**
     * Implemented by the host activity, which closes the drawer and switches tabs on request.
     */
    public interface SlideMenuListener
    {
        void closeMenu();
        void navigateToTab(@IdRes int tabId);
    }
}
