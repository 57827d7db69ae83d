package com.torbedor.iReader.Platform.Collection.behavior.repair;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shelf and start-up analytics helpers. The start-up timestamps are set by the welcome, privacy
 * and splash-ad screens and consumed (reset to 0) by the main page when it reports its start time.
 * Every report is turned into a bookshelf click/show map and handed to BEvent.
 */
public class CollectionRepair {

    private static final String PAGE_TYPE = "bookshelf";
    private static final String PAGE_NAME = "书架";

    public static long welcomeTime;
    public static long authTime;
    public static long adTime;
    public static long splashAdTime;
    /** Start of the current offline period, 0 when unknown. */
    public static long startTime;
    /** Set once the offline duration has been reported. */
    public static boolean isReported;
    /** Suppresses exactly one main-page start-time report. */
    public static boolean skipNextStartReport;
    public static boolean tabClicked;
    /** "1" forces the book store badge; empty when the server sent no config. */
    public static String bookStoreBadgeConfig = "";

    private static boolean repairNeeded;
    private static final Map<String, Long> openTimes = new HashMap<>();

    /**
     * Fields added to every start-up event: channel, app version and whether this is the first
     * launch.
     */
    public static Map<String, String> getCommonExt() {
        Map<String, String> ext = new HashMap<>();
        ext.put("channel_id", Device.channelId == null ? "" : Device.channelId);
        ext.put("version", Device.APP_UPDATE_VERSION == null ? "" : Device.APP_UPDATE_VERSION);
        ext.put("is_first_launch", APP.isFirstLoadApp ? "1" : "0");
        return ext;
    }

    /**
     * The common fields plus whether the process was cold-started and whether a tab was tapped
     * before the report.
     */
    public static Map<String, String> getStartParams() {
        Map<String, String> params = getCommonExt();
        params.put("cold_start", APP.isAppColdStart() ? "1" : "0");
        params.put("tab_clicked", tabClicked ? "1" : "0");
        return params;
    }

