/*
 * Measures and empties the app's internal cache, external cache and files directories, walking
 * each root recursively. The roots themselves are kept; only their contents are deleted.
 */
package com.zenmerex.dx.utils;

import android.content.Context;

import com.zenmerex.af.common.util.ScreenUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清除（保留SharedPreferences）
 */
public class FileUtils {

    public static String getCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        // 1048576 bytes per MB, at most two decimals with trailing zeros dropped: 1572864 bytes
        // gives 1.5MB.
        return new DecimalFormat("0.##").format(size / 1048576.0) + "MB";
    }

    public static void cleanApplicationData(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteFilesByDirectory(dir);
        }
    }

    public static void deleteFilesByDirectory(File directory) {
        // A null directory, or a path that is not a readable directory, gives no list and is
        // skipped.
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    public static void deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory.
        deleteFilesByDirectory(file);
        file.delete();
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dp2PxInt(context, dp);
    }

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir may be null; both walkers skip null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), context.getFilesDir()};
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
