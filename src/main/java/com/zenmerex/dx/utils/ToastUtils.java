/*
 * Shows short toast messages, either through the shared common-library helper or as a plain Toast
 * placed in the middle of the screen.
 */
package com.zenmerex.dx.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        com.zenmerex.af.common.util.ToastUtils.show(context, msg);
    }

    public static void showToastInCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
