// Stand-in for JPush's JPushInterface: no push service here; no-ops (stopPush/resumePush only set "stopped"), no registration id;
// the broadcast names the app's receiver listens for.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Broadcast to the app (category: its package) when the user opens a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's custom fields, as JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Read-back for tests: true after stopPush until resumePush. */
    public static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; the real JPush init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** "" as before registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
