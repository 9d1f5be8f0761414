/*
 * Static helpers that read the running app's own package data through PackageManager (version
 * name, version code, label, icon resource id), plus a formatter that turns a byte count into a K,
 * M or G string. Each package lookup catches NameNotFoundException, prints the stack trace and
 * returns a fallback instead of throwing: "-1" for the name, 0 for the code, an empty label, or -1
 * for the icon.
 */
package com.zenmerex.libupdater.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.text.DecimalFormat;

/**
 * 工具方法
 */
public class ToolUtils {

    /**
     * 获取当前版本的名称
     */
    public static String getVersionName(Context context) {
        String version = "-1";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前版本的id
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取App的名称
     */
    public static String getAppname(Context context) {
        String app_name = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            app_name = info.applicationInfo.loadLabel(pm).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_name;
    }


    /**
     * 获取文件大小
     */
    public static String getSize(long size) {
        String strSize = "";
        // A negative size short-circuits to "0K"; zero passes through and formats as "0K" below.
        if (size < 0)
            return "0K";
        long tempInt = size;
        int i = 0;
        // Counts how many times the size divides by 1024 to pick the unit, e.g. 5,000,000 becomes
        // 4882 (i=1), then 4 (i=2), then stops, so i is 2.
        while ((tempInt / 1024) > 0) {
            tempInt = tempInt / 1024;
            i++;
        }
        DecimalFormat df = new DecimalFormat("0.#");//没有位数则为0
        // i of 0 or 1 both print in K, so sizes under 1024 bytes come out as fractions: 512 bytes
        // gives "0.5K". With i = 2 from the example above, 5,000,000 / 1048576 ≈ 4.77 formats as
        // "4.8M".
        if (i < 2) {
            strSize = df.format(size / (double) 1024) + "K";
        } else if (i < 3) {
            strSize = df.format(size / (double) 1024 / 1024) + "M";
        } else {
            // Any i of 3 or more prints in G, so G is the largest unit; 2^40 bytes shows as
            // "1024G".
            strSize = df.format(size / (double) 1024 / 1024 / 1024) + "G";
        }
        return strSize;
    }



    /**
     * 获取App的Icon
     */
    public static int getAppIcon(Context context) {
        PackageManager pm;
        ApplicationInfo info;
        int icon = -1;
        try {
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
            icon = info.icon;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }




}
