/*
 * Bound service that lets other apps on the device get an account token for an app id. Each binder
 * call first identifies the caller by package name and signing signature. It then either returns a
 * matching token cached in the "auth" preferences, or starts AuthorActivity and blocks on
 * loginLock until that monitor is notified. After waking, it reads the outcome from loginSucceeded
 * and tokenCache. authorizeWithCache writes a fresh valid token back to the preferences, keyed by
 * app id. getUserName2 and getSignedToken answer only callers whose signature equals a fixed
 * constant.
 */
package com.torbedor.iReader.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.account.Login.ui.AuthorActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

public class AccountService extends Service {

	/**
	 * Read by the authorize methods right after they wake on loginLock; this class never writes
	 * it, so it has to be set before loginLock is notified.
	 */
	public static boolean loginSucceeded = false;

	private static final String AUTH_PREFS_NAME = "auth";

	private static final String USER_NAME_SIGN = "669f6cf679b3865988a6eb4173d0b909";
	private static final String AUTH_CODE_SIGN = "7934ddf98821f51128f8cdeda3171277";

	/**
	 * Results keyed by app id and read after the wake-up; an entry is copied out in full only when
	 * isValid, otherwise just its errorno is copied.
	 */
	public static ArrayMap<String, AuthToken> tokenCache = new ArrayMap<String, AuthToken>();

	/**
	 * Monitor the authorize methods wait on while AuthorActivity runs; wait releases only this
	 * monitor, not the stub's, so other binder calls stay blocked until the wait ends.
	 */
	public static Object loginLock = new Object();

