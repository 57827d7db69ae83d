/*
 * A horizontal LinearLayout that holds an inflated, non-clickable AppCompatCheckBox and a hidden
 * disabled icon, and tracks unchecked, checked or disabled in its state field. The whole layout
 * takes clicks: onClick calls toggle(), which flips the inner box and reads state back from it,
 * and the listener is notified only when the toggle succeeds. setState swaps which child is
 * visible, while setChecked and setState change state silently.
 */
package com.torbedor.iReader.batch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * 三个状态的CheckBox
 */
public class ThreeStateCheckBox extends LinearLayout implements View.OnClickListener {
    /**
     * 未选中的状态
     */
    public static final int                          STATE_UNCHECKED = 0;
    /**
     * 选中的状态
     */
    public static final int                          STATE_CHECKED   = 1;
    /**
     * 不可用的状态
     */
    public static final int                          STATE_DISABLED  = 2;

    /**
     * Computed once, when the class is initialized, from the application context returned by
     * APP.getAppContext() rather than from the view's own context.
     */
    public static final int                          PADDING         = Util.dipToPixel(APP.getAppContext(), 3);
    public static final int                          BOX_SIZE        = Util.dipToPixel(APP.getAppContext(), 20);

    /**
     * Starts at 0, which is STATE_UNCHECKED.
     */
    private int                                      state;
    private OnCheckedChangeListener                  stateListener;

    private AppCompatCheckBox checkBox;
    private ImageView                                disabledIcon;

    public ThreeStateCheckBox(Context context) {
        this(context, null);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeStateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setPadding(PADDING, PADDING, PADDING, PADDING);

        // A BOX_SIZE square, centered and hidden until STATE_DISABLED. It is not clickable or
        // focusable, so taps fall through to this layout.
        disabledIcon = new ImageView(context);
        disabledIcon.setImageResource(R.drawable.icon_disabled);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BOX_SIZE, BOX_SIZE);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.menu_setting_item_summary_margin_top);
        disabledIcon.setLayoutParams(layoutParams);
        disabledIcon.setClickable(false);
        disabledIcon.setFocusable(false);
        disabledIcon.setFocusableInTouchMode(false);
        disabledIcon.setVisibility(GONE);

        //检查框
        checkBox = (AppCompatCheckBox) LayoutInflater.from(context).inflate(R.layout.item_checkbox, null);
        checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        //不需要绑定事件
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);

        this.setOnClickListener(this);

        this.addView(checkBox);
        this.addView(disabledIcon);
    }


    public int getState() {
        return state;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return state == STATE_CHECKED;
    }

    public boolean isDisabled() {
        return state == STATE_DISABLED;
    }

    /**
     * A value outside the three constants changes no visibility but is still stored.
     * STATE_DISABLED leaves the inner box's checked flag as it was, and no listener is called.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_CHECKED:
            case STATE_UNCHECKED:
                disabledIcon.setVisibility(GONE);
                checkBox.setVisibility(VISIBLE);
                checkBox.setChecked(state == STATE_CHECKED);
                break;
            case STATE_DISABLED:
                checkBox.setVisibility(GONE);
                disabledIcon.setVisibility(VISIBLE);
                break;
        }
        this.state = state;
    }

    public void setChecked(boolean checked) {
        // Changes the inner box, even while disabled. state follows the box unless disabled; a
        // later toggle() after enabling reads it back from the box.
        checkBox.setChecked(checked);
        if (state != STATE_DISABLED) {
            state = checked ? STATE_CHECKED : STATE_UNCHECKED;
        }
    }

    public void setOnStateChangeListener(OnCheckedChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 禁用的时候不执行任何操作
     * 否则进行切换
     * @return 是否成功切换
     */
    public boolean toggle() {
        if (state == STATE_DISABLED) {
            return false;
        }
        checkBox.toggle();
        // The result is read back from the box: an unchecked box toggles to checked, which gives
        // STATE_CHECKED.
        state = checkBox.isChecked() ? STATE_CHECKED : STATE_UNCHECKED;
        return true;
    }

    @Override
    public void onClick(View v) {
        // Reports only a successful toggle, so taps on a disabled box are silent.
        if(toggle() && stateListener != null) {
            stateListener.onCheckedChanged(checkBox.isChecked());
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
