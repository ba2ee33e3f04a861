/*
 * Rebuilds an oval path whenever the size changes and clips each image draw to it. The canvas is
 * restored afterwards, so the clip reaches no later drawing.
 */
package com.pelbetra.base.views.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * AppCompatImageView whose image is drawn clipped to the oval inside its bounds, so a square view
 * shows a circle. The background is not clipped.
 */
public class AppCompatRoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 48x48 view gives a circle of radius 24, and a 96x48 view gives a flat ellipse.
        bounds.set(0, 0, w, h);
        // Reset first, or each resize would add another oval to the old path.
        clipPath.reset();
        clipPath.addOval(bounds, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Without the restore, the clip would stay on the canvas for whatever draws next.
        canvas.restore();
    }
}
