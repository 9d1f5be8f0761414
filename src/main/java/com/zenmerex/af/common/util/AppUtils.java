/*
 * Both public getters fetch this package's PackageInfo through one helper, and map a failed lookup
 * to a default value instead of throwing.
 */
package com.zenmerex.af.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version from its PackageInfo; 0 or "" when there is no context yet.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null)
            return null;
        try {
            // Flag 0 asks for no extra data; only the basic version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure, including NameNotFoundException, gives null, which each getter maps to
            // its default.
            return null;
        }
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName is null when the manifest sets none, so it is checked as well as info.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
