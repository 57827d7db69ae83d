package app.ad.gdt;

import java.util.List;

/**
 * Hears how a feed load ended: the ads kept, or an error code (100162 SDK missing, 100167 load
 * failed, 100168 failed while sorting, 100172 nothing kept, 100173 timeout, 102006 no ad).
 */
public interface AdListener {

    void onADLoaded(List<? extends NativeAdController> ads);

    void onADError(int code);
}
