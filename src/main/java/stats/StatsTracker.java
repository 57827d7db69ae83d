package stats;

import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Click and show events of shelf elements.
 */
public final class StatsTracker {

    private StatsTracker() {
    }

    public static void reportClick(String pageType, String pageName, String resourceId, boolean realtime) {
        Map<String, String> params = new HashMap<>();
        params.put("page_type", pageType);
        params.put("page_name", pageName);
        params.put("cli_res_type", "button");
        params.put("cli_res_id", resourceId);
        BEvent.clickEvent(params, realtime, null);
    }

    /**
     * Reports a show event for the view the first time it is laid out on screen.
     */
    public static void trackView(final View view) {
        if (view == null) {
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (!v.isShown()) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                Map<String, String> params = new HashMap<>();
                params.put("page_type", "bookshelf");
                params.put("page_name", "书架");
                params.put("cli_res_type", "expose");
                params.put("cli_res_name", v.getClass().getSimpleName());
                BEvent.showEvent(params, false, null);
            }
        });
    }
}
