/*
 * Parses the bookshelf sign reply into plain fields with org.json, including optional weekly and
 * daily time breakdowns; any rejected or malformed reply yields null instead of an exception.
 */
package com.torbedor.iReader.sign;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class ShelfSignInfo {
    /**
     * -1 marks a missing total; ShelfTimeHelper replaces non-positive totals with its own cap.
     */
    public int totalTime = -1;
    public int readingTime = 0;

    public String activityId;
    public String jumpUrl;

    public WeekTimeLong weekTime;
    public TodayTimeLong todayTime;

    //解析json
    public static ShelfSignInfo parse(String msg) {
        if (TextUtils.isEmpty(msg))
            return null;
        try {
            ShelfSignInfo info = new ShelfSignInfo();
            JSONObject jsonObject = new JSONObject(msg);
            // getInt throws if code is absent or not numeric, which the catch below turns into
            // null.
            int code = jsonObject.getInt("code");
            JSONObject body = jsonObject.optJSONObject("body");

            // A null or missing activityId rejects the whole reply. For example, code 0 with a
            // body of only activityId "a" parses, leaving both time objects null, readingTime 0
            // and totalTime -1.
            if (code != 0 || body == null || body.isNull("activityId"))
                return null;

            // Missing sub-keys read as 0, so a partial object still produces a breakdown.
            JSONObject timeLong = body.optJSONObject("weekTimelong");
            if (timeLong != null) {
                info.weekTime = new WeekTimeLong();
                info.weekTime.read = timeLong.optInt("read", 0);
                info.weekTime.listen = timeLong.optInt("listen", 0);
                info.weekTime.readingLocal = timeLong.optInt("reading_local", 0);
            }
            timeLong = body.optJSONObject("todayTimelong");
            if (timeLong != null) {
                info.todayTime = new TodayTimeLong();
                info.todayTime.read = timeLong.optInt("read", 0);
                info.todayTime.listen = timeLong.optInt("listen", 0);
                info.todayTime.readingLocal = timeLong.optInt("reading_local", 0);
            }

            info.activityId = body.optString("activityId");
            info.jumpUrl = body.optString("jumpUrl");
            info.readingTime = body.optInt("readingTime", 0);
            info.totalTime = body.optInt("totalTime", -1);
            return info;

        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }


    public static class WeekTimeLong {
        public int read;            //本周读书的时间
        public int listen;          //本周听书的时间
        public int readingLocal;    //本周本地读书的时间
    }

    public static class TodayTimeLong {
        public int read;            //今日读书的时间
        public int listen;          //今日听书的时间
        public int readingLocal;    //今日本地读书的时间
    }
}
