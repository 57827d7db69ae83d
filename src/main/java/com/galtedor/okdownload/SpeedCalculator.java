package com.galtedor.okdownload;

import android.os.SystemClock;

/**
 * Measures the average speed of a download (or one block) from its first bytes to endTask.
 */
public class SpeedCalculator {

    private long bytes;
    private long beginTime;
    private long endTime;

    public synchronized void downloading(long increaseBytes) {
        if (beginTime == 0) {
            beginTime = SystemClock.uptimeMillis();
        }
        bytes += increaseBytes;
    }

    public synchronized void endTask() {
        endTime = SystemClock.uptimeMillis();
    }

    /**
     * Average bytes per second from the first bytes to endTask (or to now while running).
     */
    public synchronized long getBytesPerSecond() {
        long end = endTime > beginTime ? endTime : SystemClock.uptimeMillis();
        long duration = end - beginTime;
        return duration <= 0 ? bytes : bytes * 1000 / duration;
    }
}
