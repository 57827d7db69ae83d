/*
 * Fetches "back" recommendations for a book and turns each entry of the response's body
 * "book_list" into a BackRecommendBean, delivered in server order as an ArrayList. The request
 * goes to URL.URL_BACK_RECOMMEND with the book id appended, through CachedHttpRequest.fetch. A
 * null or "0" id skips the request silently. A network failure, a non-zero or missing code, or any
 * JSON error ends in onLoadFail. An empty list yields no callback.
 */
package app.promo;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fetcher.Model.BackRecommendBean;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitRecommendFetcher {
    private static final String TAG = "ExitRecommendFetcher";
    /**
     * Read when the response arrives, so setListener can redirect a pending result.
     */
    ExitRecommendListener listener;

    public ExitRecommendFetcher(ExitRecommendListener listener) {
        this.listener = listener;
    }

    public void loadRecommend(String bookId) {
        // No request and no callback for a missing or "0" id.
        if (bookId == null || "0".equals(bookId)) {
            return;
        }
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
                        LOG.D(TAG, "result:" + resultStr);
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            int code = json.optInt("code", -1);
                            if (0 != code) {
                                if (listener != null) {
                                    listener.onLoadFail();
                                }
                                // Stops here so a failed response is not parsed for books.
                                break;
                            }
                            JSONObject jsonBody = json.getJSONObject("body");
                            JSONArray jsonRecommend = jsonBody.getJSONArray("book_list");
                            // An empty list is neither success nor failure, so no callback fires.
                            if (jsonRecommend.length() > 0) {
                                ArrayList<BackRecommendBean> recommendList = new ArrayList<BackRecommendBean>();
                                // If any element is not a JSON object, getJSONObject throws and
                                // the whole result becomes onLoadFail; a partial list is never
                                // delivered.
                                for (int i = 0; i < jsonRecommend.length(); i++) {
                                    JSONObject recommend = jsonRecommend.getJSONObject(i);
                                    BackRecommendBean bookItemBean = BackRecommendBean.fromJson(recommend);
                                    recommendList.add(bookItemBean);
                                }
                                // The list is built before this check, so with a null listener the
                                // parsing work is discarded.
                                if (listener != null) {
                                    listener.onRecommendLoaded(recommendList);
                                }
                            }

                        } catch (JSONException e) {
                            LOG.E(TAG, "error " + e.getMessage());
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    }
                }
            }
        });

        // The book id is appended as given, so URL_BACK_RECOMMEND must end where the id belongs.
        String url = URL.URL_BACK_RECOMMEND + bookId;
        url = URL.appendURLParamNoSign(url);
        http.fetch(url);
    }

    public void setListener(ExitRecommendListener listener) {
        this.listener = listener;
    }

    public interface ExitRecommendListener {

        void onRecommendLoaded(ArrayList<BackRecommendBean> recommendList);

        void onLoadFail();
    }
}
