/*
 * Shows a user's biography, with its first sentence bold and slightly larger, and sends taps on
 * its links, hashtags and mentions to other screens. newInstance stores the user id in the
 * arguments. onCreateView binds the views, passes that id to the presenter and asks it to load the
 * user, and the presenter answers through displayUser. An empty biography hides the text view and
 * shows the no-content label instead.
 */
package com.pelbetra.base.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.contracts.UserBiographyContract;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.UserBiographyPresenter;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.LinkedTextView;

public class UserBiographyFragment extends BaseFragment<UserBiographyContract.Presenter>
        implements UserBiographyContract.View,
        LinkedTextView.OnInteractionListener {

    private static final String EXTRA_USER_ID = "extra_user_id";
    /**
     * Any of these characters ends the first sentence. Because a newline counts, a first line
     * without a period is emphasised as a whole.
     */
    private static final String REGEX_PUNCTUATION = "[.!?\n]";

    @BindView(R.id.fragment_user_biography_text)
    protected LinkedTextView userBiography;
    @BindView(R.id.fragment_user_biography_no_content) protected TextView noContent;

    public UserBiographyFragment() {
        // required
    }

    public static UserBiographyFragment newInstance(String userId) {
        UserBiographyFragment fragment = new UserBiographyFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_biography, container, false);
        ButterKnife.bind(this, view);

        // The id from newInstance must reach the presenter before loadUser asks for that user.
        getPresenter().onViewAttached(getArguments().getString(EXTRA_USER_ID));
        getPresenter().loadUser();

        userBiography.setOnUrlListener(this);
        userBiography.setOnHashtagListener(this);
        userBiography.setOnMentionListener(this);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getPresenter().onViewDestroyed();
        super.onDestroy();
    }

    @Override
    public UserBiographyContract.Presenter onCreatePresenter() {
        return new UserBiographyPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(),
                new UsersService(getApiService(), getPreferences()),
                this);
    }

    @Override
    public void displayUser(User user) {
        final String biography = user.biography;
        // Both a null and a zero-length biography take the no-content branch.
        if (TextUtils.isEmpty(biography)) {
            noContent.setVisibility(View.VISIBLE);
            userBiography.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder spannable = new SpannableStringBuilder(biography);

            // First sentence of the biography will be bold and larger than the remaining sentences
            final String[] components = biography.split(REGEX_PUNCTUATION);
            final int posEnd = components.length > 0 ? components[0].length() : 0;
            if (posEnd > 0) { // ignore if the biography starts with punctuation
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range out of
                // the bold and size spans. The factor 1.1f makes the first sentence 10% larger.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(1.1f), 0, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            noContent.setVisibility(View.GONE);
            userBiography.setVisibility(View.VISIBLE);
            userBiography.setText(spannable);
            // link is called after the new text is set. Its taps reach url, hashtag and mention
            // through the listeners registered in onCreateView.
            userBiography.link();
        }
    }

    @Override
    public void url(String url) {
        startActivity(IntentFactory.browser(getContext(), url));
    }

    @Override
    public void hashtag(String hashtag) {
        startActivity(IntentFactory.hashtag(getContext(), hashtag, true));
    }

    @Override
    public void mention(String mention) {
        startActivity(IntentFactory.user(getContext(), mention));
    }
}
