package com.torbedor.iReader.cloud3.vo;

/**
 * A cloud audio album offered for adding to the shelf, with the user's selection.
 */
public class CloudAlbum {

    public int id;
    public String name;
    public String author;
    public int isMelneLia;
    public int type;
    public boolean mSelect;
    public boolean mIsInBookShelf;
}
