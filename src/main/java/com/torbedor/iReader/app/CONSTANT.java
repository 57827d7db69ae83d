package com.torbedor.iReader.app;

/**
 * Preference keys shared across screens.
 */
public class CONSTANT {

    /** SPHelper: 0 never started, 1 first start, 2 started before. */
    public static final String IREADER_RUN_TIMES = "ireader_run_times";

    /** SPHelperTemp: last user-state reply of the server (JSON). */
    public static final String KEY_USER_STATE = "key_user_state";
}
