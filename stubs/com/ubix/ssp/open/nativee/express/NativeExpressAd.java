/*
 * Stands in for the UBiX ad SDK's express (SDK-rendered) native ad: its price and its view.
 */
package com.ubix.ssp.open.nativee.express;

import android.content.Context;
import android.view.View;

public class NativeExpressAd {

    private final int price;
    private View view;
    private VideoListener videoListener;

    public NativeExpressAd(Context context, int price) {
        this.price = price;
        this.view = new View(context);
    }

    /** The ad's price (fen). */
    public long getPrice() {
        return price;
    }

    /** The rendered ad view, null once destroyed. */
    public View getNativeExpressView() {
        return view;
    }

    public void setNativeExpressVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void destroy() {
        view = null;
        videoListener = null;
    }

    /** Video events of a video express ad. */
    public interface VideoListener {
    }
}
