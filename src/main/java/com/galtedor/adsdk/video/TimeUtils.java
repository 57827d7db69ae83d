/*
 * Formats milliseconds as zero-padded minutes and seconds, e.g. 125000 gives 125 s and so "02:05";
 * minutes are not capped, so 3600000 gives "60:00".
 */
package com.galtedor.adsdk.video;

public class TimeUtils {
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

}
