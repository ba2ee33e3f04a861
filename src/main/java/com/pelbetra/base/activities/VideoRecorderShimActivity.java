/*
 * Extends the cwac cam2 video recorder so it builds a CameraShimFragment instead of the library's
 * own fragment. It also changes how orientation is locked. The fragment gets the output URI and
 * recording limits read straight from the intent extras. setOrientationLocked can pin the screen
 * to whatever rotation the display has at that moment.
 */
package com.pelbetra.base.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.WindowManager;

import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.OrientationLockMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.pelbetra.base.fragments.CameraShimFragment;

public class VideoRecorderShimActivity extends VideoRecorderActivity {
    @Override
    public void lockOrientation(OrientationLockMode mode) {
        // Only DEFAULT mode is replaced, with full-sensor rotation; every other mode goes through
        // the library's handling.
        if (mode == OrientationLockMode.DEFAULT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            super.lockOrientation(mode);
        }
    }

    @Override
    public CameraShimFragment buildFragment() {
        // Missing extras fall back to these defaults: video quality 1, size and duration limits 0,
        // and both boolean flags false. The zoom style and chrono type casts yield null when their
        // extras are absent.
        return (CameraShimFragment.newShimInstance(getOutputUri(), getIntent().getBooleanExtra("cwac_cam2_update_media_store", false), getIntent().getIntExtra("android.intent.extra.videoQuality", 1), getIntent().getIntExtra("android.intent.extra.sizeLimit", 0), getIntent().getIntExtra("android.intent.extra.durationLimit", 0), (ZoomStyle) getIntent().getSerializableExtra("cwac_cam2_zoom_style"), getIntent().getBooleanExtra("cwac_cam2_facing_exact_match", false), (ChronoType) getIntent().getSerializableExtra("cwac_cam2_chronotype")));
    }

    public void setOrientationLocked(boolean isLocked) {
        if (isLocked) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Each display rotation maps to the matching requested orientation. For example, a
            // display turned to ROTATION_90 locks to landscape. Any rotation value outside the
            // four cases falls back to portrait.
            switch (manager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(10);
        }
    }
}
