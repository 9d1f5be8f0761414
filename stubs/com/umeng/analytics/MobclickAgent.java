// Stand-in for Umeng analytics' MobclickAgent: no-ops.
package com.umeng.analytics;

import android.content.Context;

/**
 * All bodies are empty, so no session or event is recorded or sent, unlike Umeng analytics.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
