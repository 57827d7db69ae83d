/*
 * Plain holder for one shelf book's id, name, cover, progress, author, last read time and audio
 * flag, with no logic.
 */
package com.torbedor.iReader.bookshelf.item;

public class ProviderBookshelfItem {
    //书籍id
    public long bookId;
    //书籍名称
    public String bookName;
    //书籍封面
    public String coverImageUrl;
    //书籍进度
    public float readProgress;
    //作者
    public String author;
    //最近一次阅读时间
    public long lastReadTime;
    //是否有声书
    public int isAudio;

    public String readBookTotalProgress;
}
