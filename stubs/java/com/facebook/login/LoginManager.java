/* Stand-in for the Facebook SDK's LoginManager (the real Facebook SDK can't be had here). */
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookAccounts;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Logs users in. Without Facebook's servers, a plain dialog over the activity asks for the
 * account's e-mail and name. As with the real SDK, the outcome comes back as an activity result
 * (request code {@link #LOGIN_REQUEST_CODE}) to the activity or fragment that started the login,
 * which passes it on to its CallbackManager; that one calls the registered FacebookCallback.
 */
public class LoginManager {
    /** The request code of login results. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final String EXTRA_TOKEN = "com.facebook.login.LoginManager.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.LoginManager.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.LoginManager.permissions";
    private static final String EXTRA_ERROR = "com.facebook.login.LoginManager.error";

    private static volatile LoginManager instance;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        impl(callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        impl(callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
    }

    /**
     * Only the current token is cleared here; the real SDK's logOut also clears the current
     * Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Any permission names are accepted here, while the real SDK throws FacebookException when a
     * publish permission is asked for through a read-permission login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, null, permissions);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (fragment == null) throw new FacebookException("fragment must not be null");
        logIn(fragment.getActivity(), fragment, permissions);
    }

    /**
     * No check is made that these are publish permissions, while the real SDK throws
     * FacebookException when a read permission is passed to this method.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, null, permissions);
    }

    private static CallbackManagerImpl impl(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        return (CallbackManagerImpl) callbackManager;
    }

    /** Turns a login activity result into the callback's onSuccess, onCancel or onError. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            if (callback != null) callback.onError(new FacebookException(error));
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (callback != null) callback.onCancel();
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        ArrayList<String> permissions = data == null ? null : data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (token == null || userId == null) {
            if (callback != null) callback.onError(new FacebookException("Unexpected login result: no access token."));
            return true;
        }
        AccessToken accessToken = new AccessToken(token, userId, permissions);
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    private void logIn(final Activity activity, final Fragment fragment, final Collection<String> permissions) {
        if (activity == null) {
            throw new FacebookException("Cannot log in: there is no activity to show the login in.");
        }

        final EditText emailInput = new EditText(activity);
        emailInput.setHint("E-mail");
        emailInput.setSingleLine(true);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText nameInput = new EditText(activity);
        nameInput.setHint("Name");
        nameInput.setSingleLine(true);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        // Someone already signed in (asked for more permissions) sees their own account filled in.
        FacebookAccounts.Account current = FacebookAccounts.forToken(AccessToken.getCurrentAccessToken());
        if (current != null) {
            emailInput.setText(current.email);
            nameInput.setText(current.name);
        }

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(emailInput);
        form.addView(nameInput);

        // Exactly one result is delivered, however the dialog goes away.
        final boolean[] done = new boolean[1];
        new AlertDialog.Builder(activity)
                .setTitle("Log in with Facebook")
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (done[0]) return;
                        done[0] = true;
                        String email = emailInput.getText().toString().trim();
                        Intent data = new Intent();
                        if (email.isEmpty()) {
                            data.putExtra(EXTRA_ERROR, "Login failed: no e-mail address was given.");
                            deliver(activity, fragment, Activity.RESULT_CANCELED, data);
                            return;
                        }
                        FacebookAccounts.Account account =
                                FacebookAccounts.signIn(email, nameInput.getText().toString(), permissions);
                        data.putExtra(EXTRA_TOKEN, account.token());
                        data.putExtra(EXTRA_USER_ID, account.userId);
                        data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(account.permissions));
                        deliver(activity, fragment, Activity.RESULT_OK, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (done[0]) return;
                        done[0] = true;
                        deliver(activity, fragment, Activity.RESULT_CANCELED, null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (done[0]) return;
                        done[0] = true;
                        deliver(activity, fragment, Activity.RESULT_CANCELED, null);
                    }
                })
                .show();
    }

    /** Hands the result to whoever started the login, as startActivityForResult would. */
    private static void deliver(Activity activity, Fragment fragment, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
            return;
        }
        // The real SDK's result comes through the system once its login activity finishes. This
        // call instead runs the activity's protected onActivityResult at once, inside the dialog's
        // click or cancel handler, so reflection is needed to reach it.
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, LOGIN_REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new FacebookException("Delivering the login result failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException("Cannot deliver the login result", e);
        }
    }
}
