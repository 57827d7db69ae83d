package com.torbedor.iReader.Platform.Collection.behavior.repair;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.GzipUtil;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Uploads one block of data under a type to the user-centre analytics, gzip-posted like the cached
 * events: the "data" field is a one-element array {type, ts, para: data}. Subclasses hear when the
 * upload starts and when the server took it (code 0).
 */
public abstract class ShareTypeAdapter implements Runnable {

    private final String type;
    private final String data;

    protected ShareTypeAdapter(String type, String data) {
        this.type = type;
        this.data = data;
    }

    protected abstract void onUploadStart();

    protected abstract void onUploadSuccess();

    @Override
    public void run() {
        if (Device.getNetType() == -1) {
            return;
        }
        onUploadStart();
        try {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("ts", DATE.getFixedTimeStamp());
            event.put("para", data);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("user_name", Account.getInstance().getUserName());
            params.put("compress_type", "gzip");
            params.put("data", new JSONArray().put(event).toString());
            AccountHelper.addCommonParams(params);
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpClient client = new HttpClient(1);
            client.setGzip(true);
            client.setBody(GzipUtil.compress(form.toString().getBytes("UTF-8")));
            HttpResponse response = client.post(URL.URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER);
            if (response != null && response.statusCode == 200
                    && new JSONObject(response.body).optInt("code", -1) == 0) {
                onUploadSuccess();
            } else {
                LOG.E("UserCenter", "upload " + type + " failed");
            }
        } catch (Exception e) {
            LOG.E("UserCenter", "upload " + type + ": " + e);
        }
    }
}
