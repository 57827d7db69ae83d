package analytics;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click and exposure reports of the reader's pop-ups: one event per resource, with the page, the
 * book and the extra fields the caller's filler puts in (e.g. "window_name").
 */
public final class AnalyticsTracker {

    public static final Reporter reporter = new Reporter();
    public static final Reporter eventReporter = reporter;

    private AnalyticsTracker() {
    }

    public static final class Reporter {

        private Reporter() {
        }

        public void reportClick(String page, String bookId, List<? extends od.AnalyticsEvent> events,
                                Function1<? super JSONObject, Unit> filler) {
            report(true, page, bookId, events, filler);
        }

        public void reportExpose(String page, String refPage, List<? extends od.AnalyticsEvent> events,
                                 Function1<? super JSONObject, Unit> filler) {
            report(false, page, refPage, events, filler);
        }

        /**
         * Reports the resources as shown on the page.
         */
        public void report(String page, String key, List<? extends od.AnalyticsEvent> events) {
            report(false, page, key, events, null);
        }

        private void report(boolean click, String page, String key, List<? extends od.AnalyticsEvent> events,
                            Function1<? super JSONObject, Unit> filler) {
            if (events == null) {
                return;
            }
            Map<String, String> extra = new HashMap<>();
            if (filler != null) {
                JSONObject json = new JSONObject();
                filler.invoke(json);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    extra.put(name, json.optString(name));
                }
            }
            for (od.AnalyticsEvent event : events) {
                if (event == null) {
                    continue;
                }
                Map<String, String> map = new HashMap<>(extra);
                map.put("page_type", "reading");
                map.put("page_name", page == null ? "" : page);
                map.put("page_key", key == null ? "" : key);
                map.put("cli_res_name", event.name == null ? "" : event.name);
                map.put("cli_res_pos", event.pos == null ? "" : event.pos);
                map.put("cli_res_id", event.id == null ? "" : event.id);
                map.put("cli_res_type", event.type == null ? "" : event.type);
                if (click) {
                    BEvent.clickEvent(map, true, null);
                } else {
                    BEvent.showEvent(map, true, null);
                }
            }
        }
    }
}
