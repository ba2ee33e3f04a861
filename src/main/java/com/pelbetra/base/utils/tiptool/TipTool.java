package com.pelbetra.base.utils.tiptool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;

import com.joanfuentes.hintcase.HintCase;
import com.joanfuentes.hintcase.RectangularShape;
import com.joanfuentes.hintcaseassets.contentholderanimators.FadeInContentHolderAnimator;
import com.joanfuentes.hintcaseassets.contentholderanimators.FadeOutContentHolderAnimator;
import com.joanfuentes.hintcaseassets.shapeanimators.RevealCircleShapeAnimator;
import com.joanfuentes.hintcaseassets.shapeanimators.RevealRectangularShapeAnimator;
import com.joanfuentes.hintcaseassets.shapeanimators.UnrevealCircleShapeAnimator;
import com.joanfuentes.hintcaseassets.shapeanimators.UnrevealRectangularShapeAnimator;
import com.joanfuentes.hintcaseassets.shapes.CircularShape;
import com.pelbetra.base.R;
import com.pelbetra.base.utils.Preferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays tooltips to user.
 * <p>
 * <code>recursiveViewFinder</code> searches a given root view for views marked
 * with a tip tag: "tip::".
 * <p>
 * Tips available are described in the raw resource tooltips. Each tip must have an id
 * attribute to target specific tips with the views marked in layouts.
 * Tips can either be unrestricted and displayed whenever user opens
 * a layout with a view marked as a tip target or restricted which limits the
 * amount of times a tip is shown.
 */
public class TipTool {

    /**
     * Checked before the generic prefix because this tag also contains "tip::". Without that
     * order, a leaf carrying it would be looked up as a tip id.
     */
    private static final String TIP_NO_TRAVERSE = "tip::no_traverse";
    private static final String TIP = "tip::";

    private static final String CUTOUT_CIRCLE = "C";
    private static final String CUTOUT_RECTANGLE = "R";
    private static final String CUTOUT_NONE = "N";

    /**
     * In milliseconds, applied when showFor is asked to wait.
     */
    private static final int RUNNER_DELAY = 5000;

    /**
     * These limits apply only to restricted tips. showCount counts every tip shown by this
     * instance, restricted or not, and neither counter is persisted.
     */
    private static final int MAX_SHOW_COUNT = 5;
    private static final int MIN_SHOW_TIME = 15000;

    protected int showCount;
    protected long showDate;
    protected String idShowing;
    protected boolean isShowing;

    protected int color;
    protected List<String> seenIds;
    protected Context context;
    protected JSONArray tips;
    protected Preferences preferences;
    protected Handler handler;

