/*
 * SQLite store with one row per url in the download table. DownloadManager reads a row to decide
 * whether to resume and writes it as a download progresses. One helper is created by init, or
 * lazily by getDb from the application, and save, query and delete synchronize on it, so they run
 * one at a time.
 */
package com.zenmerex.libupdater.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmerex.af.sdk.app.TApplication;
import com.zenmerex.libupdater.download.bean.DownloadBean;

/**
 * 下载记录: one DownloadBean row per download url, read back to resume a download.
 */
public class DownloadDBManager extends SQLiteOpenHelper {

    private static final String TABLE = "download";
    private static DownloadDBManager db;

    private DownloadDBManager(Context context) {
        // Version 1; raising this number runs onUpgrade on existing databases.
        super(context, "libupdater_download.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (db == null) {
            db = new DownloadDBManager(context.getApplicationContext());
        }
    }

    /** Falls back to the application when init has not run yet. */
    public static DownloadDBManager getDb() {
        if (db == null) {
            init(TApplication.getApplication());
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase sdb) {
        // url is the primary key, which is what makes save's replace work per url. Speed and error
        // text have no columns, so query never restores them.
        sdb.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, status INTEGER, pakname TEXT,"
                + " versionname TEXT, filename TEXT, savedir TEXT, size INTEGER, offsize INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
        // An upgrade drops every row, so each download starts over after a schema version change.
        sdb.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(sdb);
    }

    /** Inserts the row, or replaces the one with the same url. */
    public synchronized void save(DownloadBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("url", bean.downloadUrl);
        cv.put("status", bean.downloadStatus);
        cv.put("pakname", bean.pakname);
        cv.put("versionname", bean.versionname);
        cv.put("filename", bean.fileName);
        cv.put("savedir", bean.saveDirPath);
        cv.put("size", bean.size);
        cv.put("offsize", bean.offsize);
        cv.put("name", bean.name);
        // CONFLICT_REPLACE swaps the whole row for an existing url instead of failing on the
        // primary key.
        getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The row for url, or null. */
    public synchronized DownloadBean query(String url) {
        Cursor c = getReadableDatabase().query(TABLE, null, "url=?", new String[]{url}, null, null, null);
        try {
            // An empty cursor yields null, which DownloadManager treats as a fresh download.
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadBean bean = new DownloadBean();
            bean.downloadUrl = url;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing instead
            // of returning -1.
            bean.downloadStatus = c.getInt(c.getColumnIndexOrThrow("status"));
            bean.pakname = c.getString(c.getColumnIndexOrThrow("pakname"));
            bean.versionname = c.getString(c.getColumnIndexOrThrow("versionname"));
            bean.fileName = c.getString(c.getColumnIndexOrThrow("filename"));
            bean.saveDirPath = c.getString(c.getColumnIndexOrThrow("savedir"));
            bean.size = c.getLong(c.getColumnIndexOrThrow("size"));
            bean.offsize = c.getLong(c.getColumnIndexOrThrow("offsize"));
            bean.name = c.getString(c.getColumnIndexOrThrow("name"));
            return bean;
        } finally {
            // The cursor is closed on both return paths and on an exception.
            c.close();
        }
    }

    /** Deletes the row for url; a null url does nothing. */
    public synchronized void delete(String url) {
        if (url != null) {
            getWritableDatabase().delete(TABLE, "url=?", new String[]{url});
        }
    }
}
