package com.torbedor.iReader.online.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The H5 checkout page: shows the fee page at the intent's "feeUrl".
 */
public class ActivityFee extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("feeUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
