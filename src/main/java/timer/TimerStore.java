package timer;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The sleep-timer choice of the listening player (its index in the timing list), kept while the
 * timer runs so the player shows it again; cleared when the timer is reset.
 */
public final class TimerStore {
    private static final String KEY_TIMING_INDEX = "sp_tts_timing_index";

    private TimerStore() {
    }

    public static void save(int index) {
        SPHelperTemp.getInstance().setInt(KEY_TIMING_INDEX, index);
    }

    /**
     * @return the index chosen, -1 when no timer is set
     */
    public static int get() {
        return SPHelperTemp.getInstance().getInt(KEY_TIMING_INDEX, -1);
    }

    public static void clear() {
        SPHelperTemp.getInstance().setInt(KEY_TIMING_INDEX, -1);
    }
}