    public static void record(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void report(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void reportEvent(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void reportSearch(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void reportShare(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void clickEvent(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void trackClick(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void recordButtonEvent(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    public static void onEvent(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        reportShelfClick(resType, resId, resName, blockType, blockName, clickPos);
    }

    /**
     * A click on a resource (a menu button...) of the reading page of the book or page key.
     */
    public static void reportClick(String pageKey, String name, String type) {
        BEvent.clickEvent(readingMap(pageKey, name, type), true, null);
    }

    public static void reportExpose(String pageKey, String name, String type) {
        BEvent.showEvent(readingMap(pageKey, name, type), false, null);
    }

    /**
     * A named behaviour event with JSON properties.
     */
    public static void logEvent(String name, JSONObject properties) {
        BehaviorConfig.onEvent(name, properties);
    }

    public static void reportPushStatus(Map<String, String> status) {
        Map<String, String> map = shelfMap("push_status", "", "", "", "", "");
        if (status != null) {
            map.putAll(status);
        }
        BEvent.showEvent(map, true, null);
    }

    /**
     * The rest reminder was shown over the book.
     */
    public static void trackRestMindShow(String bookName, String bookId) {
        BEvent.showEvent(readingMap("rest_remind", bookName, "rest_remind"), false, null);
    }

    /**
     * The rest reminder was closed; neverAgain is "1" when "don't remind again" was ticked, else "2".
     */
    public static void trackRestMindClick(String bookName, String bookId, String neverAgain) {
        Map<String, String> map = readingMap("rest_remind", bookName, "rest_remind");
        map.put("cli_res_id", bookId);
        map.put("cli_res_pos", neverAgain);
        BEvent.clickEvent(map, true, null);
    }

    /**
     * A book tapped in a recommendation row of the listening page; blockName is the row's title.
     */
    public static void trackRecommendClick(String bookId, String blockName, String resType) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "tts_player");
        map.put("cli_res_type", resType);
        map.put("cli_res_id", bookId);
        map.put("block_type", "recommend");
        map.put("block_name", blockName);
        BEvent.clickEvent(map, true, null);
    }

    public static void onRemindTagShow(String bookId, String bookName) {
        BEvent.showEvent(shelfMap("remind_tag", bookId, bookName, "", "", ""), false, null);
    }

    /**
     * The shelf head showed a recommended entry of its digest.
     */
    public static void exposeRecInfo(String name, String desc) {
        BEvent.showEvent(shelfMap("rec_info", "", name, "digest", desc, ""), false, null);
    }

    /**
     * The shelf head showed a recommended streamer (its id, room and series) of its digest.
     */
    public static void exposeRecStreamer(String streamerId, String roomId, String ext) {
        Map<String, String> map = shelfMap("rec_streamer", streamerId, "", "digest", "", "");
        map.put("room_id", roomId == null ? "" : roomId);
        map.put("ext", ext == null ? "" : ext);
        BEvent.showEvent(map, false, null);
    }

    public static void onPullGuideShown() {
        BEvent.showEvent(shelfMap("pull_guide", "", "", "", "", ""), false, null);
    }

    /**
     * Marks the ad position of a reward-video event.
     */
    public static void addAdParams(Map<String, String> ext, String position) {
        ext.put("ad_pos", position);
        putSignedType(ext, position);
    }

    /**
     * Tags the event with the reward-video position it was signed for.
     */
    public static void putSignedType(Map<String, String> ext, String position) {
        ext.put("signed_type", position);
    }

    public static void setRepairNeeded(boolean needed) {
        repairNeeded = needed;
    }

    public static void recordOpenTime(long time, String page) {
        synchronized (openTimes) {
            openTimes.put(page, time);
        }
    }

    public static void setOpenStartTime(long time, String page) {
        recordOpenTime(time, page);
    }

    /**
     * The book type sent with shelf clicks is the book's source code.
     */
    public static String getBookType(int bookSrc) {
        return String.valueOf(bookSrc);
    }

    /**
     * Resource type of a shelf book in exposure blocks: "bk" for ordinary books, "bk_" plus the
     * source code otherwise.
     */
    public static String getBookResType(int bookSrc) {
        return bookSrc == 0 ? "bk" : "bk_" + bookSrc;
    }

    /**
     * The device id sent with the analytics lines.
     */
    public static String getDeviceId(Context context) {
        return Device.getDeviceId();
    }

    /**
     * The device the app runs on, as the JSON text uploaded under the "client" type: brand, model,
     * Android version, screen size, channel and app version.
     */
    public static String getClientData() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", Device.getDeviceId());
            json.put("brand", DeviceInfor.mBrand);
            json.put("model", DeviceInfor.mModelNumber);
            json.put("os_ver", DeviceInfor.mAndroidVersion);
            json.put("screen", DeviceInfor.DisplayWidth() + "x" + DeviceInfor.DisplayHeight());
            json.put("channel_id", Device.CHANNEL_ID);
            json.put("version", Device.APP_UPDATE_VERSION);
        } catch (JSONException e) {
            LOG.e(e);
        }
        return json.toString();
    }

    /**
     * Digest of the client data: the data is uploaded again only when it differs from the one
     * stored after the last upload.
     */
    public static String getClientDataSign(Context context) {
        return MD5.getMD5(getClientData());
    }

    private static Map<String, String> readingMap(String pageKey, String name, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "reading");
        map.put("page_key", pageKey);
        map.put("cli_res_name", name);
        map.put("cli_res_type", type);
        return map;
    }

    private static void reportShelfClick(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        BEvent.clickEvent(shelfMap(resType, resId, resName, blockType, blockName, clickPos), true, null);
    }

    private static Map<String, String> shelfMap(String resType, String resId, String resName, String blockType, String blockName, String clickPos) {
        Map<String, String> map = new HashMap<>();
        map.put("page_type", PAGE_TYPE);
        map.put("page_name", PAGE_NAME);
        map.put("cli_res_type", resType);
        map.put("cli_res_id", resId);
        map.put("cli_res_name", resName);
        map.put("block_type", blockType);
        map.put("block_name", blockName);
        if (!TextUtils.isEmpty(clickPos)) {
            map.put("click_pos", clickPos);
        }
        if (repairNeeded) {
            map.put("repair", "1");
        }
        return map;
    }
    /** The chapter-end vote footer of a (one-based) chapter was shown, with its vote count. */
    public static void reportFooterExpose(String bookId, String bookName, int chapter, int voteCount) {
        Map<String, String> map = readingMap(bookId, bookName, "chapter_vote");
        map.put("chapter", String.valueOf(chapter));
        map.put("vote_count", String.valueOf(voteCount));
        BEvent.showEvent(map, false, null);
    }

    /** The chapter-end recommendation showed its books (ext: is_tag, policy). */
    public static void reportRecommendExpose(String bookName, String books, Map<String, String> ext) {
        Map<String, String> map = readingMap(books, bookName, "chapter_recommend");
        if (ext != null) {
            map.putAll(ext);
        }
        BEvent.showEvent(map, false, null);
    }

    public static void reportRecommendClick(String bookName, String position, String books) {
        Map<String, String> map = readingMap(books, bookName, "chapter_recommend");
        map.put("cli_res_pos", position);
        BEvent.clickEvent(map, true, null);
    }

    /** The chapter-end CPS text link of a chapter was shown with its text. */
    public static void reportFooterCpsExpose(String bookId, String chapter, String chapterName, String adText) {
        Map<String, String> map = readingMap(bookId, chapterName, "chapter_cps_link");
        map.put("chapter", chapter);
        map.put("content", adText);
        BEvent.showEvent(map, false, null);
    }
}
