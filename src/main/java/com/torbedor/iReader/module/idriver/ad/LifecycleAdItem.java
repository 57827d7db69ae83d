/*
 * Extends JNIAdItem with a settable LifecycleListener, whose methods take the item on destroy,
 * hide and show. The copying constructor takes adType, adId and adRect from another item.
 */
package com.torbedor.iReader.module.idriver.ad;

import com.torbedor.iReader.JNI.ui.JNIAdItem;

public class LifecycleAdItem extends JNIAdItem {
    public interface LifecycleListener {
        void onDestroy(JNIAdItem item);
        void onHide(JNIAdItem item);
        void onShow(JNIAdItem item);
    }
    private LifecycleListener mListener;

    public LifecycleAdItem() {

    }

    public LifecycleAdItem(JNIAdItem adItem) {
        // A null source leaves the fields at JNIAdItem's defaults rather than throwing.
        if(adItem == null) {
            return;
        }
        this.adType = adItem.adType;
        this.adId = adItem.adId;
        this.adRect = adItem.adRect;
    }

    public void setLifecycleListener(LifecycleListener listener) {
        this.mListener = listener;
    }
}
