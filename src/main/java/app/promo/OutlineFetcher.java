/*
 * Fetches a book's outline through one AigcRequest per fetcher and hands the parsed
 * BookOutLineResBean or an error message to the caller's callback. Each call replaces the
 * request's listener and then issues a GET with book_id.
 */
package app.promo;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.bean.BookOutLineResBean;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.AigcRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：请求获取书籍大纲结果
 */
public class OutlineFetcher {
    private static final String TAG = "BookOutLineFetcher";

    /**
     * Shared by all calls on this fetcher. Because the listener is replaced on each call, events
     * after a newer call go only to the newest callback.
     */
    AigcRequest http = new AigcRequest();

    public void fetchOutline(String bookid, OutlineCallback callback) {
        // Without a callback there is nothing to report to, so no request is sent.
        if (callback == null) {
            return;
        }
        //设置回调监听（成功、失败）
        http.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest abstractHttpRequest, int event, Object data) {
                switch (event) {
                    case 0:
                        // The failure event carries its error text as a String.
                        String error = (String) data;
                        LOG.D(TAG, "fetchData error:" + error);
                        callback.onLoadFail(error);
                        break;
                    case 5:
                        String result = (String) data;
                        // A non-zero code sends the server's msg to onLoadFail. If fastjson
                        // returns null, no callback runs and the reply is only logged.
                        BookOutLineResBean resData = JSON.parseObject(result, BookOutLineResBean.class);
                        if (resData != null) {
                            if (resData.code == 0) {
                                callback.onLoaded(resData);
                            } else {
                                callback.onLoadFail(resData.msg);
                            }
                        }
                        LOG.D(TAG, "fetchData:" + result);
                        break;
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookid);
        http.getWithParams("/read-wise-scheduler/torbedor/normal/get_book_outline_new", params);
    }

    //回调接口
    public interface OutlineCallback {
        void onLoaded(BookOutLineResBean bullet);

        void onLoadFail(String error);
    }
}
