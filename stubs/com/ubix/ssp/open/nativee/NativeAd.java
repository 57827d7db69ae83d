/*
 * Stands in for the UBiX ad SDK's self-rendered native ad: its price and the download listener of
 * an app ad.
 */
package com.ubix.ssp.open.nativee;

public class NativeAd {

    private final int price;
    private DownloadListener downloadListener;

    public NativeAd(int price) {
        this.price = price;
    }

    /** The ad's price (fen). */
    public long getPrice() {
        return price;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public void destroy() {
        downloadListener = null;
    }

    /** Download progress of an app ad. */
    public interface DownloadListener {
    }
}
