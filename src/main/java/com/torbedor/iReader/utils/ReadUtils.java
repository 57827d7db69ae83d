package com.torbedor.iReader.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.vellelor.xingmei.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Book service addresses used while reading, and the tip that offers to open a link found on
 * the clipboard.
 */
public class ReadUtils {

    /** Book detail (with the buttons that open the book). */
    public static final String ACTION_BOOK_DETAIL = "detail";
    /** VIP state of a book. */
    public static final String VIP_BOOK_INFO_URL = URL.URL_BASE_PHP + "/zybk/api/book/vip_info";

    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+");

    /**
     * The signed address of a book service action for the book.
     */
    public static String getActionUrl(String action, String bookId) {
        return URL.appendURLParam(URL.URL_BASE_PHP + "/zybk/api/book/" + action + "?bid=" + StringUtil.encode(bookId));
    }

    /**
     * The address with the book id added as "bid" and the app's signed parameters.
     */
    public static String appendBookId(String url, String bookId) {
        String separator = url.indexOf('?') >= 0 ? "&" : "?";
        return URL.appendURLParam(url + separator + "bid=" + StringUtil.encode(bookId));
    }

    /**
     * When the copied text holds a link, asks whether to open it in the app. The time of the tip
     * is stored, so that Util.isAbove48HourClipboardTipShow spaces the tips 48 hours apart.
     */
    public void showClipboardTip(final Activity activity, String clipboardText) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(clipboardText)) {
            return;
        }
        Matcher matcher = LINK.matcher(clipboardText);
        if (!matcher.find()) {
            return;
        }
        final String link = matcher.group();
        SPHelperTemp.getInstance().setLong(Util.KEY_CLIPBOARD_TIP_TIME, System.currentTimeMillis());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.clipboard_tip_title)
                .setMessage(link)
                .setPositiveButton(R.string.clipboard_tip_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EntranceRouter.openUrl(activity, link);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
