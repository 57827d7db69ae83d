/*
 * Shows a full-screen dialog whose WebView loads a signed login page and watches each navigation
 * for a URL starting with the auth URL. It reads an authCode from that redirect's query, exchanges
 * the code through AuthService for an access token, and passes the outcome to the TokenListener.
 * The constructor builds the login URL and wraps the listener in an internal AuthCallback.
 * onCreate builds the layout and progress dialog, then initWebView starts the load and a 30-second
 * timeout. Timeout, back key, page error and token exchange all end in callback.onResult, which
 * dismisses the dialog. One static instance is kept, and dismiss or detach clears it.
 */
package cm.pass.sdk.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cm.pass.sdk.utils.AuthService;
import cm.pass.sdk.utils.SdkConfig2;
import cm.pass.sdk.utils.SdkLogger;

import java.net.URLDecoder;

import listener.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnDialog extends Dialog {

    private Context context;
    /**
     * Shared across getInstance calls; dismiss and onDetachedFromWindow set it back to null.
     */
    private static AuthnDialog instance = null;
    private static int THEME = android.R.style.Theme_Translucent_NoTitleBar;
    private static String TAG = "AuthnDialog";
    /**
     * Static and overwritten by every constructor call, so AuthWebViewClient matches the redirect
     * prefix of the most recently built dialog.
     */
    private static String authUrl = SdkConfig2.URL_AUTH;
    private ProgressDialog progressDialog;
    private RelativeLayout layout;
    private WebView webView;
    private String loginUrl;
    private String clientId;
    private String appId;
    private AuthCallback callback;
    /**
     * Replaced by each exchangeAuthCode call; the success branch of callback reads account and
     * passId from it.
     */
    private AuthParams result;
    /**
     * Bound to the looper of the thread that constructs the dialog, so the timeout runnable runs
     * on that thread.
     */
    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRunnable;

    /**
     * account and passId default to empty strings, so a redirect without them gives the listener
     * empty strings rather than null.
     */
    class AuthParams {
        private String authCode;
        private String account = "";
        private String passId = "";
    }

    private AuthnDialog(Context context, String clientId, String appId, String authUrl, String loginUrl,
                        final TokenListener authCallback) {
        super(context, THEME);
        this.context = context;
        AuthnDialog.authUrl = authUrl;
        this.clientId = clientId;
        this.appId = appId;
        // Dismisses the dialog and removes the pending timeout first, then maps the JSON onto the
        // listener's nine arguments.
        callback = new AuthCallback() {

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    AuthnDialog.this.dismiss();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    String resultcode = jsonObject.getString("resultcode");
                    String resultdesc = jsonObject.getString("resultdesc");
                    // Only resultcode 000 counts as success; any other code is passed on with its
                    // description and null data.
                    if ("000".equals(resultcode)) {
                        String resultcode2 = jsonObject.getString("resultcode");
                        String accessToken = jsonObject.getString("accessToken");
                        String uniqueid = jsonObject.getString("uniqueid");
                        String costTime = jsonObject.getString("expiresIn");
                        authCallback.onResult(true, resultcode2, resultdesc, uniqueid, accessToken, costTime, result.account,
								result.passId, null);

                    } else {
                        String errorCode = jsonObject.getString("resultcode");
                        authCallback.onResult(false, errorCode, resultdesc, null, null, null, null, null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    authCallback.onResult(false, "102199", "get accessToken fail", null, null, null, null, null,
							null);
                }
            }

        };
        // The same millisecond value goes into the signed string and into the rnd parameter, so
        // the signature matches this exact request.
        long rand = System.currentTimeMillis();
        String signStr = null;
        lib.security.crypto.sign.Signer encryptor = new lib.security.crypto.sign.Signer();
        signStr = encryptor.sign("2.088885" + clientId + loginUrl + rand + "12345678");
        // The caller's loginUrl argument is sent only as the errortype parameter; this field holds
        // the composed URL that initWebView loads.
        this.loginUrl = SdkConfig2.URL_LOGIN_AUTH + "func=UAOpenOAuthLogin" + "&ver=2.0" + "&sourceid="
				+ "8888" + "&appid=" + "5" + "&clientid=" + clientId
				+ "&errortype=" + loginUrl + "&rnd=" + rand + "&code=" + signStr;
    }

    /**
     * The timeout's teardown: closes the spinner, stops and destroys the WebView, ignoring its
     * exceptions so the 102101 result is still reported and the dialog dismissed.
     */
    private void cancelLogin() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        callback.onResult(AuthResultBuilder.build("102101", "", "", "", "auth_code", ""));
    }

    /**
     * Splits on ? and then on &, matching each pair by substring over both name and value.
     * Example: ...?authCode=a%2Bb&account=x sets authCode to a+b and account to x. A URL with no
     * query leaves the params unchanged.
     */
    private void parseRedirectParams(String redirectUrl, AuthParams authParams) {
        String[] redirectUrlPath = redirectUrl.split("\\?");
        if (redirectUrlPath.length < 2) {
            return;
        }
        String[] params = redirectUrlPath[1].split("&");
        for (String param : params) {
            if (param.contains("authCode")) {
                authParams.authCode = URLDecoder.decode(param.split("=", -1)[1]);
            } else if (param.contains("account")) {
                authParams.account = URLDecoder.decode(param.split("=", -1)[1]);
            } else if (param.contains("passId")) {
                authParams.passId = URLDecoder.decode(param.split("=", -1)[1]);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Reads the static instance that getInstance set before the dialog was shown.
        SdkLogger.log(TAG, "initWebView :" + instance.toString());
        webView = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(webView, params);
        layout.setGravity(Gravity.CENTER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // 支持javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        // Web database files go to the app's private databases directory.
        String databasePath = context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        // The load starts before the timer is armed. The timeout cancels only when the spinner is
        // still showing, that is, when a page has started but not finished within 30 seconds.
        webView.loadUrl(loginUrl);
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    cancelLogin();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 30000);

    }

    /**
     * Any URL starting with authUrl is treated as the redirect and never shown; other pages show
     * the spinner until they finish.
     */
    private class AuthWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Checked here as well because loads started by loadUrl do not pass through
            // shouldOverrideUrlLoading.
            if (url.startsWith(authUrl)) {
                exchangeAuthCode(url);
                view.stopLoading();
            } else {
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 加载重定向的url
            if (url.startsWith(authUrl)) {
                exchangeAuthCode(url);
                view.stopLoading();
                // Returning true keeps the WebView from loading the redirect target itself.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError errorCode:" + errorCode);
            // Reports 102101, which through callback also dismisses the dialog.
            callback.onResult(AuthResultBuilder.build("102101", "", "", "", "auth_code", ""));

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e(TAG, "onLoadResource:" + url);
        }

    }

    /**
     * Stores fresh redirect params in result, then asks AuthService for a token. Its answer is
     * rebuilt into JSON by AuthResultBuilder and handed to callback. A redirect with no authCode
     * ends the flow with 102199.
     */
    private void exchangeAuthCode(String url) {
        result = new AuthParams();
        parseRedirectParams(url, result);
        String authCode = result.authCode;
        if (authCode != null) {
            AuthService.requestAccessToken(context, authCode, clientId, appId, authUrl, new TokenListener() {
                @Override
                public void onResult(boolean success, String costTime, String errorCode, String rnd, String passId,
                              String token, String account, String secToken, String msg) {
                    if (success) {
                        callback.onResult(AuthResultBuilder.build(costTime, passId, rnd, token, errorCode, secToken));
                    } else {
                        callback.onResult(AuthResultBuilder.build(costTime, "", "", "", errorCode, ""));
                    }
                }
            });
        } else {
            callback.onResult(AuthResultBuilder.build("102199", "", "", "", "auth_code", ""));
        }

    }

    /**
     * When a dialog is already live it is returned unchanged and the new arguments are ignored;
     * they take effect only after instance has been cleared.
     */
    public static AuthnDialog getInstance(Context context, String clientId, String appId, String authUrl,
                                          String loginUrl, TokenListener authCallback) {
        if (instance == null) {
            instance = new AuthnDialog(context, clientId, appId, authUrl, loginUrl, authCallback);
        }
        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Removes all WebView cookies so the next login does not reuse this session.
        CookieManager.getInstance().removeAllCookie();
        // Lets the next getInstance build a new dialog.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {

        // Same teardown as cancelLogin, but it reports 102121 so the back key can be told apart
        // from a timeout.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Exception e) {
            }
        }

        callback.onResult(AuthResultBuilder.build("102121", "", "", "", "auth_code", ""));

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        layout = new RelativeLayout(context);
        // A fully transparent background keeps the translucent theme visible behind the page.
        layout.setBackgroundColor(0x00000000);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Created before initWebView because the page client and the timeout both read it.
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("正在加载...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Releasing the back key on the progress dialog runs onBackPressed. Returning false leaves the
        // event unconsumed.
        progressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
                return false;
            }
        });
        // Must run after layout and progressDialog exist, since it adds the WebView to layout and
        // arms the timeout.
        initWebView();
    }
}
