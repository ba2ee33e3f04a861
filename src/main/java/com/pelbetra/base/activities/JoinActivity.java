/*
 * Sign-up screen that collects name, email, username, password and age, sends them through
 * JoinPresenter and routes the new user onward. The intent's type extra selects email, Twitter or
 * Facebook sign-up. The social types reuse the active Twitter session or Facebook token, hide the
 * password field and prefill fields from the provider. redraw restyles the screen from the current
 * Community when the screen is created and again on every Community.stream emission. join shows a
 * progress dialog, fades out old error labels, and on failure maps server error keys back onto the
 * per-field labels. onDestroy releases all three subscriptions and the dialog.
 */
package com.pelbetra.base.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.JoinPresenter;
import com.pelbetra.base.rx.FacebookGraph;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JoinActivity extends BaseActivity<JoinPresenter> {

    /**
     * Intent extra key holding one of the TYPE_ values; a missing extra is treated as TYPE_EMAIL.
     */
    public static final String EXTRA_TYPE = "type";

    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_TWITTER = "twitter";
    public static final String TYPE_FACEBOOK = "facebook";

    @BindView(R.id.app_icon)
    protected AppCompatRoundedImageView appIconImageView;
    @BindView(R.id.join_button)
    protected Button joinButton;

    @BindView(R.id.full_name)
    protected EditText fullNameEditText;
    @BindView(R.id.full_name_error)
    protected TextView fullNameErrorTextView;

    @BindView(R.id.email)
    protected EditText emailEditText;
    @BindView(R.id.email_error)
    protected TextView emailErrorTextView;

    @BindView(R.id.username)
    protected EditText usernameEditText;
    @BindView(R.id.username_error)
    protected TextView usernameErrorTextView;

    @BindView(R.id.password)
    protected EditText passwordEditText;
    @BindView(R.id.password_error)
    protected TextView passwordErrorTextView;

    @BindView(R.id.age)
    protected EditText ageEditText;
    @BindView(R.id.age_error)
    protected TextView ageErrorTextView;

    /**
     * The five per-field error labels in one array, so join can fade them all out before a request
     * and onError can fade back in only those the server filled.
     */
    protected TextView[] errorViews;

    @BindView(R.id.legal_text)
    protected TextView legalTextView;

    /**
     * Shared by the Facebook profile load and the join request; onDestroy dismisses whichever
     * dialog was shown last.
     */
    protected ProgressDialog progressDialog;

    protected Subscription subscription;
    protected Subscription facebookSubscription;
    protected Subscription joinSubscription;
    /**
     * Set once the username has been filled from the social account, so later redraws triggered by
     * Community.stream don't overwrite what the user typed.
     */
    protected boolean usernamePrefilled;

    protected ClickableSpan termsSpan;
    protected ClickableSpan policySpan;

    /**
     * Active Twitter session, set only for TYPE_TWITTER and passed to the presenter on join; null
     * for the other types.
     */
    @Nullable
    protected TwitterSession twitterSession;
    /**
     * Current Facebook token, set only for TYPE_FACEBOOK and passed to the presenter on join; null
     * for the other types.
     */
    @Nullable
    protected AccessToken facebookToken;

    protected String type;

    @Override
    public JoinPresenter onCreatePresenter() {
        return new JoinPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ButterKnife.bind(this);
        Amplitude.getInstance().logEvent("sign_up_viewed");

        errorViews = new TextView[]{fullNameErrorTextView, emailErrorTextView, usernameErrorTextView,
                passwordErrorTextView, ageErrorTextView};

        // The default must be applied before the switch, because switching on a null String throws
        // NullPointerException; TYPE_EMAIL needs no setup and so has no case.
        type = getIntent().getStringExtra(EXTRA_TYPE);
        if (type == null) type = TYPE_EMAIL;
        switch (type) {
            case TYPE_TWITTER:
                twitterSession = Twitter.getSessionManager().getActiveSession();
                break;
            case TYPE_FACEBOOK:
                // The dialog is not cancelable, so it stays up until the Graph request reaches
                // onNext or onError, and both of them dismiss it.
                progressDialog = ProgressDialog.show(this, null, "Loading", true, false);
                facebookToken = AccessToken.getCurrentAccessToken();
                // Requests the name and email fields of the logged-in Facebook profile; a field
                // missing from the response becomes an empty string rather than null.
                facebookSubscription = FacebookGraph.me("email, name")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<JSONObject>() {
                            @Override
                            public void onNext(JSONObject object) {
                                fullNameEditText.setText(object.optString("name", ""));
                                emailEditText.setText(object.optString("email", ""));
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable error) {
                                progressDialog.dismiss();
                            }
                        });
                break;
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // drawLegalText runs only once, but redraw runs now and again on each community update
        // from the subscription below, because its output depends on the current community.
        drawLegalText();
        redraw();

        subscription = Community.stream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Community>() {
            @Override
            public void call(Community community) {
                redraw();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // facebookSubscription stays null unless type is Facebook, and joinSubscription stays null
        // until join is first clicked.
        RxUtil.unsubscribe(subscription, facebookSubscription, joinSubscription);
        // Dismissing here keeps a dialog that is still showing from outliving the activity window.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onUnauthorized() {
        return true;
    }

    @OnClick(R.id.join_button)
    public void join() {
        // The button stays disabled until onNext or onError re-enables it, so repeated taps can't
        // start overlapping join requests.
        joinButton.setEnabled(false);
        progressDialog = ProgressDialog.show(this, null, "Joining", true, false);

        // Fading instead of clearing hides errors left from the previous attempt; onError fades
        // back in only the labels that receive text.
        for (TextView view : errorViews)
            view.animate().alpha(0f).setDuration(250).start();

        String fullName = fullNameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String age = ageEditText.getText().toString();

        // twitterSession and facebookToken are both null for email sign-up, and only the one
        // matching type is set for social sign-up.
        joinSubscription = getPresenter().join(fullName, email, username,
                password, age, twitterSession, facebookToken).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        progressDialog.dismiss();
                        joinButton.setEnabled(true);

                        Map<String, String> props = new HashMap<>();
                        props.put("type", type);
                        Amplitude.getInstance().logEvent("signed_up", new JSONObject(props));

                        // An open community takes the new user straight to the main screen,
                        // otherwise to the closed-community join screen; finish then removes this
                        // screen from the back stack in either case.
                        if (getCurrentCommunity().open) {
                            startActivity(IntentFactory.main(JoinActivity.this));
                        } else {
                            startActivity(IntentFactory.closedJoin(JoinActivity.this));
                        }

                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        ResponseError responseError = ResponseError.parse(error);
                        progressDialog.dismiss();

                        Map<String, Object> props = new HashMap<>();
                        props.put("type", type);
                        // Only the names of the failing fields are logged, not the messages.
                        props.put("errors", responseError.errors.keySet());
                        Amplitude.getInstance().logEvent("sign_up_failed", new JSONObject(props));

                        // Each label is set again from the response on every failure, so messages
                        // from an earlier attempt don't carry over.
                        fullNameErrorTextView.setText(responseError.get("name"));
                        emailErrorTextView.setText(responseError.get("email"));
                        usernameErrorTextView.setText(responseError.get("username"));
                        passwordErrorTextView.setText(responseError.get("password"));
                        ageErrorTextView.setText(responseError.get("age"));

                        for (TextView textView : errorViews)
                            if (!TextUtils.isEmpty(textView.getText()))
                                textView.animate().alpha(1f).setDuration(250).start();

                        // A facebook error has no field label of its own, so it is shown as a
                        // toast instead.
                        if (!TextUtils.isEmpty(responseError.get("facebook")))
                            Toast.makeText(JoinActivity.this, responseError.get("facebook"),
                                    Toast.LENGTH_SHORT).show();

                        joinButton.setEnabled(true);
                    }
                });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden fields take no layout space.
     */
    private void hideViews(View[] views) {
        for (View view : views)
            view.setVisibility(View.GONE);
    }

    private void drawLegalText() {
        SpannableString string = new SpannableString("By joining, you agree to the Terms and Privacy Policies");

        termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(IntentFactory.terms(JoinActivity.this, true));
            }
        };

        // Offsets 29 to 34 cover "Terms" and 39 to 46 cover "Privacy" (for example, "By joining,
        // you agree to the " is 29 characters), so any edit to the sentence must move these
        // offsets too.
        string.setSpan(termsSpan, 29, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.WHITE), 29, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        policySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(IntentFactory.privacyPolicy(JoinActivity.this));
            }
        };

        string.setSpan(policySpan, 39, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.WHITE), 39, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        legalTextView.setText(string);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the two
        // words would only be colored.
        legalTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void redraw() {
        Community community = getCurrentCommunity();
        // accentColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this throws
        // IllegalArgumentException.
        int accentColor = Color.parseColor(community.accentColor);

        View view = findViewById(android.R.id.content);
        if (view != null) view.setBackgroundColor(accentColor);

        // Open communities show their name in upper case on the button; closed ones show the
        // request-to-join text instead.
        if (community.open) joinButton.setText(getString(R.string.join_community, community.name.toUpperCase()));
        else joinButton.setText(R.string.request_to_join);

        if (community.forcedTermsOfService) {
            legalTextView.setVisibility(View.GONE);
        } else {
            legalTextView.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(community.icon()).into(appIconImageView);

        // Social sign-up needs no password, so its field and error label are removed.
        if (TYPE_TWITTER.equals(type) || TYPE_FACEBOOK.equals(type)) {
            hideViews(new View[]{passwordEditText, passwordErrorTextView});
            if (!usernamePrefilled) {
                usernameEditText.setText(getExternalUserName());
                usernamePrefilled = true;
            }
        }
    }

    /**
     * Only Twitter supplies a username; Facebook and any other type prefill an empty string.
     */
    private String getExternalUserName() {
        String username;
        switch (type) {
            case TYPE_TWITTER:
                username = twitterSession.getUserName();
                break;
            default:
                username = "";
        }
        return username;
    }
}
