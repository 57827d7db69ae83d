package com.torbedor.iReader.ui.view.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

/**
 * The footer of a paged list. States: 0 idle, 1 loading, 2 no more, 3 failed. Once a state is
 * set, a tap tells the listener the state it was tapped in (a page retries on 3).
 */
public class LoadMoreFooterView extends FrameLayout {

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    public final TextView messageText;
    public boolean enabled;

    private int state;
    private OnStateChangeListener listener;

    public LoadMoreFooterView(Context context) {
        super(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        int padding = Util.dipToPixel2(12);
        messageText.setPadding(0, padding, 0, padding);
        addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled && listener != null) {
                    listener.onStateChange(state);
                }
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        showState(state, state == 1 ? "加载中..." : state == 3 ? "加载失败，点击重试" : "");
    }

    public void showState(int state, String message) {
        this.state = state;
        enabled = true;
        messageText.setText(message);
    }
}
