/*
 * Chooses typography for post titles and bodies: titles are bold, and text-post font sizes shrink
 * as the body grows, while other post types get fixed sizes.
 */
package com.pelbetra.base.utils;

import android.graphics.Typeface;

public class PostViewUtils {

    private static final float FONT_SIZE_REGULAR = 18f;
    private static final float FONT_SIZE_SMALL = 14f;
    private static final float FONT_SIZE_LARGE = 24f;
    private static final float FONT_SIZE_XLARGE = 30f;

    public static int getFontWeight(boolean isTitleView) {
        return isTitleView ? Typeface.BOLD : Typeface.NORMAL;
    }

    public static float getFontSize(boolean isTitleView, boolean isTextPost, String bodyText) {
        return isTextPost
                ? getTextPostFontSize(isTitleView, bodyText)
                : getNonTextPostSize(isTitleView);
    }

    public static float getLineHeight(boolean isTitleView, boolean isTextPost, String bodyText) {
        // Line height is 0 only at the 30 size, which occurs only for a text post's title when the
        // body is at most 60 characters. Every other case gets 10.
        return getFontSize(isTitleView, isTextPost, bodyText) == FONT_SIZE_XLARGE ? 0 : 10;
    }

    /**
     * body must be non-null because its length is read. A 40-character body gives title 30 and
     * body 24, 100 characters give 24 and 18, and 200 characters give 18 and 14.
     */
    private static float getTextPostFontSize(boolean isTitle, String body) {
        float size = FONT_SIZE_LARGE;

        final int length = body.length();

        if (length <= 60) {
            // 1-60 characters.
            if (isTitle) {
                size = FONT_SIZE_XLARGE;
            }

        } else if (length > 60 && length <= 140) {
            // 60-140 characters.
            if (!isTitle) {
                size = FONT_SIZE_REGULAR;
            }

        } else {
            // 140+ characters.
            size = isTitle ? FONT_SIZE_REGULAR : FONT_SIZE_SMALL;
        }

        return size;
    }

    private static float getNonTextPostSize(boolean isTitleView) {
        return isTitleView ? FONT_SIZE_REGULAR : FONT_SIZE_SMALL;
    }

}
