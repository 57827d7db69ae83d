/*
 * Presents an account and password form whose submit button is enabled only while both fields hold
 * text, and hands both strings to a LoginCallback when it is tapped. The two TextWatchers and two
 * focus listeners share the accountHintShown and passwordHintShown flags. Each field's small label
 * therefore plays its raise animation once when typing starts, and its big animation once when the
 * field loses focus while empty. The fill and clear methods let a caller preset or reset the
 * fields and decide where focus lands.
 */
package com.torbedor.iReader.account.Login.ui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.account.Login.model.LoginModel;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DeleteEditText;

public class LoginViewPasswordSimple extends LinearLayout {

    /**
     * Optional. When null, a submit tap still reports the click to LoginModel but sends the
     * credentials nowhere.
     */
    private LoginCallback loginCallback;

    private DeleteEditText accountInput;
    private DeleteEditText passwordInput;
    private Button submitButton;
    private TextView accountLabel;
    private TextView passwordLabel;

    /**
     * True between the label's small animation and its big animation, which keeps either one from
     * replaying on every keystroke or focus change.
     */
    private boolean accountHintShown;
    private boolean passwordHintShown;

    public LoginViewPasswordSimple(Context context) {
        super(context);
        initView(context);
    }

    public LoginViewPasswordSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this watcher already exists when initView registers it.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        private AnimatorSet animator;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start == 0 with non-empty text matches the first characters entering an empty field.
            // For example, typing "a" gives start 0 and length 1, while later keystrokes either
            // have start > 0 or find the flag already set.
            if (start == 0 && s != null && s.length() != 0 && !accountHintShown) {
                // The animator is built once on first use and restarted on later runs.
                if (animator == null) {
                    animator = Util.getAnimator(accountLabel);
                }
                animator.start();
                accountHintShown = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including deletions, so emptying a field disables the button
            // again.
            updateSubmitState();
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        private AnimatorSet animator;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (start == 0 && s != null && s.length() != 0 && !passwordHintShown) {
                if (animator == null) {
                    animator = Util.getAnimator(passwordLabel);
                }
                animator.start();
                passwordHintShown = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is reported to LoginModel before the callback check, so it is logged
            // whether or not a callback is set.
            LoginModel.onLoginClick("1");
            if (loginCallback != null) {
                // Sends the raw field text, untrimmed, tagged LoginType.TorbedorId.
                loginCallback.onLogin(LoginType.TorbedorId, accountInput.getText().toString(), passwordInput.getText().toString());
            }
        }
    };

    /**
     * Account must not be empty
     */
    private boolean isAccountValid() {
        String account = accountInput.getText().toString();
        return !TextUtils.isEmpty(account) || account.length() >= 6;
    }

    /**
     * Password must not be empty
     */
    private boolean isPasswordValid() {
        String password = passwordInput.getText().toString();
        return (!TextUtils.isEmpty(password) || password.length() >= 6);
    }

    /**
     * Called from both watchers' afterTextChanged, and the button is enabled only when both checks
     * pass. For example, account "reader" with an empty password leaves the button disabled.
     */
    private void updateSubmitState() {
        boolean accountValid = isAccountValid();
        boolean passwordValid = isPasswordValid();
        submitButton.setEnabled(accountValid && passwordValid);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_login_pwd_simple, this);

        accountInput = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_name_pwd);
        accountLabel = (TextView) findViewById(R.id.tv_small_account);
        // The account is capped at 16 characters and the password, below, at 18.
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setMaxLength(16);

        passwordInput = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_password);
        passwordLabel = (TextView) findViewById(R.id.tv_small_password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setMaxLength(18);
        passwordInput.setShowPasswordToggle(true);
        passwordInput.setPasswordStyle(true);

        submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);
        // Listeners are attached after all views are found because each callback reads the label
        // and button fields.
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);

        submitButton.setOnClickListener(loginClickListener);

        accountInput.setInputFocusChangeListener(new OnFocusChangeListener() {
            private AnimatorSet animator;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a field that is empty on focus loss, with its label raised, shrinks the
                // label back; a field left with text keeps its small label.
                if (!hasFocus && accountInput.getEditText() != null
                        && accountInput.getEditText().length() == 0 && accountHintShown) {
                    if (animator == null) {
                        animator = Util.getBigAnimator(accountLabel);
                    }
                    animator.start();
                    // Resetting the flag lets the next typed character raise the label again.
                    accountHintShown = false;
                }
            }
        });

        passwordInput.setInputFocusChangeListener(new OnFocusChangeListener() {
            private AnimatorSet animator;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && passwordInput.getEditText() != null
                        && passwordInput.getEditText().length() == 0 && passwordHintShown) {
                    if (animator == null) {
                        animator = Util.getBigAnimator(passwordLabel);
                    }
                    animator.start();
                    passwordHintShown = false;
                }
            }
        });

    }

    /**
     * Both fields are emptied, and the password requestFocus comes last, so it is the final focus
     * request made.
     */
    public void clearInputs() {
        accountInput.setText("");
        accountInput.requestFocus();
        passwordInput.setText("");
        passwordInput.requestFocus();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public String getAccount() {
        return accountInput.getText().toString();
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * An empty argument leaves any current password in place instead of clearing it.
     */
    public void fillPassword(String password) {
        if (!StringUtil.isEmpty(password)) {
            passwordInput.setText(password);
        }
    }

    /**
     * This method clears the password in both branches, so a caller that also fills the password
     * must call fillPassword after this one.
     */
    public void fillAccount(String account) {
        if (!StringUtil.isNullOrEmpty(account)) {
            accountInput.setText(account);
            // Places the cursor after the last character so further typing appends.
            accountInput.setSelection(account.length());
            passwordInput.setText("");
            passwordInput.requestFocus();
        } else {
            // With no account, both fields are cleared and focus goes to the account field for
            // entry.
            accountInput.setText("");
            accountInput.requestFocus();
            passwordInput.setText("");
        }
    }
}
