package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import android.util.SparseArray;
import android.view.View;

import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.module.idriver.ad.IAdView;

/**
 * The views a text book places at its chapter ends, by ad id (vote footer, recommendation, CPS
 * text link), and the chapter-end ad.
 */
public class BookAdHost {

    private final SparseArray<View> mAdViews = new SparseArray<>();
    /** the chapter-end ad's view */
    public IAdView footerAdView;
    /** the chapter-end CPS text link's ad */
    public FooterAd footerAd;
    private boolean mAdShown;

    public View findAdView(int adId) {
        return mAdViews.get(adId);
    }

    public void putAdView(int adId, View view) {
        mAdViews.put(adId, view);
    }

    public void setAdShown(boolean shown) {
        mAdShown = shown;
    }

    /** A CPS text link under chapter ends. */
    public static class FooterAd {
        public CpsData cpsData;

        /** Shown when it has a text to show. */
        public boolean canShow(String bookFile, LayoutCore core) {
            return cpsData != null && cpsData.chapterAdText != null && !cpsData.chapterAdText.isEmpty();
        }
    }

    public static class CpsData {
        public String chapterAdText;
    }
}
