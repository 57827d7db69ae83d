package com.vellelor.iReader.ui.activity.toufang;

import java.util.ArrayList;
import java.util.List;

/**
 * Click reports of the promotion pop-ups (continue-reading prompt, exit benefits page).
 */
public final class AdListener {

    private AdListener() {
    }

    public static void report(String blockName, List<? extends od.AnalyticsEvent> events) {
        if (events == null) {
            return;
        }
        od.AnalyticsTracker.Companion.report(blockName, new ArrayList<od.AnalyticsEvent>(events));
    }
}
