package com.torbedor.iReader.ui.view.bookCityWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.ui.window.AbsWindow;

/**
 * A web page laid over a screen as one of its windows (see WindowControl). The window keeps its
 * web view when it closes, so that the page keeps its state and can still be called. The page
 * asks its host to close the window through the JS object "CommonWindow":
 * CommonWindow.closeWindow(json), json holding what to call in the page around the close.
 */
public class CommonWindow extends AbsWindow {

    /** the name the page reaches the window's bridge by */
    public static final String JS_NAME = "CommonWindow";

    private final CustomWebView webView;

    public CommonWindow(Context context, Host host) {
        super(context);
        webView = new CustomWebView(context);
        webView.init(new OnWebViewEventListener() {
            @Override
            public void onWebViewEvent(CustomWebView view, int event, Object param) {
            }
        });
        webView.setBackgroundColor(Color.WHITE);
        webView.addJavascriptInterface(new Bridge(host), JS_NAME);
    }

    @Override
    public void build(int type) {
        super.build(type);
        addRoot(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    /** The screen under the window: told when the page asks to close the window. */
    public interface Host {
        /** Called on the page's thread (not the main thread) with the page's JSON. */
        void onCloseWindow(String json);
    }

    /** The object the page calls. */
    public static class Bridge {
        private final Host host;

        Bridge(Host host) {
            this.host = host;
        }

        @JavascriptInterface
        public void closeWindow(String json) {
            host.onCloseWindow(json);
        }
    }
}
