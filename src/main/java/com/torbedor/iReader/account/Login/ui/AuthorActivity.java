package com.torbedor.iReader.account.Login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountService;
import com.torbedor.iReader.account.AuthCodeFetcher;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * Authorizes a partner app (AccountService) for the signed-in user: asks the server for an auth
 * code for the app ("appId", "packageName", "packageSign") and hands it back through
 * AccountService.tokenCache, waking the waiting service call (loginLock). Without a signed-in
 * user it opens the login screen first when "showLogin" is set; otherwise, or when the login or
 * the server refuses, the partner gets no token.
 */
public class AuthorActivity extends ActivityBase {

    private static final int REQUEST_LOGIN = 1;
    /** A token is good for a day. */
    private static final long TOKEN_EXPIRE_SECONDS = 24 * 60 * 60;

    private String appId;
    private String packageName;
    private String packageSign;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        packageName = intent.getStringExtra("packageName");
        packageSign = intent.getStringExtra("packageSign");
        if (Account.getInstance().isLoggedIn()) {
            fetchToken();
        } else if (intent.getBooleanExtra("showLogin", true)) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        } else {
            answer(AuthToken.ERR_CODE_NO_ACCOUNT, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        if (resultCode == RESULT_OK && Account.getInstance().isLoggedIn()) {
            fetchToken();
        } else {
            answer(AuthToken.ERR_CODE_USER_CANCEL, null);
        }
    }

    private void fetchToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = new AuthCodeFetcher().fetchAuthCode(appId, packageName, packageSign);
                answer(TextUtils.isEmpty(code) ? AuthToken.ERR_CODE_LOGIN_FAIL : 0, code);
            }
        }, "author").start();
    }

    private synchronized void answer(int errorno, String code) {
        if (answered) {
            return;
        }
        answered = true;
        AuthToken token = new AuthToken();
        token.setErrorno(errorno);
        if (errorno == 0) {
            String uid = Account.getInstance().getUidByAppId(appId);
            token.setUid(TextUtils.isEmpty(uid) ? Account.getInstance().getUserId() : uid);
            token.setToken(code);
            token.setExpire(TOKEN_EXPIRE_SECONDS);
        }
        if (appId != null) {
            AccountService.tokenCache.put(appId, token);
        }
        synchronized (AccountService.loginLock) {
            AccountService.loginSucceeded = errorno == 0;
            AccountService.loginLock.notifyAll();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        answer(AuthToken.ERR_CODE_USER_CANCEL, null);
        super.onDestroy();
    }
}
