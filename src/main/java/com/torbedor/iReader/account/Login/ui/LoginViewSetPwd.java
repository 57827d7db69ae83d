/*
 * Collects a new password and hands it to a PasswordSubmitListener when the submit button is
 * tapped. A TextWatcher enables the button only for passwords of at least 8 characters and raises
 * the field's small label on the first character. A focus listener marks the parent frame selected
 * while the field has focus, and shrinks the label back when the field is left empty. The
 * passwordHintShown flag pairs these two animations, and the soft keyboard opens on the password
 * field 600 ms after the view is built.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DeleteEditText;

public class LoginViewSetPwd extends RelativeLayout {

    private Context context;
    private DeleteEditText passwordInput;
    private Button submitButton;
    private TextView passwordLabel;
    /**
     * True between the label's raise animation and its shrink animation, so neither replays on
     * every event.
     */
    private boolean passwordHintShown;
    /**
     * Optional, and a submit tap with no listener does nothing.
     */
    private PasswordSubmitListener submitListener;
    private InputMethodManager inputMethodManager;

    public LoginViewSetPwd(Context context) {
        super(context);
        initView(context);
    }

    public LoginViewSetPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginViewSetPwd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        private AnimatorSet animator;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires only when text enters an empty field at position 0 and the label is not yet
            // raised.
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
            // Rechecked after every edit. With the 16-character cap, the button is enabled for
            // lengths 8 to 16, so "abc12345" enables it and "abc1234" does not.
            submitButton.setEnabled(isPasswordValid());
        }
    };

    private boolean isPasswordValid() {
        String password = passwordInput.getText().toString();
        return !TextUtils.isEmpty(password) && password.length() >= 8;
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (submitListener != null) {
                // Passes the raw text, untrimmed, to the listener.
                submitListener.onPasswordSubmit(passwordInput.getText().toString());
            }
        }
    };

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_setpwd, this);

        passwordInput = (DeleteEditText) findViewById(R.id.account_block_phonenum_login_password);
        passwordLabel = (TextView) findViewById(R.id.tv_small_account);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps the password at 16 characters, the upper bound of the valid range.
        passwordInput.setMaxLength(16);
        passwordInput.setShowPasswordToggle(true);
        passwordInput.setPasswordStyle(true);

        submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);

        submitButton.setOnClickListener(submitClickListener);
        passwordInput.addTextChangedListener(passwordWatcher);

        // The keyboard request runs on the application handler 600 ms after construction. It
        // checks the inner EditText first because it runs well after this method returns.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (passwordInput != null && passwordInput.getEditText()!= null) {
                    Util.showInputMethodManagerKeyStore(passwordInput.getEditText(), true);
                }
            }
        }, 600);

        passwordInput.setInputFocusChangeListener(new OnFocusChangeListener() {
            private AnimatorSet animator;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The parent frame's selected state follows focus, and a disabled field never
                // shows as selected.
                ViewGroup frame = (ViewGroup) v.getParent();
                if (v.isEnabled() && hasFocus) {
                    frame.setSelected(true);
                } else {
                    frame.setSelected(false);
                }

                // Shrinks the label back only when focus leaves an empty field whose label was
                // raised.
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
     * Returns null when the wrapper was not found, rather than throwing.
     */
    public EditText getPasswordEditText() {
        return passwordInput != null ? passwordInput.getEditText() : null;
    }

    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard only while the input method manager reports it is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    public void setSubmitListener(PasswordSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * Replaces the field text as given, including with an empty string.
     */
    public void setPasswordText(String text) {
        passwordInput.setText(text);
    }

    public interface PasswordSubmitListener {

        void onPasswordSubmit(String password);
    }
}
