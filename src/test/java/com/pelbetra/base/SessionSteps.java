package com.pelbetra.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's steps on the start, sign-in and join screens that several tests share. */
final class SessionSteps {
  private SessionSteps() {
  }

  /** Opens the welcome screen's log-in panel; returns the panel's form. */
  static View openSignInForm(Activity welcome) {
    welcome.findViewById(R.id.login).performClick();
    AppHost.advance(2000);
    return ((FragmentActivity) welcome).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
  }

  /** Types the texts into the fields of the dialog on screen (a sign-in stand-in's) and presses OK. */
  static void answerDialog(String... texts) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    List<EditText> fields = new ArrayList<>();
    collectFields(dialog.getWindow().getDecorView(), fields);
    for (int i = 0; i < texts.length; i++) {
      fields.get(i).setText(texts[i]);
    }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.runUntil(() -> false, 300);
  }

  static String latestToast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Skips the activities the app starts until one of the given class; launches that one (null if none starts). */
  static Activity launchNext(Class<? extends Activity> type, long timeoutMillis) throws Exception {
    Intent next;
    while ((next = AppHost.nextStarted(timeoutMillis)) != null) {
      if (next.getComponent().getClassName().equals(type.getName())) {
        return AppHost.launch(next);
      }
    }
    return null;
  }

  /** The join form's fields in order: name, e-mail, username, password, age (null leaves one as it is). */
  static void fillJoinForm(Activity join, String... values) {
    int[] ids = {R.id.full_name, R.id.email, R.id.username, R.id.password, R.id.age};
    for (int i = 0; i < values.length; i++) {
      if (values[i] != null) {
        ((TextView) join.findViewById(ids[i])).setText(values[i]);
      }
    }
  }

  /**
   * Firebase issues this install's push token and tells the app's token service, as it does at
   * first start and on each refresh (the service is found by its manifest action).
   */
  static void refreshPushToken() throws Exception {
    Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(AppHost.app().getPackageName());
    ResolveInfo service = AppHost.app().getPackageManager().resolveService(event, 0);
    Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
    Robolectric.buildService(type, event).create().startCommand(0, 1);
  }

  /** Taps "log out" in the main screen's slide menu. */
  static void logOutFromMenu(Activity main) {
    AppHost.runUntil(() -> main.findViewById(R.id.log_out) != null, 5000);
    main.findViewById(R.id.log_out).performClick();
  }

  private static void collectFields(View view, List<EditText> into) {
    if (view instanceof EditText) {
      into.add((EditText) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectFields(((ViewGroup) view).getChildAt(i), into);
      }
    }
  }
}
