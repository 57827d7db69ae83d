/*
 * Wraps a separate private preferences store with the same typed get, put and commit helpers, plus
 * whole-store clearing, key removal and string-set editing. The singleton is built lazily, and its
 * prefs stay null until the first init path runs. init(Context) installs a
 * StandaloneSharedPreferences, and any other accessor installs the application's store. Whichever
 * runs first is kept for the life of the instance. Set edits copy the stored set, change the copy,
 * then write it back.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import java.util.Set;

import sharedprefs.StandaloneSharedPreferences;

public class RecordBookPrefs {

    public static final String SHORT_STORY_LIKE_IDS_KEY = "key_short_story_like_ids";


    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.rec.book";
    /**
     * Null until getInstance first runs. The constructor does no work, so nothing is opened until
     * an accessor or init is called.
     */
    private static RecordBookPrefs instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public static RecordBookPrefs getInstance() {
        if (instance == null)
            instance = new RecordBookPrefs();
        return instance;
    }

    public void ensureInit() {
        initPrefs();
    }


    public void init(Context context) {
        initPrefsWithContext(context);
    }


    @SuppressLint("CommitPrefEdits")
    private void initPrefs() {
        if (prefs == null) {
            // The mode comes from APP.getPreferenceMode() rather than a fixed MODE_PRIVATE.
            prefs = IreaderApplication.getInstance().getSharedPreferences(PREFS_NAME, APP.getPreferenceMode());
            editor = prefs.edit();

        }

    }

    @SuppressLint("CommitPrefEdits")
    private void initPrefsWithContext(Context context) {
        // Takes effect only if no accessor has run yet. Otherwise the application store that is
        // already set stays.
        if (prefs == null) {
            prefs = new StandaloneSharedPreferences(PREFS_NAME, APP.getPreferenceMode());
            editor = prefs.edit();
        }
    }

    /**
     * Removes every key in this store in one commit.
     */
    public synchronized void clear() {
        initPrefs();
        editor.clear();
        editor.commit();
    }

    public synchronized int getInt(String key, int def) {
        initPrefs();
        return prefs.getInt(key, def);
    }

    public synchronized void putInt(String key, int value) {
        initPrefs();
        editor.putInt(key, value);
        editor.commit();
    }


    public synchronized long getLong(String key, long def) {
        initPrefs();
        return prefs.getLong(key, def);
    }

    public synchronized void putLong(String key, long value) {
        initPrefs();
        editor.putLong(key, value);
        editor.commit();
    }


    public synchronized float getFloat(String key, float def) {
        initPrefs();
        return prefs.getFloat(key, def);
    }


    public synchronized void putFloat(String key, float value) {
        initPrefs();
        editor.putFloat(key, value);
        editor.commit();
    }


    public synchronized boolean getBoolean(String key, boolean def) {
        initPrefs();
        prefs.getBoolean(key, def);
        return prefs.getBoolean(key, def);
    }


    public synchronized void putBoolean(String key, boolean value) {
        initPrefs();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Returns the field directly, so it is null until some other call has run initPrefs or
     * initPrefsWithContext.
     */
    public SharedPreferences getSharedPreferences2() {
        return prefs;
    }


    public synchronized void putString(String key, String value) {
        initPrefs();
        editor.putString(key, value);
        editor.commit();
    }


    public synchronized String getString(String key, String def) {
        initPrefs();
        return prefs.getString(key, def);
    }

    public synchronized void remove(String key) {
        initPrefs();
        editor.remove(key);
        editor.commit();
    }

    public synchronized Set<String> getStringSet(String key) {
        initPrefs();
        // A fresh empty ArraySet is the default, so a missing key yields an empty set rather than
        // null.
        return prefs.getStringSet(key, new ArraySet<String>());
    }

    // Removes the value when isRemove is set, otherwise adds it
    public synchronized void toggleStringSetItem(String key, String value, boolean isRemove) {
        initPrefs();
        // work on a copy: the stored set must not be modified in place
        Set<String> stringSet = new ArraySet<String>(getStringSet(key));
        // Adding a value that is already present, or removing one that is absent, leaves the set
        // unchanged, but it is still rewritten and committed. For example, {a, b} with value c and
        // isRemove false stores {a, b, c}.
        if(isRemove) {
            stringSet.remove(value);
        } else {
            stringSet.add(value);
        }
        editor.putStringSet(key, stringSet);
        editor.commit();
    }

}
