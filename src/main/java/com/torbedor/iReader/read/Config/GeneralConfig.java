package com.torbedor.iReader.read.Config;

import com.torbedor.iReader.DB.SPHelper;

/**
 * App-wide settings, read from SPHelper. Changes go through the setters, which store them.
 */
public class GeneralConfig {

    static final String KEY_NIGHT = "generalEnableNight";
    static final String KEY_DISABLE_ANIMATION = "generalDisableAnimation";
    static final String KEY_SHELF_CURR_CLASS = "bookShelfCurrClass";
    static final String KEY_SHELF_CLASS_LIST = "bookShelfClassList";
    static final String KEY_READER_SKIN = "generalReaderSkin";
    static final String KEY_RECOMMEND = "generalEnableRecommend";
    static final String KEY_APP_LOCK = "generalEnableAppLock";

    public boolean mEnableNight;
    public boolean mDisableAnimation;
    /**
     * Shelf class that newly added books go to.
     */
    public String mBookShlefCurrClass;
    /**
     * JSON array of the shelf classes.
     */
    public String mBookShlefClassList;
    /**
     * Name of the reader skin, e.g. 经典白.
     */
    public String mReaderSkin;
    /**
     * Personalised recommendations allowed.
     */
    public boolean mEnableRecommend;
    /**
     * App password lock.
     */
    public boolean mEnableAppLock;

    GeneralConfig() {
        SPHelper sp = SPHelper.getInstance();
        mEnableNight = sp.getBoolean(KEY_NIGHT, false);
        mDisableAnimation = sp.getBoolean(KEY_DISABLE_ANIMATION, false);
        mBookShlefCurrClass = sp.getString(KEY_SHELF_CURR_CLASS, "书架");
        mBookShlefClassList = sp.getString(KEY_SHELF_CLASS_LIST, "[]");
        mReaderSkin = sp.getString(KEY_READER_SKIN, "经典白");
        mEnableRecommend = sp.getBoolean(KEY_RECOMMEND, true);
        mEnableAppLock = sp.getBoolean(KEY_APP_LOCK, false);
    }

    public void changeBookShelfClassList(String classListJson) {
        mBookShlefClassList = classListJson;
        SPHelper.getInstance().setString(KEY_SHELF_CLASS_LIST, classListJson);
    }
}
