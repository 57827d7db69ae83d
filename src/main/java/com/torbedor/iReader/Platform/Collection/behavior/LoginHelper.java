package com.torbedor.iReader.Platform.Collection.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.APP;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports for the bookshelf "poly eyes" entry (the floating button and the second-floor page) and
 * opening a book that was queued before the main page was ready.
 */
public class LoginHelper {

    private static final String PAGE_TYPE = "bookshelf";

    public static void handleEvent(String type, int eventId) {
        Map<String, String> map = polyEyeMap("poly_eyes", type, "");
        map.put("event_id", String.valueOf(eventId));
        BEvent.event("poly_eyes_event", map);
    }

    public static void reportFullExpose(String type, String uuid) {
        BEvent.showEvent(polyEyeMap("poly_eyes_full", type, uuid), false, null);
    }

    public static void reportFullClick(String type, String uuid) {
        BEvent.clickEvent(polyEyeMap("poly_eyes_full", type, uuid), true, null);
    }

    public static void reportFloorExpose(String type, String uuid) {
        BEvent.showEvent(polyEyeMap("poly_eyes_floor", type, uuid), false, null);
    }

    public static void reportFloorClick(String type, String uuid) {
        BEvent.clickEvent(polyEyeMap("poly_eyes_floor", type, uuid), true, null);
    }

    /**
     * Starts the reader for the book from the current activity, or as a new task from the
     * application context when no activity is in front.
     */
    public static void openBook(String filePath, int bookId, int chapId, boolean onlineRead, boolean fromBookStore,
                                boolean fromWeb, boolean startShelf, boolean openFlag, int openType, int openFrom,
                                String openSource, int openPosition, String openParams, String page) {
        Activity activity = APP.getCurrActivity();
        Context context = activity != null ? activity : APP.getAppContext();
        Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", filePath);
        intent.putExtra("BookId", bookId);
        intent.putExtra("ChapID", chapId);
        intent.putExtra("OnlineRead", onlineRead);
        intent.putExtra("FromBookStore", fromBookStore);
        intent.putExtra("FromWeb", fromWeb);
        intent.putExtra("startShelef", startShelf);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_FLAG, openFlag);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_TYPE, openType);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_FROM, openFrom);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_SOURCE, openSource);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_POSITION, openPosition);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_PARAMS, openParams);
        intent.putExtra("page", page);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * An ad was shown; adSource names the network that served it.
     */
    public static void reportAdSource(String adSource) {
        BEvent.event("ad_source", adSource == null ? "" : adSource);
    }

    private static Map<String, String> polyEyeMap(String resType, String type, String uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", PAGE_TYPE);
        map.put("cli_res_type", resType);
        map.put("cli_res_name", type);
        map.put("cli_res_id", uuid);
        return map;
    }
}
