package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

/**
 * Lazily loaded singleton over the iReaderServer.xml preference file; getInstance is synchronized
 * on the class.
 */
public final class ServerPreferences {

    public static final String SERVER_PREFS_FILE = "iReaderServer.xml";
    private static ServerPreferences instance;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Returns the shared instance of ServerPreferences.
     *
     * @return The shared instance of ServerPreferences.
     */
    public static ServerPreferences getInstance() {
        synchronized (ServerPreferences.class) {
            if (instance == null) {
                instance = new ServerPreferences();
            }
            return instance;
        }
    }

    /**
     * Loads the preferences and a single shared editor on first use. Later calls reuse both.
     */
    @SuppressLint("CommitPrefEdits")
    private void ensurePrefsLoaded() {
        if (sharedPreferences == null) {
            sharedPreferences = IreaderApplication
                    .getInstance()
                    .getSharedPreferences(SERVER_PREFS_FILE,
                            APP.getPreferenceMode());
            editor = sharedPreferences.edit();
        }
    }

    /**
     * Deletes the backing file, then clears the in-memory values. Before anything has loaded the
     * preferences, sharedPreferences is null; the catch swallows the resulting exception and only
     * the file deletion happens.
     */
    @SuppressLint("ApplySharedPref")
    public void clearPrefs() {
        try {
            FILE.delete(PATH.getSharePrefsDir() + SERVER_PREFS_FILE);
            sharedPreferences.edit().clear().commit();
        } catch (Exception e) {
        }
    }

    /**
     * Gets a String value from a preference.
     *
     * @param key          The preference name.
     * @param defaultValue The default value to return if the key doesn't exist.
     * @return The String value of the preference.
     */
    public synchronized String getString(String key, String defaultValue) {
        ensurePrefsLoaded();
        return sharedPreferences.getString(key, defaultValue);
    }

    public void init() {
        ensurePrefsLoaded();
    }

    /**
     * 不保留大于2kb的数据，用于只保存文本数据到sharepref
     */
    public synchronized boolean saveString(String key, String value) {
        ensurePrefsLoaded();
        // Checks the file size before this write. Once the file is over 2048 bytes, every save
        // returns false, even one that overwrites an existing key. A single large value can still
        // push the file past the limit.
        if (FILE.getSize(PATH.getSharePrefsDir() + SERVER_PREFS_FILE) > 1024 * 2) {
            return false;
        }
        editor.putString(key, value);
        editor.commit();
        return true;
    }
}
