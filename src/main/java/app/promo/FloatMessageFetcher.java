/*
 * Serves two independent requests. loadFloatMessage fetches a per-book PopConfig. It picks the
 * first pop ad named "vip_popup" and hands it to the listener, together with the pendant, leave,
 * pendantList and payClose parts. A network failure, a non-zero code, bad JSON or a null parse
 * each go to onLoadFail instead. loadMinPrice signs a request with the user name and a millisecond
 * timestamp and sends it through PluginRely. On a code-0 reply it reads the body's "title" and
 * "amount" and posts a UI-thread step that checks the teenager mode, the SSID and the current
 * main-tab mode. The listener field is set only by the one-argument constructor.
 */
package app.promo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.ui.fetcher.Model.PopConfig;
import com.torbedor.iReader.ui.presenter.MinPricePresenter;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import app.main.MainTabs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMessageFetcher {
    public static final String infoUrl = URL.URL_BASE_PHP + "/zytc/public/index.php?ca=Api.InnerBefore";
    public static final String minPriceUrl = PluginRely.URL_BASE_PHP + "/bookstore/channel/min_price";
    public static final String TAG = "float_message";
    /**
     * Null after the no-argument constructor, in which case loadFloatMessage reports nothing.
     */
    private FloatMessageListener listener;

    private String buildInfoUrl(String bid) {
        StringBuilder sb = new StringBuilder(infoUrl);
        // infoUrl already carries a query, so bid joins with "&"; it is appended as given, without
        // encoding.
        sb.append("&bid=").append(bid);
        String url = sb.toString();
        url = URL.appendURLParam(url);
        return url;
    }

    public void loadFloatMessage(String bid) {
        CachedHttpRequest http = new CachedHttpRequest();
        http.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest req, int type, Object param) {
                // 0: request failed, 5: data received
                switch (type) {
                    case 0: {
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        break;
                    }
                    case 5: {
                        String resultStr = (String) param;
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            int code = json.optInt("code", -1);
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                                break;
                            }
                            // Yields null for an empty string or any parse error.
                            PopConfig messageConfig = parseFloatMessage(resultStr);
                            // pickVipPopup accepts null, so a failed parse still reaches the null
                            // check below without an exception.
                            PopConfig.PopAdBean popAdBean = pickVipPopup(messageConfig);
                            // Success depends only on the config. popAdBean may still be null when
                            // no "vip_popup" entry exists, so listeners must accept a null ad.
                            if (listener != null && messageConfig != null) {
                                listener.onFloatMessage(popAdBean,
                                        messageConfig.pendant,
                                        messageConfig.leave,
                                        messageConfig.pendantList,
                                        messageConfig.payClose);
                            } else {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                            }

                        } catch (JSONException e) {
                            LOG.E(TAG, "error " + e.getMessage());
                            LOG.e(e);
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    }
                }
            }
        });

        String url = buildInfoUrl(bid);
        // Unlike buildInfoUrl's signed parameters, the shared parameters are already added inside
        // buildInfoUrl, so the URL is used unchanged here.
        http.requestGetChecked(url, 2, 1);
    }

    private PopConfig parseFloatMessage(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        PopConfig popConfig = null;
        try {
            popConfig = JsonUtil.parse(resultStr, PopConfig.class);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return popConfig;
    }

    /**
     * Scans popAds in order and returns the first non-null entry whose name is exactly
     * "vip_popup"; it returns null for a null config, a null or empty list, or no match. Example:
     * [null, {name:"banner"}, {name:"vip_popup"}, {name:"vip_popup"}] returns the third element;
     * the fourth is never reached.
     */
    @Nullable
    public PopConfig.PopAdBean pickVipPopup(PopConfig messageBean) {
        if (messageBean != null && messageBean.popAds != null && messageBean.popAds.size() > 0) {
            for (int i = 0; i < messageBean.popAds.size(); i++) {
                if (messageBean.popAds.get(i) != null
                        && !TextUtils.isEmpty(messageBean.popAds.get(i).name)
                        && messageBean.popAds.get(i).name.equals("vip_popup")) {
                    return messageBean.popAds.get(i);
                }
            }
        }
        return null;
    }

    public void loadMinPrice(MinPricePresenter presenter) {

        // This local listener shadows the field; the min-price request never touches
        // FloatMessageFetcher's listener.
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int msgId, Object result, Object... paras) {

                // Only message 5 with a String result is handled. instanceof already rejects null,
                // and every other message is ignored with no failure path.
                if (msgId == 5 && result != null && result instanceof String) {
                    try {
                        final JSONObject rootJson = new JSONObject(result.toString());

                        // getInt throws when "code" is missing, unlike the optInt checks
                        // elsewhere; the exception is caught below and only printed.
                        if (rootJson.getInt("code") == 0) {
                            JSONObject bodyJson = rootJson.getJSONObject("body");
                            if (bodyJson != null) {
                                // getString throws if "title" or "amount" is absent, so no
                                // UI-thread work is posted in that case.
                                final String jsonProductUrlTitle = bodyJson.getString("title");
                                final String jsonProductUrlPrice = bodyJson.getString("amount");
                                // Work touching the presenter and MainTabs is posted to the UI
                                // thread; the presenter is checked for null there rather than
                                // before the request.
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (presenter == null) {
                                            return;
                                        }
                                        // Both keys are scoped per user by appending the current
                                        // user name.
                                        String local = SPHelper.getInstance().getString("vip_tab_channel_content_" + PluginRely.getUserName(), "");
                                        // All three conditions must hold: not in teenager mode, a
                                        // non-empty user SSID, and MainTabs.currentMode other than
                                        // 2.
                                        if (!PluginRely.isCurrentTeenagersMode()
                                                && !TextUtils.isEmpty(PluginRely.getUserSSID())
                                                && MainTabs.currentMode != 2) {
                                            long first = SPHelper.getInstance().getLong("vip_tab_channel_" + PluginRely.getUserName(), 0);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        String url = minPriceUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("usr", PluginRely.getUserName());
        // A millisecond timestamp, so each call produces a different query string.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Sign parameters are added to the same map after usr and timestamp and before joining, so
        // they travel in the query too; HashMap gives no fixed parameter order.
        PluginRely.addSignParam(map);
        url = url + "?" + StringUtil.joinParams(map, "");

        PluginRely.getUrlString(false, url, listener, null);
    }

    /**
     * Leaves listener null; suited to callers that only use pickVipPopup or loadMinPrice.
     */
    public FloatMessageFetcher() {

    }

    public FloatMessageFetcher(FloatMessageListener loader) {
        this.listener = loader;
    }

    public interface FloatMessageListener {
        void onFloatMessage(PopConfig.PopAdBean popAdBean,
                            PopConfig.FloatMessageBean floatMessageBean,
                            PopConfig.LeaveConfirmBean leave,
                            List<PopConfig.PendantBean> pendantList,
                            PopConfig.PayCloseBean payCloseBean);

        void onLoadFail();
    }
}
