/*
 * Forwards reading-page message view calls and the coin countdown view request to the binder in
 * mBinder, under the module id "pluginweb_bookbrowser". Without a binder, both view getters return
 * null, and the show, hide and theme change calls do nothing.
 */
package com.torbedor.iReader.module.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torbedor.iReader.module.idriver.BackCallable;
import com.torbedor.iReader.module.idriver.ad.IPluginView;
import com.torbedor.iReader.module.idriver.browser.IBookBrowserBinder;

/**
 * 阅读页代理
 */
public class BookBrowserProxy extends Proxy<IBookBrowserBinder> implements IBookBrowserBinder {

    @Override
    public String getModuleId() {
        return "pluginweb_bookbrowser";
    }

    @Override
    public View getMessageView(Context paramContext, Handler paramHandler) {
        // A null return means either that no binder is attached or that the binder gave no view.
        // Callers adding the result to a layout must check for null first.
        return this.mBinder != null ? this.mBinder.getMessageView(paramContext, paramHandler) : null;
    }

    @Override
    public void onThemeChange() {
        if (this.mBinder != null) {
            this.mBinder.onThemeChange();
        }
    }

    @Override
    public void showMessageView(Bundle paramBundle) {
        if (this.mBinder != null) {
            this.mBinder.showMessageView(paramBundle);
        }
    }

    @Override
    public void hideMessageView(String paramString) {
        // Hides by message id string, whereas showMessageView takes a Bundle. The proxy forwards
        // both without reading them.
        if (this.mBinder != null) {
            this.mBinder.hideMessageView(paramString);
        }
    }

    @Override
    public IPluginView getCoinCountDownView(Context context, Handler handler, Bundle args, BackCallable backCallable) {
        return this.mBinder != null ? this.mBinder.getCoinCountDownView(context, handler, args, backCallable) : null;
    }
}
