package com.torbedor.iReader.online.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

/**
 * The app's WebView. init installs one OnWebViewEventListener that gets page, title and progress
 * events as the codes below.
 */
public class CustomWebView extends AbsDownloadWebView {
    /** A page finished loading; param is its URL. */
    public static final int EVENT_PAGE_FINISHED = 0;
    /** A page started loading; param is its URL. */
    public static final int EVENT_PAGE_STARTED = 3;
    /** The page title arrived; param is the title. */
    public static final int EVENT_TITLE = 4;
    /** Loading progress changed; param is the percentage as an Integer. */
    public static final int EVENT_PROGRESS = 6;

    private OnWebViewEventListener listener;
    private boolean needRound;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns on JavaScript and DOM storage, lets the page run app commands (JavascriptAction) and
     * routes the clients' callbacks to listener. A later call replaces the listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(OnWebViewEventListener listener) {
        this.listener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JavascriptAction(this), JavascriptAction.JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dispatch(EVENT_PAGE_STARTED, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dispatch(EVENT_PAGE_FINISHED, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                dispatch(EVENT_TITLE, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                dispatch(EVENT_PROGRESS, newProgress);
            }
        });
    }

    private void dispatch(int event, Object param) {
        if (listener != null) {
            listener.onWebViewEvent(this, event, param);
        }
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    /**
     * A page hides the back icon by carrying hideBackIcon=1 in its URL.
     */
    public boolean needHideBackIcon() {
        String url = getUrl();
        if (url == null) {
            return false;
        }
        return "1".equals(Uri.parse(url).getQueryParameter("hideBackIcon"));
    }

    /**
     * Clips the top corners to a 12dp radius when round is true.
     */
    public void setNeedRound(boolean round) {
        if (needRound == round) {
            return;
        }
        needRound = round;
        if (round) {
            final int radius = Util.dipToPixel2(12);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rect reaches radius below the view so only the top corners are rounded.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                }
            });
            setClipToOutline(true);
        } else {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            setClipToOutline(false);
        }
    }
}
