package com.torbedor.iReader.DB;

/**
 * Singleton over the preference file for transient flags (table-created marks, shown-once tips,
 * counters). Same accessors as SPHelper, separate file.
 */
public class SPHelperTemp extends SPHelper {

    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.temp";

    private static volatile SPHelperTemp instance;

    private SPHelperTemp() {
        super(PREFS_NAME);
    }

    public static SPHelperTemp getInstance() {
        if (instance == null) {
            synchronized (SPHelperTemp.class) {
                if (instance == null) {
                    instance = new SPHelperTemp();
                }
            }
        }
        return instance;
    }
}
