package com.torbedor.iReader.bookshelf.search;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Helpers for searching local books by name.
 */
public class SearchLocalBookUtil {

    private static Transliterator toPinyin;

    /**
     * Full pinyin of the name in lower case, syllables without tones or spaces; "" for an empty
     * name. Characters that are not Chinese are kept as they are. Before Android 10 there is no
     * transliterator, so the name itself (lower case) is returned.
     */
    public static String getPinYin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 29) {
            return name.toLowerCase(Locale.ROOT);
        }
        synchronized (SearchLocalBookUtil.class) {
            if (toPinyin == null) {
                toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return toPinyin.transliterate(name).replace(" ", "");
        }
    }
}
