/*
 * Logs in, or fetches a user, through a third-party platform by posting an encrypted bind payload.
 * buildLoginParams packs the platform credentials, package name and app key into JSON. It encrypts
 * that JSON with a fresh key, encrypts the key with an embedded RSA public key, and adds device,
 * channel, version, user and common account fields. The login and fetch entry points differ only
 * in URL and log target; both call reset() first. httpListener turns the reply into onLoginFinish,
 * or into onLoginCancel once isRunning() is false. nick, avatar and mergeMe take effect only if
 * set before the call.
 */
package com.torbedor.iReader.account;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.thirdAuthor.AppKeyProvider;
import com.torbedor.iReader.tools.CryptoUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.RsaUtil;
import com.torbedor.net.HttpEventCallback;
import com.torbedor.net.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

public class PlatformLoginManager extends AccountHelper {

	/**
	 * Names inside the login JSON, plus AesKey and Data, the two fields of the wrapper that
	 * carries it encrypted.
	 */
	class LoginParamKeys {
		static final String UID = "uid";
		static final String PKG_NAME = "pkg_name";
		static final String PLATFORM = "platform";
		static final String AUTH_MODE = "auth_mode";
		static final String AUTH_TOKEN = "auth_token";
		static final String EXPIRES_IN = "expires_in";
		static final String REFRESH_TOKEN = "refresh_token";
		static final String REFRESH_EXPIRES_IN = "refresh_expires_in";
		static final String NICK = "nick";
		static final String AVATAR = "avatar";
		static final String APP_KEY = "app_key";
		static final String AUTH_CODE = "auth_code";
		static final String DES_KEY = "DesKey";
		static final String AES_KEY = "AesKey";
		static final String DATA = "Data";
	}

	/**
	 * Top-level form fields of the posted request; bindinfo holds the encrypted wrapper.
	 */
	class BindParamKeys {
		static final String BIND_INFO = "bindinfo";
		static final String IMEI = "imei";
		static final String DEVICE = "device";
		static final String CHANNEL_ID = "channel_id";
		static final String VERSION_ID = "version_id";
		static final String VER = "ver";
		static final String USER_NAME = "user_name";
		static final String IS_BIND_ME = "is_bindme";
		static final String IS_MERGE_ME = "is_mergeme";
		static final String IS_LOGIN = "is_login";
		static final String ENCRYPT_METHOD = "encrypt_method";
	}

	private HttpRequest httpRequest;
	private PlatformLoginCallback callback;
	/**
	 * When true, is_mergeme=1 is sent; when false the field is left out. Only its setter writes
	 * it, so the value carries over to later calls, as with nick and avatar.
	 */
	private boolean mergeMe;
	/**
	 * Optional; added to the JSON only when non-empty.
	 */
	private String nick;
	private String avatar;

