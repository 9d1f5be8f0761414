/*
 * Tracks open in-app browser activities in a lazily created, process-wide list and finishes the
 * oldest once more than five are open.
 */
package com.zenmerex.dx.core;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 内置浏览器页面栈，打开过多时关闭最早的页面
 */
public class TWebBrowserManager {
    private static final int MAX_COUNT = 5;
    private static TWebBrowserManager manager;
    private final LinkedList<Activity> stack = new LinkedList<Activity>();

    public static synchronized TWebBrowserManager getManager() {
        if (manager == null) {
            manager = new TWebBrowserManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        stack.add(activity);
        if (stack.size() > MAX_COUNT) {
            // Only finishes it; the entry stays until that activity calls removeActivity.
            stack.getFirst().finish();
        }
    }

    public void removeActivity(Activity activity) {
        stack.remove(activity);
    }
}
