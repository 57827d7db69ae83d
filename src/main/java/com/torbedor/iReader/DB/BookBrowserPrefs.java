/*
 * Wraps one named SharedPreferences file behind a lazily created singleton. Every getter and
 * writer first calls ensurePrefs, which opens the store from the application and keeps one Editor.
 * Each write or removal is then committed synchronously through that Editor. init(Context) instead
 * backs the instance with a StandalonePreferences of the same name. Both paths only act while
 * sharedPreferences is null, so whichever runs first fixes the store for the life of the instance.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import prefs.StandalonePreferences;

public class BookBrowserPrefs {
    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.read.book.bookBrowser";
    private SharedPreferences sharedPreferences;
    private static BookBrowserPrefs instance;
    private SharedPreferences.Editor editor;

    /**
     * Key prefix. It is not final, so a reassignment anywhere changes it for every caller.
     */
    public static String VIP_DIALOG_KEY_PREFIX = "vip_dialog_";

    /**
     * Creates the instance on first call without opening the store; that waits for the first init
     * or accessor call.
     */
    public static BookBrowserPrefs getInstance() {
        if (instance == null)
            instance = new BookBrowserPrefs();
        return instance;
    }

    /**
     * Opens the store once and calls edit() once, so every later write reuses the same Editor and
     * commits it. The SuppressLint is there because the Editor is kept rather than committed here.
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
     * Removes every key in this file and commits at once.
     */
    public synchronized void clear() {
        ensurePrefs();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent.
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
        // Does not call ensurePrefs, so it returns null until init or an accessor has opened the
        // store.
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

    public synchronized void remove(String key) {
        ensurePrefs();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Each put commits synchronously, so the value is written when the call returns, at the cost
     * of blocking the calling thread.
     */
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
}
