/*
 * Shows a phone-number field, a get-code button and a privacy agreement checkbox, and requests a
 * login verification code through a CodeSender. The account TextWatcher keeps the get-code button
 * enabled only while the text passes Util.isPhoneNumber. A get-code tap goes through only once the
 * agreement box is ticked; while it is not, the agreement row shakes instead. Taps on the
 * agreement row and its two links are forwarded to a PrivacyListener, and a LoginPresenter can
 * show a confirmation dialog that ticks the box. The host injects the sender, listener and
 * presenter through setters, and can prefill the number, disable the field and show or hide the
 * soft keyboard.
 */
package com.torbedor.iReader.account.Login.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Login.model.LoginModel;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.LoginPresenter;
import com.torbedor.iReader.ui.view.DeleteEditText;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class LoginViewPcode extends LinearLayout implements AccountErrorView {

    private Context context;
    /**
     * Wrapper widget whose getEditText returns the inner EditText that focus and keyboard calls
     * act on.
     */
    private DeleteEditText accountInput;
    private CheckBox privacyCheckBox;
    private TextView accountLabel;
    private TextView changeToPasswordLink;
    private LinearLayout privacyContainer;
    private TextView useAgreementLink;
    private TextView privacyPolicyLink;

    public void onCodeReset() {

    }

    private LinearLayout getCodeButton;
    private LoginCallback loginCallback;
    private CodeSender codeSender;
    private AlertDialogController dialogController;

    /**
     * Set true when a code request is sent or onCodeSent is called, and set false again by
     * resetCodeRequested.
     */
    private boolean codeRequested = false;
    private boolean accountHintShown;
    /**
     * Gates showKeyboardOnAccount. It stays true for views inflated from XML and is set by the
     * caller in the Context constructor.
     */
    private boolean autoFocus = true;
    private boolean autoShowKeyboard;
    /**
     * Created lazily and shared by showKeyboardOnAccount and hideKeyboard.
     */
    private InputMethodManager inputMethodManager;
    private PrivacyListener privacyListener;
    private LoginPresenter presenter;

    public LoginViewPcode(Context context, boolean autoFocus) {
        super(context);
        this.autoFocus = autoFocus;
        initView(context);
    }

    public LoginViewPcode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        private AnimatorSet animator;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Raises the small label on the first character typed into an empty field, and the
            // flag stops it from repeating.
            if (start == 0 && s != null && s.length() != 0 && !accountHintShown) {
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
            // Rechecked after every edit, so deleting one digit of a valid number disables the
            // button again.
            boolean phoneValid = isPhoneValid();
            getCodeButton.setEnabled(phoneValid);
        }
    };

    private TextWatcher emptyWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };

    /**
     * The empty check runs first, so Util.isPhoneNumber only sees non-empty text.
     */
    private boolean isPhoneValid() {
        String phone = accountInput.getText().toString();
        return !TextUtils.isEmpty(phone) && Util.isPhoneNumber(phone);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_login_pcode, this);

        accountInput = findViewById(R.id.account_block_phonenum_login_name);
        accountLabel = (TextView) findViewById(R.id.tv_small_account);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Phone keypad input capped at 20 characters.
        accountInput.setMaxLength(20);

        getCodeButton = (LinearLayout) findViewById(R.id.ll_get_code);
        // Stays disabled until the watcher sees a valid number.
        getCodeButton.setEnabled(false);
        changeToPasswordLink = (TextView) findViewById(R.id.change_to_pwd);


        getCodeButton.setOnClickListener(getCodeClickListener);
        accountInput.addTextChangedListener(accountWatcher);

        accountInput.setInputFocusChangeListener(new OnFocusChangeListener() {
            private AnimatorSet animator;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss with an empty field and a raised label, the big animation returns
                // the label to placeholder size and the flag is cleared.
                if (!hasFocus && accountInput.getEditText() != null
                        && accountInput.getEditText().length() == 0 && accountHintShown) {
                    if (animator == null) {
                        animator = Util.getBigAnimator(accountLabel);
                    }
                    animator.start();
                    accountHintShown = false;
                }
            }
        });

        privacyContainer =  (LinearLayout)findViewById(R.id.privacy_policy_content);
        privacyCheckBox = (CheckBox)findViewById(R.id.agreeToPrivacyAgreement);
        useAgreementLink = (TextView)findViewById(R.id.useAgreement);
        useAgreementLink.getPaint().setAntiAlias(true);
        privacyPolicyLink = (TextView)findViewById(R.id.privacyPolicy);
        privacyPolicyLink.getPaint().setAntiAlias(true);

        // The checkbox is toggled before the listener runs, so onPrivacyCheckChanged sees the new
        // state.
        privacyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
                if (privacyListener != null) {
                    privacyListener.onPrivacyCheckChanged();
                }
            }
        });

        useAgreementLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyListener != null) {
                    privacyListener.onUseAgreementClick();
                }
            }
        });

        privacyPolicyLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyListener != null) {
                    privacyListener.onPrivacyPolicyClick();
                }
            }
        });
    }

    /**
     * Always true, so the checkbox test in the get-code listener applies on every tap.
     */
    private boolean isAgreementRequired() {
        return true;
    }

    private void shakePrivacyCheckbox() {
        // A ticked box needs no nudge, so nothing moves.
        if (privacyCheckBox.isChecked()) return;
        int shift = Util.dipToPixel2(10);
        // One pass moves the row left by shift, back to centre, right by shift and back again, so
        // with a 10 dp shift the row swings 10 dp to each side.
        ObjectAnimator animator = ObjectAnimator.ofFloat(privacyContainer, "translationX", 0, -shift, 0,shift,  0);
        animator.setDuration(200);
        // A repeat count of 2 means three passes in total, 600 ms at 200 ms each.
        animator.setRepeatCount(2);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private View.OnClickListener voiceCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A voice code request needs a valid number first; otherwise a toast asks for a
            // correct phone number.
            if (!isPhoneValid()) {
                // 请输入正确手机号码
                APP.showToast("请输入正确手机号码");
                return;
            }
            // One dialog controller is created lazily and reused, and each tap replaces its
            // listener.
            if (dialogController == null) {
                dialogController = new AlertDialogController();
            }
            dialogController.setListenerResult(new IDefaultFooterListener() {
                @Override
                public void onEvent(int event, Object msg) {
                    if (event == 11) {
                        // Only event 11 from the dialog sends the code, with type 1, whereas the
                        // get-code button uses type 0.
                        codeSender.sendCode(accountInput.getText().toString(), 1);
                    }
                }
            });
            dialogController.showDialog(getContext(), "语音验证码将以电话形式通知到您，请注意接听", "语音验证码");
        }
    };

    private final View.OnClickListener getCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The shake nudges toward the agreement. The code request below goes out only once the
            // agreement is checked and a CodeSender is set.
            shakePrivacyCheckbox();
            // Returning here leaves codeRequested and the sender untouched until the box is
            // ticked.
            if (isAgreementRequired() && !privacyCheckBox.isChecked()) {
                return;
            }
            LoginModel.onGetCodeClick();
            // Without a CodeSender the click is still logged, but no request goes out and
            // codeRequested stays false.
            if (codeSender != null) {
                codeRequested = true;
                codeSender.sendCode(accountInput.getText().toString(), 0);
            }
            BEvent.event("FeatureCode.Unreach");
        }
    };


    private View.OnClickListener privacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is shown only when a presenter is set, LoginModel says confirmation is
            // required and the box is unticked. Every other case logs a login click with "0".
            if (presenter != null && LoginModel.isPrivacyConfirmRequired() && !privacyCheckBox.isChecked()) {
                LoginModel.onPrivacyDialogShow(0);
                presenter.showPrivacyDialog(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int event, Object msg) {
                        // Event 12 goes to onPrivacyDialogCancel and leaves the box as it was.
                        if (event == 12) {
                            LoginModel.onPrivacyDialogCancel();
                        } else {

                            // The presenter field is read again when the dialog answers, since
                            // setPresenter may have changed it while the dialog was open.
                            if (presenter == null)
                                return;

                            // The box is ticked only for event 11, and only while the presenter's
                            // view is attached to a non-null activity.
                            if (presenter.isViewAttached() && presenter.getView().getActivity() != null
                                    && event == 11) {
                                LoginModel.onPrivacyDialogConfirm();
                                privacyCheckBox.setChecked(true);
                            }
                        }

                    }
                });
            } else {
                LoginModel.onLoginClick("0");
            }
        }
    };

    public void resetCodeRequested(int counter) {
        codeRequested = false;
    }

    public void onCodeSent(boolean success, boolean voiceAvailable, String msg){
        codeRequested = true;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void disableAccountInput(boolean isChangePhone) {
        // Focus is cleared before the inner EditText is made unfocusable and disabled; its text is
        // then greyed and the delete control turned off.
        EditText editText = accountInput.getEditText();
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setTextColor(getResources().getColor(R.color.color_common_text_disable));
        accountInput.setDeleteEnabled(false);
    }

    public void setAutoShowKeyboard(boolean autoShowKeyboard) {
        this.autoShowKeyboard = autoShowKeyboard;
        if (autoShowKeyboard) {
            showKeyboardOnAccount();
        }
    }

    public void setCodeSender(CodeSender codeSender) {
        this.codeSender = codeSender;
    }

    /**
     * Null or empty input leaves the field unchanged.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Removes every "+86" in the text, so "+8613812345678" becomes "13812345678".
            if (phoneNumber.contains("+86")) {
                phoneNumber = phoneNumber.replace("+86", "");
            }
            accountInput.setText(phoneNumber);
            // Moves the cursor to the end of the filled number.
            accountInput.setSelection(accountInput.getTextLength());
        }
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPrivacyListener(PrivacyListener listener) {
        this.privacyListener = listener;
    }

    public void fillAccount(String account) {
        accountInput.setText(account);
    }

    public void showChangeToPassword() {
        changeToPasswordLink.setVisibility(View.VISIBLE);
    }

    public void showKeyboardOnAccount() {
        if (autoFocus) {
            accountInput.requestFocus();
            // Focus is requested at once, but the keyboard calls wait 400 ms on the view's message
            // queue.
            accountInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Shows the soft input with SHOW_FORCED, then calls toggleSoftInput with
                    // SHOW_FORCED and HIDE_IMPLICIT_ONLY.
                    inputMethodManager.showSoftInput(accountInput, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 400);
        }
    }

    public void showPrivacyPolicy() {
        if (privacyContainer != null) {
            privacyContainer.setVisibility(View.VISIBLE);
        }
        // The 16 dp top margin is applied only when the button's params are LinearLayout params;
        // any other parent leaves the layout as it is.
        if (getCodeButton != null && getCodeButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
            layoutParams.topMargin = Util.dipToPixel(getResources(), 16);
            getCodeButton.setLayoutParams(layoutParams);
        }
    }

    public void onAccountError(String errorString) {

    }

    public void onAccountHint(String hint) {

    }

    @Override
    public void onInvalidInput() {
        // An invalid-input report only shakes the agreement row, and only when the box is
        // unticked.
        shakePrivacyCheckbox();
    }

    /**
     * Disables the wrapper and its parent frame, and the parent cast assumes the wrapper sits in a
     * ViewGroup.
     */
    public void disableAccountField() {
        accountInput.setEnabled(false);
        ViewGroup frame = (ViewGroup) accountInput.getParent();
        frame.setSelected(false);
        frame.setEnabled(false);
    }

    /**
     * Returns null rather than throwing when the field was never found.
     */
    public EditText getAccountEditText() {
        return accountInput != null ? accountInput.getEditText() : null;
    }

    public String getAccountText() {
        return accountInput != null ? accountInput.getTextString() : "";
    }

    /**
     * Hides the keyboard only when the input method manager reports it is active, using the
     * account field's window token.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * Unlike a tap on the agreement row, this method does not call the PrivacyListener.
     */
    public void setPrivacyChecked(boolean privacyChecked) {
        privacyCheckBox.setChecked(privacyChecked);
    }

}
