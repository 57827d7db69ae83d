package com.torbedor.iReader.account.Login.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.account.Login.model.LoginModel;
import com.torbedor.iReader.account.PlatformLoginCallback;
import com.torbedor.iReader.account.PlatformLoginManager;
import com.torbedor.iReader.account.ThirdAuthHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.vellelor.xingmei.R;

/**
 * The sign-in screen, started for a result with the "LauncherBy" extra (a LoginLauncher): phone
 * and code (LoginViewPcode, the code asked from the server), account and password
 * (LoginViewPasswordSimple), and sign-in with WeChat, QQ or Weibo (ThirdAuthHelper, the
 * platform's token then goes to PlatformLoginManager). A login the server accepts is stored as the
 * account and answers RESULT_OK; a refused one shows the server's message and the user stays
 * signed out (RESULT_CANCELED).
 */
public class LoginActivity extends ActivityBase {

    private static final String TAG = "LoginActivity";

    private LoginModel loginModel;
    private LoginViewPcode pcodeView;
    private LoginViewPasswordSimple passwordView;
    private EditText codeInput;
    private TextView errorView;
    private PlatformLoginManager platformLoginManager;
    private ThirdAuthHelper thirdAuthHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.D(TAG, "login from " + getIntent().getSerializableExtra("LauncherBy"));
        setResult(RESULT_CANCELED);

        loginModel = new LoginModel(this);
        loginModel.setLoginCallback(new LoginModel.LoginCallback() {
            @Override
            public void onLoginSuccess(boolean needSetPwd, boolean isNewPhone) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoginFailed(int errorCode, String errMsg, String json) {
                showError(errMsg);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pcodeView = new LoginViewPcode(this, false);
        pcodeView.showPrivacyPolicy();
        pcodeView.setCodeSender(new CodeSender() {
            @Override
            public void sendCode(String phone, int mode) {
                loginModel.sendCode(phone, mode, new LoginModel.CodeCallback() {
                    @Override
                    public void onCodeSent(boolean success, String msg) {
                        if (success) {
                            pcodeView.onCodeSent(true, false, msg);
                            codeInput.requestFocus();
                        } else {
                            pcodeView.resetCodeRequested(0);
                            showError(msg);
                        }
                    }
                });
            }
        });
        root.addView(pcodeView);

        codeInput = new EditText(this);
        codeInput.setId(R.id.login_code_input);
        codeInput.setHint("验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        Button codeSubmit = new Button(this);
        codeSubmit.setId(R.id.login_code_submit);
        codeSubmit.setText("登录");
        codeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((CheckBox) pcodeView.findViewById(R.id.agreeToPrivacyAgreement)).isChecked()) {
                    pcodeView.onInvalidInput();
                    showError("请先阅读并同意用户协议和隐私政策");
                    return;
                }
                LoginModel.onLoginClick("0");
                loginModel.login(LoginType.Phone, pcodeView.getAccountText(), codeInput.getText().toString(), "");
            }
        });
        root.addView(codeSubmit);

        passwordView = new LoginViewPasswordSimple(this);
        passwordView.setId(R.id.lv);
        passwordView.setLoginCallback(new LoginCallback() {
            @Override
            public void onLogin(LoginType loginType, String account, String password) {
                loginModel.login(loginType, account, password, "");
            }
        });
        root.addView(passwordView);

        errorView = new TextView(this);
        errorView.setId(R.id.login_error);
        root.addView(errorView);

        platformLoginManager = new PlatformLoginManager();
        platformLoginManager.setCallback(new PlatformLoginCallback() {
            @Override
            public void onBindStart() {
            }

            @Override
            public void onBindComplete(boolean success, int errorCode, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showError(APP.getString(R.string.authorize_failure));
                        }
                    }
                });
            }

            @Override
            public void onVerifyFailed() {
                showError(APP.getString(R.string.authorize_failure));
            }
        });
        thirdAuthHelper = new ThirdAuthHelper(platformLoginManager);
        root.addView(platformButton(R.id.login_platform_weixin, "微信登录", "weixin"));
        root.addView(platformButton(R.id.login_platform_qq, "QQ登录", "qq"));
        root.addView(platformButton(R.id.login_platform_weibo, "微博登录", "weibo"));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    private Button platformButton(int id, String text, final String authorType) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdAuthHelper.startAuth(LoginActivity.this, authorType);
            }
        });
        return button;
    }

    private void showError(String msg) {
        errorView.setText(msg);
        APP.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        thirdAuthHelper.unregisterAuthListener();
        super.onDestroy();
    }
}
