/*
 * Asks the server for books related to a given book id and, when the response's body holds a
 * non-empty "book_list", passes that whole "body" object as a JSON string to onBooksLoaded. A null
 * or "0" book id skips the request with no callback at all. A network failure, a non-zero code, or
 * a missing body or list ends in onLoadFail. An empty list gets neither callback.
 */
package app.promo;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitConfirmFetcher {
    public static final String detainmentUrl = URL.URL_BASE_PHP + "/bookstore/recommend/detainment/book?book_id=";
    private static final String TAG = "ExitConfirmFetcher";
    /**
     * Package-private, and replaceable through setListener. The callback reads it at event time,
     * so a listener swapped in before the response arrives receives the result.
     */
    ExitConfirmListener listener;

    public ExitConfirmFetcher(ExitConfirmListener listener) {
        this.listener = listener;
    }

    public void loadBooks(String bookId) {
        // Both skip cases return quietly; the listener hears nothing.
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
                                break;
                            }
                            // getJSONObject and getJSONArray throw JSONException when the key is
                            // absent, which routes to onLoadFail below.
                            JSONObject jsonBody = json.getJSONObject("body");
                            JSONArray jsonBook = jsonBody.getJSONArray("book_list");
                            // Example: {"code":0,"body":{"book_list":[]}} produces no callback,
                            // while one or more entries deliver the body string, including any
                            // other keys it holds.
                            if (listener != null && jsonBook.length() > 0) {
                                listener.onBooksLoaded(jsonBody.toString());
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

        String url = detainmentUrl + bookId;
        // Uses the no-sign variant for the shared URL parameters, unlike the account-based
        // builders elsewhere in this package.
        url = URL.appendURLParamNoSign(url);
        http.requestGetChecked(url, 2, 1);
    }

    public void setListener(ExitConfirmListener listener) {
        this.listener = listener;
    }

    public interface ExitConfirmListener {

        void onBooksLoaded(String book);

        void onLoadFail();
    }
}
