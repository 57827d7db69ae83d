/*
 * Binder contract that returns a book info view, as an IPluginView, for a given context.
 */
package com.torbedor.iReader.module.idriver.bookstore;

import android.content.Context;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.module.idriver.ad.IPluginView;

public interface IBookStoreBinder extends IBinder {

    IPluginView getBookInfoView(Context context);
}
