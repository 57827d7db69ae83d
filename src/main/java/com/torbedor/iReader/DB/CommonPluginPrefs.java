/*
 * Plugin-wide settings file wrapped in an eagerly built singleton. The static field runs the
 * private constructor when the class loads. Its init() opens the store from PluginRely's
 * application context with private mode and keeps one Editor. Getters read through with caller
 * defaults, and each writer, including putStringSet, commits at once. There are no remove or clear
 * methods here.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.Set;

import prefs.StandalonePreferences;

public class CommonPluginPrefs {
    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.commonPlugin";
    private SharedPreferences sharedPreferences;
    /**
     * Built during class initialization, so the first reference to CommonPluginPrefs already
     * fetches the application context through PluginRely and opens the store.
     */
    private static CommonPluginPrefs instance = new CommonPluginPrefs();
    private SharedPreferences.Editor editor;

    private CommonPluginPrefs() {
        init();
    }

    public static CommonPluginPrefs getInstance() {
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    private void ensurePrefs() {
        if (sharedPreferences == null) {
            // This class does not use APP.getPreferenceMode() as the other wrappers do.
            sharedPreferences = PluginRely.getAppContext()
                    .getSharedPreferences(PREFS_NAME,
                            Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
    }

    /**
     * The literal mode 0 is the value of Context.MODE_PRIVATE, matching ensurePrefs. Like
     * ensurePrefs, this acts only while the store is unopened.
     */
    @SuppressLint("CommitPrefEdits")
    private void ensurePrefsWithContext(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = new StandalonePreferences(PREFS_NAME,
                    0);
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
        // Non-null once construction has finished, because the constructor opened the store.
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
     * A failing commit is caught and dropped here, while the other writers let it propagate.
     */
    public synchronized void putString(String key, String value) {
        ensurePrefs();
        editor.putString(key, value);
        try {
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the caller's set under key and commits. No matching getter exists in this class, so
     * reads go through getPreferences().getStringSet.
     */
    public synchronized void putStringSet(String key, Set<String> value) {
        ensurePrefs();
        editor.putStringSet(key, value);
        editor.commit();
    }
}
