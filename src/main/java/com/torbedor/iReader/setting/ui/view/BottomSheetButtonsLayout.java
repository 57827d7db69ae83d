package com.torbedor.iReader.setting.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * The body of a bottom-sheet dialog: optional header, title with an optional close button,
 * content text and extra content views, and one to three buttons. A button's listener gets this
 * whole layout, so it can look up views added as content.
 */
public class BottomSheetButtonsLayout extends LinearLayout {
    private final FrameLayout headerContainer;
    private final TextView titleView;
    private final TextView closeView;
    private final TextView contentView;
    private final LinearLayout extraContainer;
    private final TextView[] buttons = new TextView[3];

    public BottomSheetButtonsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = Util.dipToPixel2(16);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        setBackground(bg);
        int pad = Util.dipToPixel2(20);

        headerContainer = new FrameLayout(context);
        headerContainer.setVisibility(GONE);
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout titleRow = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleRow.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setVisibility(GONE);
        titleRow.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        titleRow.setPadding(pad, pad, pad, pad / 2);
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, 0, pad, pad / 2);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        extraContainer = new LinearLayout(context);
        extraContainer.setOrientation(VERTICAL);
        extraContainer.setPadding(pad, 0, pad, 0);
        addView(extraContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setPadding(pad, pad / 2, pad, pad);
        for (int i = 0; i < buttons.length; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(i == 0 ? Color.WHITE : Color.BLACK);
            GradientDrawable bbg = new GradientDrawable();
            bbg.setColor(i == 0 ? Color.rgb(255, 120, 60) : Color.rgb(240, 240, 240));
            bbg.setCornerRadius(Util.dipToPixel2(20));
            button.setBackground(bbg);
            button.setPadding(0, pad / 2, 0, pad / 2);
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = lp.rightMargin = Util.dipToPixel2(6);
            buttonRow.addView(button, lp);
            buttons[i] = button;
        }
        addView(buttonRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Returns the content text view so callers can adjust it; empty text hides it.
     */
    public TextView setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        return contentView;
    }

    /**
     * Shows the first count buttons.
     */
    public void setButtonCount(int count) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    public void setButtonTexts(String first, String second, String third) {
        buttons[0].setText(first);
        buttons[1].setText(second);
        buttons[2].setText(third);
    }

    /**
     * A null listener leaves its button doing nothing.
     */
    public void setButtonListeners(ButtonClickListener first, ButtonClickListener second, ButtonClickListener third) {
        ButtonClickListener[] listeners = {first, second, third};
        for (int i = 0; i < buttons.length; i++) {
            final ButtonClickListener listener = listeners[i];
            buttons[i].setOnClickListener(listener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(BottomSheetButtonsLayout.this);
                }
            });
        }
    }

    public void setCloseButton(boolean show, final ViewClickListener listener) {
        closeView.setVisibility(show ? VISIBLE : GONE);
        closeView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void addHeaderView(View header, FrameLayout.LayoutParams params) {
        headerContainer.addView(header, params);
        headerContainer.setVisibility(VISIBLE);
    }

    public void addContentView(View view) {
        extraContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface ButtonClickListener {
        void onClick(View v);
    }

    public interface ViewClickListener {
        void onClick(View v);
    }
}
