package fj;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page exposure reports.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void reportExposure(String pageType, String pageName, String stationUid) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("page_name", pageName);
        map.put("station_uid", stationUid);
        map.put("cli_res_type", "expose");
        BEvent.showEvent(map, false, null);
    }
}