	/**
	 * Builds the form map shared by login and user fetch, or returns null if any step throws.
	 */
	private Map<String, String> buildLoginParams(String plform, int authMode, String uid, String authToken, String expiresIn,
			String refreshToken, String refreshExpiresIn, String authCode, boolean isThirdAuth) {
		ArrayMap<String, String> map = new ArrayMap<>();

		try {
			JSONObject j = new JSONObject();
			j.put(LoginParamKeys.PKG_NAME, DeviceInfor.getApkPackageName());
			j.put(LoginParamKeys.PLATFORM, plform);
			j.put(LoginParamKeys.AUTH_MODE, authMode);
			// uid, auth_token, expires_in and auth_code are put even when null; JSONObject.put
			// with a null value drops the key instead of failing.
			j.put(LoginParamKeys.UID, uid);
			j.put(LoginParamKeys.AUTH_TOKEN, authToken);
			j.put(LoginParamKeys.EXPIRES_IN, expiresIn);
			j.put(LoginParamKeys.AUTH_CODE, authCode);
			// The app key is looked up per platform, so each platform gets its own key.
			String appKey = AppKeyProvider.getAppKey(PluginRely.getAppContext(), plform);
			j.put(LoginParamKeys.APP_KEY, appKey);

			if (!TextUtils.isEmpty(nick)) {
				j.put(LoginParamKeys.NICK, nick);
			}

			if (!TextUtils.isEmpty(avatar)) {
				j.put(LoginParamKeys.AVATAR, avatar);
			}

			if (!TextUtils.isEmpty(refreshToken)) {
				j.put(LoginParamKeys.REFRESH_TOKEN, refreshToken);
			}

			if (!TextUtils.isEmpty(refreshExpiresIn)) {
				j.put(LoginParamKeys.REFRESH_EXPIRES_IN, refreshExpiresIn);
			}

			String tmp = j.toString();

			// A new key per call encrypts the JSON and is itself RSA-encrypted; both results go
			// into the wrapper, so the key has to exist before either encryption.
			String PKTC = CryptoUtil.generateKey();

			String AKCT = RsaUtil.encryptByPublicKey(PKTC, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAqSnnZ9BVOZjIMTkATIn29nM0hLOsQsXlPbqrGE4CUmDCncVBHdkfEIF73tSKjhYfLuPH1gDtHRKeCC1DQ4uYJL83oeHtXSldGUlfuv9rh0Q/2Hxl3iG8TUc1drTKTZFfkQWWseTb3vAx8Ggse9xZNTjI6enOEjNyGlAIF+RKrwIDAQAB");

			String tmp2 = CryptoUtil.encrypt(tmp, PKTC);
			JSONObject j2 = new JSONObject();
			j2.put(LoginParamKeys.AES_KEY, AKCT);
			j2.put(LoginParamKeys.DATA, tmp2);
			map.put(BindParamKeys.BIND_INFO, j2.toString());

			// Only authMode 4 sends is_login as "1"; every other mode sends "0".
			map.put(BindParamKeys.IS_LOGIN, isThirdAuth ? "1" : "0");
			LOG.D("BUND", "isLogin:" + isThirdAuth);

			map.put(BindParamKeys.IMEI, DeviceInfor.getIMEI());
			map.put(BindParamKeys.VER, "1.0");
			map.put(BindParamKeys.ENCRYPT_METHOD, "1");
			map.put(BindParamKeys.CHANNEL_ID, Device.CHANNEL_ID);
			map.put(BindParamKeys.VERSION_ID, Device.APP_UPDATE_VERSION);
			map.put(BindParamKeys.DEVICE, DeviceInfor.mModelNumber);
			map.put(BindParamKeys.USER_NAME, Account.getInstance().getUserName());

			String temp = String.valueOf(1);
			// is_bindme is always sent as "1".
			map.put(BindParamKeys.IS_BIND_ME, temp);

			if (mergeMe) {
				temp = String.valueOf(1);
				map.put(BindParamKeys.IS_MERGE_ME, temp);
			}

			// The shared account fields go into the same map last.
			AccountHelper.addCommonParams(map);

		} catch (Exception e) {
			// Any failure while building or encrypting gives null rather than a partial map.
			return null;
		}
		return map;
	}

	/**
	 * One listener serves both login and fetch; event 0 is the error path, as its log line shows,
	 * and event 5 carries the reply as a String.
	 */
	private HttpEventCallback httpListener = new HttpEventCallback() {

		@Override
		public void onHttpEvent(int type, Object o) {
			switch (type) {
			case 0: {
				LOG.I("LOG", "---" + "HTTP.EVENT_ON_ERROR" + "---");
				LOG.I("BUND", "---" + "HTTP.EVENT_ON_ERROR" + "---");
				// isRunning is checked first, so a reply that comes after the flow stopped is
				// reported as onLoginCancel rather than as a result.
				if (!isRunning()) {
					if (callback != null) {// 登录取消
						callback.onLoginCancel();
					}
					return;
				}

				if (callback != null) {// 登录出错
					// An error event is reported as a failed finish with code -1.
					callback.onLoginFinish(false, -1, mUserName);
				}
			}
				break;
			case 5: {
				if (!isRunning()) {
					if (callback != null) {// 登录取消
						callback.onLoginCancel();
					}
					return;
				}

				String response = (String) o;
				boolean ret = parseResponse(response);
				LOG.I("LOG", "Ret:" + ret + " mErrorno:" + mErrorno);
				LOG.I("BUND", "Ret:" + ret + " mErrorno:" + mErrorno);
				// The callback gets parseResponse's result together with the inherited mErrorno
				// and mUserName as they stand after parsing.
				if (callback != null) {// 登录结果返回
					callback.onLoginFinish(ret, mErrorno, mUserName);
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shortcut that sends no refresh token or refresh expiry.
	 */
	public void loginPlatform(String plform, int authMode, String uid, String authToken, String expiresIn, String authCode) {
		loginPlatformWithExtras(plform, authMode, uid, authToken, expiresIn, null, null, authCode);
	}

	public void loginPlatformWithExtras(String plform, int authMode, String uid, String authToken, String expiresIn,
			String refreshToken, String refreshExpiresIn, String authCode) {
		// An empty platform cancels without any request; otherwise reset() clears the inherited
		// state before the parameters are built.
		if (TextUtils.isEmpty(plform)) {
			if (callback != null) {// 登录取消
				callback.onLoginCancel();
			}
			return;
		} else {
			// 清空数据
			reset();
		}

		boolean isThirdAuth = authMode == 4;
		Map<String, String> params = buildLoginParams(plform, authMode, uid, authToken, expiresIn, refreshToken,
				refreshExpiresIn, authCode, isThirdAuth);
		// A new HttpRequest per call replaces the previous reference; onLoginStart fires before
		// the post.
		httpRequest = new HttpRequest(httpListener);
		if (callback != null) {
			callback.onLoginStart();
		}
		LOG.log2File(URL.URL_ACCOUNT_PLATFORM_LOGIN, params);

		LOG.D("BUND", "platform:" + plform + " authMode:" + authMode);

		String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_PLATFORM_LOGIN);
		LOG.D("BUND", "url:" + url);
		httpRequest.post(url, params);
	}

	/**
	 * Same as loginPlatform, but posts to the get-user URL.
	 */
	public void fetchUser(String plform, int authMode, String uid, String authToken, String expiresIn, String authCode) {
		fetchUserWithExtras(plform, authMode, uid, authToken, expiresIn, null, null, authCode);
	}

	/**
	 * Differs from loginPlatformWithExtras only in URL and log target; results arrive through the
	 * same httpListener.
	 */
	public void fetchUserWithExtras(String plform, int authMode, String uid, String authToken, String expiresIn,
			String refreshToken, String refreshExpiresIn, String authCode) {
		if (TextUtils.isEmpty(plform)) {
			if (callback != null) {// 登录取消
				callback.onLoginCancel();
			}
			return;
		} else {
			// 清空数据
			reset();
		}

		boolean isThirdAuth = authMode == 4;
		Map<String, String> params = buildLoginParams(plform, authMode, uid, authToken, expiresIn, refreshToken,
				refreshExpiresIn, authCode, isThirdAuth);
		httpRequest = new HttpRequest(httpListener);
		if (callback != null) {
			callback.onLoginStart();
		}
		LOG.log2File(URL.URL_ACCOUNT_GET_USER, params);

		LOG.D("BUND", "platform:" + plform + " authMode:" + authMode);

		String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_GET_USER);
		LOG.D("BUND", "url:" + url);
		httpRequest.post(url, params);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * A null callback is allowed, since every use checks for null first.
	 */
	public void setCallback(PlatformLoginCallback callback) {
		this.callback = callback;
	}

	public void setMergeMe(boolean mergeMe) {
		this.mergeMe = mergeMe;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
