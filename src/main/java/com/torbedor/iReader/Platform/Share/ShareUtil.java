package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.util.Iterator;
import java.util.List;

/**
 * Values sent with a share request.
 */
public class ShareUtil {

    private static final String POS_SHELF = "bookshelf";

    /** "story" for short stories, "book" otherwise. */
    public static String getBookType(BookItem item) {
        return item != null && item.mIsMelneLia == 1 ? "story" : "book";
    }

    public static String getPosShelf() {
        return POS_SHELF;
    }

    /** Drops the entries with this key. */
    public static void removeKey(List<ShareItem> items, String key) {
        Iterator<ShareItem> it = items.iterator();
        while (it.hasNext()) {
            ShareItem item = it.next();
            if (item != null && key.equals(item.key)) {
                it.remove();
            }
        }
    }

    /** Key of the share target at this position of the full list, "" outside it. */
    public static String getShareType(int pos) {
        List<ShareItem> types = Share.getInstance().getShareTypes();
        return pos >= 0 && pos < types.size() ? types.get(pos).key : "";
    }

    /** Writes the picture into the system album and tells the user. */
    public static void saveBitmapToAlbum(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            APP.showToast(com.vellelor.xingmei.R.string.share_save_fail);
            return;
        }
        try {
            String uri = MediaStore.Images.Media.insertImage(APP.getAppContext().getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), "");
            APP.showToast(uri != null ? com.vellelor.xingmei.R.string.share_save_success
                    : com.vellelor.xingmei.R.string.share_save_fail);
        } catch (Exception e) {
            LOG.E("ShareUtil", "save to album", e);
            APP.showToast(com.vellelor.xingmei.R.string.share_save_fail);
        }
    }

    /**
     * QR code of the book's link. No QR encoder is in the build yet, so there is no code picture.
     */
    public static Bitmap getDrCodeBitmap(Context context, String bookId, int sizeDp) {
        return null;
    }
}
