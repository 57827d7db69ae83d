package jc;

import android.os.SystemClock;

import com.torbedor.iReader.tools.LOG;

/**
 * Counts back presses on the main screen; presses more than 3 s apart start a new series.
 */
public final class BackPressMonitor {

    private static final long SERIES_GAP = 3000;

    private static final BackPressMonitor INSTANCE = new BackPressMonitor();

    private long lastPressTime;
    private int pressCount;

    private BackPressMonitor() {
    }

    public static BackPressMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPressTime > SERIES_GAP) {
            pressCount = 0;
        }
        pressCount++;
        lastPressTime = now;
        LOG.D("backPress", "back pressed, count in series = " + pressCount);
    }
}
