package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * The bar that tells the user the shelf signed in for them: the server's message, an optional
 * button for the reward video and a close button.
 */
public class AutoSignLayout extends LinearLayout {
    private final TextView messageText;
    private final TextView videoButton;
    private Listener listener;

    public AutoSignLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(235, 40, 40, 40));
        int pad = Util.dipToPixel2(16);
        setPadding(pad, 0, pad, 0);

        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(messageText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        videoButton = new TextView(context);
        videoButton.setTextColor(Color.rgb(255, 170, 60));
        videoButton.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick();
                }
            }
        });
        addView(videoButton);

        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setPadding(pad / 2, pad / 2, 0, pad / 2);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        addView(close);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows result's message (or gift name) and the video button only when the server offers it.
     */
    public void bind(AutoSignResult result) {
        AutoSignResult.AutoSignBody body = result != null ? result.body : null;
        String message = body == null ? null : (!TextUtils.isEmpty(body.msg) ? body.msg : body.giftName);
        messageText.setText(TextUtils.isEmpty(message) ? "已为你自动签到" : message);
        if (result != null && result.isVideoShown()) {
            videoButton.setText(TextUtils.isEmpty(body.videoDesc) ? "看视频领奖励" : body.videoDesc);
            videoButton.setVisibility(VISIBLE);
        } else {
            videoButton.setVisibility(GONE);
        }
    }

    public interface Listener {
        void onVideoClick();

        void onCloseClick();
    }
}
