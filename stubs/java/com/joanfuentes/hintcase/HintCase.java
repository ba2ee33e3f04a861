/* Stand-in for HintCase's HintCase (the library is not served). */
package com.joanfuentes.hintcase;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A hint shown over a screen. show() puts a full-size overlay of the background colour on the root
 * view given to the constructor (an activity's decor or content view), with the hint block's view
 * inside. A tap on the overlay removes it and calls the OnClosedListener. The target and shape are
 * kept; the stand-in draws no highlight and runs no animations.
 */
public class HintCase {
  public interface OnClosedListener {
    void onClosed();
  }

  private final View rootView;
  private int backgroundColor = Color.argb(204, 0, 0, 0);
  private ContentHolder hintBlock;
  private OnClosedListener onClosedListener;
  private View target;
  private Shape shape;
  private boolean targetClickable;
  private FrameLayout overlay;

  public HintCase(View rootView) {
    this.rootView = rootView;
  }

  public HintCase setBackgroundColor(int color) {
    this.backgroundColor = color;
    return this;
  }

  public HintCase setHintBlock(ContentHolder contentHolder, ContentHolderAnimator showAnimator,
      ContentHolderAnimator hideAnimator) {
    this.hintBlock = contentHolder;
    return this;
  }

  public HintCase setOnClosedListener(OnClosedListener listener) {
    this.onClosedListener = listener;
    return this;
  }

  public HintCase setTarget(View target, Shape shape, boolean isTargetClickable) {
    this.target = target;
    this.shape = shape;
    this.targetClickable = isTargetClickable;
    return this;
  }

  public HintCase setTarget(View target, boolean isTargetClickable) {
    return setTarget(target, new RectangularShape(), isTargetClickable);
  }

  public HintCase setShapeAnimators(ShapeAnimator showAnimator, ShapeAnimator hideAnimator) {
    return this;
  }

  public void show() {
    if (overlay != null || !(rootView instanceof ViewGroup)) {
      return;
    }
    final ViewGroup root = (ViewGroup) rootView;
    overlay = new FrameLayout(root.getContext());
    overlay.setBackgroundColor(backgroundColor);
    overlay.setClickable(true);
    overlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        close();
      }
    });
    if (hintBlock != null) {
      View block = hintBlock.getView(root.getContext(), this, overlay);
      if (block != null) {
        overlay.addView(block);
      }
    }
    root.addView(overlay, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private void close() {
    if (overlay == null) {
      return;
    }
    ViewGroup parent = (ViewGroup) overlay.getParent();
    if (parent != null) {
      parent.removeView(overlay);
    }
    overlay = null;
    if (onClosedListener != null) {
      onClosedListener.onClosed();
    }
  }
}
