/*
 * Builds GET URLs for two promotion endpoints, back-pop info and video, and starts a request on a
 * new CachedHttpRequest per call. Each URL carries the book id, the user name and account
 * parameters. The caller's HttpEventListener receives the raw events, so all response parsing
 * belongs to the caller.
 */
package app.promo;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

public class PopupPromoFetcher {
    public static final String backPopUrl = URL.URL_BASE_PHP + "/welfare/backpop/info?";
    public static final String videoUrl = URL.URL_BASE_PHP + "/bookstore/promote/get_video?";

    public static final String TAG = "TouFang.Fetcher";

    /**
     * Same parameters as buildBackPopUrl; only the base URL differs. Both base URLs end in "?", so
     * the encoded parameters follow directly.
     */
    private String buildVideoUrl(String bid) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("usr", Account.getInstance().getUserName());
        AccountHelper.addAccountParams(map);
        String params = Util.getUrledParamStr(map, "usr");
        StringBuilder sb = new StringBuilder(videoUrl);
        sb.append(params);
        return URL.appendURLParam(sb.toString());
    }

    private String buildBackPopUrl(String bid) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("usr", Account.getInstance().getUserName());
        AccountHelper.addAccountParams(map);
        String params = Util.getUrledParamStr(map, "usr");
        StringBuilder sb = new StringBuilder(backPopUrl);
        sb.append(params);
        return URL.appendURLParam(sb.toString());
    }

    /**
     * The caller's listener is attached before the request starts, and it receives every event
     * type unfiltered.
     */
    public void loadBackPop(String bid, HttpEventListener listener) {
        CachedHttpRequest http = new CachedHttpRequest();
        http.setListener(listener);
        String url = buildBackPopUrl(bid);
        http.requestGetChecked(url, 2, 1);
    }

    public void loadVideo(String bid, HttpEventListener listener) {
        CachedHttpRequest http = new CachedHttpRequest();
        http.setListener(listener);

        String url = buildVideoUrl(bid);
        http.requestGetChecked(url, 2, 1);
    }

}
