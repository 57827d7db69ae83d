/*
 * Book share request that adds book details and an optional local file path to a link-and-image
 * request. hasFile is true only when that path is non-empty and exists on disk.
 */
package com.torbedor.iReader.Platform.Share;

import android.graphics.Bitmap;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.StringUtil;

/**
 * 分享书籍消息请求
 */
public class MessageReqBook extends MessageReqLink {
    public String mFilePath;
    public String mAuthor;
    public String mBookName;
    public String comment;
    public String topicId;

    /**
     * Stays 0 when the constructor without bookId is used.
     */
    public int mBookId;

    public String original;
    public String chapterName;

    public MessageReqBook(String title, String content, String summary, String pos, String msgType, String linkUrl,
                          String imageUrl, String filePath) {
        super(title, content, summary, pos, msgType, linkUrl, imageUrl);
        this.mFilePath = filePath;
    }

    public MessageReqBook(String title, String content, String summary, String pos, String msgType, String linkUrl,
                          String imageUrl, String filePath,
                          int bookId) {
        super(title, content, summary, pos, msgType, linkUrl, imageUrl);
        this.mFilePath = filePath;
        this.mBookId = bookId;
    }

    @Override
    public Bitmap getImage() {
        Bitmap b = null;
        b = super.getImage();
        return b;
    }

    public boolean hasFile() {
        return !StringUtil.isEmpty(mFilePath) && FILE.isExist(mFilePath);
    }

}
