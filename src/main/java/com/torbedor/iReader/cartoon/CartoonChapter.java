package com.torbedor.iReader.cartoon;

import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.tools.StringUtil;

/**
 * A cartoon chapter in the batch-download list. Identity is the book id and the chapter id.
 */
public class CartoonChapter extends DownloadData<CartoonChapter> {

    public String bookId;
    public String bookName;
    public int chapterId;
    public String chapterName;
    public boolean isFree;
    public String fileSize;

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public String getChapterName() {
        return chapterName;
    }

    /**
     * Cartoon downloads are kept as album assets (type 28).
     */
    @Override
    public int getType() {
        return 28;
    }

    @Override
    public boolean isAsset() {
        return isFree || super.isAsset();
    }

    @Override
    public String getFileSize() {
        return fileSize == null ? "" : fileSize;
    }

    @Override
    public boolean checkEquals(CartoonChapter other) {
        return other != null && checkEquals(other.bookId, other.chapterId);
    }

    @Override
    public boolean checkEquals(String bookId, int chapterId) {
        return !StringUtil.isEmpty(bookId) && bookId.equals(this.bookId) && chapterId == this.chapterId;
    }
}
