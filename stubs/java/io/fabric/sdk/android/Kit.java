/* Stand-in for Fabric's Kit (the real Fabric SDK can't be had here). */
package io.fabric.sdk.android;

import android.content.Context;

/** A module that Fabric.with initialises once with the application context. */
public abstract class Kit {
    private Context context;

    /** Called by Fabric.with; keeps the context and runs the kit's own start-up. */
    final void initialize(Context context) {
        this.context = context;
        onInit(context);
    }

    /** Start-up hook for subclasses; does nothing by default. */
    protected void onInit(Context context) {
    }

    /** The context the kit was initialised with, or null before Fabric.with. */
    public Context getContext() {
        return context;
    }
}
