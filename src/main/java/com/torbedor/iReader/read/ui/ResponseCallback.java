package com.torbedor.iReader.read.ui;

import android.os.Bundle;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.AdProxy;

/**
 * Holds the activity and ad proxy for a banner request. onReply posts BundleParseTask to the UI
 * thread wherever the reply arrives, and it ignores any extra arguments.
 */
class ResponseCallback implements Callback {
    final Activity_RestMinder activity;
    final AdProxy proxy;

    ResponseCallback(Activity_RestMinder activity_RestMinder, AdProxy adProxy) {
        this.activity = activity_RestMinder;
        this.proxy = adProxy;
    }

    public void onReply(Bundle bundle, Object... objArr) {
        IreaderApplication.getInstance().runOnUiThread(new BundleParseTask(this, bundle));
    }
}
