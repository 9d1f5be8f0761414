/*
 * Stores typed settings in one private SharedPreferences file named after the package plus
 * "_config", fetched by the constructor through open(). Each int overload turns a string resource
 * id into the key text with key() and delegates to the string-key method, so both forms reach the
 * same entry. Shorts are kept through the int methods, doubles as decimal text and byte arrays as
 * NO_WRAP Base64 text, so a key must be read back with the type it was written with. close() only
 * flips flags: reads and writes keep going to mPrefs.
 */
package com.zenmerex.af.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * IConfig over SharedPreferences. Writes are applied at once; short is kept as int, double and
 * byte[] as strings (byte[] in Base64). A null boxed default reads as 0 or false.
 */
public class PreferenceConfig implements IConfig {
    /**
     * Created lazily by getPreferenceConfig; the context of the first call is the one kept.
     */
    private static PreferenceConfig instance;
    /**
     * Holds the application context when one exists, so the singleton keeps that rather than the
     * caller's own context.
     */
    private final Context mContext;
    private SharedPreferences mPrefs;
    private boolean isLoad = false;
    /**
     * Starts true, but the constructor's open() sets it false, so a new instance reports itself
     * open.
     */
    private boolean isClosed = true;

    private PreferenceConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        open();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized PreferenceConfig getPreferenceConfig(Context context) {
        if (instance == null)
            instance = new PreferenceConfig(context);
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
    public void open() {
        // mPrefs is fetched only while null, so repeated open() or loadConfig() calls reuse the
        // same SharedPreferences object.
        if (mPrefs == null)
            mPrefs = mContext.getSharedPreferences(mContext.getPackageName() + "_config", Context.MODE_PRIVATE);
        isClosed = false;
    }

    @Override
    public void close() {
        // mPrefs stays set, so a later open() only clears this flag again.
        isClosed = true;
        isLoad = false;
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void clear() {
        mPrefs.edit().clear().apply();
    }

    /**
     * Turns a string resource id into its text, which becomes the key; an unknown id throws
     * Resources.NotFoundException.
     */
    private String key(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public boolean getBoolean(String key, Boolean defaultBool) {
        // A null default is read as false.
        return mPrefs.getBoolean(key, defaultBool != null && defaultBool);
    }

    @Override
    public boolean getBoolean(int key, Boolean defaultBool) {
        return getBoolean(key(key), defaultBool);
    }

    @Override
    public int getInt(String key, int defaultInt) {
        return mPrefs.getInt(key, defaultInt);
    }

    @Override
    public int getInt(int key, int defaultInt) {
        return getInt(key(key), defaultInt);
    }

    @Override
    public float getFloat(String key, Float defaultFloat) {
        return mPrefs.getFloat(key, defaultFloat == null ? 0f : defaultFloat);
    }

    @Override
    public float getFloat(int key, Float defaultFloat) {
        return getFloat(key(key), defaultFloat);
    }

    @Override
    public short getShort(String key, Short defaultShort) {
        // Kept as an int, and the cast keeps only the low 16 bits: an int 70000 written with
        // setInt on the same key reads back as 4464.
        return (short) mPrefs.getInt(key, defaultShort == null ? 0 : defaultShort);
    }

    @Override
    public short getShort(int key, Short defaultShort) {
        return getShort(key(key), defaultShort);
    }

    @Override
    public long getLong(String key, Long defaultLong) {
        return mPrefs.getLong(key, defaultLong == null ? 0L : defaultLong);
    }

    @Override
    public long getLong(int key, Long defaultLong) {
        return getLong(key(key), defaultLong);
    }

    @Override
    public double getDouble(String key, Double defaultDouble) {
        // The value is decimal text written by setDouble; an absent key gives the default (0 for
        // null), and text that is not a number makes parseDouble throw NumberFormatException.
        String s = mPrefs.getString(key, null);
        return s != null ? Double.parseDouble(s) : (defaultDouble == null ? 0d : defaultDouble);
    }

    @Override
    public double getDouble(int key, Double defaultDouble) {
        return getDouble(key(key), defaultDouble);
    }

    @Override
    public String getString(String key, String defaultString) {
        return mPrefs.getString(key, defaultString);
    }

    @Override
    public String getString(int key, String defaultString) {
        return getString(key(key), defaultString);
    }

    @Override
    public byte[] getByte(String key, byte[] defaultBytes) {
        String s = mPrefs.getString(key, null);
        // Decoding with DEFAULT also accepts the NO_WRAP text written by setByte.
        return s != null ? Base64.decode(s, Base64.DEFAULT) : defaultBytes;
    }

    @Override
    public byte[] getByte(int key, byte[] defaultBytes) {
        return getByte(key(key), defaultBytes);
    }

    @Override
    public void setBoolean(String key, Boolean value) {
        // A null value is stored as false, not removed.
        mPrefs.edit().putBoolean(key, value != null && value).apply();
    }

    @Override
    public void setBoolean(int key, Boolean value) {
        setBoolean(key(key), value);
    }

    @Override
    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    @Override
    public void setInt(int key, int value) {
        setInt(key(key), value);
    }

    @Override
    public void setFloat(String key, float value) {
        mPrefs.edit().putFloat(key, value).apply();
    }

    @Override
    public void setFloat(int key, float value) {
        setFloat(key(key), value);
    }

    @Override
    public void setShort(String key, short value) {
        // Widened to int so getShort can read it back through getInt.
        setInt(key, value);
    }

    @Override
    public void setShort(int key, short value) {
        setShort(key(key), value);
    }

    @Override
    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    @Override
    public void setLong(int key, long value) {
        setLong(key(key), value);
    }

    @Override
    public void setDouble(String key, double value) {
        // String.valueOf gives text such as "1.5" or "1.0E10", both of which Double.parseDouble
        // reads back.
        setString(key, String.valueOf(value));
    }

    @Override
    public void setDouble(int key, double value) {
        setDouble(key(key), value);
    }

    @Override
    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    @Override
    public void setString(int key, String value) {
        setString(key(key), value);
    }

    @Override
    public void setByte(String key, byte[] value) {
        // putString with null removes the key, so after setByte(key, null) getByte returns its
        // default.
        setString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    @Override
    public void setByte(int key, byte[] value) {
        setByte(key(key), value);
    }

    @Override
    public void remove(String... key) {
        // All removals share one Editor, so they land together in a single apply().
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String k : key)
            editor.remove(k);
        editor.apply();
    }

    @Override
    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
