package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.LOG;

import com.vellelor.xingmei.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares books and web pages: the share sheet (UIShare) lists the targets, the platform share
 * classes (BaseShare) send to them and report the result. Local books, which have no link, go
 * through the system share sheet as plain text.
 */
public class Share {

    private static final String TAG = "Share";
    private static final Share INSTANCE = new Share();

    /** Status of the last finished share (IShareStatus codes). */
    private int mSharedStatus = -1;

    /** The platform share running now. */
    private BaseShare mBase;

    private Share() {
    }

    public static Share getInstance() {
        return INSTANCE;
    }

    /**
     * Targets listed by the share panels, in order.
     */
    public List<ShareItem> getShareTypes() {
        List<ShareItem> types = new ArrayList<>();
        types.add(new ShareItem("weixin", APP.getString(R.string.share_weixin), R.drawable.k9_share_icon, ShareEnum.WEIXIN));
        types.add(new ShareItem("weixin_friend", APP.getString(R.string.share_weixin_friend), R.drawable.k9_share_icon, ShareEnum.WEIXIN_FRIEND));
        types.add(new ShareItem("qq", APP.getString(R.string.share_qq), R.drawable.k9_share_icon, ShareEnum.QQ));
        types.add(new ShareItem("qq_zone", APP.getString(R.string.share_qq_zone), R.drawable.k9_share_icon, ShareEnum.QQ_ZONE));
        types.add(new ShareItem("weibo", APP.getString(R.string.share_weibo), R.drawable.k9_share_icon, ShareEnum.WEIBO));
        types.add(new ShareItem("image", APP.getString(R.string.share_image), R.drawable.k9_share_icon, ShareEnum.IMAGE));
        types.add(new ShareItem("save", APP.getString(R.string.share_save), R.drawable.k9_share_icon, ShareEnum.SAVE));
        return types;
    }

    public void setSharedStatus(int status) {
        mSharedStatus = status;
    }

    /**
     * Opens the share sheet for an online book: its link, cover and summary go to the target the
     * user picks; the listener hears when the server took the share report.
     */
    public void shareBook(Activity activity, String bookId, String bookName, String summary, String bookType,
                          String pos, OnShareSuccessListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = 0;
        try {
            id = Integer.parseInt(bookId);
        } catch (NumberFormatException e) {
            LOG.E(TAG, "book id " + bookId);
        }
        MessageReqBook req = new MessageReqBook(bookName, summary, summary, pos, bookType,
                URL.appendURLParam(URL.URL_BOOK_ONLINE_DETAIL + bookId), URL.URL_COVER_DOWNLOAD + bookId, null, id);
        req.mBookName = bookName;
        UIShare sheet = new UIShare(activity);
        sheet.setOnShareSuccessListener(listener);
        sheet.setShareData(req);
        sheet.show();
    }

    /**
     * Local books have no link, so their names are shared.
     */
    public void shareLocalBook(Activity activity, List<BookHolder> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (BookHolder book : books) {
            if (book != null) {
                text.append('《').append(book.mBookName).append('》');
            }
        }
        send(activity, null, text.toString());
    }

    /**
     * Opens the share sheet for a web page described by "title", "content", "url" and "imgUrl"; the
     * status says whether the note editor comes before the share.
     */
    public void shareWeb(final Activity activity, JSONObject page, ShareStatus status) {
        if (page == null || activity == null || activity.isFinishing()) {
            return;
        }
        String content = page.optString("content");
        final MessageReqLink req = new MessageReqLink(page.optString("title"), content, content, "web", "web",
                page.optString("url"), page.optString("imgUrl"));
        if (status != null) {
            req.isHideEdit = status.bookShelfMoreBookHideEdit;
        }
        // the page may come with a server answer, off the main thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    UIShare sheet = new UIShare(activity);
                    sheet.setShareData(req);
                    sheet.show();
                }
            }
        });
    }

    /**
     * The platform share running now, null when none.
     */
    public BaseShare getmBase() {
        return mBase;
    }

    /**
     * Forgets the platform share that has finished.
     */
    public void recycle() {
        mBase = null;
    }

    /**
     * Shares the request to the target the user picked: WeChat, QQ and Weibo through their share
     * classes, "image" as a share card, "save" (of a local picture) into the album. A request that keeps its note
     * editor (isHideEdit false) opens the editor first; the editor shares it again with edited
     * true. The status hears how the share ended.
     */
    public void onShare(Activity activity, ShareEnum type, MessageReq req, ShareStatus status, boolean edited) {
        if (activity == null || activity.isFinishing() || req == null || type == null) {
            return;
        }
        req.mEnum = type;
        BaseShare share;
        switch (type) {
            case WEIXIN:
            case WEIXIN_FRIEND:
                share = new ShareWeixin(activity, req);
                break;
            case QQ:
            case QQ_ZONE:
                share = new ShareQQ(activity, req);
                break;
            case WEIBO:
                share = new ShareWeibo(activity, req);
                break;
            case IMAGE:
                showShareCard(activity, req);
                return;
            default:
                if (req instanceof MessageReqImage && ((MessageReqImage) req).isLocal()) {
                    ShareUtil.saveBitmapToAlbum(((MessageReqImage) req).getImage());
                }
                return;
        }
        mBase = share;
        share.setShareStatus(status);
        share.prepare();
        if (!share.checkParams()) {
            share.finishShare(IShareStatus.STATUS_ERROR, "");
            return;
        }
        if (!edited && !req.isHideEdit) {
            share.notifyStatusOnUiThread();
            return;
        }
        share.share();
    }

    /**
     * Result of WeiboShareActivity: 1 shared, 0 failed, -1 cancelled.
     */
    public void onShareWeiboCallback(int result) {
        BaseShare share = mBase;
        if (share == null) {
            return;
        }
        if (result == 1) {
            share.onShareSucceeded();
        } else if (result == 0) {
            share.finishShare(IShareStatus.STATUS_ERROR, APP.getString(R.string.share_fail));
        } else {
            share.finishShare(-1, "");
        }
    }

    /**
     * The picture share of a book or note: a card with its text, cover and QR code.
     */
    private void showShareCard(Activity activity, MessageReq req) {
        Bundle args;
        if (req instanceof MessageReqNote) {
            MessageReqNote note = (MessageReqNote) req;
            args = ShareCardDialog.createArgumentsFull(note.mTitle, note.mBookName, note.mBookId, note.mChapterId,
                    note.chapterName, note.mContent, note.mSummary, note.mAuthor, note.mBookUrl, note.mImageURL,
                    "", note.topicId, note.mVoteNum, note.mNoteType);
        } else if (req instanceof MessageReqBook) {
            MessageReqBook book = (MessageReqBook) req;
            args = ShareCardDialog.createArgumentsFull(book.mTitle, book.mBookName, String.valueOf(book.mBookId), null,
                    book.chapterName, book.comment, book.mSummary, book.mAuthor, book.mLinkURL, book.mImageURL,
                    book.mFilePath, book.topicId, 0, 0);
        } else {
            return;
        }
        new ShareCardDialog(activity, 0, null, args, ShareCardDialog.ShareMode.SHARE_TYPE_COMMENT).show();
    }

    private void send(Activity activity, String subject, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            LOG.E(TAG, "no app can share text", e);
        }
    }
}
