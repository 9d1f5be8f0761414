// Stand-in for Umeng update's UmengUpdateAgent: no-ops, never reports an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * Empty here, so no version check or dialog ever happens, unlike Umeng's agent.
     */
    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
