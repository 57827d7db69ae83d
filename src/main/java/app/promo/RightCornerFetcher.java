/*
 * Handles three corner-widget requests. loadAd calls the task endpoint, parses a GiftListConfig
 * and reports to the listener passed in. loadAct calls the act endpoint, parses an AdConfig and
 * reports to the listener given at construction. drawReward claims a task by id and reports
 * success, or failure with the server's "msg" text. For loadAd and loadAct, a response counts only
 * when "code" is 0 and the needed part (gifts or ad) is non-null. Every other outcome calls
 * onLoadFail.
 */
package app.promo;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.AdConfig;
import com.torbedor.iReader.ui.fetcher.Model.GiftListConfig;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RightCornerFetcher {
    public static final String actUrl = URL.URL_BASE_PHP + "/welfare/read_ad/act?";
    public static final String taskUrl = URL.URL_BASE_PHP + "/welfare/read_ad/task?";
    public static final String drawRewardUrl = URL.URL_BASE_PHP + "/zyuc/task/drawreward?taskId=";
    public static final String TAG = "RightCornerFetcher";
    /**
     * Used only by loadAct. loadAd and drawReward take their own listener parameters, which shadow
     * this field, and the no-argument constructor leaves it null.
     */
    private RightCornerInfoListener listener;

    public RightCornerFetcher(RightCornerInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The "type" value depends on whether Util.isLocalBookByBookId recognises the id. This builder
     * and buildActUrl differ only in the base URL.
     */
    private String buildTaskUrl(String bid) {
        StringBuilder sb = new StringBuilder(taskUrl);
        Map<String, String> map = new HashMap<>();
        map.put("usr", Account.getInstance().getUserName());
        map.put("bid", bid);
        map.put("type", Util.isLocalBookByBookId(bid) ? "local" : "store");
        AccountHelper.addAccountParams(map);
        // Uses the single-argument form of getUrledParamStr; taskUrl ends in "?", so the
        // parameters follow directly.
        sb.append(Util.getUrledParamStr(map));
        String url = sb.toString();
        url = URL.appendURLParam(url);
        return url;
    }

    private String buildActUrl(String bid) {
        StringBuilder sb = new StringBuilder(actUrl);
        Map<String, String> map = new HashMap<>();
        map.put("usr", Account.getInstance().getUserName());
        map.put("bid", bid);
        map.put("type", Util.isLocalBookByBookId(bid) ? "local" : "store");
        AccountHelper.addAccountParams(map);
        sb.append(Util.getUrledParamStr(map));
        String url = sb.toString();
        url = URL.appendURLParam(url);
        return url;
    }

    /**
     * Despite its name, this requests taskUrl via buildTaskUrl, and its result type is
     * GiftListConfig.
     */
    public void loadAd(String bid, RightCornerAdListener listener) {
        CachedHttpRequest http = new CachedHttpRequest();
        http.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest req, int type, Object param) {
                // 0: request failed, 5: data received
                switch (type) {
                    case 0: {
                        // This is the RightCornerAdListener parameter, not the field.
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        break;
                    }
                    case 5: {
                        String resultStr = (String) param;
                        LOG.D(TAG, resultStr);
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            int code = json.optInt("code", -1);
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                                break;
                            }
                            // parseActInfo, not parseAdInfo, is the GiftListConfig parser.
                            GiftListConfig config = parseActInfo(resultStr);
                            if (listener != null) {
                                // A parsed config without a gifts list counts as a failure.
                                if (config == null || config.gifts == null) {
                                    listener.onLoadFail();
                                } else {
                                    listener.onAdLoaded(config);
                                }
                            }

                        } catch (Exception e) {
                            // Catches any Exception, such as a ClassCastException if param is not
                            // a String, and reports failure without logging.
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    }
                }
            }
        });

        String url = buildTaskUrl(bid);
        LOG.D(TAG, "请求url=\n " + url);
        http.requestGetChecked(url, 2, 1);
    }

    /**
     * Reports through the field listener, so nothing is delivered after the no-argument
     * constructor.
     */
    public void loadAct(String bid) {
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
                        LOG.D(TAG, resultStr);
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            int code = json.optInt("code", -1);
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                                break;
                            }
                            // parseAdInfo yields the AdConfig; null on empty input or any parse
                            // error.
                            AdConfig adConfig = parseAdInfo(resultStr);
                            if (listener != null) {
                                // A config whose ad is null is reported as a failure.
                                if (adConfig == null || adConfig.ad == null) {
                                    listener.onLoadFail();
                                } else {
                                    listener.onInfoLoaded(adConfig);
                                }
                            }

                        } catch (Exception e) {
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

        String url = buildActUrl(bid);
        LOG.D(TAG, "请求url=\n " + url);
        http.requestGetChecked(url, 2, 1);
    }

    /**
     * Returns null for empty input or on any Throwable from the parser; loadAd is its only caller.
     */
    private GiftListConfig parseActInfo(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        GiftListConfig config = null;
        try {
            config = JsonUtil.parse(resultStr, GiftListConfig.class);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return config;
    }

    /**
     * Same contract as parseActInfo, for AdConfig; loadAct is its only caller.
     */
    private AdConfig parseAdInfo(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        AdConfig config = null;
        try {
            config = JsonUtil.parse(resultStr, AdConfig.class);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return config;
    }

    /**
     * The listener parameter shadows the field, so this works with either constructor.
     */
    public void drawReward(String taskId, RightCornerTaskListener listener) {
        CachedHttpRequest http = new CachedHttpRequest();
        http.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest req, int type, Object param) {
                // 0: request failed, 5: data received
                switch (type) {
                    case 0: {
                        if (listener != null) {
                            // A network failure has no server message, so the empty string is
                            // passed.
                            listener.onLoadFail("");
                        }
                        break;
                    }
                    case 5: {
                        String resultStr = (String) param;
                        LOG.D(TAG, resultStr);
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            int code = json.optInt("code", -1);
                            // The message is read before the code check so that a rejection can
                            // carry it. Example: {"code":3,"msg":"done"} gives onLoadFail("done"),
                            // and a missing "msg" gives "".
                            String info = json.optString("msg", "");
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail(info);
                                }
                                break;
                            }
                            // Only code 0 matters; the rest of the response is not read.
                            if (listener != null) {
                                listener.onLoadSuccess();
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onLoadFail("");
                            }
                        }
                    }
                }
            }
        });
        // The task id is appended raw after "taskId=", and the no-sign variant then adds the
        // shared parameters.
        String url = drawRewardUrl + taskId;
        url = URL.appendURLParamNoSign(url);
        http.requestGetChecked(url, 2, 1);
    }

    public RightCornerFetcher() {
    }

    public interface RightCornerInfoListener {
        void onInfoLoaded(AdConfig info);

        void onLoadFail();
    }

    public interface RightCornerAdListener {
        void onAdLoaded(GiftListConfig info);

        void onLoadFail();
    }

    public interface RightCornerTaskListener {
        void onLoadSuccess();

        void onLoadFail(String info);
    }
}
