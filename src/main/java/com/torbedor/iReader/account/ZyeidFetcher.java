/*
 * Asks the account server for a zyeid tied to a user name and stores it on the Account singleton.
 * requestZyeid throttles calls with a timestamp shared by every instance. It adds the common
 * account fields and posts without waiting, and the HTTP callback parses the reply and reports the
 * outcome through onStateChanged.
 */
package com.torbedor.iReader.account;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

public class ZyeidFetcher {
	private HttpRequest httpRequest;
	private LoginStateListener callback;
	private int resultCode;
	//两分钟内只能请求一次
	private static long lastRequestTime = 0L;
	/**
	 * Two minutes in ms (120,000), compared against the static lastRequestTime so the limit holds
	 * across instances.
	 */
	private static final int MIN_INTERVAL_MS = 2 * 60 * 1000;

	class ZyeidRequestKeys {
		static final String USER_NAME = "user_name";
	}

	class ZyeidResponseKeys {
		static final String CODE = "code";
		static final String BODY = "body";
		static final String ZYEID = "zyeid";
	}

	private Map<String, String> buildParams(String userName) {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put(ZyeidRequestKeys.USER_NAME, userName);
		AccountHelper.addCommonParams(map);
		return map;
	}

	/**
	 * Stores only a non-empty zyeid from a code-0 body; a non-zero code returns false and leaves
	 * resultCode for the callback.
	 */
	private boolean parseZyeidResponse(String responseData) {
		try {
			JSONObject json = new JSONObject(responseData);
			resultCode = json.getInt(ZyeidResponseKeys.CODE);
			if (resultCode != 0) {
				return false;
			}
			JSONObject body = json.getJSONObject(ZyeidResponseKeys.BODY);
			String zyeid = body.getString(ZyeidResponseKeys.ZYEID);
			if (!TextUtils.isEmpty(zyeid)) {
				Account.getInstance().setZyeid(zyeid);
				return true;
			}
		} catch (Exception e) {
			LOG.e(e);
		}
		return false;
	}

	public void requestZyeid(String userName) {
		long currentTime = System.currentTimeMillis();
		// Math.abs also blocks when the clock went back. Last request at 1,000,000 ms and a call
		// at 1,100,000 gives 100,000 < 120,000, so nothing is sent and no callback fires.
		if (Math.abs(currentTime - lastRequestTime) < MIN_INTERVAL_MS) {
			// in less than 2 minutes
			return;
		}
		// Stamped before the request, so even a failed request holds off retries for two minutes.
		lastRequestTime = currentTime;
		
		httpRequest = new HttpRequest(new HttpEventCallback() {

			@Override
			public void onHttpEvent(int type, Object o) {
				switch (type) {
				case 0: {
					if (callback != null) {
						// The error event reports failure with code -1.
						callback.onStateChanged(false, -1);
					}
				}
					break;
				case 5: {
					String response = (String) o;
					boolean ret = parseZyeidResponse(response);
					if (callback != null) {
						callback.onStateChanged(ret, resultCode);
					}
				}
					break;
				default:
					break;
				}
			}
		});
		Map<String, String> params = buildParams(userName);
		if (callback != null) {
			// onComplete fires here, before the post, so it comes before onStateChanged for this
			// request.
			callback.onComplete();
		}
		String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_ZYEID);
		httpRequest.post(url, params);
	}
}
