/*
 * Loads a per-book VIP tips configuration from the server and delivers it to a listener.
 * loadBookInit builds a GET URL with the user name, book id, a fixed resType and account
 * parameters, then fetches it through a CachedHttpRequest. On a response, the JSON "code" must be
 * 0. The whole response string is then mapped onto VipTipsConfig and passed to onInitLoaded. A
 * network failure, a non-zero or missing code, malformed JSON or a null parse result each end in
 * onLoadFail. With a null listener, results are dropped silently.
 */
package app.promo;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.VipTipsConfig;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookInitFetcher {
    public static final int INIT_TYPE = 1;
    public static final String initUrl = URL.URL_BASE_PHP + "/zybk/api/book/init?";
    /**
     * Set only by the constructor; the callbacks read it when the response arrives.
     */
    private BookInitListener listener;

    /**
     * The resType value is always "1" here. Because initUrl already ends with "?", the encoded
     * parameter string is appended directly, and appendURLParam then adds the shared URL
     * parameters.
     */
    private String buildInitUrl(String bid, int type) {
        StringBuilder sb = new StringBuilder(initUrl);
        Map<String, String> map = new ArrayMap<>();
        map.put("usr", Account.getInstance().getUserName());
        map.put("bookId", bid);
        map.put("resType", "1");
        AccountHelper.addAccountParams(map);
        sb.append(Util.getUrledParamStr(map, ""));
        String url = sb.toString();
        url = URL.appendURLParam(url);
        return url;
    }

    public void loadBookInit(String bid) {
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
                            // A response without "code" reads as -1 and is therefore treated as a
                            // failure.
                            int code = json.optInt("code", -1);
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                                // Leaves the switch so that a failed response is never also
                                // parsed.
                                break;
                            }
                            // The raw string is parsed a second time into the model. parseBookInit
                            // turns any parse error into null, which the else branch below reports
                            // as a failure.
                            VipTipsConfig config = parseBookInit(resultStr);
                            if (listener != null && config != null) {
                                listener.onInitLoaded(config);
                            } else {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the response is not a JSON object, including a null or
                            // empty param.
                            LOG.e(e);
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    }
                }
            }
        });

        // The listener is attached before the fetch starts.
        String url = buildInitUrl(bid, INIT_TYPE);
        http.fetch(url);
    }

    /**
     * Catches every Throwable from JsonUtil.parse, logs it and returns null, so callers only ever
     * see a config or null.
     */
    private VipTipsConfig parseBookInit(String resultStr) {
        VipTipsConfig config = null;
        try {
            config = JsonUtil.parse(resultStr, VipTipsConfig.class);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return config;
    }

    public BookInitFetcher(BookInitListener listener) {
        this.listener = listener;
    }

    public interface BookInitListener {
        void onInitLoaded(VipTipsConfig config);

        void onLoadFail();
    }
}
