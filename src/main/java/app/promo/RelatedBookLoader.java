/*
 * Loads related audio-book info for a book and delivers it through RelatedCallback. loadRelated
 * cancels any earlier request and picks a cache policy from the time of the book's last successful
 * network load. It then issues a CachedHttpRequest whose cache validator and network listener both
 * check code 0 and parse body into VoiceBookInfo. Network results are posted to the main thread.
 * RelatedPresenterCallback forwards results through a weak reference to a BookBrowserPresenter on
 * the view's own handler.
 */
package app.promo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.CachedHttpRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：书籍相关推荐请求
 */
public class RelatedBookLoader {
    private static final String RELATED_URL = URL.URL_BASE_PHP + "/zybk/api/book/relateting";

    /**
     * Moves network listener callbacks onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Book id to the time of the last successful network parse. It is created on the first call
     * and entries are never removed.
     */
    private ArrayMap<String, Long> lastLoadTimes;

    /**
     * The latest request, kept so the next call can cancel it.
     */
    private CachedHttpRequest httpRequest;

    //请求相关推荐
    public void loadRelated(String bookId, RelatedCallback callback) {
        // Empty ids and "0" send no request and call no callback.
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return;
        }
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        int cachePolicy;
        // The first call on a new loader always uses CACHE_THEN_NET. Later, a book loaded 20
        // minutes ago (1,200,000 ms, under 30*60*1000 = 1,800,000 ms) uses CACHE_ELSE_NET, while
        // one loaded 40 minutes ago, or never, uses CACHE_THEN_NET.
        if (lastLoadTimes == null) {
            lastLoadTimes = new ArrayMap<>();
            cachePolicy = CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getCode();
        } else {
            if (lastLoadTimes.containsKey(bookId)) {
                long lastTime = lastLoadTimes.get(bookId);
                long now = System.currentTimeMillis();
                if (now - lastTime < 30 * 60 * 1000) {
                    cachePolicy = CachedHttpRequest.CachePolicy.CACHE_ELSE_NET.getCode();
                } else {
                    cachePolicy = CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getCode();
                }
            } else {
                cachePolicy = CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getCode();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("act", "ting");
        map.put("usr", Account.getInstance().getUserName());
        // The timestamp changes on every call.
        map.put("timestamp", "" + System.currentTimeMillis());
        AccountHelper.appendAccountParams(map);
        // bookId goes into the URL unencoded; the other parameters follow through
        // getUrledParamStr.
        String url = RELATED_URL + "?" + "bookId" + "=" + bookId + "&" + Util.getUrledParamStr(map, "usr");
        url = URL.appendURLParam(url);
        httpRequest = new CachedHttpRequest();
        httpRequest.setListener((request, event, outerData) -> {
            // A null callback makes the listener ignore every event.
            if (callback == null) {
                return;
            }
            switch (event) {
                case 0:
                    handler.post(callback::onFail);
                    break;
                case 5:
                    String data = (String) outerData;
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        int code = jsonObj.optInt("code", -1);
                        if (code == 0) {
                            final VoiceBookInfo info = JSON.parseObject(jsonObj.optString("body"), VoiceBookInfo.class);
                            if (info != null) {
                                // Only network successes update lastLoadTimes, so a cache hit does
                                // not restart the 30-minute window.
                                lastLoadTimes.put(bookId, System.currentTimeMillis());
                                handler.post(() -> callback.onLoaded(info));
                            }
                        } else {
                            handler.post(callback::onFail);
                        }
                    } catch (JSONException exception) {
                        handler.post(callback::onFail);
                    }
                    break;
            }

        });
        // Calls onLoaded synchronously on whichever thread runs the validator, unlike the posted
        // network path. It returns true only for code 0 with a body that parses.
        httpRequest.setCacheValidator((cache) -> {
            try {
                JSONObject json = new JSONObject(cache);
                int code = json.optInt("code", -1);
                if (code == 0) {
                    VoiceBookInfo info = JSON.parseObject(json.optString("body"), VoiceBookInfo.class);
                    if (info != null) {
                        if (callback != null) {
                            callback.onLoaded(info);
                        }
                        return true;
                    }
                }
            } catch (JSONException | NumberFormatException exception) {
                return false;
            }
            return false;
        });
        httpRequest.requestGetChecked(url, cachePolicy, 1);
    }

    /**
     * Holds the presenter weakly, so a pending request does not keep it alive.
     */
    public static class RelatedPresenterCallback implements RelatedCallback{
        private WeakReference<BookBrowserPresenter> presenterRef;
        private boolean silent;

        public RelatedPresenterCallback(BookBrowserPresenter presenter, boolean silent) {
            presenterRef = new WeakReference<>(presenter);
            this.silent = silent;
        }

        @Override
        public void onLoaded(VoiceBookInfo info) {
            // Posts to the view's handler and checks validity again inside the runnable, because
            // the presenter can be collected or detached before the post runs.
            if (presenterRef != null && presenterRef.get() != null && presenterRef.get().isViewAttached() && presenterRef.get().getView().getHandler() != null) {
                presenterRef.get().getView().getHandler().post(() -> {
                    if (isValid()) {
                        // The info is stored on the presenter before the voice-book view is
                        // updated.
                        presenterRef.get().setAudioBean(info);
                        presenterRef.get().updateVoiceBook(info);
                    }
                });
            }
        }

        @Override
        public void onFail() {
        }

        private boolean isValid() {
            // Valid only while the presenter is still reachable and its view is attached.
            if (presenterRef == null || presenterRef.get() == null || !presenterRef.get().isViewAttached()) {
                return false;
            }
            return true;
        }
    }

    //相关推荐请求结果
    public interface RelatedCallback {
        void onLoaded(VoiceBookInfo info);

        void onFail();
    }
}
