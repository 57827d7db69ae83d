package com.torbedor.iReader.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;

/**
 * Puts a shelf book on the launcher: the shortcut opens the book in the reader and shows its cover
 * (the app icon when the cover is not on disk).
 */
public class DesktopShortcutHelper {

    private DesktopShortcutHelper() {
    }

    public static void addShortcut(BookHolder book) {
        Context context = APP.getAppContext();
        if (book == null || TextUtils.isEmpty(book.mBookPath)) {
            return;
        }
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            APP.showToast("当前桌面不支持添加快捷方式");
            return;
        }
        Intent intent = new Intent(context, Activity_BookBrowser_TXT.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("FilePath", book.mBookPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bitmap cover = TextUtils.isEmpty(book.mCoverPath) ? null : BitmapFactory.decodeFile(book.mCoverPath);
        IconCompat icon = cover != null ? IconCompat.createWithBitmap(cover)
                : IconCompat.createWithResource(context, context.getApplicationInfo().icon);
        String name = TextUtils.isEmpty(book.mBookName) ? book.mBookPath : book.mBookName;
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "book_" + book.mBookPath.hashCode())
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
