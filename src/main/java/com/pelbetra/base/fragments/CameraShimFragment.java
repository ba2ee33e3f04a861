/*
 * Extends the cwac-cam2 CameraFragment so that running the camera action also locks the host
 * activity's screen orientation. newShimInstance packs the recording options into an arguments
 * Bundle, always flagged as video, and returns a new fragment that holds them. The host must be a
 * VideoRecorderShimActivity, because getParentActivity casts to that type.
 */
package com.pelbetra.base.fragments;

import android.net.Uri;
import android.os.Bundle;

import com.commonsware.cwac.cam2.CameraFragment;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.pelbetra.base.activities.VideoRecorderShimActivity;

/**
 * We are shimming this to engage orientation lock
 */
public class CameraShimFragment extends CameraFragment {
    /**
     * Keys under which newShimInstance stores the option values in the fragment's arguments
     * Bundle.
     */
    private static final String ARG_SKIP_ORIENTATION_NORMALIZATION = "skipOrientationNormalization";
    private static final String ARG_FACING_EXACT_MATCH = "facingExactMatch";
    private static final String ARG_UPDATE_MEDIA_STORE = "updateMediaStore";
    private static final String ARG_ZOOM_STYLE = "zoomStyle";
    private static final String ARG_CHRONOTYPE = "chronotype";
    private static final String ARG_DURATION_LIMIT = "durationLimit";
    private static final String ARG_SIZE_LIMIT = "sizeLimit";
    private static final String ARG_QUALITY = "quality";
    private static final String ARG_TIMER_DURATION = "timerDuration";
    private static final String ARG_OUTPUT = "output";
    private static final String ARG_IS_VIDEO = "isVideo";


    public static CameraShimFragment newShimInstance(Uri output, boolean updateMediaStore,
                                                     int quality, int sizeLimit,
                                                     int durationLimit, ZoomStyle zoomStyle,
                                                     boolean facingExactMatch, ChronoType chronoType) {
        Bundle args = new Bundle();

        args.putParcelable(ARG_OUTPUT, output);
        args.putBoolean(ARG_UPDATE_MEDIA_STORE, updateMediaStore);
        args.putBoolean(ARG_IS_VIDEO, true);
        args.putInt(ARG_QUALITY, quality);
        args.putInt(ARG_SIZE_LIMIT, sizeLimit);
        args.putInt(ARG_DURATION_LIMIT, durationLimit);
        args.putSerializable(ARG_ZOOM_STYLE, zoomStyle);
        args.putBoolean(ARG_FACING_EXACT_MATCH, facingExactMatch);

        // The chronotype is stored unless it is a countdown with no duration limit; for example,
        // durationLimit 0 with COUNT_DOWN leaves the key out, while durationLimit 30 with
        // COUNT_DOWN stores it.
        if (durationLimit > 0 || chronoType != ChronoType.COUNT_DOWN) {
            args.putSerializable(ARG_CHRONOTYPE, chronoType);
        }

        CameraShimFragment result = new CameraShimFragment();

        result.setArguments(args);

        return (result);
    }

    @Override
    protected void performCameraAction() {
        // The parent action runs first and the orientation is locked only after it returns, so an
        // exception thrown by super leaves the orientation unlocked.
        super.performCameraAction();

        getParentActivity().setOrientationLocked(true);
    }

    /**
     * Throws ClassCastException when the fragment is hosted by any other activity type.
     */
    protected VideoRecorderShimActivity getParentActivity() {
        return (VideoRecorderShimActivity)getActivity();
    }
}
