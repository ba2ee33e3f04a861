/* Stand-in for PhotoView 2's PhotoView (the 2.x library is not served). */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An image view that fits its drawable in the centre and zooms it. A single tap inside the image
 * reports onPhotoTap with coordinates relative to the image; a double tap toggles 1x/2x around the
 * tapped point. Once the view has a size, each new placement of the image (new drawable, new size,
 * zoom) is reported to the OnMatrixChangedListener with the image's display rect.
 */
public class PhotoView extends AppCompatImageView {
  private static final float ZOOMED_SCALE = 2f;

  private final Matrix baseMatrix = new Matrix();
  private final Matrix zoomMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private GestureDetector gestures;
  private OnPhotoTapListener photoTapListener;
  private OnMatrixChangedListener matrixChangeListener;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
          photoTapListener.onPhotoTap(PhotoView.this,
              (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        }
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        if (getDrawable() == null) {
          return false;
        }
        if (isZoomed()) {
          zoomMatrix.reset();
        } else {
          zoomMatrix.setScale(ZOOMED_SCALE, ZOOMED_SCALE, e.getX(), e.getY());
        }
        applyMatrix();
        return true;
      }
    });
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    this.photoTapListener = listener;
  }

  public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
    this.matrixChangeListener = listener;
  }

  /** The drawable's bounds as shown in this view, or null when there is no drawable. */
  public RectF getDisplayRect() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return null;
    }
    RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    currentMatrix().mapRect(rect);
    return rect;
  }

  /** The fit-centre matrix followed by the zoom. */
  private Matrix currentMatrix() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(zoomMatrix);
    return drawMatrix;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    resetMatrix();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    resetMatrix();
  }

  @Override
  public void setImageURI(android.net.Uri uri) {
    super.setImageURI(uri);
    resetMatrix();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resetMatrix();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gestures.onTouchEvent(event) || super.onTouchEvent(event);
  }

  private boolean isZoomed() {
    return !zoomMatrix.isIdentity();
  }

  /** Fits the drawable in the centre of the view at 1x. */
  private void resetMatrix() {
    // setImageDrawable runs from the superclass constructor, before the fields are set.
    if (baseMatrix == null) {
      return;
    }
    baseMatrix.reset();
    zoomMatrix.reset();
    Drawable drawable = getDrawable();
    int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    if (drawable != null && viewWidth > 0 && viewHeight > 0
        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      baseMatrix.setRectToRect(
          new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
          new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
    }
    applyMatrix();
  }

  /** Shows the current matrix; once the view is laid out, reports the new display rect. */
  private void applyMatrix() {
    setImageMatrix(new Matrix(currentMatrix()));
    RectF rect = getDisplayRect();
    if (rect != null && matrixChangeListener != null && getWidth() > 0 && getHeight() > 0) {
      matrixChangeListener.onMatrixChanged(rect);
    }
  }
}
