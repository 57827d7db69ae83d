/*
 * Forwards book info view requests to the binder under the module id "pluginwebdiff_bookstore",
 * returning null as the view when no binder is attached.
 */
package com.torbedor.iReader.module.proxy;

import android.content.Context;

import com.torbedor.iReader.module.idriver.ad.IPluginView;
import com.torbedor.iReader.module.idriver.bookstore.IBookStoreBinder;

/**
 * 书城
 */
public class BookStoreProxy extends Proxy<IBookStoreBinder> implements IBookStoreBinder {
    @Override
    public String getModuleId() {
        return "pluginwebdiff_bookstore";
    }

    @Override
    public IPluginView getBookInfoView(Context paramContext) {
        return this.mBinder != null ? this.mBinder.getBookInfoView(paramContext) : null;
    }
}
