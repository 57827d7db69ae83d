/*
 * Fetches an auth code from the account server synchronously for an app id, package name and
 * package hash. fetchAuthCode builds a signed, key-sorted parameter map and posts it. It then
 * blocks on lock until the HTTP callback parses the reply and calls notifyFinished, and returns
 * the auth code or null. finished and authCode are reset before each post, so one instance can
 * serve calls made one after another.
 */
package com.torbedor.iReader.account;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class AuthCodeFetcher {
	HttpRequest httpRequest;
	AuthListener listener;
	/**
	 * Guards finished and the wait/notify handshake between the calling thread and the HTTP
	 * callback.
	 */
	Object lock = new Object();
	int resultCode;
	String authCode;
	boolean finished;

	class AuthCodeRequestKeys {
		static final String USER_NAME = "user_name";
		static final String APP_ID = "app_id";
		static final String SESSION_ID = "session_id";
		static final String TIMESTAMP = "timestamp";
		static final String PACKAGE_NAME = "package_name";
		static final String PACKAGE_HASH = "package_hash";
		static final String SIGN = "sign";
	}

	class AuthCodeResponseKeys {
		static final String CODE = "code";
		static final String MSG = "msg";
		static final String BODY = "body";
		static final String AUTH_CODE = "auth_code";
	}

	/**
	 * Setting finished under the lock lets fetchAuthCode skip waiting when the reply came in
	 * before it reached wait.
	 */
	private void notifyFinished() {
		synchronized (lock) {
			finished = true;
			lock.notifyAll();
		}
	}

	protected Map<String, String> buildSignedParams(String appId, String packageName, String packageHash) {
		// TreeMap keeps the keys sorted, so getSortedParamStr yields a stable string. sign is
		// computed over the six fields and only then added, so it is not part of its own input.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put(AuthCodeRequestKeys.USER_NAME, Account.getInstance().getUserName());
		map.put(AuthCodeRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
		map.put(AuthCodeRequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		map.put(AuthCodeRequestKeys.APP_ID, appId);
		map.put(AuthCodeRequestKeys.PACKAGE_NAME, packageName);
		map.put(AuthCodeRequestKeys.PACKAGE_HASH, packageHash);
		String plain = Util.getSortedParamStr(map);
		String sign = Account.getInstance().getSign(plain);
		map.put(AuthCodeRequestKeys.SIGN, sign);
		return map;
	}

	public String fetchAuthCode(final String appId, final String packageName, final String packageHash) {
		Map<String, String> params = buildSignedParams(appId, packageName, packageHash);
		HttpRequest request = new HttpRequest(new HttpEventCallback() {

			@Override
			public void onHttpEvent(int type, Object o) {
				switch (type) {
				case 0: {
					notifyFinished();
				}
					break;
				case 5: {
					String response = (String) o;
					parseAuthCodeResponse(response);
					notifyFinished();
				}
					break;
				default:
					break;
				}
			}
		});

		String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_AUTH_CODE);
		synchronized (lock) {
			// Reset before posting; doing it after the post could wipe out a reply that arrived
			// quickly.
			finished = false;
			authCode = null;
		}
		request.post(url, params);
		synchronized (lock) {
			// Waits once; after waking, authCode is still null after the error event, a non-zero
			// code or a parse failure.
			if (!finished) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					LOG.e(e);
					// Restores the interrupt flag for the caller; the method then returns whatever
					// authCode holds, possibly null.
					Thread.currentThread().interrupt();
				}
			}
		}
		return authCode;
	}

	protected boolean parseAuthCodeResponse(String responseData) {
		try {
			JSONObject j = new JSONObject(responseData);
			resultCode = j.getInt(AuthCodeResponseKeys.CODE);
			// Only code 0 reads body.auth_code; any other code leaves authCode null and returns
			// false.
			if (resultCode == 0) {
				JSONObject b = j.getJSONObject(AuthCodeResponseKeys.BODY);
				authCode = b.getString(AuthCodeResponseKeys.AUTH_CODE);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
