package com.pelbetra.base.utils.tiptool;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanfuentes.hintcase.HintCase;
import com.joanfuentes.hintcaseassets.hintcontentholders.HintContentHolder;
import com.pelbetra.base.R;

import java.util.HashMap;

/**
 * Lays out an optional image, title and body vertically. Each empty part is omitted.
 */
public class TipToolContentHolder extends HintContentHolder {

    private String mediaId;
    private String title;
    private String body;

    private HashMap<String, Integer> images = new HashMap<>();

    /**
     * Adds elements for tooltip.
     *
     * @param mediaId Id used to locate media element stored in reference Map.
     * @param title   Title of tooltip.
     * @param body    Body text of tooltip.
     */
    public void style(final String mediaId, final String title, final String body) {
        this.mediaId = mediaId;
        this.title = title;
        this.body = body;

        // put overwrites by key, so repeated style calls keep the same single entry.
        buildImagesMap();
    }

    /**
     * Stylizing the tooltip content holder.
     *
     * @param context     An instance of Context.
     * @param hintCase    Parent instance of HintCase.
     * @param relativeLay Parent view group.
     * @return A view to be used as HintCase's contents.
     */
    @Override
    public View getView(final Context context, final HintCase hintCase, final ViewGroup relativeLay) {
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.CENTER);
        container.setHorizontalGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        // The order is fixed as image, title, body. Missing JSON fields arrive as "" and are
        // skipped here.
        if (!TextUtils.isEmpty(mediaId)) {
            container.addView(getImage(context));
        }
        if (!TextUtils.isEmpty(title)) {
            container.addView(getTitle(context));
        }
        if (!TextUtils.isEmpty(body)) {
            container.addView(getBody(context));
        }
        return container;
    }

    /**
     * Styles the image area of a tooltip.
     *
     * @param context An instance of Context.
     * @return An ImageView as a child of LinearLayout.
     */
    private ImageView getImage(final Context context) {
        final ImageView media = new ImageView(context);
        // Margins and max sizes are raw pixels, so they shrink visually on denser screens.
        media.setLayoutParams(getContentParams(20, 0, 20, 20));
        media.setMaxHeight(200);
        media.setMaxWidth(200);
        // An unmapped mediaId makes images.get return null, and unboxing it throws
        // NullPointerException. Every non-empty media id must be in buildImagesMap.
        media.setImageResource(images.get(mediaId));
        media.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Needed for setMaxWidth and setMaxHeight to take effect.
        media.setAdjustViewBounds(true);

        return media;
    }

    /**
     * Styles the title area of a tooltip.
     *
     * @param context An instance of Context.
     * @return An View as a child of LinearLayout.
     */
    private View getTitle(final Context context) {
        final TextAppearanceSpan headerStyle = new TextAppearanceSpan(context, R.style.TipTitle);
        final SpannableString spannableTitle = new SpannableString(title);
        // The span covers the whole text, so the TipTitle appearance applies to every character.
        spannableTitle.setSpan(headerStyle, 0, spannableTitle.length(), 0);
        final TextView txtTitle = new TextView(context);
        txtTitle.setLayoutParams(getContentParams(40, 20, 40, 20));
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTitle.setText(spannableTitle);

        return txtTitle;
    }

    /**
     * Styles the body area of a tooltip.
     *
     * @param context An instance of Context.
     * @return An View as a child of LinearLayout.
     */
    private View getBody(final Context context) {
        final TextAppearanceSpan bodyStyle = new TextAppearanceSpan(context, R.style.TipBody);
        final SpannableString spannableTitle = new SpannableString(body);
        // Styles the body text with TipBody across its full length.
        spannableTitle.setSpan(bodyStyle, 0, spannableTitle.length(), 0);
        final TextView txtTitle = new TextView(context);
        txtTitle.setLayoutParams(getContentParams(40, 20, 40, 20));
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTitle.setText(spannableTitle);

        return txtTitle;
    }

    /**
     * Utility to apply layout rules.
     *
     * @param left   Margin for left.
     * @param top    Margin for top.
     * @param right  Margin for right.
     * @param bottom Margin for bottom.
     * @return Wrap-content layout params with the given margins.
     */
    private LinearLayout.LayoutParams getContentParams(final int left, final int top, final int right, final int bottom) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);

        return params;
    }

    /**
     * Maps media ids to tooltip header icons.
     */
    private void buildImagesMap() {
        images.put("art::main_activity::slideout", R.drawable.ic_pull_right);
    }

    /**
     * Builder class for a HintCase's content holder.
     */
    public static class Builder {
        /**
         * setStyle and build return this same instance, so a reused Builder mutates a holder
         * already handed out.
         */
        private TipToolContentHolder blockInfo = new TipToolContentHolder();

        /**
         * Applies styles to tooltip.
         *
         * @param mediaId Id used to locate media element stored in reference Map.
         * @param title   Title of tooltip.
         * @param body    Body text of tooltip.
         * @return HintContentHolder for HintCase.
         */
        public TipToolContentHolder setStyle(final String mediaId, final String title, final String body) {
            blockInfo.style(mediaId, title, body);

            return blockInfo;
        }

        /**
         * Exposes tooltip content holder.
         *
         * @return HintContentHolder for HintCase.
         */
        public TipToolContentHolder build() {
            return blockInfo;
        }
    }
}
