/*
 * Runs one upload of behavior data to the realtime user-center endpoint on whatever thread
 * executes it, and routes the result to a listener or back to local event posting. The constructor
 * fixes the mode. TYPE_JSON wraps the event object of a BehaviorEventSource in a one-element JSON
 * array and hands the parameters to HttpClient as a map. TYPE_STRING sends a prebuilt string,
 * URL-encoding the parameters as UTF-8 and gzipping them into the request body itself. A reply
 * code of 0 or CODE_DUPLICATE counts as success. No network or a non-200 status goes to
 * onUploadFailed. Exceptions are only logged.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.GzipUtil;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealtimeEventUploader implements Runnable {

    public static final int TYPE_JSON = 1;
    public static final int TYPE_STRING = 2;
    /**
     * run treats this reply code like success, because the server already holds the data.
     */
    public static final int CODE_DUPLICATE = 34102; // 服务端返回行为重复
    private BehaviorEventSource eventSource;
    private EventConfig config;
    /**
     * Set by the constructor. It decides both how run builds the request and which of the two
     * callbacks react.
     */
    public int uploadType = TYPE_JSON; //上传方式
    private String rawData;

    public RealtimeEventUploader(BehaviorEventSource source, EventConfig config) {
        this.config = config;
        this.eventSource = source;
        uploadType = TYPE_JSON;
    }

    /**
     * String mode leaves eventSource null. That does no harm, because only JSON mode reads it.
     */
    public RealtimeEventUploader(String jsonData, EventConfig config) {
        this.config = config;
        rawData = jsonData;
        uploadType = TYPE_STRING;
    }

    /**
     * Returns a one-element array such as [{...}], or "[]" when the object is null.
     */
    private String toJsonArrayString(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        if (jsonObject != null) {
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Builds "k1=v1&k2=v2" in the map's iteration order, so {user_name: "a b"} becomes
     * "user_name=a+b". A null key or value makes URLEncoder throw, which ends up in run's catch
     * block.
     */
    private byte[] encodeParams(Map<String, String> mapContent, String charSet) throws UnsupportedEncodingException {
        StringBuilder urlParams = new StringBuilder();
        for (Map.Entry<String, String> entry : mapContent.entrySet()) {

            if (urlParams.length() > 0) {
                urlParams.append("&");
            }
            urlParams.append(URLEncoder.encode(entry.getKey(), charSet));
            urlParams.append('=');
            urlParams.append(URLEncoder.encode(entry.getValue(), charSet));
        }
        return urlParams.toString().getBytes(charSet);
    }

    protected void onUploadFailed() {
        // The listener gets the first chance. If onFail returns true, the failure counts as
        // handled and nothing is posted.
        if (config == null || config.getUploadListener() == null || !config.getUploadListener().onFail()) {
            if (uploadType == TYPE_JSON) {
                // 上传失败后，保存在本地
                BEvent.postUcEvent(eventSource);
            }
        }
    }

    protected void onUploadSuccess() {
        if (config != null && config.getUploadListener() != null) {
            // A successful JSON-mode upload fires no callback. Only string-mode uploads report
            // success to the listener.
            if (uploadType == TYPE_STRING) {// 外部关联的事件统一在这里通知
                config.getUploadListener().onSuccess();
            }
        }
    }

    @Override
    public void run() {
        try {
            // -1 表示无网络
            if (Device.getNetType() != -1) {
                HttpClient httpClient = new HttpClient(1);
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("user_name", Account.getInstance().getUserName());
                params.put("compress_type", "gzip");
                // The data is chosen per mode: the wrapped event for JSON mode, the caller's raw
                // string for string mode.
                String data = uploadType != TYPE_STRING ? toJsonArrayString(eventSource.getEventObject()) : rawData;
                params.put("data", data);
                AccountHelper.addCommonParams(params);
                // JSON mode passes the map as-is. String mode flags gzip and sends the compressed,
                // encoded bytes as the body.
                if (uploadType != TYPE_STRING) {
                    httpClient.setParams(params);
                } else {
                    httpClient.setGzip(true);
                    byte[] bytes = encodeParams(params, "UTF-8");
                    httpClient.setBody(GzipUtil.compress(bytes));
                }
                HttpResponse response = httpClient.post(URL.URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER);
                if (response != null && response.statusCode == 200) {

                    String result = response.body;

                    // A body with no "code" yields -1, which takes the failure branch. A body that
                    // is not JSON throws and is only logged.
                    int code = new JSONObject(result).optInt("code", -1);
                    if (code == 0) {
                        LOG.D("UserCenter", "post realTime event success ");
                        onUploadSuccess();
                    } else {
                        LOG.E("UserCenter", "post realTime event fail because of return code is not zero");
                        if (code == CODE_DUPLICATE) { // 此处认为服务端已保存了该数据，所以视为上报成功
                            onUploadSuccess();
                        }
                    }
                } else {
                    // 上传失败后，保存在本地
                    onUploadFailed();
                    LOG.E("UserCenter", "post realTime event fail because of http response code  is not 200");
                }
            } else {
                // 上传失败后，保存在本地
                onUploadFailed();
                LOG.E("UserCenter", "post realTime event fail because of no network");
            }
        } catch (Exception e) {
            LOG.E("UserCenter", "Exception " + e);
        }
    }


}
