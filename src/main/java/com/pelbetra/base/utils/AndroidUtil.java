package com.pelbetra.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Device, unit, colour and keyboard helpers.
 */
public class AndroidUtil {

    private AndroidUtil() {
        throw new AssertionError("Cannot instantiate.");
    }

    /**
     * True when the device runs the given SDK version or a later one.
     */
    public static boolean canTarget(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * Uses the system display metrics, so no Context is needed. The result is rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The same colour for every state.
     */
    public static ColorStateList colorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Focused or activated fields get the colour; any other state stays gray.
     */
    public static ColorStateList editTextColorStateList(int color) {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_activated },
                new int[] {}
        };
        int[] colors = new int[] { color, color, Color.GRAY };
        return new ColorStateList(states, colors);
    }

    /**
     * The primary locale of the context's configuration.
     */
    public static Locale getLocale(Context context) {
        if (canTarget(Build.VERSION_CODES.N)) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it. Does nothing without a view (callers pass
     * getCurrentFocus(), which is null when no view has focus).
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
