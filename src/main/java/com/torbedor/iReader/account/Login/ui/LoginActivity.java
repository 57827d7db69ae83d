package com.torbedor.iReader.account.Login.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;

/**
 * The sign-in screen, started for a result with the "LauncherBy" extra (a LoginLauncher). The
 * sign-in forms (LoginView*) are later work, so the screen only says that sign-in is not
 * available and answers RESULT_CANCELED: the user stays signed out.
 */
public class LoginActivity extends ActivityBase {

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.E(TAG, "login from " + getIntent().getSerializableExtra("LauncherBy") + ": no sign-in form yet");
        TextView text = new TextView(this);
        text.setText("暂时无法登录");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
