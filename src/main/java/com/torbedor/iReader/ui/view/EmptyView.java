package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellelor.xingmei.R;

/**
 * The state over a list: hidden while the content shows, else loading, empty (iconResId and
 * emptyMessage, which the page sets) or a load error whose tap goes to the action listener.
 */
public class EmptyView extends FrameLayout {

    public interface OnActionClickListener {
        void onClick(View v);
    }

    public final LinearLayout container;
    public final TextView titleView;
    public int iconResId;
    public String emptyMessage;

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private OnActionClickListener actionListener;
    private boolean error;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        progressBar = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        container.addView(iconView);
        container.addView(progressBar);
        container.addView(titleView);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (error && actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionListener = listener;
    }

    public void showContent() {
        error = false;
        setVisibility(GONE);
    }

    public void showLoading() {
        show(0, null, true, false);
    }

    public void showEmpty() {
        show(iconResId, emptyMessage, false, false);
    }

    public void showError() {
        show(0, getResources().getString(R.string.tip_net_error), false, true);
    }

    private void show(int icon, String message, boolean loading, boolean isError) {
        error = isError;
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        titleView.setText(message);
        titleView.setVisibility(message == null ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }
}
