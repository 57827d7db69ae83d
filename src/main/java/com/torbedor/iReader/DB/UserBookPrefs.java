/*
 * Lazily created singleton over the user book SharedPreferences file. The store is opened on the
 * first init or accessor call, from the application by default, or as a StandalonePreferences if
 * init(Context) comes first. Either way, the first opening sticks. Reads pass caller defaults
 * through, and each put or remove commits synchronously through the one Editor kept from that
 * first opening.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import prefs.StandalonePreferences;

public class UserBookPrefs {

    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.ad.user_book";
    private SharedPreferences sharedPreferences;
    private static UserBookPrefs instance;
    private SharedPreferences.Editor editor;

    /**
     * Unlocked lazy creation. The constructor does no work, so nothing is opened yet.
     */
    public static UserBookPrefs getInstance() {
        if (instance == null)
            instance = new UserBookPrefs();
        return instance;
    }

    /**
     * Calling edit() once and keeping the Editor means every writer goes through the same object,
     * and each commit flushes what was put just before it.
     */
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


    /**
     * Absent keys give back defValue.
     */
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
        // Null until the store has been opened by init or an accessor.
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

    public void init() {
        ensurePrefs();
    }

    public void init(Context context) {
        ensurePrefsWithContext(context);
    }

    /**
     * Removes key and commits; removing an absent key still commits.
     */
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

    /**
     * Commits synchronously; with SharedPreferences, putting a null string removes the key.
     */
    public synchronized void putString(String key, String value) {
        ensurePrefs();
        editor.putString(key, value);
        editor.commit();
    }
}
