/* Stand-in for Crashlytics' Crashlytics kit (the real Crashlytics SDK can't be had here). */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** A Fabric kit that reports nothing: crash reporting has no server here. */
public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
