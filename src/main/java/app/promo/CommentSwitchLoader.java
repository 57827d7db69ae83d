/*
 * Asks the server whether comments are switched on for a book and passes the integer switch value
 * to CommentSwitchCallback. requestSwitch builds a URL from the book id, user name and account
 * parameters, and sends it through CachedHttpRequest. It then reads code, body and comment_switch
 * from the reply. The callback is invoked directly inside the HTTP listener, without posting to
 * another thread.
 */
package app.promo;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：书籍评论的开关
 */
public class CommentSwitchLoader {

    /**
     * Log tag used when printing the request URL.
     */
    public static final String COMPLIANCE_INFO_KEY = "compliance_info";
    /**
     * Ends with "?" so the encoded parameters can be appended directly.
     */
    public static final String COMMENT_SWITCH_URL = URL.URL_BASE_PHP + "/bookstore/read/comment_switch?";
    private CommentSwitchCallback callback;

    public CommentSwitchLoader(CommentSwitchCallback callback) {
        this.callback = callback;
    }

    //生成请求的Url接口
    private String buildUrl(String bookId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("bid", bookId);
        params.put("usr", Account.getInstance().getUserName());
        AccountHelper.appendAccountParams(params);
        return URL.appendURLParam(COMMENT_SWITCH_URL+ Util.getUrledParamStr(params, ""));
    }

    //请求获取评论开关是否开启
    public void requestSwitch(String bookId) {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest abstractHttpRequest, int event, Object data) {
                switch (event) {
                    case 5:
                        String result = (String) data;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The default of -1 makes a reply without a code a failure.
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0) {
                                JSONObject body = jsonObject.optJSONObject("body");
                                if (body != null) {
                                    // A code-0 reply with no body, or with no comment_switch,
                                    // calls neither onLoaded nor onLoadFail, so the caller gets no
                                    // answer.
                                    int switchCommnet = body.optInt("comment_switch", -1);
                                    if (callback != null && switchCommnet != -1) {
                                        callback.onLoaded(switchCommnet);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onLoadFail();
                                }
                            }

                        } catch (JSONException e) {
                            LOG.e(e);
                            if (callback != null) {
                                callback.onLoadFail();
                            }
                        }
                        break;

                    // Transport failure event.
                    case 0:
                        if (callback != null) {
                            callback.onLoadFail();
                        }
                        break;

                }
            }
        });
        // buildUrl runs twice, once for this log line and once for the request itself.
        LOG.D(COMPLIANCE_INFO_KEY, "\u8bf7\u6c42url=\n " + buildUrl(bookId));
        httpRequest.requestGetChecked(buildUrl(bookId), 2, 1);
    }

    public interface CommentSwitchCallback {
        /**
         * Receives comment_switch exactly as sent; it is never -1, because that value is filtered
         * out.
         */
        void onLoaded(int compliance_info);

        void onLoadFail();
    }
}
