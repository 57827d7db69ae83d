package com.torbedor.iReader.read.Config;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Changes reader settings: sets the value in the read config and stores it.
 */
public class ConfigChanger {

    /**
     * Sets the rest reminder interval in minutes; 0 turns the reminder off.
     */
    public void restMindTimeTo(int minutes) {
        ConfigMgr.getInstance().getReadConfig().mRestMindTime = minutes;
        SPHelper.getInstance().setInt(ReadConfig.KEY_REST_MIND_TIME, minutes);
    }

    /**
     * Sets the auto-scroll speed (1..100).
     */
    public void autoScrollSpeedTo(int speed) {
        ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed = speed;
        SPHelper.getInstance().setInt(ReadConfig.KEY_AUTO_SCROLL_SPEED, speed);
    }

    /**
     * Sets how auto-scroll turns pages: 1 scrolling, 0 page by page.
     */
    public void autoScrollEffectTo(int effect) {
        ConfigMgr.getInstance().getReadConfig().mAutoScrollEffect = effect;
        SPHelper.getInstance().setInt(ReadConfig.KEY_AUTO_SCROLL_EFFECT, effect);
    }

    /**
     * Sets the vertical (true) or horizontal (false) page layout.
     */
    public void changeHVLayout(boolean vertical) {
        ConfigMgr.getInstance().getReadConfig().mIsVLayout = vertical;
        SPHelper.getInstance().setBoolean(ReadConfig.KEY_V_LAYOUT, vertical);
    }
    /**
     * The width of the book's edge drawn beside the page in real-book mode; the reader here draws
     * no edge.
     */
    public int getBookSideWidth() {
        return 0;
    }
}