	private final IAuthService.Stub binder = new IAuthService.Stub() {

		// Sent to AuthorActivity as the showLogin extra; a single stub serves every client, so
		// setShowLogin affects later calls from all callers.
		private boolean showLogin = true;

		// Looks the caller up by binder pid first; the uid lookup runs only when that fails on API
		// level 21 or higher. A null result makes each entry point that uses it refuse the call.
		private final String getCallingPackage() {
			String caller = Util.getPackageNameByPid(AccountService.this, Binder.getCallingPid());
			if (caller == null && Build.VERSION.SDK_INT > 20) {
				caller = Util.getPackageNameByUidForZyGame(AccountService.this, Binder.getCallingUid());
			}
			return caller;
		}

		// Stores one JSON entry per app id and turns the token's relative expire, in seconds, into
		// an absolute time in ms: expire 3600 at time T gives T + 3,600,000. Any exception yields
		// false.
		private boolean cacheToken(String appid, String name, String sign, AuthToken token) {
			try {
				SharedPreferences pref = APP.getAppContext().getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE);
				JSONObject obj = new JSONObject();
				obj.put(TokenPrefKeys.NAME, name);
				obj.put(TokenPrefKeys.SIGN, sign);
				obj.put(TokenPrefKeys.UID, token.getUid());
				obj.put(TokenPrefKeys.TOKEN, token.getToken());
				obj.put(TokenPrefKeys.EXPIRES, (System.currentTimeMillis() + token.getExpire() * 1000));
				String value = obj.toString();
				Util.setSetting(pref, appid, value);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		// Fills token only if the stored entry matches the current uid for the app id, the same
		// package name and the same signature, and has not expired. The remaining lifetime goes
		// back to seconds, so 90,500 ms left gives 90. No stored entry gives false, and so does
		// malformed JSON or a null uid, through the catch.
		private boolean restoreCachedToken(String appid, String name, String sign, AuthToken token) {
			try {
				SharedPreferences pref = APP.getAppContext().getSharedPreferences(AUTH_PREFS_NAME, Context.MODE_PRIVATE);
				String value = pref.getString(appid, null);
				String uid = Account.getInstance().getUidByAppId(appid);
				if (!TextUtils.isEmpty(value)) {
					JSONObject j = new JSONObject(value);
					String uid_aid = j.getString(TokenPrefKeys.UID);
					String name_aid = j.getString(TokenPrefKeys.NAME);
					String sign_aid = j.getString(TokenPrefKeys.SIGN);
					String token_aid = j.getString(TokenPrefKeys.TOKEN);
					long expires = j.getLong(TokenPrefKeys.EXPIRES);
					if (uid.equals(uid_aid) && name.equals(name_aid) && sign.equals(sign_aid) && expires >= System.currentTimeMillis()) {
						token.setUid(uid_aid);
						token.setToken(token_aid);
						token.setExpire((expires - System.currentTimeMillis()) / 1000);
						return true;
					}
				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		public synchronized String getUserId(String appid) throws RemoteException {
			Account user = Account.getInstance();
			return user.getUidByAppId(appid);
		}

		@Override
		public synchronized boolean authorize(String appid, AuthToken token) throws RemoteException {
			// Both package name and signature go into the activity extras; if either cannot be
			// found, the call returns false before any UI opens.
			String packageName = getCallingPackage();
			if (packageName == null)
				return false;

			String signature = Util.getPackageSignatureByPackageName(AccountService.this, packageName);
			if (signature == null) {
				return false;
			}

			Intent i = new Intent(AccountService.this, AuthorActivity.class);
			// NEW_TASK is required because the activity is started from a service context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("appId", appid);
			i.putExtra("packageSign", signature);
			i.putExtra("packageName", packageName);
			i.putExtra("showLogin", showLogin);
			// authFlag 0 marks this uncached path; authorizeWithCache sends 1.
			i.putExtra("authFlag", 0);
			startActivity(i);

			boolean ret = false;
			// Blocks this binder thread until loginLock is notified; an interrupt is logged and
			// leaves ret false.
			synchronized (loginLock) {
				try {
					loginLock.wait();
					ret = loginSucceeded;
				} catch (InterruptedException e) {
					LOG.e(e);
				}
			}

			// On success the cached entry's fields are copied into the caller's token. An invalid
			// entry still passes on its errorno, and no entry leaves the token as it came.
			if (ret) {
				AuthToken t = tokenCache.get(appid);
				if (t != null && t.isValid()) {
					token.setUid(t.getUid());
					token.setToken(t.getToken());
					token.setExpire(t.getExpire());
					token.setErrorno(t.getErrorno());

				} else if (t != null) {
					token.setErrorno(t.getErrorno());

				}
			}

			// The result is the token's own validity after the copy, not ret.
			return token.isValid();
		}

		@Override
		public synchronized void setShowLogin(boolean showLogin) throws RemoteException {
			this.showLogin = showLogin;
		}

		@Override
		public synchronized String getUserName2(String appid) throws RemoteException {
			String packageName = getCallingPackage();
			if (packageName == null)
				return null;

			String signature = Util.getPackageSignatureByPackageName(AccountService.this, packageName);
			if (signature == null) {
				return null;
			}

			// Only a caller whose signature string equals USER_NAME_SIGN gets the user name; any
			// other caller gets null.
			if (!USER_NAME_SIGN.equals(signature))
				return null;

			return Account.getInstance().getUserName();
		}

		@Override
		public synchronized String getSignedToken(String appid) throws RemoteException {
			String packageName = getCallingPackage();
			if (packageName == null)
				return null;

			String signature = Util.getPackageSignatureByPackageName(AccountService.this, packageName);
			if (signature == null) {
				return null;
			}

			// Only a caller whose signature equals AUTH_CODE_SIGN gets a signed token, built by
			// TokenSigner from the app id, package name and signature.
			if (!AUTH_CODE_SIGN.equals(signature))
				return null;

			TokenSigner signer = new TokenSigner();
			return signer.signToken(appid, packageName, signature);
		}

		@Override
		public synchronized boolean authorizeWithCache(String appid, boolean force, AuthToken token) throws RemoteException {
			String packageName = getCallingPackage();
			if (packageName == null)
				return false;

			String signature = Util.getPackageSignatureByPackageName(AccountService.this, packageName);

			if (signature == null) {
				return false;
			}

			boolean cached = false;
			// Unless force is set, a matching unexpired entry answers at once without opening
			// AuthorActivity.
			if (!force) {
				cached = restoreCachedToken(appid, packageName, signature, token);
				if (cached) {
					return true;
				}
			}

			Intent i = new Intent(AccountService.this, AuthorActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("appId", appid);
			i.putExtra("packageSign", signature);
			i.putExtra("packageName", packageName);
			i.putExtra("showLogin", showLogin);
			i.putExtra("authFlag", 1);
			startActivity(i);

			boolean ret = false;
			synchronized (loginLock) {
				try {
					loginLock.wait();
					ret = loginSucceeded;
				} catch (InterruptedException e) {
					LOG.e(e);
				}
			}

			if (ret) {
				AuthToken t = tokenCache.get(appid);
				if (t != null && t.isValid()) {
					token.setUid(t.getUid());
					token.setToken(t.getToken());
					token.setExpire(t.getExpire());
					token.setErrorno(t.getErrorno());

				} else if (t != null) {
					token.setErrorno(t.getErrorno());

				}
			}

			// Only a valid token is written back, so later non-forced calls from the same package
			// and signature can skip the UI until it expires.
			ret = token.isValid();
			if (ret) {
				cacheToken(appid, packageName, signature, token);
			}

			return ret;
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every client binds to this one stub, so its synchronized methods run one caller at a
		// time.
		return binder;
	}

	/**
	 * Field names of the JSON that cacheToken stores per app id and restoreCachedToken reads back.
	 */
	class TokenPrefKeys {
		public static final String NAME = "name";
		public static final String SIGN = "sign";
		public static final String UID = "uid";
		public static final String TOKEN = "token";
		public static final String EXPIRES = "expires";
	}

}
