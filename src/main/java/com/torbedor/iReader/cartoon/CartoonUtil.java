package com.torbedor.iReader.cartoon;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.StringUtil;

import com.alibaba.fastjson.JSON;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cartoon books on the shelf. A cartoon's "downtotalsize" column holds the negated number of its
 * downloaded chapters (-1 and below); any other book keeps a value of 0 or more there.
 */
public class CartoonUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private CartoonUtil() {
    }

    public static boolean isCartoon(int downTotalSize) {
        return downTotalSize < 0;
    }

    /**
     * A cartoon counts as downloaded once it has a chapter on the device.
     */
    public static boolean isDownloaded(int downTotalSize) {
        return downTotalSize <= -1;
    }

    /**
     * The size as a count: a cartoon's downloaded chapters, or the value itself for other books.
     */
    public static int convertDownSize(int downTotalSize) {
        return isCartoon(downTotalSize) ? -downTotalSize : downTotalSize;
    }

    /**
     * A cartoon read position holds the chapter and the page, in that order, e.g. "12_3"; missing
     * parts are 1 for the chapter and 0 for the page.
     */
    public static int[] parseReadPosition(String readPosition) {
        int[] result = {1, 0};
        if (readPosition == null) {
            return result;
        }
        Matcher m = NUMBER.matcher(readPosition);
        for (int i = 0; i < 2 && m.find(); i++) {
            try {
                result[i] = Integer.parseInt(m.group());
            } catch (NumberFormatException e) {
                // keeps the default
            }
        }
        return result;
    }

    /**
     * Opens the cartoon reader of the cartoon plugin at the chapter and page; the result comes back
     * to the current activity with requestCode.
     */
    public static void openCartoon(int bookId, int chapter, int page, int requestCode) {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        args.putInt("chapterId", chapter);
        args.putInt("pageIndex", page);
        DynPluginLauncher.startPluginForResult(activity,
                DynPluginLauncher.getPluginPath("pluginwebdiff_cartoon") + "/CartoonReadFragment", args, requestCode);
    }

    /**
     * The page list file's text, or null when there is none.
     */
    public static String readPaintList(String path) {
        return FILE.isExist(path) ? FILE.read(path) : null;
    }

    /**
     * The page list in the text, or null when the text is empty or not a page list.
     */
    public static PaintList parsePaintList(String content) {
        if (StringUtil.isEmpty(content)) {
            return null;
        }
        try {
            return new PaintList(JSON.parseObject(content));
        } catch (Exception e) {
            return null;
        }
    }
}
