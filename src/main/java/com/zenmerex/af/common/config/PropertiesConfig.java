/*
 * Keeps typed settings as text in a Properties file, config.properties under the app's files
 * directory, with mProps as the in-memory copy. The constructor only fixes the path; open() loads
 * the file into mProps, and getters read mProps alone, so nothing stored shows up until open() or
 * loadConfig() has run. Every setter goes through put(), and each change, clear and remove
 * rewrites the whole file with save(). Getters parse the stored text back into the asked type.
 */
package com.zenmerex.af.common.config;

import android.content.Context;
import android.util.Base64;

import com.zenmerex.af.common.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * IConfig over a java.util.Properties file (config.properties in the app's files directory).
 * Every value is kept as a string and the file is rewritten on each change.
 */
public class PropertiesConfig implements IConfig {
    /**
     * Created lazily by getPropertiesConfig; the first caller's context is the one kept.
     */
    private static PropertiesConfig instance;
    private final Context mContext;
    private final File mFile;
    /**
     * Shared by all getters and setters; the synchronized methods guard changes to it and the
     * following save.
     */
    private final Properties mProps = new Properties();
    private boolean isLoad = false;
    /**
     * True until the first open(), and that lets the first open() read the file.
     */
    private boolean isClosed = true;

    private PropertiesConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mFile = new File(mContext.getFilesDir(), "config.properties");
    }

    public static synchronized PropertiesConfig getPropertiesConfig(Context context) {
        if (instance == null)
            instance = new PropertiesConfig(context);
        return instance;
    }

    @Override
    public void loadConfig() {
        open();
        isLoad = true;
    }

    @Override
    public Boolean isLoadConfig() {
        return isLoad;
    }

    @Override
    public synchronized void open() {
        // Loads only when going from closed to open; a call while already open returns at once
        // without rereading the file.
        if (!isClosed)
            return;
        // Cleared first so keys that have left the file since the last load do not linger.
        mProps.clear();
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                mProps.load(in);
            } catch (IOException e) {
                // A read failure is only logged; the instance is still marked open.
                LogUtils.e("PropertiesConfig load: " + e.getMessage());
            }
        }
        isClosed = false;
    }

    @Override
    public void close() {
        // mProps keeps its entries; the next open() clears them and reloads from the file.
        isClosed = true;
        isLoad = false;
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public synchronized void clear() {
        // Clearing also saves, so the file on disk is left with no entries.
        mProps.clear();
        save();
    }

    /**
     * Rewrites the whole file from mProps; store with a null comment still writes a timestamp
     * comment line. Not synchronized itself: put, clear and remove call it while holding the
     * instance lock.
     */
    private void save() {
        try (OutputStream out = new FileOutputStream(mFile)) {
            mProps.store(out, null);
        } catch (IOException e) {
            LogUtils.e("PropertiesConfig save: " + e.getMessage());
        }
    }

    /**
     * A null value removes the key, so setString(key, null) or setBoolean(key, null) deletes the
     * entry. Any other value is stored by String.valueOf, e.g. 1.5f as "1.5" and true as "true".
     */
    private synchronized void put(String key, Object value) {
        if (value == null)
            mProps.remove(key);
        else
            mProps.setProperty(key, String.valueOf(value));
        save();
    }

    private String key(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public boolean getBoolean(String key, Boolean defaultBool) {
        String s = mProps.getProperty(key);
        // parseBoolean gives true only for "true" in any letter case; any other stored text reads
        // as false.
        return s != null ? Boolean.parseBoolean(s) : defaultBool != null && defaultBool;
    }

    @Override
    public boolean getBoolean(int key, Boolean defaultBool) {
        return getBoolean(key(key), defaultBool);
    }

    @Override
    public int getInt(String key, int defaultInt) {
        String s = mProps.getProperty(key);
        // parseInt throws NumberFormatException on text that is not an int, such as "1.5" written
        // by setDouble on the same key.
        return s != null ? Integer.parseInt(s) : defaultInt;
    }

    @Override
    public int getInt(int key, int defaultInt) {
        return getInt(key(key), defaultInt);
    }

    @Override
    public float getFloat(String key, Float defaultFloat) {
        String s = mProps.getProperty(key);
        return s != null ? Float.parseFloat(s) : (defaultFloat == null ? 0f : defaultFloat);
    }

    @Override
    public float getFloat(int key, Float defaultFloat) {
        return getFloat(key(key), defaultFloat);
    }

    @Override
    public short getShort(String key, Short defaultShort) {
        String s = mProps.getProperty(key);
        // The value is plain decimal text, so an int outside -32768..32767 written by setInt makes
        // parseShort throw instead of wrapping.
        return s != null ? Short.parseShort(s) : (defaultShort == null ? 0 : defaultShort);
    }

    @Override
    public short getShort(int key, Short defaultShort) {
        return getShort(key(key), defaultShort);
    }

    @Override
    public long getLong(String key, Long defaultLong) {
        String s = mProps.getProperty(key);
        return s != null ? Long.parseLong(s) : (defaultLong == null ? 0L : defaultLong);
    }

    @Override
    public long getLong(int key, Long defaultLong) {
        return getLong(key(key), defaultLong);
    }

    @Override
    public double getDouble(String key, Double defaultDouble) {
        String s = mProps.getProperty(key);
        return s != null ? Double.parseDouble(s) : (defaultDouble == null ? 0d : defaultDouble);
    }

    @Override
    public double getDouble(int key, Double defaultDouble) {
        return getDouble(key(key), defaultDouble);
    }

    @Override
    public String getString(String key, String defaultString) {
        // The default is returned only when the key is absent.
        return mProps.getProperty(key, defaultString);
    }

    @Override
    public String getString(int key, String defaultString) {
        return getString(key(key), defaultString);
    }

    @Override
    public byte[] getByte(String key, byte[] defaultBytes) {
        String s = mProps.getProperty(key);
        return s != null ? Base64.decode(s, Base64.DEFAULT) : defaultBytes;
    }

    @Override
    public byte[] getByte(int key, byte[] defaultBytes) {
        return getByte(key(key), defaultBytes);
    }

    @Override
    public void setBoolean(String key, Boolean value) {
        // A null Boolean reaches put and removes the key rather than storing false.
        put(key, value);
    }

    @Override
    public void setBoolean(int key, Boolean value) {
        put(key(key), value);
    }

    @Override
    public void setInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void setInt(int key, int value) {
        put(key(key), value);
    }

    @Override
    public void setFloat(String key, float value) {
        put(key, value);
    }

    @Override
    public void setFloat(int key, float value) {
        put(key(key), value);
    }

    @Override
    public void setShort(String key, short value) {
        put(key, value);
    }

    @Override
    public void setShort(int key, short value) {
        put(key(key), value);
    }

    @Override
    public void setLong(String key, long value) {
        put(key, value);
    }

    @Override
    public void setLong(int key, long value) {
        put(key(key), value);
    }

    @Override
    public void setDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void setDouble(int key, double value) {
        put(key(key), value);
    }

    @Override
    public void setString(String key, String value) {
        put(key, value);
    }

    @Override
    public void setString(int key, String value) {
        put(key(key), value);
    }

    @Override
    public void setByte(String key, byte[] value) {
        // Encoded here because put's String.valueOf on a byte array would store the array's
        // identity text, not its bytes.
        put(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    @Override
    public void setByte(int key, byte[] value) {
        setByte(key(key), value);
    }

    @Override
    public synchronized void remove(String... key) {
        // Every key is removed before one save, so the file is rewritten once.
        for (String k : key)
            mProps.remove(k);
        save();
    }

    @Override
    public void remove(String key) {
        // A null value through put removes the key and saves.
        put(key, null);
    }
}
