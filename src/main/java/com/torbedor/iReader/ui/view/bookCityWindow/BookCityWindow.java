package com.torbedor.iReader.ui.view.bookCityWindow;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.tools.Util;

import config.GuideConfig;

/**
 * The book city window: a bookstore page laid over the bookshelf with a close button. The default
 * page is the configured "10oduf" link and the second page the "10" link.
 */
public class BookCityWindow {
    private static final String KEY_DEFAULT_PAGE = "10oduf";
    private static final String KEY_SECOND_PAGE = "10";

    private final BookShelfFragment fragment;
    private FrameLayout windowView;
    private CustomWebView webView;
    private BookCityWindowListener closeListener;

    public BookCityWindow(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void setCloseListener(BookCityWindowListener listener) {
        closeListener = listener;
    }

    public void openDefaultPage() {
        open(GuideConfig.getInstance().getValue(KEY_DEFAULT_PAGE));
    }

    public void openSecondPage() {
        open(GuideConfig.getInstance().getValue(KEY_SECOND_PAGE));
    }

    private void open(String url) {
        Activity activity = fragment.getActivity();
        if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        windowView = new FrameLayout(activity);
        windowView.setBackgroundColor(Color.WHITE);
        // Taps must not fall through to the shelf below.
        windowView.setClickable(true);

        webView = new CustomWebView(activity);
        webView.init(new OnWebViewEventListener() {
            @Override
            public void onWebViewEvent(CustomWebView view, int event, Object param) {
            }
        });
        windowView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int size = Util.dipToPixel2(44);
        windowView.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(windowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        BookCityWindowManager.getInstance().onWindowShown(this);
    }

    public boolean isShowing() {
        return windowView != null && windowView.getParent() != null;
    }

    /**
     * Back closes the window while it is up.
     */
    public boolean onBackPress() {
        if (!isShowing()) {
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) windowView.getParent()).removeView(windowView);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        windowView = null;
        BookCityWindowManager.getInstance().onWindowClosed(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
