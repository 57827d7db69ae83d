package com.torbedor.iReader.online.ui;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.ReadComponent.ReadModule.Float.FloatAdViewManager;
import com.torbedor.iReader.app.ui.ActivityBase;

/**
 * The H5 checkout page: shows the fee page at the intent's "feeUrl". For a book's page (the reader
 * adds bookId, bookName and bookChapIndex to its url) it shows the book's floating promo on the
 * whole-book purchase page, and the first back there offers the retain dialog.
 */
public class ActivityFee extends ActivityBase {

    private CustomWebView webView;
    private String chapterId;
    private boolean retainOffered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CustomWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("feeUrl");
        if (url != null) {
            Uri uri = Uri.parse(url);
            chapterId = uri.getQueryParameter("bookChapIndex");
            String bookId = uri.getQueryParameter("bookId");
            if (bookId != null) {
                FloatAdViewManager.getInstance().setBookInfo(bookId, uri.getQueryParameter("bookName"), chapterId);
                FloatAdViewManager.getInstance().resetFloatShown();
                FloatAdViewManager.getInstance().fetchAdInfo(bookId);
            }
            webView.init(new OnWebViewEventListener() {
                @Override
                public void onWebViewEvent(CustomWebView view, int event, Object param) {
                    if (event == CustomWebView.EVENT_PAGE_FINISHED) {
                        FloatAdViewManager.getInstance().onFloatUrlLoaded((String) param, chapterId);
                    }
                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        String url = webView.getUrl();
        FloatAdViewManager manager = FloatAdViewManager.getInstance();
        if (!retainOffered && url != null && url.contains(manager.wholeBookPath)
                && manager.retentionInfo != null && manager.retentionInfo.isValid() && manager.isRetainAllowedToday()) {
            retainOffered = true;
            manager.showRetainDialog(url, chapterId);
            return;
        }
        super.onBackPressed();
    }
}
