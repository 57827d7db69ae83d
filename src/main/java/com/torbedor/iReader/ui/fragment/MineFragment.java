package com.torbedor.iReader.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The "我的" tab: shows who is signed in, or a login button when nobody is. The state is read
 * again each time the tab resumes.
 */
public class MineFragment extends BaseFragment {
    private TextView userText;
    private Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = Util.dipToPixel2(24);
        root.setPadding(pad, pad * 3, pad, pad);

        userText = new TextView(context);
        userText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        userText.setTextColor(Color.BLACK);
        root.addView(userText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loginButton = new Button(context);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginHelper.login(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        refreshAccount();
                    }
                });
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(loginButton, lp);

        refreshAccount();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAccount();
    }

    private void refreshAccount() {
        if (userText == null) {
            return;
        }
        boolean loggedIn = PluginRely.isLoginSuccess();
        userText.setText(loggedIn ? PluginRely.getUserName() : "未登录");
        loginButton.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }
}
