package com.pelbetra.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.pelbetra.base.R;

public class ViewUtils {

    private ViewUtils() {
        throw new AssertionError("No instances");
    }

    /**
     * Sets a TouchDelegate on the given view's parent to expand the given view's touchArea
     * without having to change the view's actual size.
     *
     * @param context An instance of Context.
     * @param view    The view to expand the touchArea of.
     */
    public static void expandTouchArea(final Context context, final View view) {
        // getParent() may return a ViewParent that is not a View, or null; isInstance is false for
        // both, so the call then does nothing.
        if (View.class.isInstance(view.getParent())) {
            final View likesParent = (View) view.getParent();
            // Posting defers the measurement until the parent has laid out its children. Read any
            // earlier, getHitRect could still return an empty rect.
            likesParent.post(new Runnable() {
                @Override
                public void run() {
                    final Rect delegateArea = getViewRect(context, view);
                    final TouchDelegate touchDelegate = new TouchDelegate(delegateArea, view);
                    likesParent.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    /**
     * Gets a Rect used as a mask for the touchDelegate.
     *
     * @param context An instance of Context.
     * @param view    The view to expand target area of.
     * @return Rect with expanded view dimens.
     */
    static Rect getViewRect(final Context context, final View view) {
        final Rect delegateArea = new Rect();
        // The expansion applies to all four sides, so a dimension resolving to 8 px makes the area
        // 16 px wider and 16 px taller.
        final int expansion = (int) context.getResources().getDimension(R.dimen.space);

        // The hit rect is in the parent's coordinates, which is what a TouchDelegate set on that
        // parent expects.
        view.getHitRect(delegateArea);

        delegateArea.left -= expansion;
        delegateArea.right += expansion;
        delegateArea.bottom += expansion;
        delegateArea.top -= expansion;

        return delegateArea;
    }
}
