package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.QrBitmapUtil;
import com.torbedor.iReader.tools.Util;

import java.util.Iterator;
import java.util.List;

import qrcode.DrawConstants;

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
     * QR code of the book's link, sizeDp square (null without a book id).
     */
    public static Bitmap getDrCodeBitmap(Context context, String bookId, int sizeDp) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        int size = Util.dipToPixel2(context, sizeDp);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), com.vellelor.xingmei.R.drawable.icon);
        return QrBitmapUtil.createQrCode(URL.URL_BOOK_ONLINE_DETAIL + bookId, size, size,
                Color.WHITE, Color.BLACK, logo, PATH.getCacheDir() + "qr_" + bookId + "_" + size, DrawConstants.H,
                Util.dipToPixel2(context, 2));
    }

    /**
     * The note share request of a share card's arguments (ShareCardDialog.createArguments): the idea
     * is its text, the digest its summary, the local cover (else the cover address) its picture.
     */
    public static MessageReqNote getReqFromBundle(Bundle args) {
        String imagePath = args.getString(ShareCardDialog.KEY_IMAGE_PATH);
        MessageReqNote note = new MessageReqNote(args.getString(ShareCardDialog.KEY_TITLE),
                args.getString(ShareCardDialog.KEY_IDEA), args.getString(ShareCardDialog.KEY_DIGEST), "read", "note",
                TextUtils.isEmpty(imagePath) ? args.getString(ShareCardDialog.KEY_IMAGE_URL) : imagePath);
        note.mBookId = args.getString(ShareCardDialog.KEY_BOOK_ID);
        note.mBookName = args.getString(ShareCardDialog.KEY_BOOK_NAME);
        note.mAuthor = args.getString(ShareCardDialog.KEY_AUTHOR);
        note.mBookUrl = args.getString(ShareCardDialog.KEY_BOOK_URL);
        note.mLinkUrl = note.mBookUrl;
        note.mChapterId = args.getString(ShareCardDialog.KEY_CHAPTER_ID);
        note.chapterName = args.getString(ShareCardDialog.KEY_CHAPTER_NAME);
        note.topicId = args.getString(ShareCardDialog.KEY_TOPIC_ID);
        note.mVoteNum = args.getInt(ShareCardDialog.KEY_VOTE_NUM);
        note.mNoteType = args.getInt(ShareCardDialog.KEY_IDEA_TYPE);
        return note;
    }
}
