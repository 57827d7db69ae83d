package com.torbedor.iReader.ui.view.bookCityWindow;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Keeps the book city window in flight and a listener told when any such window closes. Both are
 * cleared on app exit so they do not hold the activity.
 */
public class BookCityWindowManager {
    private static final String KEY_LAST_SHOW_TIME = "book_city_window_last_show";
    /** A window shows at most once a day. */
    private static final long SHOW_INTERVAL = 24 * 60 * 60 * 1000L;

    private static final BookCityWindowManager INSTANCE = new BookCityWindowManager();

    private BookCityWindow pendingWindow;
    private BookCityWindowListener windowListener;

    protected BookCityWindowManager() {
    }

    public static BookCityWindowManager getInstance() {
        return INSTANCE;
    }

    public static boolean isShowing() {
        BookCityWindow window = INSTANCE.pendingWindow;
        return window != null && window.isShowing();
    }

    /**
     * True when no window is up and none was shown in the last day.
     */
    public static boolean canShow() {
        long last = SPHelper.getInstance().getLong(KEY_LAST_SHOW_TIME, 0);
        return !isShowing() && Math.abs(System.currentTimeMillis() - last) >= SHOW_INTERVAL;
    }

    public void setPendingWindow(BookCityWindow window) {
        pendingWindow = window;
    }

    public void setWindowListener(BookCityWindowListener listener) {
        windowListener = listener;
    }

    void onWindowShown(BookCityWindow window) {
        pendingWindow = window;
        SPHelper.getInstance().setLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    void onWindowClosed(BookCityWindow window) {
        if (pendingWindow == window) {
            pendingWindow = null;
        }
        if (windowListener != null) {
            windowListener.onClose();
        }
    }
}
