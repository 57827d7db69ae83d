package com.torbedor.iReader.bookshelf.rec.helper;

/**
 * Whether the recommendation header is shown above the shelf, and its height. When shown, it
 * replaces the sign area, so the shelf header takes its height.
 */
public class BookShelfRecHelper {

    private static volatile boolean recHeaderShown;
    private static volatile int recHeaderHeight;

    public static boolean isRecHeaderShown() {
        return recHeaderShown;
    }

    /**
     * Height in pixels; 0 while the header is hidden.
     */
    public static int getRecHeaderHeight() {
        return recHeaderShown ? recHeaderHeight : 0;
    }

    /**
     * Called by the header view when it is shown (with its measured height) or hidden.
     */
    public static void setRecHeader(boolean shown, int heightPx) {
        recHeaderShown = shown;
        recHeaderHeight = heightPx;
    }
}
