package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row with a button that clears it (shown while there is text), and for passwords a
 * toggle that shows or hides the typed text.
 */
public class DeleteEditText extends LinearLayout {

    private EditText editText;
    private TextView deleteButton;
    private TextView passwordToggle;
    private boolean deleteEnabled = true;
    private boolean passwordShown;
    private OnFocusChangeListener inputFocusChangeListener;

    public DeleteEditText(Context context) {
        super(context);
        init(context);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteButton = new TextView(context);
        deleteButton.setText("×");
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        passwordToggle = new TextView(context);
        passwordToggle.setVisibility(GONE);
        passwordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordStyle(passwordShown);
            }
        });
        addView(passwordToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteButton();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    private void updateDeleteButton() {
        deleteButton.setVisibility(deleteEnabled && editText.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public String getTextString() {
        return editText.getText().toString();
    }

    public int getTextLength() {
        return editText.length();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setInputFocusChangeListener(OnFocusChangeListener listener) {
        inputFocusChangeListener = listener;
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
        updateDeleteButton();
    }

    public void setShowPasswordToggle(boolean show) {
        passwordToggle.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * @param hidden true: the text shows as dots; false: the text shows as typed
     */
    public void setPasswordStyle(boolean hidden) {
        passwordShown = !hidden;
        int selection = editText.getSelectionEnd();
        editText.setTransformationMethod(hidden ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        passwordToggle.setText(hidden ? "显示" : "隐藏");
        if (selection >= 0) {
            editText.setSelection(Math.min(selection, editText.length()));
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
