package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
 * Sends books and web pages through the system share sheet as plain text. The sheet does not say
 * whether the user finished sharing, so the success listener is not called from here.
 */
public class Share {

    private static final String TAG = "Share";
    private static final Share INSTANCE = new Share();

    /** Status of the last finished share (IShareStatus codes). */
    private int mSharedStatus = -1;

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
     * Shares an online book as "《name》 summary link".
     */
    public void shareBook(Activity activity, String bookId, String bookName, String summary, String bookType,
                          String pos, OnShareSuccessListener listener) {
        StringBuilder text = new StringBuilder();
        text.append('《').append(bookName == null ? "" : bookName).append('》');
        if (!TextUtils.isEmpty(summary)) {
            text.append(' ').append(summary);
        }
        text.append(' ').append(URL.appendURLParam(URL.URL_BOOK_ONLINE_DETAIL + bookId));
        send(activity, bookName, text.toString());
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
     * Shares a web page described by "title", "content" and "url".
     */
    public void shareWeb(Activity activity, JSONObject page, ShareStatus status) {
        if (page == null) {
            return;
        }
        String title = page.optString("title");
        StringBuilder text = new StringBuilder(title);
        String content = page.optString("content");
        if (!TextUtils.isEmpty(content)) {
            text.append('\n').append(content);
        }
        text.append('\n').append(page.optString("url"));
        send(activity, title, text.toString());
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
