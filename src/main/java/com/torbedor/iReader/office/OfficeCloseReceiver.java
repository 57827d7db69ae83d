/*
 * Handles the broadcast the office viewer sends when a document is closed, and stores where the
 * reader left off. Intents whose ThirdPackage extra is not this app's package are ignored. A path
 * starting with /root_dir/ has that prefix replaced by the storage root path. The shelf record is
 * then loaded, or built when none exists, and filled with progress, zoom, scroll offsets and the
 * current time. It is written only if it has a database id, after which message 10010 is posted
 * through APP.sendMessage.
 */
package com.torbedor.iReader.office;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.StorageUtil;

public class OfficeCloseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        // The query and update below need the database, so the broadcast is dropped while it is
        // closed.
        if (!DBAdapter.getInstance().isOpen())
            return;

        try {
            // 获取发送广播者的包名
            String receiverPackage = intent.getStringExtra(OfficeConstants.thirdPackageKey);
            String contextPackage = context.getPackageName();
            // Matches the package that OfficeManager.openBook passes through setThirdPackage.
            // Broadcasts without that extra or with another package are ignored.
            if (receiverPackage == null || !receiverPackage.equals(contextPackage))
                return;

            // 获取关闭文档的路径
            String filePath = intent.getStringExtra(OfficeConstants.closeFileKey);
            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("/root_dir/"))
                filePath = filePath.replaceFirst("/root_dir/", StorageUtil.getStorageRootPath());

            // 保存关闭时的进度到数据库
            BookItem bookItem = DBAdapter.getInstance().queryBook(filePath);
            // A record built here is not inserted, so the update below runs only if it somehow
            // carries an id other than -1.
            if (bookItem == null) { // 书架中找不到，新建BookItem
                bookItem = new BookItem(filePath);
                bookItem.mType = BookTypeUtil.getBookType(FILE.getExt(filePath));
                bookItem.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            }
            float readPercent = intent.getFloatExtra(OfficeConstants.viewProgressKey, 0f);
            float readZoom = intent.getFloatExtra(OfficeConstants.viewScaleKey, 1f);
            int readOffsetX = intent.getIntExtra(OfficeConstants.viewScrollXKey, 0);
            int readOffsetY = intent.getIntExtra(OfficeConstants.viewScrollYKey, 0);
            // Progress arrives as a percentage and is stored as a fraction: 37.5 becomes 0.375.
            // Zoom arrives as a factor and is stored as an integer percent: 1.25 becomes 125, the
            // unit WpsLauncher.setViewScale divides by 100.
            bookItem.mReadPercent = readPercent / 100f;
            bookItem.mReadZoom = (int) (readZoom * 100);
            bookItem.mReadOffsetX = readOffsetX;
            bookItem.mReadOffsetY = readOffsetY;
            bookItem.mReadTime = System.currentTimeMillis();
            if (bookItem.mID != -1)
                DBAdapter.getInstance().updateBook(bookItem);

            // 刷新书籍进度显示
            Message msg = new Message();
            msg.what = 10010;
            APP.sendMessage(msg);

        } catch (Exception e) {
            // Any failure, including a database error, is printed and the broadcast is otherwise
            // dropped.
            e.printStackTrace();
        }
    }
}
