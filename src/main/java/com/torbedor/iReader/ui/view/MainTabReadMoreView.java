package com.torbedor.iReader.ui.view;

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

import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

/**
 * A bar over the bottom of the main tabs that offers to continue the last book ("bookName",
 * "bookId" in the stored JSON). Tapping it opens the book; either button removes the bar.
 */
public class MainTabReadMoreView extends FrameLayout {
    private static final String FROM = "MainTabReadMoreView";

    private final TextView titleText;
    private String bookId;

    public MainTabReadMoreView(Context context) {
        super(context);
        int pad = Util.dipToPixel2(12);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(230, 40, 40, 40));
        bg.setCornerRadius(Util.dipToPixel2(8));
        bar.setBackground(bg);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView read = new TextView(context);
        read.setText("继续阅读");
        read.setTextColor(Color.rgb(255, 170, 60));
        read.setPadding(pad, 0, pad, 0);
        bar.addView(read);

        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(close);

        read.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bookId)) {
                    PluginRely.openBookOnlineByBookId(bookId, FROM);
                }
                remove();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.leftMargin = lp.rightMargin = pad;
        lp.bottomMargin = Util.dipToPixel2(64);
        addView(bar, lp);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(JSONObject book) {
        if (book == null) {
            return;
        }
        bookId = book.getString("bookId");
        String name = book.getString("bookName");
        titleText.setText(TextUtils.isEmpty(name) ? "继续阅读上次的书" : "继续阅读《" + name + "》");
    }

    private void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
