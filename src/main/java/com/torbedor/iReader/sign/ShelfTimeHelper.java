/*
 * Keeps the shelf's weekly reading and listening times in a ShelfTimeStore. When online it uses
 * the server reply held by BookShelfSettings and caches the figures in temporary preferences; with
 * no network it serves those cached figures while they date from the current week. resetShelfTime
 * restores the defaults that the offline path assumes.
 */
package com.torbedor.iReader.sign;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.Util;

import java.util.Calendar;
import java.util.Date;

import tf.ShelfTimeStore;

public class ShelfTimeHelper {
    /**
     * False when the string does not parse in this exact pattern; otherwise it compares against
     * server time, or phone time as the fallback.
     */
    static boolean isBeforeServerTime(String time) {
        Date date = Util.stringToDate(time, "yyyy-MM-dd HH:mm:ss");
        return date != null && date.getTime() < Util.getServerTimeOrPhoneTime();
    }


    /**
     * Both calendars use Monday as the first day, and the result compares only their week-of-year
     * numbers.
     */
    public static boolean isSameWeek(Date aDate) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY); // 设置周一为第一天
        if (aDate == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar otherday = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);
        otherday.setFirstDayOfWeek(Calendar.MONDAY);
        today.setTime(new Date());
        otherday.setTime(aDate);
        return today.get(Calendar.WEEK_OF_YEAR) == otherday.get(Calendar.WEEK_OF_YEAR);
    }

    public static void updateShelfTime(ShelfTimeStore store) {
        if (store == null) {
            return;
        }
        // Upper bound for every weekly value written to the store. For example, a weekly read of
        // 9000 plus a local read of 2000 gives 11000, which is stored as 10080.
        int day = 10080;
        // A net type of -1 selects the offline path, which uses only cached values.
        if (Device.getNetType() == -1) {
            int read;
            int listen;
            int totalTime;
            int totalToday;
            read = SPHelperTemp.getInstance().getInt("shelfReadTime", 0);
            listen = SPHelperTemp.getInstance().getInt("shelfListenTime", 0);
            totalTime = SPHelperTemp.getInstance().getInt("shelfTotalTime", -1);
            totalToday = SPHelperTemp.getInstance().getInt("shelfTotalTodayTime", -1);
            // If no date was cached, the current time is used, so missing data counts as this week
            // and the stored zeros are shown.
            Date shelfDate = Util.transferLongToDate("MM/dd/yyyy", SPHelperTemp.getInstance().getLong("shelfReadDate", System.currentTimeMillis()));
            if (isSameWeek(shelfDate)) {
                read = read > day ? day : read;
                listen = listen > day ? day : listen;

                store.setShelfTimes(read, listen);
            } else {
                // Cached figures from an earlier week are dropped, and both the store and the
                // cache go back to zero.
                store.clearShelfTimes();
                SPHelperTemp.getInstance().setInt("shelfReadTime", 0);
                SPHelperTemp.getInstance().setInt("shelfListenTime", 0);
            }
        } else {
            ShelfSignInfo result = BookShelfSettings.getInstance().getShelfSignInfo();
            if (result == null) {
                // Online with no parsed sign info, the store shows zeros and the cache is left
                // untouched.
                store.setShelfTimes(0, 0);
                return;
            }

            // readingTime is used only when there is no weekly breakdown; otherwise weekly read
            // plus local read replaces it, each negative value counted as 0.
            int read = result.readingTime < 0 ? 0 : result.readingTime;
            int listen = 0;
            if (result.weekTime != null) {
                read = result.weekTime.read < 0 ? 0 : result.weekTime.read;
                final int localRead = result.weekTime.readingLocal < 0 ? 0 : result.weekTime.readingLocal;
                read = read + localRead;
                listen = result.weekTime.listen;
                listen = listen < 0 ? 0 : listen;
                listen = listen > day ? day : listen;
            }

            int readSecondsToday = 0;
            int listenSecondsToday;
            if (result.todayTime != null) {
                readSecondsToday = result.todayTime.read < 0 ? 0 : result.todayTime.read;
                final int todayLocalRead = result.todayTime.readingLocal < 0 ? 0 : result.todayTime.readingLocal;
                listenSecondsToday = result.todayTime.listen;
                listenSecondsToday = listenSecondsToday < 0 ? 0 : listenSecondsToday;
                // The today total adds read, local read and listening time. With no daily
                // breakdown it stays 0.
                readSecondsToday = todayLocalRead + readSecondsToday + listenSecondsToday;
            }
            read = read > day ? day : read;
            store.setShelfTimes(read, listen);
            // A missing or non-positive server total is cached as the cap instead.
            int totalTime = result.totalTime > 0 ? result.totalTime : day;
            SPHelperTemp.getInstance().setLong("shelfReadDate", System.currentTimeMillis());
            SPHelperTemp.getInstance().setInt("shelfReadTime", read);
            SPHelperTemp.getInstance().setInt("shelfListenTime", listen);
            SPHelperTemp.getInstance().setInt("shelfTotalTime", totalTime);
            SPHelperTemp.getInstance().setInt("shelfTotalTodayTime", readSecondsToday);
        }
    }

    /**
     * These defaults match what the offline path reads from an empty cache, apart from the date,
     * which becomes 0 instead of falling back to now.
     */
    static void resetShelfTime() {
        SPHelperTemp.getInstance().setLong("shelfReadDate", 0L);
        SPHelperTemp.getInstance().setInt("shelfReadTime", 0);
        SPHelperTemp.getInstance().setInt("shelfListenTime", 0);
        SPHelperTemp.getInstance().setInt("shelfTotalTime", -1);
        SPHelperTemp.getInstance().setInt("shelfTotalTodayTime", -1);
    }
}
