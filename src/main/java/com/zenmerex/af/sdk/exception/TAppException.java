package com.zenmerex.af.sdk.exception;

import android.content.Context;
import android.util.Log;

import com.zenmerex.af.common.log.LogUtils;

/**
 * Uncaught-exception handler: logs the crash, then hands it to the handler that was the default
 * before this one was made.
 */
public class TAppException implements Thread.UncaughtExceptionHandler {
    private static TAppException instance;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private TAppException(Context context) {
        // Captures whichever handler is the default when the first instance is made.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized TAppException getInstance(Context context) {
        if (instance == null)
            instance = new TAppException(context);
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e("uncaught in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        // Skipping itself prevents endless recursion; with no earlier handler the crash is only
        // logged.
        if (mDefaultHandler != null && mDefaultHandler != this)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}
