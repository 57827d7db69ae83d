package com.torbedor.iReader.ui.extension.pop.item;

/**
 * One entry of a popup menu: its title, icon and action id, plus the display state that menus set
 * on it (background, selection, red-point count, and the row and position it was placed at).
 */
public class MenuItem {
    public String mName;
    public int mImageId;
    public int mId;
    public int mBgId;
    public boolean mIsSelect;
    public int mRedpointNum;
    public int mLine;
    public int mLineIndex;

    public MenuItem(String name, int imageId, int id) {
        mName = name;
        mImageId = imageId;
        mId = id;
    }
}
