/*
 * Binder contract for a reading page's message view and a coin countdown view. Callers get the
 * message view with a context and handler, show it from a Bundle, hide it by message id, and
 * signal theme changes through onThemeChange.
 */
package com.torbedor.iReader.module.idriver.browser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torbedor.iReader.module.idriver.BackCallable;
import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.module.idriver.ad.IPluginView;
import com.torbedor.iReader.reject.VersionCode;

public interface IBookBrowserBinder extends IBinder {

    View getMessageView(Context context, Handler handler);

    void onThemeChange();

    void showMessageView(Bundle bundle);

    void hideMessageView(String messageId);

    @VersionCode(7410000)
    IPluginView getCoinCountDownView(Context context, Handler handler, Bundle args, BackCallable backCallable);
}
