/*
 * Requests a book id and encoded string from a server endpoint for the signed-in user and opens
 * that book online through FeeManager. It also keeps a stored first-load flag.
 * requestOpenBookExtension clears that flag before sending, so isFirstLoadOpenBook returns false
 * from then on, whatever the response.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import feature.FeeManager;

class FirstOpenBookHelper {
    private final static String TAG = "FirstOpenBookManager";
    private static final String PREF_KEY_FIRST_LOAD = "FirstOpenBookHelper_IS_FIRST_LOAD_OPEN_BOOK";
    private static final String TOUTIAO_URL = PluginRely.URL_BASE_PHP + "/zybk/api/extension/toutiao?";

    /**
     * Does nothing, and leaves the flag untouched, when no user name is set. With a null handler
     * the request is still sent and the flag still cleared, but no book is opened.
     */
    static void requestOpenBookExtension(@Nullable final Handler handler) {
        if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
            return;
        }

        resetFirstLoadFlag();

        // The Android id and IMEI are encoded, then PluginRely adds its signature parameters
        // before they are appended to the request URL.
        Map<String, String> params = new HashMap<>();
        params.put("aId", StringUtil.encode(DeviceInfor.getAndroidId()));
        params.put("mId", StringUtil.encode(DeviceInfor.getOriginIMEI()));
        PluginRely.addSignParam(params);

        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest httpRequest, int resCode, Object data) {
                // Only result code 5 with a String payload is parsed, and other codes are ignored.
                // A response without a body object leaves body null, and the resulting exception
                // is caught and logged.
                if (resCode == 5) {
                    if (data instanceof String) {
                        try {
                            JSONObject body = new JSONObject((String) data).optJSONObject("body");
                            final int bookId = body.optInt("bookId");
                            final String encStr = body.optString("encStr");
                            // The book is opened only for a positive id and a non-empty encStr,
                            // and it runs on the handler's thread.
                            if (bookId > 0 && !TextUtils.isEmpty(encStr) && handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FeeManager.openOnlineBook(bookId, encStr, false);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            LOG.E(TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        });
        request.fetch(URL.appendURLParam(TOUTIAO_URL + Util.getUrledParamStr(params)));
    }

    private static void resetFirstLoadFlag() {
        SPHelperTemp.getInstance().setBoolean(PREF_KEY_FIRST_LOAD, false);
    }

    /**
     * True only when PluginRely reports no account first load and the flag has never been cleared,
     * since the flag defaults to true.
     */
    static boolean isFirstLoadOpenBook() {
        return !PluginRely.hasAccountFirstLoad() && SPHelperTemp.getInstance().getBoolean(PREF_KEY_FIRST_LOAD, true);
    }
}
