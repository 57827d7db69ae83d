package com.torbedor.ReadComponent.TtsModule.Tts.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSSaveBean;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

/**
 * Entry to listening: the saved listening state (book, chapter, position) and stopping.
 */
public final class TtsManager {

    /** JSON of the TTSSaveBean of the book listened to last. */
    public static final String KEY_SAVED_BEAN = "sp_tts_save_bean";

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
}
