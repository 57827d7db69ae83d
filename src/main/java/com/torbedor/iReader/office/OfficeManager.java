/*
 * Static entry point for opening documents in the external viewer. init must run first: it wraps
 * the given OfficeSettings, or a new WpsLauncher, in an OfficeSettingsDelegate and keeps it in a
 * static field. Until then openBook returns false. openBook checks a feature flag, sets read mode
 * and the close broadcast, finds or inserts the shelf record and passes its saved position to the
 * settings before launching. The settings object is shared, so each call overwrites the values
 * left by the previous one.
 */
package com.torbedor.iReader.office;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;

import yh.AgreementReporter;

public class OfficeManager {
    private static final int TYPE_WPS = 0;
    private static OfficeSettings settings;

    public static OfficeSettings getSettings() {
        return settings;
    }

    /**
     * Only type 0 yields a launcher, any other type returns null, and the static settings field is
     * left untouched.
     */
    public static OfficeSettings createSettings(int type, Context context) {
        if (type == TYPE_WPS) {
            return new WpsLauncher(context);
        }
        return null;
    }

    public static boolean openFile(String path) {
        return openBook(path, 0);
    }

    public static boolean openBook(String path, int channelType) {
        // The flag counts as enabled when unset. When it is off, a dialog is shown and nothing
        // opens.
        if (!PluginRely.getSPBoolean("sdk_manager_wps_status", true)) {
            AgreementReporter.showDialog(APP.getCurrActivity(),
                    "需要开启WPS功能",
                    "",
                    "",
                    null);
            return false;
        }
        if (settings == null || TextUtils.isEmpty(path)) {
            return false;
        }
        settings.setOpenMode(OfficeSettings.MODE_READ_MODE); // 设置打开模式：阅读模式
        settings.setSendCloseBroadcast(true); // 设置是否发送关闭文档的广播:发送
        // OfficeCloseReceiver compares this package with the broadcast's ThirdPackage extra, so
        // without this the close broadcast would be ignored.
        settings.setThirdPackage(APP.getPackageName()); // 设置发送关闭broadcast包名，用于区别是否是我们自己发的广播
        settings.setAutoJump(true); // 设置是否自动阅读到标签点
        // 根据文件路径查询数据库记录读取
        BookItem bookItem = DBAdapter.getInstance().queryBook(path);
        if (bookItem == null) {// 数据库中找不到记录，插入数据库
            // 创建BookItem
            bookItem = new BookItem(path);
            int bookType = BookTypeUtil.getBookType(FILE.getExt(path));
            bookItem.mBookSrc = channelType;
            bookItem.mType = bookType;
            bookItem.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            // The id returned by insertBook is kept so the record can be moved or updated later by
            // its id.
            bookItem.mID = DBAdapter.getInstance().insertBook(bookItem);
        } else {
            if (BookSHUtil.isTimeSort()) {// 按时间排序的则移到首个
                DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
            }
        }
        // 使用已有的记录，设置不同的阅读样式
        settings.setViewProgress(bookItem.mReadPercent); // 设置进度
        // mReadZoom is stored as an integer percent, for example 125, which WpsLauncher converts
        // back to a factor of 1.25.
        settings.setViewScale(bookItem.mReadZoom); // 设置显示比例
        settings.setViewScrollX((int) bookItem.mReadOffsetX); // 设置x偏移量
        settings.setViewScrollY((int) bookItem.mReadOffsetY); // 设置y偏移量

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("bid", String.valueOf(bookItem.mBookID));
        map.put("src", String.valueOf(channelType));
        map.put("bookname", bookItem.mName);
        BEvent.event("bk", map);
        // The result is the launcher's, which for WpsLauncher is true once the activity start call
        // succeeds.
        return settings.openFile(path);
    }

    public static void init(OfficeSettings settings, Context context) {
        OfficeSettings real = settings == null ? new WpsLauncher(context) : settings;
        OfficeManager.settings = new OfficeSettingsDelegate(real);
    }

}
