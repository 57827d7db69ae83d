package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel that slides in at the bottom of the player page over a dimmed backdrop; a tap on the
 * backdrop closes it when it is cancelable.
 */
public class BottomDialogView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final FrameLayout panel;
    private boolean cancelable = true;
    private OnDismissListener dismissListener;

    public BottomDialogView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#66000000"));
        setVisibility(GONE);
        panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Shows view in the panel at the given height.
     */
    public void setContentView(View view, int height) {
        panel.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int h = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : height;
        panel.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, h));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        bringToFront();
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
