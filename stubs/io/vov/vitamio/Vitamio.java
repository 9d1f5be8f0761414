// Stand-in for Vitamio's Vitamio: there is no native player to initialise.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * Always true in this stub; Vitamio checks that its native libraries are set up.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
