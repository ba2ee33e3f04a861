/* Stand-in for Fabric's Fabric entry point (the real Fabric SDK can't be had here). */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Initialises the given kits and keeps them for the life of the process. */
public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<Kit> list = new ArrayList<>();
        if (kits != null) {
            list.addAll(Arrays.asList(kits));
        }
        for (Kit kit : list) {
            if (kit != null) {
                kit.initialize(appContext);
            }
        }
        Fabric fabric = new Fabric(appContext, Collections.unmodifiableList(list));
        synchronized (Fabric.class) {
            singleton = fabric;
        }
        return fabric;
    }
}
