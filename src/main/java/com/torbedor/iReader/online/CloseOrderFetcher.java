/*
 * Requests the close-order popup data for a book over a cached HTTP request and reports the result
 * to a callback. The listener given to the constructor receives onSuccess with a bean parsed from
 * the response's "body" field when "code" is 0. It receives onError when the request fails, when
 * the code is nonzero, or when parsing throws. The bean is Parcelable, so its write and read
 * orders must stay in step.
 */
package com.torbedor.iReader.online;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 关闭订单弹窗数据请求
 */
public class CloseOrderFetcher {
    /**
     * The listener may be null, and each callback site checks it before calling.
     */
    private CloseOrderCallback listener;

    public CloseOrderFetcher(CloseOrderCallback listener) {
        this.listener = listener;
    }

    public void fetchCloseOrder(String bookId, int bookType) {
        // Example: bookId "123" with bookType 1 appends
        // "/welfare/popup/order_close?bid=123&book_type=1" to the PHP base URL.
        String url = PluginRely.URL_BASE_PHP + "/welfare/popup/order_close?" +
                "bid=" + bookId +
                "&book_type=" + bookType;
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int event, Object response) {
                // 0: request failed, 5: response received as string
                switch (event) {
                    case 0:
                        if (listener != null) {
                            listener.onError();
                        }
                        break;
                    case 5:
                        // A null response produces no callback at all, so the caller hears neither
                        // success nor error.
                        if (response != null) {
                            try {
                                JSONObject jObj = new JSONObject((String) response);
                                int code = jObj.optInt("code");
                                LOG.D("CloseOrder", "响应数据: " + ((String) response));
                                // Only code 0 counts as success; because optInt defaults to 0, a
                                // response missing the code field also takes this branch.
                                if (code == 0) {
                                    String body = jObj.optString("body");
                                    CloseOrderBean closeOrderBean = JSON.parseObject(body, CloseOrderBean.class);
                                    if (listener != null) {
                                        listener.onSuccess(closeOrderBean);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError();
                                    }
                                }
                            } catch (Exception e) {
                                LOG.e(e);
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // The request and the log line both pass the URL through URL.appendURLParamNoSign, so the
        // logged URL matches the one fetched.
        httpRequest.fetch(URL.appendURLParamNoSign(url));
        LOG.D("CloseOrder", "请求接口: " + URL.appendURLParamNoSign(url));
    }

    public interface CloseOrderCallback {
        void onSuccess(CloseOrderBean bean);

        void onError();
    }

    /**
     * fastjson fills these public fields by matching JSON keys in body, so the field names must
     * stay exactly as spelled.
     */
    public static class CloseOrderBean implements Serializable, Parcelable {
        public String pop_url;
        public int frequency;
        public String pictrue_url;
        public int marketing_type;
        public String id;

        public CloseOrderBean() {
        }

        @Override
        public String toString() {
            return
                    "CloseOrderBean{" +
                            "pop_url='" + pop_url + '\'' +
                            ", frequency=" + frequency +
                            ", pictrue_url='" + pictrue_url + '\'' +
                            ", marketing_type=" + marketing_type +
                            ", id='" + id + '\'' +
                            '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order pop_url, frequency, pictrue_url, marketing_type, id must match the reads
            // in the Parcel constructor; changing one side alone shifts values into the wrong
            // fields.
            dest.writeString(this.pop_url);
            dest.writeInt(this.frequency);
            dest.writeString(this.pictrue_url);
            dest.writeInt(this.marketing_type);
            dest.writeString(this.id);
        }

        protected CloseOrderBean(Parcel in) {
            this.pop_url = in.readString();
            this.frequency = in.readInt();
            this.pictrue_url = in.readString();
            this.marketing_type = in.readInt();
            this.id = in.readString();
        }

        /**
         * Parcelable requires this CREATOR, which rebuilds beans through the Parcel constructor
         * and allocates typed arrays.
         */
        public static final Creator<CloseOrderBean> CREATOR = new Creator<CloseOrderBean>() {
            @Override
            public CloseOrderBean createFromParcel(Parcel source) {
                return new CloseOrderBean(source);
            }

            @Override
            public CloseOrderBean[] newArray(int size) {
                return new CloseOrderBean[size];
            }
        };
    }
}
