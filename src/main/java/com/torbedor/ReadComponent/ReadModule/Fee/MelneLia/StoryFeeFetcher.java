/*
 * Fetches the story VIP fee levels with one cached HTTP request and delivers the result to a
 * StoryFeeLevelCallbackListener on the UI thread. loadFeeLevel attaches an HttpEventListener
 * before calling fetch. Events -1 and 0 go straight to onFail. Event 5 with a String payload is
 * parsed as JSON: its "code" must be 0 and its "body" object is mapped by fastjson into a
 * StoryFeeLeveBean. Every listener call goes through PluginRely.runOnUiThread, and with a null
 * listener the outcome is dropped.
 */
package com.torbedor.ReadComponent.ReadModule.Fee.MelneLia;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryFeeFetcher {

    public void loadFeeLevel(final StoryFeeLevelCallbackListener listener) {
        String url = URL.URL_STORY_VIP_CASHIER;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest httpRequest, int iEvent, Object oParam) {
                switch (iEvent) {
                    case -1:
                    case 0:
                        if (listener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For these events the code passed to onFail is the event
                                    // number itself, not a server code.
                                    listener.onFail(iEvent, oParam.toString());
                                }
                            });
                        }
                        break;
                    case 5:
                        // A non-String payload ends the handler here without any callback, so the
                        // listener hears nothing for this event.
                        if (!(oParam instanceof String)) return;
                        String result = (String) oParam;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "code" defaults to -1 and falls into the failure branch; a
                            // "code" of 0 with no "body" object fails as well.
                            int code = jsonObject.optInt("code", -1);
                            JSONObject body = jsonObject.optJSONObject("body");
                            if (code == 0 && body != null) {
                                StoryFeeLeveBean bean = JSON.parseObject(body.toString(),
                                        StoryFeeLeveBean.class);
                                if (listener != null) {
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(bean);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reports the server code with the raw response text,
                                            // e.g. {"code":3,...} gives onFail(3, that text).
                                            listener.onFail(code, oParam.toString());
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A malformed response reports the event number (5)
                                        // together with the parser's message.
                                        listener.onFail(iEvent, e.getMessage());
                                    }
                                });
                            }
                        }

                        break;
                }
            }
        });
        // The listener is attached before fetch, so every event this request raises reaches the
        // switch above.
        request.fetch(URL.appendURLParam(url));
    }

    /**
     * onFail's int is either an event number or a server "code", so the value alone doesn't say
     * which layer failed.
     */
    public interface StoryFeeLevelCallbackListener {

        void onSuccess(StoryFeeLeveBean bean);

        void onFail(int code, String msg);
    }
}
