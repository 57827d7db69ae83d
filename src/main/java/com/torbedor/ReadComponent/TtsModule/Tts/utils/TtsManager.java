package com.torbedor.ReadComponent.TtsModule.Tts.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSSaveBean;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * Entry to listening: the saved listening state (book, chapter, position) and stopping.
 */
public final class TtsManager {

    /** JSON of the TTSSaveBean of the book listened to last. */
    public static final String KEY_SAVED_BEAN = "sp_tts_save_bean";
    /** true once the double-tap tip (TTSDoubleClickTipsView) was shown */
    public static final String KEY_DOUBLE_CLICK_GUIDE = "sp_tts_double_click_guide";

    private TtsManager() {
    }

    /**
     * @return the saved listening state, or null when nothing was listened to yet
     */
    public static TTSSaveBean getSavedBean() {
        String json = SPHelperTemp.getInstance().getString(KEY_SAVED_BEAN, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, TTSSaveBean.class);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public static void stop() {
        TtsPlayer.getInstance().stop();
    }

    /** The play speeds offered, by their index in the speed picker. */
    public static final String[] SPEEDS = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};

    /**
     * The speed at index (clamped to the list), e.g. 2 gives "1.0".
     */
    public static String getSpeedText(int index) {
        return SPEEDS[Math.max(0, Math.min(SPEEDS.length - 1, index))];
    }

    /**
     * Milliseconds as mm:ss, e.g. 65000 gives "01:05".
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Whether the double-tap tip is still due over this book's page: it is shown once.
     */
    public static boolean isAfterOpenVersionGuid(BookModel book) {
        return book != null && !SPHelperTemp.getInstance().getBoolean(KEY_DOUBLE_CLICK_GUIDE, false);
    }

    public static void setDoubleClickGuideShown() {
        SPHelperTemp.getInstance().setBoolean(KEY_DOUBLE_CLICK_GUIDE, true);
    }
}
