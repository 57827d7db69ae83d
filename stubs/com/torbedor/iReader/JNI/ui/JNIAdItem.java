/*
 * Stand-in for the native engine's ad item on a laid-out page (libcore is not in this build): the
 * kind of ad place (JNIAdItemType's value), the ad position id (AdIdSpec: type in the high 8 bits)
 * and where on the page it sits.
 */
package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

public class JNIAdItem {

    public int adType;
    public int adId;
    public RectF adRect;

    public enum JNIAdItemType {
        AD_ITEM_PAGE_PAGE_HEAD(0),
        AD_ITEM_PAGE_BETWEEN_PAGE(1),
        AD_ITEM_PAGE_PAGE_END(2),
        AD_ITEM_PAGE_CHAPTER_END(3);

        public final int value;

        JNIAdItemType(int value) {
            this.value = value;
        }
    }
}
