package com.torbedor.iReader.tools;

import android.text.TextUtils;

import com.torbedor.iReader.DB.TmpBookPrefs;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;

/**
 * Remembers the promoted (campaign) books that were opened, so that the same promotion does not
 * open them again.
 */
public class TouFangBookRecorder {

    public static void record(String bookKey) {
        if (TextUtils.isEmpty(bookKey)) {
            return;
        }
        TmpBookPrefs.getInstance().addToStringSet(StoryTouFangManager.KEY_BOOK_SET, bookKey);
    }
}
