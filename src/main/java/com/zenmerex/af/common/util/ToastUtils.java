/*
 * Shows a Toast from text or a string resource; each overload ends in the three-argument show, and
 * the others use LENGTH_SHORT.
 */
package com.zenmerex.af.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
