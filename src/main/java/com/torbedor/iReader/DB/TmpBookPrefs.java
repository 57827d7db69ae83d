/*
 * Singleton wrapper over the temporary book SharedPreferences file. The store is opened lazily
 * from the application on the first accessor or init call, with one kept Editor that commits each
 * write. Beyond the scalar getters and setters it handles string sets: getStringSet hands out a
 * copy, and addToStringSet adds to that copy and writes the enlarged set back. init(Context) can
 * instead back the instance with a StandalonePreferences, but only before anything has opened the
 * store.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import java.util.Set;

import prefs.StandalonePreferences;

public class TmpBookPrefs {

    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.tmpBook";
    /**
     * "readTime_" is also the start of READ_TIME_LAST_KEY_PREFIX, so a key such as
     * "readTime_lastTime_42" begins with both prefixes. Code matching keys by prefix has to test
     * the longer one first to tell them apart.
     */
    public static final String READ_TIME_KEY_PREFIX = "readTime_";
    public static final String READ_TIME_LAST_KEY_PREFIX = "readTime_lastTime_";
    private SharedPreferences sharedPreferences;
    private static TmpBookPrefs instance;
    private SharedPreferences.Editor editor;

    /**
     * Lazy creation; the store stays closed until the first accessor or init call.
     */
    public static TmpBookPrefs getInstance() {
        if (instance == null)
            instance = new TmpBookPrefs();
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    private void ensurePrefs() {
        if (sharedPreferences == null) {
            sharedPreferences = IreaderApplication
                    .getInstance()
                    .getSharedPreferences(PREFS_NAME,
                            APP.getPreferenceMode());
            editor = sharedPreferences.edit();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void ensurePrefsWithContext(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = new StandalonePreferences(PREFS_NAME,
                    APP.getPreferenceMode());
            editor = sharedPreferences.edit();
        }
    }


    public synchronized boolean getBoolean(String key, boolean defValue) {
        ensurePrefs();
        sharedPreferences.getBoolean(key, defValue);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public synchronized float getFloat(String key, float defValue) {
        ensurePrefs();
        return sharedPreferences.getFloat(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        ensurePrefs();
        return sharedPreferences.getInt(key, defValue);
    }

    public synchronized long getLong(String key, long defValue) {
        ensurePrefs();
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * 获取sharepref
     *
     * @return SharedPreferences
     */
    public SharedPreferences getPreferences() {
        // Returns null until init or an accessor has opened the store.
        return sharedPreferences;
    }

    /**
     * Gets a String value from a preference.
     *
     * @param key          The preference name.
     * @param defaultValue The default value to return if the key doesn't exist.
     * @return The String value of the preference.
     */
    public synchronized String getString(String key, String defaultValue) {
        ensurePrefs();
        return sharedPreferences.getString(key, defaultValue);
    }

    public synchronized Set<String> getStringSet(String key) {
        ensurePrefs();
        // A missing key yields an empty ArraySet, so the result is not null.
        Set<String> set = sharedPreferences.getStringSet(key, new ArraySet<String>());
        // Copying lets callers change the returned set without touching the instance
        // SharedPreferences holds. It also hands putStringSet a new object when a changed set is
        // written back.
        Set<String> newSet = new ArraySet<>(set);
        return newSet;
    }

    public void init() {
        ensurePrefs();
    }

    public void init(Context context) {
        ensurePrefsWithContext(context);
    }

    public synchronized void remove(String key) {
        ensurePrefs();
        editor.remove(key);
        editor.commit();
    }

    public synchronized void putFloat(String key, float value) {
        ensurePrefs();
        editor.putFloat(key, value);
        editor.commit();
    }

    public synchronized void putBoolean(String key, boolean value) {
        ensurePrefs();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public synchronized void putInt(String key, int value) {
        ensurePrefs();
        editor.putInt(key, value);
        editor.commit();
    }

    public synchronized void putLong(String key, long value) {
        ensurePrefs();
        editor.putLong(key, value);
        editor.commit();
    }

    public synchronized void putString(String key, String value) {
        ensurePrefs();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads a copy, adds value and commits the whole set. For example, {"a"} plus "b" stores
     * {"a","b"}, while adding "a" again leaves {"a"} but still commits. The nested getStringSet
     * call works because the monitor is reentrant.
     */
    public synchronized void addToStringSet(String key, String value) {
        ensurePrefs();
        Set<String> set = getStringSet(key);
        set.add(value);
        editor.putStringSet(key, set);
        editor.commit();
    }
}
