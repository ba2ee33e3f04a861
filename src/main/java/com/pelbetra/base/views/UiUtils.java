/*
 * Static, stateless helpers used by the post views. They tint or clear an image, recolor a bubble
 * background, replace a container's only child, reserve height for media from a "WxH" size string,
 * and turn dp values or dimension resources into pixel counts.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbetra.base.R;

public class UiUtils {

  /**
   * When enabled is false the color is ignored and any filter is removed.
   */
  public static void applyTint(ImageView iv, @ColorInt int color, boolean enabled) {
    if (enabled) {
      iv.setColorFilter(color);
    } else {
      iv.clearColorFilter();
    }
  }

  /**
   * The layer with id background_color must be a GradientDrawable, or the cast throws
   * ClassCastException. The drawable is recolored in place, and that same instance becomes the
   * background.
   */
  public static void setBubbleViewBackgroundColor(LayerDrawable background, View bubbleView, @ColorInt int color) {
    GradientDrawable gradientDrawable = (GradientDrawable)background.findDrawableByLayerId(R.id.background_color);
    gradientDrawable.setColor(color);

    bubbleView.setBackground(background);
  }

  /**
   * Afterwards the container holds only view. Android throws if view still has another parent.
   */
  public static void setContentView(ViewGroup container, View view) {
    container.removeAllViews();
    container.addView(view);
  }

  /**
   * Example: dims "1920x1080" with viewWidth 720 gives a ratio of 0.5625 and a minimum height of
   * 405. Null dims reset the minimum height to 0. A string without "x" or with non-numeric parts
   * throws during split indexing or parsing.
   */
  public static void layoutMedia(View view, String dims, int viewWidth) {
    int viewHeight = 0;
    if (dims != null) {
      String[] split = dims.split("x");
      float imageWidth = Float.parseFloat(split[0]);
      float imageHeight = Float.parseFloat(split[1]);
      float imageRatio = imageHeight / imageWidth;
      viewHeight = (int)(viewWidth * imageRatio);
    }

    view.setMinimumHeight(viewHeight);
  }

  /**
   * Treats imageSize as dp and returns the pixel count for the screen density, truncated. For
   * example, 48 at density 2.0 returns 96. An int argument picks the dimen-resource overload below
   * instead of this one.
   */
  public static int getSizeInDp(Context context, float imageSize) {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageSize, context.getResources().getDisplayMetrics());
  }

  /**
   * getDimension already returns pixels, so the value is only truncated to an int.
   */
  public static int getSizeInDp(Context context, @DimenRes int dimenId) {
    return (int)context.getResources().getDimension(dimenId);
  }
}
