package com.zenmerex.af.common.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Sets the view's height to width * ratioH / ratioW, changing its LayoutParams in place.
     */
    public static void setViewHeight(View view, int width, int ratioW, int ratioH) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division truncates: width 1080 at 16:9 gives 1080 * 9 / 16 = 607; ratioW 0
        // throws ArithmeticException.
        int height = width * ratioH / ratioW;
        if (lp == null) {
            // With no params yet, the width falls back to MATCH_PARENT.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
