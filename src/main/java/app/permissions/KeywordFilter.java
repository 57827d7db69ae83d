package app.permissions;

import android.text.TextUtils;

import java.util.List;

/**
 * The words an ad slot refuses: an ad whose title or description holds one of them is dropped.
 */
public class KeywordFilter {

    /** Whether the title or the description holds one of the (non-empty) keywords. */
    public static boolean matches(List<String> keywords, String title, String desc) {
        if (keywords == null) {
            return false;
        }
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            if ((title != null && title.contains(keyword)) || (desc != null && desc.contains(keyword))) {
                return true;
            }
        }
        return false;
    }

    /** matches (CSJ feed loader's name). */
    public static boolean hasKeyword(List<String> keywords, String title, String desc) {
        return matches(keywords, title, desc);
    }

    /** matches (iQiyi feed loader's name). */
    public static boolean isFiltered(List<String> keywords, String title, String desc) {
        return matches(keywords, title, desc);
    }
}
