/*
 * Keeps state for a short-story retain dialog in a private preferences store: two timestamps and a
 * show counter, plus typed get and put helpers over the same store. The static helpers all go
 * through one instance built when the class loads. shouldShowRetain checks VIP status and the time
 * since the recorded show timestamp. shouldShowStoryRecRetainDialog checks a counter that
 * incrementStoryRecRetainCount raises. Each write commits through one shared editor.
 */
package com.torbedor.iReader.DB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.Set;

import sharedprefs.StandaloneSharedPreferences;

public class MelneLiaPrefs {
    public static final String SHORT_STORY_PREFS_NAME = "com.torbedor.iReader.SharedPreferences.melneLia";
    public static final long MAX_RETAIN_DIALOG_SHOWS = 3;
    /**
     * Minimum gap between retain dialogs in milliseconds: 5 min (300,000) in debug builds, 3 h
     * (10,800,000) otherwise. It is fixed once, at class load.
     */
    public static final long SHOW_DELTA = PluginRely.isDebug() ? 5 * 60 * 1000L : 3*60*60*1000L;
    /**
     * Built eagerly, so the constructor's initPrefs needs PluginRely.getAppContext() to be usable
     * as soon as this class loads.
     */
    private static MelneLiaPrefs instance = new MelneLiaPrefs();
    /**
     * One editor is reused by every put method. The synchronized accessors keep calls on it from
     * interleaving.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private MelneLiaPrefs() {
        ensureInit();
    }

    public static MelneLiaPrefs getInstance() {
        return instance;
    }

    public static void recordRetainDialogFlagTime() {
        long now = System.currentTimeMillis();
        getInstance().putLong("sp_key_is_show_retain_dialog", now);
    }

    public static void recordRetainDialogShowTime() {
        long now = System.currentTimeMillis();
        getInstance().putLong("sp_key_retain_dialog_show_timestamp", now);
    }

    public static boolean shouldShowRetain() {
        boolean isBigVip = FreeControl.getInstance().isBigVipAndLoginSuccess();
        LOG.D("SHORT_STORY", "shouldShowRetain: isVIP:" + isBigVip);
        // A logged-in VIP never gets the dialog, whatever the stored timestamps say.
        if (isBigVip) {
            return false;
        }
        long now = System.currentTimeMillis();
        // A missing timestamp defaults to now, which gives delta 0, so this returns false until
        // recordRetainDialogShowTime has run at least once.
        long lastShow = getInstance().getLong("sp_key_retain_dialog_show_timestamp", now);
        long delta = now - lastShow;
        LOG.D("SHORT_STORY", "shouldShowRetain: delta:" + delta + " currTs:" + now + " lastTs:" + lastShow + " SHOW_DELTA:" + SHOW_DELTA);
        // The test is strictly greater. In a release build, a show 4 h ago gives 14,400,000 >
        // 10,800,000, so true; exactly 3 h ago gives false.
        return delta > SHOW_DELTA;
    }

    public static boolean shouldShowStoryRecRetainDialog() {
        int count = getInstance().getInt("sp_key_show_story_rec_retain_dialog", 0);
        LOG.D("SHORT_STORY", "已经展示了：" + count + "次");
        // Counts 0, 1 and 2 allow the dialog. Once incrementStoryRecRetainCount has raised the
        // count to 3, this returns false.
        return count < MAX_RETAIN_DIALOG_SHOWS;
    }

    public static void incrementStoryRecRetainCount() {
        int count = getInstance().getInt("sp_key_show_story_rec_retain_dialog", 0);
        getInstance().putInt("sp_key_show_story_rec_retain_dialog", count + 1);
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
            prefs = PluginRely.getAppContext().getSharedPreferences(SHORT_STORY_PREFS_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

    }

    @SuppressLint("CommitPrefEdits")
    private void initPrefsWithContext(Context context) {
        // This assigns only while prefs is null. The constructor has already run initPrefs, so the
        // app-context store normally stays in place.
        if (prefs == null) {
            prefs = new StandaloneSharedPreferences(SHORT_STORY_PREFS_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * Every accessor calls initPrefs first, so prefs and editor are non-null before use.
     */
    public synchronized int getInt(String key, int def) {
        initPrefs();
        return prefs.getInt(key, def);
    }

    public synchronized void putInt(String key, int value) {
        initPrefs();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread before returning.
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
     * Returns the field without calling initPrefs; the constructor has already set it.
     */
    public SharedPreferences getSharedPreferences3() {
        return prefs;
    }


    public synchronized void putString(String key, String value) {
        initPrefs();
        editor.putString(key, value);
        try {
            editor.commit();
        } catch (Exception e) {

        }
    }


    public synchronized String getString(String key, String def) {
        initPrefs();
        return prefs.getString(key, def);
    }

    public synchronized void putStringSet(String key, Set<String> value) {
        initPrefs();
        editor.putStringSet(key, value);
        editor.commit();
    }
}
