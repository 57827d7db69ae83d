/*
 * Records a link from bookId to related book IDs, with a type and a creation time in milliseconds
 * that drives expiry.
 */
package com.torbedor.iReader.voice.entity;

public class Relation {
    public static final int RELATION_NONE = 0;
    public static final int RELATION_BY_CHAPTEER = 1;
    public static final int RELATION_BY_BOOK = 2;
    public long id;
    public int bookId;
    public int relationBookId;
    public int relationFineBookId;
    public int relationType;
    public String relationListener;
    public long time;//记录创建时间
    public int relationBookType;

    public boolean isExpired() {
        // Expires once more than 7,200,000 ms (two hours) have passed since time; a time of 0 is
        // always expired.
        return System.currentTimeMillis() - time > 2 * 3600 * 1000;
    }

    public boolean isRelationByChapter() {
        // Reads relationBookType, so relationType has no effect on the result.
        return  relationBookType ==1;
    }

    //判断关联数据是否有效
    public boolean isValid() {
        // Either related ID being positive is enough; zero or negative in both fields is invalid.
        return (relationBookId > 0 || relationFineBookId > 0);
    }
}
