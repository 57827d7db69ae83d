package com.torbedor.iReader.cloud3.vo;

/**
 * A cloud book offered for adding to the shelf, with the user's selection.
 */
public class CloudBook {

    public int bookId;
    public String name;
    public int isMelneLia;
    /** the local copy, when the book was downloaded before */
    public String filePath;
    public boolean mSelect;
    public boolean mIsInBookShelf;
    /** the book id as the cloud list gives it */
    public String id;
    public String author;

    public String getBookName() {
        return name;
    }
}
