/*
 * Forwards book list view requests to the binder under the module id "pluginwebdiff_bookshelf",
 * returning null when no binder is attached.
 */
package com.torbedor.iReader.module.proxy;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torbedor.iReader.module.idriver.booklist.IBookListBinder;

/**
 * 书架代理
 */
public class BookListProxy extends Proxy<IBookListBinder> implements IBookListBinder {
    @Override
    public String getModuleId() {
        return "pluginwebdiff_bookshelf";
    }

    @Override
    public View getBookListView(Context paramContext, Handler paramHandler) {
        // The context and handler reach the binder unchanged.
        return mBinder != null ? mBinder.getBookListView(paramContext, paramHandler) : null;
    }
}
