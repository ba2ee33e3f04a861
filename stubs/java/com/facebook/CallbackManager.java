/* Stand-in for the Facebook SDK's CallbackManager (the real Facebook SDK can't be had here). */
package com.facebook;

import android.content.Intent;

/** Routes activity results to the Facebook operations registered with it. */
public interface CallbackManager {
    /** Returns true when the result belonged to a registered Facebook operation. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
