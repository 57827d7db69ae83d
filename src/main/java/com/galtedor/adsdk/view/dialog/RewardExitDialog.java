/*
 * Shows a dialog 84% of the display wide with a transparent window background, a reward-count
 * message and two buttons routed to an ExitListener. onCreate inflates the layout and caches the
 * message view, so setRewardCount only takes effect after the dialog has been created; earlier
 * calls are silently dropped.
 */
package com.galtedor.adsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;

public class RewardExitDialog extends Dialog {

    private TextView messageView;
    private ExitListener listener;

    public RewardExitDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Counts of zero or below are shown as 0: a count of -3 formats the string with 0, while 5
     * formats it with 5.
     */
    public void setRewardCount(int count) {
        if (messageView != null) {
            messageView.setText(count > 0 ? getContext().getResources().getString(R.string.mh_reward_exit_msg, count) : getContext().getResources().getString(R.string.mh_reward_exit_msg, 0));
        }
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_dialog_reward_exit_layout);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        // The width is truncated to an int: a 1080 px wide display gives (int) 907.2 = 907 px.
        p.width = (int) (size.x * 0.84);
        getWindow().setAttributes(p);
        messageView = (TextView) findViewById(R.id.mh_message_tv);
        // The mh_cancel view reports onConfirm and the mh_ok view reports onCancel, so the
        // callback each button sends is fixed by these ids.
        findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

    }

    /**
     * Nothing in this class dismisses the dialog, so the listener decides what happens after
     * either tap.
     */
    public interface ExitListener {

        void onConfirm();

        void onCancel();
    }
}
