/*
 * Singleton wrapper over the book read status SharedPreferences file. Its private constructor
 * calls init(), so getInstance hands out an instance whose store is already open from the
 * application. Reads pass through with caller defaults. Each write goes through one kept Editor
 * and is committed at once, and removeAll batches several removals into a single commit.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import prefs.StandalonePreferences;

public class BookReadStatusPrefs {

    private static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.book.read.status";
    private SharedPreferences sharedPreferences;
    private static BookReadStatusPrefs instance;
    private SharedPreferences.Editor editor;

    /**
     * Opening the store here means sharedPreferences is set before any caller holds the instance,
     * so ensurePrefs in the accessors only finds it ready.
     */
    private BookReadStatusPrefs() {
        init();
    }

    /**
     * Lazy creation without locking; the first call also opens the store through the constructor.
     */
    public static BookReadStatusPrefs getInstance() {
        if (instance == null)
            instance = new BookReadStatusPrefs();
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

    /**
     * Uses the same guard as ensurePrefs and does nothing once the store is open.
     */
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
        // Returns the store opened by the constructor.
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
     * A null or empty argument returns early with no commit. Otherwise all keys are removed
     * through the one Editor and committed once, so removeAll("a", "b") costs one commit instead
     * of two. If anything in the try throws, each key is removed again through remove, with one
     * commit per key. That nested call is allowed because the monitor is reentrant.
     */
    public synchronized void removeAll(String... key) {
        if (key == null || key.length == 0) {
            return;
        }
        try {
            ensurePrefs();
            for (int i = 0; i < key.length; i++) {
                editor.remove(key[i]);
            }
            editor.commit();
        } catch (Throwable e) {
            for (int j = 0; j < key.length; j++) {
                remove(key[j]);
            }
        }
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
        // Unlike most writers here, a failing commit of a string is caught and dropped, so the
        // caller gets no sign of it.
        try {
            editor.commit();
        } catch (Exception e) {
        }
    }
}
