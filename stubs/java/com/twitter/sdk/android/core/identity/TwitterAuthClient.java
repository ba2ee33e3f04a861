/* Stand-in for Twitter Kit's TwitterAuthClient (the real Twitter Kit can't be had here). */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * Signs a user in. Without Twitter's servers, a plain dialog over the activity asks for the
 * account's user name; OK signs that account in directly, so nothing arrives via onActivityResult.
 */
public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    public void authorize(final Activity activity, final Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            callback.failure(new TwitterException("Cannot authorize, activity is finishing."));
            return;
        }

        final EditText userNameInput = new EditText(activity);
        userNameInput.setHint("User name");
        userNameInput.setSingleLine(true);
        userNameInput.setInputType(InputType.TYPE_CLASS_TEXT);

        // Exactly one of success or failure is delivered, however the dialog goes away.
        final boolean[] done = new boolean[1];
        new AlertDialog.Builder(activity)
                .setTitle("Sign in with Twitter")
                .setView(userNameInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (done[0]) return;
                        done[0] = true;
                        String userName = userNameInput.getText().toString().trim();
                        if (userName.startsWith("@")) userName = userName.substring(1).trim();
                        if (userName.isEmpty()) {
                            callback.failure(new TwitterException("Authorization failed, no user name was given."));
                            return;
                        }
                        // Twitter Kit fills the session with the token, secret and numeric id from
                        // Twitter's OAuth answer, but this stub builds the token and secret from
                        // the entered name and takes the id from userIdFor.
                        TwitterSession session = new TwitterSession(
                                new TwitterAuthToken("twitter-token-" + userName, "twitter-secret-" + userName),
                                userIdFor(userName), userName);
                        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                        callback.success(new Result<>(session));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (done[0]) return;
                        done[0] = true;
                        callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (done[0]) return;
                        done[0] = true;
                        callback.failure(new TwitterException("Authorization failed, request was canceled."));
                    }
                })
                .show();
    }

    /** The dialog completes directly, so there is no result to handle here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A stable, positive id for a user name (case-insensitive, as Twitter user names are). */
    static long userIdFor(String userName) {
        byte[] bytes = ("twitter:" + userName.toLowerCase(Locale.ROOT)).getBytes(Charset.forName("UTF-8"));
        // Twitter Kit gives the account's real Twitter id, but here the id is the high 64 bits of
        // a name-based UUID with the sign bit cleared, and 0 becomes 1.
        long id = UUID.nameUUIDFromBytes(bytes).getMostSignificantBits() & Long.MAX_VALUE;
        return id == 0 ? 1 : id;
    }
}
