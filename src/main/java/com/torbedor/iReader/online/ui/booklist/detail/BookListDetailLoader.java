package com.torbedor.iReader.online.ui.booklist.detail;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.URL;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CallCanceler;
import com.torbedor.net.HttpCallback;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;
import com.torbedor.net.HttpResult;
import com.torbedor.net.RequestCanceller;

import org.json.JSONObject;

/**
 * Loads pages of books found by a keyword for a book list (URL_BOOKLIST_SEARCH_BOOK). The answer's
 * envelope (code, msg, body) comes back as an HttpResult: code 0 is a success with the body, any
 * other code or a failed request a failure. cancel() drops the request in flight and its answer.
 */
public class BookListDetailLoader {

    @Nullable
    private CallCanceler current;

    public void load(@NonNull final CallCanceler request, @Nullable String keyword, int page, @NonNull final HttpCallback callback) {
        HttpChannel channel = new HttpChannel();
        request.cancelled = false;
        request.call = new RequestCanceller(channel);
        current = request;
        channel.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (request.cancelled) {
                    return;
                }
                HttpResult result = new HttpResult();
                if (event == 0) {
                    result.message = data == null ? null : String.valueOf(data);
                    callback.onFailure(result);
                } else if (event == 5) {
                    try {
                        JSONObject envelope = new JSONObject((String) data);
                        result.statusCode = envelope.optInt("code");
                        result.message = envelope.optString("msg");
                        result.body = envelope.optString("body");
                    } catch (Exception e) {
                        result.statusCode = -1;
                        result.message = e.getMessage();
                    }
                    if (result.statusCode == 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result);
                    }
                }
            }
        });
        channel.fetch(URL.appendURLParam(URL.URL_BOOKLIST_SEARCH_BOOK + "&keyword="
                + Uri.encode(keyword == null ? "" : keyword) + "&page=" + page));
    }

    public void cancel() {
        if (current != null) {
            current.cancelled = true;
            current.cancel();
        }
    }
}
