// Stand-in for Vitamio's ScreenResolution: the display size in pixels (width, height).
package io.vov.vitamio.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
    }
}
