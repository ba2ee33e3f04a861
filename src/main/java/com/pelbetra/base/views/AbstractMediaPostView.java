/*
 * Base for post views that show an image or video, sizing their content box from the post's "WxH"
 * media dimensions. Root posts fill the given width, with the height taken from the aspect ratio.
 * Other posts get a fixed height of 125 dp, with the width taken from the ratio. Subclasses apply
 * the result in setContentViewMinimumSize. layoutMedia starts the process with the screen width,
 * and each size change runs it again with the view's new width.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.AndroidUtil;

public abstract class AbstractMediaPostView extends AbstractPostView {

    protected Post post;

    public AbstractMediaPostView(Context context, Community community, Post post) {
        super(context, community, post);
        setCommunity(community);
        setPost(post);
    }

    public AbstractMediaPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractMediaPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @CallSuper
    void setPost(Post post) {
        this.post = post;
    }

    /**
     * Splits mediaDimensions at "x" and scales the width by h/w. For "1920x1080" and a width of
     * 1080, the aspect is 0.5625 and the result is 607 after truncation. Returns 0 when no
     * dimensions are set.
     */
    private static int calculateHeight(@NonNull Post post, int width) {
        float aspect;
        int height = 0;

        if (post.mediaDimensions != null) {
            String[] dimensions = post.mediaDimensions.split("x");
            float w = Float.parseFloat(dimensions[0]);
            float h = Float.parseFloat(dimensions[1]);
            aspect = h / w;
            height = (int) (width * aspect);
        }

        return height;
    }

    /**
     * The inverse of calculateHeight: scales the height by w/h, so "1920x1080" with a height of
     * 250 px gives 444 after truncation. Returns 0 without dimensions.
     */
    private static int calculateWidth(@NonNull Post post, int height) {
        float aspect;
        int width = 0;

        if (post.mediaDimensions != null) {
            String[] dimensions = post.mediaDimensions.split("x");
            float w = Float.parseFloat(dimensions[0]);
            float h = Float.parseFloat(dimensions[1]);
            aspect = w / h;
            width = (int) (height * aspect);
        }

        return width;
    }

    protected int getWidthPixels() {
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    protected abstract void setContentViewMinimumSize(int widthPixels, int heightPixels);

    protected void layoutMedia(Post post) {
        layoutMedia(post, getWidthPixels());
    }

    private void layoutMedia(Post post, int width) {
        if (post != null) {
            if (post.isRoot()) {
                setContentViewMinimumSize(width, calculateHeight(post, width));
            } else {
                int height = AndroidUtil.dpToPx(125);
                int minimumWidth = calculateWidth(post, height);

                setContentViewMinimumSize(minimumWidth, height);
            }
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Posting the relayout lets the current layout pass finish before the minimum sizes change
        // again. The runnable uses the width captured from this call.
        post(new Runnable() {
            @Override
            public void run() {
                if (post != null) {
                    layoutMedia(post, width);
                }
            }
        });
    }
}
