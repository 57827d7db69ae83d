/*
 * Collected event rendered as one tab-separated log line: formatted timestamp, event name, a JSON
 * string of shared user and device fields, and the event's own parameter JSON. Map parameters are
 * turned into JSON text once in the constructor; string parameters are kept as given. The shared
 * fields are rebuilt each time the line is rendered. toJson returns null, so only the log-line
 * form carries data.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.IpUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据采集日志事件
 */
public class LogLineEvent extends BaseEvent {

    private int eventType;//日志类型
    private String eventName;
    private String eventParams;

    public LogLineEvent(String type, int logType, String logName, Map<String, String> params) {
        super(type);
        eventName = logName;
        // Converted once here, so later changes to the caller's map do not reach the logged line.
        eventParams = toJsonString(params);
        eventType = logType;
    }

    public LogLineEvent(String type, int logType, String logName, String logParams) {
        super(type);
        eventName = logName;
        eventParams = logParams;
        eventType = logType;
    }

    /**
     * 将参数组装成json格式的字符串
     */
    private String toJsonString(Map<String, String> params) {
        try {
            JSONObject paramsObject = new JSONObject();
            // A null or empty map yields "{}".
            if (params == null || params.isEmpty()) {
                return paramsObject.toString();
            }
            Set<Map.Entry<String, String>> paramsSet = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = paramsSet.iterator();
            Map.Entry<String, String> mapEntry;
            while (iterator.hasNext()) {
                mapEntry = iterator.next();
                // Entries with an empty key or a null value are left out of the JSON.
                if (TextUtils.isEmpty(mapEntry.getKey()) || mapEntry.getValue() == null) {
                    continue;
                }
                paramsObject.put(mapEntry.getKey(), mapEntry.getValue());
            }
            return paramsObject.toString();
        } catch (Exception e) {

        }
        // Reached only when an exception was thrown above, so any failure also yields "{}".
        return "{}";
    }

    /**
     * 组装公共参数部分
     *
     * @return 公共参数json
     */
    private String buildPublicParams() {
        // Called from toLogString on every render, so user id, network, IP and timestamp reflect
        // render time, not the moment the event was created.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("user_id", Account.getInstance().getUserId());
            jsonObj.put("device_id", CollectionRepair.getDeviceId(BEvent.getAppContext()));
            jsonObj.put("inner_version", Device.APP_UPDATE_VERSION);
            int networkTypeID = DeviceInfor.getNetAndApnType(BEvent.getAppContext());
            // The network type id is sent as its decimal string.
            final String NWTYPE_WIFI = "" + networkTypeID;
            jsonObj.put("network", NWTYPE_WIFI);
            jsonObj.put("channel_id", Device.CHANNEL_ID);
            jsonObj.put("app_platform", Device.APP_PLATFORM);
            jsonObj.put("ts", "" + DATE.getFixedTimeStamp());
            jsonObj.put("model", DeviceInfor.mBrand + " " + DeviceInfor.mModelNumber);
            jsonObj.put("version_code", String.valueOf(80680));
            jsonObj.put("ip", IpUtil.getIp());
            // The IMEI field is added only when Util.isPublicChannel() returns false.
            if (!Util.isPublicChannel()) {
                jsonObj.put("imei", DeviceInfor.getOriginIMEI());
            }
            jsonObj.put("os_ver", DeviceInfor.mAndroidVersion);
            jsonObj.put("os_type", "android");

            return jsonObj.toString();
        } catch (JSONException e) {
            LOG.e("buildPublicParams fail::", e);
        }
        // On a JSONException the third column of the log line becomes empty.
        return "";
    }

    @Override
    String toLogString() {
        // A new formatter per call; DateFormat.format accepts the numeric timestamp as epoch
        // milliseconds and uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = dateFormat.format(DATE.getFixedTimeStamp());

        // For these data types, and for every other type too, the line has the same four
        // tab-separated columns, e.g. "<time>\tread_book\t{...shared...}\t{"id":"1"}".
        if (this.eventType == EventConfig.DATA_TYPE_BOOKSTORE
                || this.eventType == EventConfig.DATA_COLLECT_APP
                || this.eventType == EventConfig.DATA_REALTIME_REPAIR) {
            return timestamp + "\t" + eventName + "\t" + buildPublicParams() + "\t" + eventParams;
        } else {
            return timestamp + "\t" + eventName + "\t" + buildPublicParams() + "\t" + eventParams;
        }
    }

    @Override
    JSONObject toJson() {
        return null;
    }
}
