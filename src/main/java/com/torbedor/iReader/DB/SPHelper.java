package com.torbedor.iReader.DB;

import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Singleton over the app's main preference file. Each setter commits at once.
 */
public class SPHelper {

    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences";

    /**
     * 想法开关
     */
    public static final String KEY_IDEA_SWITCH = "ideaSwitch";

    private static volatile SPHelper instance;

    private final String prefsName;
    private SharedPreferences prefs;

    protected SPHelper(String prefsName) {
        this.prefsName = prefsName;
    }

    public static SPHelper getInstance() {
        if (instance == null) {
            synchronized (SPHelper.class) {
                if (instance == null) {
                    instance = new SPHelper(PREFS_NAME);
                }
            }
        }
        return instance;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = APP.getAppContext().getSharedPreferences(prefsName, APP.getPreferenceMode());
        }
        return prefs;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public void setFloat(String key, float value) {
        prefs().edit().putFloat(key, value).commit();
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /**
     * Ideas (reader comments on paragraphs) are shown unless the user turned them off.
     */
    public boolean isIdeaSwitchOn() {
        return getBoolean(KEY_IDEA_SWITCH, true);
    }
}
