package com.torbedor.iReader.bookshelf.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Tracks the message window of the main screen: whether it is showing and its state. Other
 * pop-ups check it so they do not cover it.
 */
public class MessageWindowHelper {

    private static volatile boolean showing;
    private static volatile int state;

    public static void show() {
        showing = true;
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * The window covers the whole main screen, so it is showing over any tab while it shows.
     */
    public static boolean isShowing(int tab) {
        return showing;
    }

    public static void dismiss() {
        showing = false;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    /**
     * Hands the message to the handler of the target view (a copy, so the caller may recycle
     * its own); nothing happens while the view is detached.
     */
    public static void dispatchMessage(View target, Message msg) {
        if (target == null || msg == null) {
            return;
        }
        Handler handler = target.getHandler();
        if (handler != null) {
            handler.sendMessage(Message.obtain(msg));
        }
    }
}
