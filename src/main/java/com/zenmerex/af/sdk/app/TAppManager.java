package com.zenmerex.af.sdk.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities (added and removed by LoadLayoutBaseActivity) and app exit.
 */
public class TAppManager {
    private static TAppManager instance;
    /**
     * The top of the stack is the most recently added activity.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private TAppManager() {
    }

    public static synchronized TAppManager getAppManager() {
        if (instance == null)
            instance = new TAppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removed first so an activity is held once and moves to the top when added again.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The top activity, or null when none is tracked. */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        // A copy, since finishing may remove entries from the stack mid-loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing())
                activity.finish();
        }
        // Cleared even when an activity never removes itself.
        activityStack.clear();
    }

    /**
     * Finishes every tracked activity; unless isBackground, also ends the process.
     */
    public void AppExit(Context context, Boolean isBackground) {
        finishAllActivity();
        // A null isBackground throws on unboxing.
        if (!isBackground)
            android.os.Process.killProcess(android.os.Process.myPid());
    }
}
