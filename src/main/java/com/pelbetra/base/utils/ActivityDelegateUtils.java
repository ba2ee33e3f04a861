/*
 * Builds a styled label that shows a name followed by a raised, tinted star, using the text that
 * follows the name in the full name.
 */
package com.pelbetra.base.utils;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

public class ActivityDelegateUtils {
    private ActivityDelegateUtils() {
        throw new AssertionError("No instances");
    }

    public static Spanned stylizeVerifiedName(@NonNull String name, @NonNull String fullName, @ColorInt int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int index = fullName.indexOf(name);

        // Keeps only the text after the first match of name. For example, name "Ann" and fullName
        // "Dr Ann Lee" give rest " Lee", so any text before the match is dropped; no match gives
        // an empty rest.
        String rest = index < 0 ? "" : fullName.substring(index + name.length());

        builder.append(name).append("★").append(rest);
        // Bold covers the name plus the star (0 to length + 1). The star alone, at index
        // name.length(), is also raised and coloured.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length() + 1, 0);
        builder.setSpan(new SuperscriptSpan(), name.length(), name.length() + 1, 0);
        builder.setSpan(new ForegroundColorSpan(color), name.length(), name.length() + 1, 0);

        return builder;
    }
}
