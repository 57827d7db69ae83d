/*
 * Mutable holder for the book, author, chapter, cover, position, duration and play status of the
 * current listening session. Each field has a plain getter and setter with no checks, so callers
 * read back exactly what was last set. Strings start as null and numbers as zero until a setter
 * runs.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

public class MediaSessionInfoBean {

    private String author;

    private String bookName;

    private String chapterName;

    private String coverUrl;

    private long curPosition;

    private long duration;

    /**
     * The meaning of the integer codes is defined by the callers that set it.
     */
    private int playStatus;

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public long getDuration() {
        return duration;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurPosition(long curPosition) {
        this.curPosition = curPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
