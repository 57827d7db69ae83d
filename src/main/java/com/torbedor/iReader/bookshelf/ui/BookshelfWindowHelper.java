/*
 * Instance wrapper whose methods each forward to the static MessageWindowHelper, so every instance
 * drives the same shared message window and its state.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.os.Message;
import android.view.View;

public class BookshelfWindowHelper {

    public void show() {
        MessageWindowHelper.show();
    }

    public boolean isShowing() {
        return MessageWindowHelper.isShowing();
    }

    public void dismiss() {
        MessageWindowHelper.dismiss();
    }

    public void setState(int state) {
        MessageWindowHelper.setState(state);
    }

    public void dispatchMessage(View target, Message msg) {
        MessageWindowHelper.dispatchMessage(target, msg);
    }
}