    public TipTool(final Context context, final Preferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.seenIds = preferences.getDismissedTooltipIds();
        this.color = preferences.getCurrentCommunity().accentColor();
        // Posted searches run on the main thread, where views and the overlay may be touched.
        this.handler = new Handler(Looper.getMainLooper());
        this.idShowing = null;
        this.isShowing = false;
        this.showCount = 0;
        this.showDate = 0;
        try {
            tips = getTooltips(context);
        } catch (final Exception e) {
            // Construction fails when the resource cannot be read or parsed, or when ids repeat.
            // Only the message of the cause is kept.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Finds tip-tool targets in provided rootView.
     *
     * @param context    An instance of Context.
     * @param rootView   ViewGroup to search for tip-tool targets.
     * @param shouldWait Flag for delaying the search for tip-tool targets by a fixed delay.
     */
    public void showFor(final Context context, final ViewGroup rootView, final boolean shouldWait) {
        if (context.getResources().getBoolean(R.bool.config_tiptool)) {
            // showTooltip later casts this context to Activity, so the most recent caller must
            // pass an Activity.
            this.context = context;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recursiveViewFinder(rootView);
                }
            }, shouldWait ? RUNNER_DELAY : 0);
        }
    }

    /**
     * Adds passed in tip to dismissed_tooltip_ids from preferences.
     */
    public void markAsSeen(final String tipId) {
        if (context.getResources().getBoolean(R.bool.config_tiptool)) {
            if (!contains(seenIds, tipId)) {
                seenIds.add(tipId);
                preferences.setDismissedTooltipIds(seenIds);
            }

            // This clears every pending runnable on this handler, including delayed searches
            // posted by showFor, but only when the closed tip is the one showing.
            if (handler != null && tipId.equals(idShowing)) {
                handler.removeCallbacksAndMessages(null);
            }

            // Cleared even when tipId is not the tip currently showing.
            isShowing = false;
        }
    }

    /**
     * Shows a tip with a target of the tipTarget view.
     *
     * @param tipTarget Target view to highlight and show tip bubble for.
     * @param tipInfo   Info pertinent to displaying the tip.
     */
    private void showTooltip(final View tipTarget, final JSONObject tipInfo) {
        // Once one tip shows, isShowing stays true, so later targets found in the same traversal
        // are skipped.
        if (canShow(tipInfo)) {
            // Style Tip Content
            TipToolContentHolder.Builder hintBuilder = new TipToolContentHolder.Builder();
            hintBuilder.setStyle(tipInfo.optString("media"), tipInfo.optString("title"), tipInfo.optString("body"));

            // Ensure background matches hint color
            HintCase hintCase = new HintCase(((Activity) context).getWindow().getDecorView());
            hintCase.setBackgroundColor(darkenColor(color));
            hintCase.setHintBlock(hintBuilder.build(), new FadeInContentHolderAnimator(), new FadeOutContentHolderAnimator());

            // On close, mark the tip as seen
            hintCase.setOnClosedListener(new HintCase.OnClosedListener() {
                @Override
                public void onClosed() {
                    markAsSeen(tipInfo.optString("id"));
                }
            });

            // Establish target and highlight
            switch (tipInfo.optString("highlight")) {
                case CUTOUT_CIRCLE:
                    hintCase.setTarget(tipTarget, new CircularShape(), true);
                    hintCase.setShapeAnimators(new RevealCircleShapeAnimator(), new UnrevealCircleShapeAnimator());
                    break;
                case CUTOUT_RECTANGLE:
                    hintCase.setTarget(tipTarget, new RectangularShape(), true);
                    hintCase.setShapeAnimators(new RevealRectangularShapeAnimator(), new UnrevealRectangularShapeAnimator());
                    break;
                case CUTOUT_NONE:
                    hintCase.setTarget(tipTarget, true);
                    break;
            }

            hintCase.show();

            // Update rate limiting
            idShowing = tipInfo.optString("id");
            isShowing = true;
            showCount++;
            showDate = new Date().getTime();
        }
    }

    /**
     * Checks whether a tip can be displayed.
     *
     * @param tipInfo Info pertinent to displaying the tip.
     * @return True if tip hasn't been shown and rate limiting is met, false otherwise.
     */
    private boolean canShow(final JSONObject tipInfo) {
        boolean canShow = true;

        // Dismissed ids block every tip. Restricted tips are additionally limited by count and by
        // the time since the last tip shown.
        if (isShowing || contains(seenIds, tipInfo.optString("id"))) {
            canShow = false;
        } else if (tipInfo.optBoolean("restricted")) {
            // showDate starts at 0, so before the first tip the age is the full epoch time and
            // passes the 15000 ms minimum.
            final long showAge = new Date().getTime() - showDate;
            if (showCount >= MAX_SHOW_COUNT || showAge < MIN_SHOW_TIME) {
                canShow = false;
            }
        }

        return canShow;
    }

    private boolean contains(final List<String> seenIds, final String id) {
        return seenIds.contains(id);
    }

    /**
     * Ensure background matches hint color.
     *
     * @param color Color to be darkened.
     * @return A darkened @ColourInt.
     */
    private @ColorInt
    int darkenColor(@ColorInt final int color) {
        final float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);
        // Only value changes: 1.0 becomes 0.8, and hue and saturation are kept.
        hsv[2] *= 0.80f;
        @ColorInt int darkenedColor = Color.HSVToColor(hsv);
        // Alpha 225 of 255 is about 88% opaque, so the screen stays faintly visible behind the
        // overlay.
        darkenedColor = ColorUtils.setAlphaComponent(darkenedColor, 225);

        return darkenedColor;
    }

    /**
     * Retrieves tips from resource file.
     *
     * @param context An instance of Context.
     * @return JSONArray of tips
     * @throws Exception Resource is not in expected format or Tooltips in tooltips.java are not unique.
     */
    private JSONArray getTooltips(final Context context) throws Exception {
        final InputStream inputStream = context.getResources().openRawResource(R.raw.tooltips);
        final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        final StringBuilder buf = new StringBuilder();

        try {
            String line;
            // readLine drops line breaks and lines are joined directly. JSON accepts this between
            // tokens, but not inside a string value that spans lines.
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
            in.close();
            inputStream.close();
        } catch (final IOException e) {
            // The cause's own message is discarded.
            throw new IOException("tooltips.java is not formatted correctly");
        }

        return verifyTooltips(buf.toString());
    }

    /**
     * Verifies tips from resource file are in proper format and unique.
     *
     * @param tipsString Tooltips.json in String.
     * @return JSONArray of tips
     * @throws Exception A tip ID is not unique.
     */
    private JSONArray verifyTooltips(final String tipsString) throws Exception {
        // Throws JSONException unless the text is a JSON array. Every element must be an object
        // with an "id", or the loop below throws.
        final JSONArray tooltips = new JSONArray(tipsString);

        // Evaluate whether each id is unique.
        for (int i = 0; i < tooltips.length(); i++) {
            final JSONObject firstTip = tooltips.getJSONObject(i);
            // Every ordered pair is compared (n² checks), and i != j skips comparing a tip with
            // itself.
            for (int j = 0; j < tooltips.length(); j++) {
                final JSONObject secondTip = tooltips.getJSONObject(j);
                if (i != j) {
                    // Object equality: a numeric id 1 and a string id "1" are not duplicates.
                    if (firstTip.get("id").equals(secondTip.get("id"))) {
                        throw new IOException("Tooltips in tooltips.java are not unique");
                    }
                }
            }
        }

        return tooltips;
    }

    /**
     * Recursively finds views with provided tag to display a tooltip.
     *
     * @param viewGroup ViewGroup to search for tip-tool targets.
     */
    private void recursiveViewFinder(final ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View view = viewGroup.getChildAt(i);

            // A no-traverse tag skips the view and its whole subtree. Only non-ViewGroup views are
            // treated as targets, so a ViewGroup's own tag is never read.
            if (view.getTag() instanceof String && view.getTag().equals(TIP_NO_TRAVERSE)) {
                continue;
            } else if (view instanceof ViewGroup) {
                recursiveViewFinder((ViewGroup) view);
            } else {
                // The full tag is used as the lookup key, so ids in the resource must include the
                // "tip::" prefix exactly as written in layouts.
                final String tipTag = parseTag(view.getTag());

                if (tipTag != null) {
                    final JSONObject tipInfo = getTipForId(tipTag);
                    if (tipInfo != null) {
                        showTooltip(view, tipInfo);
                    }
                }
            }
        }
    }

    /**
     * Detects whether the provided @param tag is marked for a tooltip bubble.
     *
     * @param tagAttr Markup in String format provided by view.
     * @return tag if view should display a tooltip. Null otherwise.
     */
    private String parseTag(final Object tagAttr) {
        if (tagAttr instanceof String) {
            final String tag = (String) tagAttr;

            if (tag.contains(TIP)) {
                return tag;
            }

        }
        return null;
    }

    /**
     * Retrieve tip info for passed in id.
     *
     * @param id Tip id to lookup.
     * @return JSONObject of tip info.
     */
    private JSONObject getTipForId(final String id) {
        try {
            for (int i = 0; i < tips.length(); i++) {
                if (tips.getJSONObject(i).get("id").equals(id)) {
                    return tips.getJSONObject(i);
                }
            }
        } catch (final JSONException e) {
            // A lookup failure is logged and treated as no tip for this view.
            e.printStackTrace();
        }
        return null;
    }
}
