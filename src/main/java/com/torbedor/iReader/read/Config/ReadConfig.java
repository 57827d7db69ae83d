package com.torbedor.iReader.read.Config;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.tools.Util;

/**
 * Reader settings, read from SPHelper. Changes go through the setters, which store them.
 */
public class ReadConfig {

    static final String KEY_PROTECT_EYES = "readProtectEyes";
    static final String KEY_FULL_SCREEN_NEXT_PAGE = "readFullScreenNextPage";
    static final String KEY_REAL_BOOK = "readEnableRealBook";
    static final String KEY_V_LAYOUT = "readIsVLayout";
    static final String KEY_BOOKSHELF_SORT_MODE = "bookShelfSortMode";
    static final String KEY_BOOK_EFFECT_MODE = "readBookEffectMode";
    static final String KEY_SCREEN_DIRECTION = "readScreenDirection";
    static final String KEY_LANGUAGE = "readLanguageTraditional";
    static final String KEY_TWO_PAGE = "readEnableTwoPage";
    static final String KEY_SHOW_SYS_BAR = "readEnableShowSysBar";
    static final String KEY_SHOW_IMMERSIVE = "readEnableShowImmersive";
    static final String KEY_REST_MIND_TIME = "readRestMindTime";
    static final String KEY_AUTO_SCROLL_SPEED = "readAutoScrollSpeed";
    static final String KEY_AUTO_SCROLL_EFFECT = "readAutoScrollEffect";

    /**
     * 护眼模式
     */
    public boolean mProtectEyes;
    /**
     * 全屏点击翻下一页
     */
    public boolean mEnableFullScreenNextPage;
    /**
     * 仿真翻页
     */
    public boolean mEnableRealBook;
    /**
     * 竖排版
     */
    public boolean mIsVLayout;
    /**
     * 书架排序方式: 1 and 2 custom order, 3 by reading time, 4 by name
     */
    public int mBookShelfSortMode;
    /**
     * 翻页效果; 1 is the scroll (up/down) effect
     */
    public int mBookEffectMode;
    /**
     * 1 portrait, 0 landscape
     */
    public int mScreenDirection;
    /**
     * 繁体显示
     */
    public boolean mLanguage;
    public boolean mEnableTwoPage;
    public boolean mEnableShowSysBar;
    public boolean mEnableShowImmersive;
    /**
     * 休息提醒: minutes of reading before the rest reminder shows (on until its 不再提醒 sets 0)
     */
    public int mRestMindTime;
    /**
     * 自动翻页速度, 1..100
     */
    public int mAutoScrollSpeed;
    /**
     * 自动翻页方式: 1 scrolling, 0 page by page
     */
    public int mAutoScrollEffect;

    ReadConfig() {
        SPHelper sp = SPHelper.getInstance();
        mProtectEyes = sp.getBoolean(KEY_PROTECT_EYES, false);
        mEnableFullScreenNextPage = sp.getBoolean(KEY_FULL_SCREEN_NEXT_PAGE, false);
        mEnableRealBook = sp.getBoolean(KEY_REAL_BOOK, false);
        mIsVLayout = sp.getBoolean(KEY_V_LAYOUT, false);
        mBookShelfSortMode = sp.getInt(KEY_BOOKSHELF_SORT_MODE, 1);
        mBookEffectMode = sp.getInt(KEY_BOOK_EFFECT_MODE, 0);
        mScreenDirection = sp.getInt(KEY_SCREEN_DIRECTION, 1);
        mLanguage = sp.getBoolean(KEY_LANGUAGE, false);
        mEnableTwoPage = sp.getBoolean(KEY_TWO_PAGE, false);
        mEnableShowSysBar = sp.getBoolean(KEY_SHOW_SYS_BAR, false);
        mEnableShowImmersive = sp.getBoolean(KEY_SHOW_IMMERSIVE, false);
        mRestMindTime = sp.getInt(KEY_REST_MIND_TIME, 60);
        mAutoScrollSpeed = sp.getInt(KEY_AUTO_SCROLL_SPEED, 50);
        mAutoScrollEffect = sp.getInt(KEY_AUTO_SCROLL_EFFECT, 1);
    }

    /**
     * Night mode is one switch for the whole app, kept in the general settings.
     */
    public boolean isNightMode() {
        return ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
    }

    public void setBookShelfSortMode(int mode) {
        mBookShelfSortMode = mode;
        SPHelper.getInstance().setInt(KEY_BOOKSHELF_SORT_MODE, mode);
    }

    /**
     * The layout and paint of the reading text under these settings: 20dp side margins, dark text
     * by day and light text at night.
     */
    public RenderConfig buildRenderConfig() {
        RenderConfig config = new RenderConfig();
        config.paddingLeft = Util.dipToPixel2(20);
        config.paddingRight = Util.dipToPixel2(20);
        config.fontColor = isNightMode() ? 0xFF8A8A8A : 0xFF3A3938;
        return config;
    }
}
