/*
 * Logs through android.util.Log with a tag built from the calling method's stack frame. Debug
 * messages are written only while TApplication.IS_DEBUG_MODE is set.
 */
package com.zenmerex.af.common.log;

import android.util.Log;

import com.zenmerex.af.sdk.app.TApplication;

/**
 * android.util.Log with the tag taken from the caller ("Class.method(L:line)"); d is dropped
 * when TApplication.IS_DEBUG_MODE is off.
 */
public class LogUtils {

    private static String tag() {
        // Frame 0 is tag() and frame 1 the LogUtils method, so index 2 is its caller; a call to
        // tag() from another place would name the wrong frame.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        return String.format("%s.%s(L:%d)", cls.substring(cls.lastIndexOf('.') + 1),
                caller.getMethodName(), caller.getLineNumber());
    }

    public static void d(String content) {
        if (TApplication.IS_DEBUG_MODE)
            Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    public static void w(String content) {
        Log.w(tag(), String.valueOf(content));
    }
}
