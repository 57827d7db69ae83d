/*
 * Note share request that adds book, chapter, vote and author details to an image share, with
 * getters for the author and book name only.
 */
package com.torbedor.iReader.Platform.Share;

public class MessageReqNote extends MessageReqImage {
    /**
     * Held as a String here, unlike the int mBookId of MessageReqBook.
     */
    public String mBookId;
    public String mBookUrl;
    public int mNoteType;
    public String mChapterId;
    public int mVoteNum;

    public String mBookName;
    public String mAuthor;

    public String topicId;
    public String mIconPath;
    public String chapterName;

    public MessageReqNote() {
        super();
    }

    public MessageReqNote(String title, String content, String summary, String pos, String msgType, String imageUrl) {
        super(title, content, summary, pos, msgType, imageUrl);

    }


    public String getAuthor() {
        return mAuthor;
    }

    public String getBookName() {
        return mBookName;
    }

}
