/*
 * Drives a login screen that first tries an automatic login and then reports exactly one JSON
 * result to the callback held by AuthManager before closing. onCreate reads the launch extras,
 * builds the views and schedules startLogin. startLogin calls requestAuth with loginCallback when
 * no access token was passed in; otherwise it posts the run task. A failed automatic result starts
 * a second request that reports through accountCallback. The finished flag, the handler and the
 * run task are shared by these paths: finishLogin sets the flag, removes run and closes the
 * activity, and the flag makes loginCallback ignore any result that arrives later.
 */
package cm.pass.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthCallback;
import cm.pass.sdk.auth.AuthManager;
import cm.pass.sdk.auth.AuthResultBuilder;
import cm.pass.sdk.auth.WaitingBar;
import cm.pass.sdk.utils.NetworkUtils;
import cm.pass.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends Activity implements View.OnClickListener {
    private String loginType;
    private ImageView backButton;
    private String appId;
    private String appKey;
    private String accessToken;
    private String uniqueId;
    private String passId;

    private Handler handler = new Handler();

    private LinearLayout loginHead;
    private WaitingBar waitingBar;

    private TextView appNameView;
    private TextView accountButton;
    private LinearLayout loginButton;
    private TextView loginText;
    private TextView accountInfoView;

    private String account;

    private Animation ra;
    private AuthManager authManager;

    /**
     * Reset to false by every startLogin. It is set to true by finishLogin and by the account
     * button, so a loginCallback result that arrives after either of these is dropped.
     */
    private boolean finished = false;

    private JSONObject result = null;

    /**
     * Handles the result of the automatic request. A resultcode of "000" or "102101" is forwarded
     * unchanged and the screen closes. Any other code starts a second request with "5", "1" and
     * accountCallback, and the screen stays open.
     */
    AuthCallback loginCallback = new AuthCallback() {
        @Override
        public void onResult(JSONObject result) {
            if (!finished) {
                AuthActivity.this.result = result;
                try {
                    // If the result has no resultcode, getString throws JSONException. The catch
                    // below only prints it, so nothing is reported and the activity stays open.
                    String code = AuthActivity.this.result.getString("resultcode");
                    if (!"000".equals(code) && !"102101".equals(code)) {
                        // The follow-up request and finishLogin are posted to the handler, so both
                        // run on the thread that created it rather than inside the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                authManager.requestAuth(AuthActivity.this, appId, appKey, "5", "1", accountCallback);
                            }
                        });
                    } else {
                        authManager.getCallback().onResult(AuthActivity.this.result);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                finishLogin();

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    };
    /**
     * Receives results from the account button request and the fallback request. Unlike
     * loginCallback it does not check finished, so every result it gets is forwarded and then ends
     * the screen.
     */
    AuthCallback accountCallback = new AuthCallback() {

        @Override
        public void onResult(JSONObject result) {
            authManager.getCallback().onResult(result);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    finishLogin();
                }
            });
        }
    };

    /**
     * Used only when an access token arrived in the intent. It reports a "000" result built from
     * the stored extras and closes the screen. startLogin posts it with a 3000 ms delay, and
     * finishLogin or the account button remove it before it fires.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            authManager.getCallback().onResult(AuthResultBuilder.build("000", accessToken, uniqueId, "", "", passId));
            finishLogin();
        }
    };

    /**
     * Views are looked up by resource name through ResourceUtils, so the layout loaded in onCreate
     * must define each of these ids or the casts and setters below fail.
     */
    private void initViews() {
        ra = new TranslateAnimation(0, 10, 0, 0);
        ra.setDuration(600);
        CycleInterpolator ci = new CycleInterpolator(1000);
        ra.setInterpolator(ci);

        loginHead = (LinearLayout) findViewById(ResourceUtils.getId(this, "umc_login_head"));
        backButton = (ImageView) findViewById(ResourceUtils.getId(this, "umc_back_bt"));
        // Back arrow: it closes the screen, then reports "102121" with "auth_code" in the fifth
        // field.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishLogin();
                authManager.getCallback().onResult(AuthResultBuilder.build("102121", "", "", "", "auth_code", ""));
            }
        });
        appNameView = (TextView) findViewById(ResourceUtils.getId(this, "umc_app_name"));
        appNameView.setText(ResourceUtils.getAppInfo(this).getAppName());
        accountButton = (TextView) findViewById(ResourceUtils.getId(this, "umc_auth_account"));
        // Switches to an explicit request with "5", "0". Setting finished and removing run means
        // neither a late automatic result nor the token path can report as well.
        accountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                authManager.requestAuth(AuthActivity.this, appId, appKey, "5", "0", accountCallback);
                finished = true;
                handler.removeCallbacks(run);
            }
        });
        loginButton = (LinearLayout) findViewById(ResourceUtils.getId(this, "umc_login_bt"));
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        accountInfoView = (TextView) findViewById(ResourceUtils.getId(this, "umc_account_info"));
        accountInfoView.setText(account);
        loginText = (TextView) findViewById(ResourceUtils.getId(this, "umc_login_text"));
        waitingBar = (WaitingBar) findViewById(ResourceUtils.getId(this, "umc_waitbar"));
        // linearLayout
        LinearLayout linearLayout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        linearLayout.setBackgroundColor(Color.parseColor("#b0000000"));

        // progressLayout
        LinearLayout progressLayout = new LinearLayout(this);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.CENTER_VERTICAL);
        // msgTextView
        TextView msgTextView = new TextView(this);
        msgTextView.setLayoutParams(params);
        msgTextView.setText("正在获取权限登录...");
        msgTextView.setTextColor(Color.parseColor("#ffffff"));
        msgTextView.setTextSize(22, 2);
        // progressBar
        ProgressBar progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminate(false);

        progressLayout.addView(progressBar);
        progressLayout.addView(msgTextView);
        linearLayout.addView(progressLayout, params);
    }

    private void startLogin() {
        this.loginType = NetworkUtils.getNetworkType(this);
        loginText.setText("正在自动登录");
        waitingBar.setVisibility(View.VISIBLE);
        waitingBar.startAnimation();
        // The button is disabled while a login is in progress, so repeated taps cannot start
        // parallel requests.
        loginButton.setClickable(false);
        finished = false;
        // A null or empty token means the login must be requested from AuthManager, using the
        // current network type as the login type.
        if (accessToken == null || "".equals(accessToken)){
            if (loginType.equals("3")){
                authManager.requestAuth(AuthActivity.this, appId, appKey, loginType, "0", loginCallback);
            }else {
                authManager.requestAuth(AuthActivity.this, appId, appKey, loginType, "0", loginCallback);
            }
        }else {
            handler.postDelayed(run, 3000);
        }

    }

    /**
     * The single exit point. Marking finished and removing run before finish() keeps any pending
     * callback or delayed task from reporting a second result.
     */
    private void finishLogin() {

        finished = true;
        handler.removeCallbacks(run);
        finish();

    }

    /**
     * System back reports "102121", the same code as the back arrow, before closing.
     */
    @Override
    public void onBackPressed() {
        authManager.getCallback().onResult(AuthResultBuilder.build("102121", "", "", "", "auth_code", ""));
        finishLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(this, "umc_login"));
        // contentData 数据获得
        loginType = getIntent().getStringExtra("loginType");
        appId = getIntent().getStringExtra("appId");
        appKey = getIntent().getStringExtra("appKey");
        accessToken = getIntent().getStringExtra("accessToken");
        uniqueId = getIntent().getStringExtra("uniqueid");
        account = getIntent().getStringExtra("account");
        passId = getIntent().getStringExtra("passId");
        initViews();

        authManager = AuthManager.getInstance(this);
        // The 100 ms post runs startLogin only after onCreate returns, by which time authManager
        // has been assigned.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startLogin();
            }
        }, 100);
    }

    /**
     * Left empty; each view registers its own listener in initViews.
     */
    @Override
    public void onClick(View v) {

    }

}
