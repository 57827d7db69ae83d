package com.torbedor.iReader.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DATE {

    /**
     * The current time in milliseconds, from the server clock when it is known.
     */
    public static long getFixedTimeStamp() {
        return Util.getServerTimeOrPhoneTime();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDateYMD() {
        return getDateYMD(System.currentTimeMillis());
    }

    /**
     * The day of the time as "yyyy-MM-dd".
     */
    public static String getDateYMD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Midnight (local time) at the start of the day of the time.
     */
    public static long getDayBegin(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDayOfMillis(long first, long second) {
        return getDayBegin(first) == getDayBegin(second);
    }
}
