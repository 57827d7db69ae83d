/*
 * Binder contract for obtaining a book list view, given a context and a handler.
 */
package com.torbedor.iReader.module.idriver.booklist;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torbedor.iReader.module.idriver.IBinder;

public interface IBookListBinder extends IBinder {

    View getBookListView(Context context, Handler handler);
}
