/*
 * Saves and loads Serializable objects under string keys, each key naming one file in the objcache
 * folder of the app's files directory. The read and save methods are synchronized on the class, so
 * within one process a read does not overlap a write of the same file. Failures on either side are
 * logged as warnings and swallowed. The second read/save pair only forwards to the first with the
 * arguments reordered.
 */
package com.zenmerex.af.common.util;

import android.content.Context;

import com.zenmerex.af.common.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept by Java serialization, one file per key in files/objcache (not the cache dir, since
 * favourites live here). A missing or unreadable entry reads as null.
 */
public class CacheObjectUtils {

    /**
     * Creates the folder on demand so the first save has somewhere to write; the key is used as
     * the file name as it stands.
     */
    private static File getFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), "objcache");
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, key);
    }

    public static synchronized Object readSimpleCacheObject(Context context, String key) {
        File file = getFile(context, key);
        // A missing file returns null without logging, the same result as a failed read.
        if (!file.exists())
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returned as Object; the caller casts it, and a type mismatch shows only at that
            // cast.
            return in.readObject();
        } catch (Exception e) {
            LogUtils.w("read cache " + key + ": " + e);
            return null;
        }
    }

    public static synchronized void saveSimpleCacheObject(Serializable obj, Context context, String key) {
        // Opening the stream truncates any earlier entry for this key before the new object is
        // written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            LogUtils.w("save cache " + key + ": " + e);
        }
    }

    public static Object readCacheObject(Context context, String key) {
        return readSimpleCacheObject(context, key);
    }

    public static void saveCacheObject(Context context, Serializable obj, String key) {
        saveSimpleCacheObject(obj, context, key);
    }
}
