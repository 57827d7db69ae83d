/*
 * Defines the bottom tab bar: three cached tab lists (main, alternate and lite), the mode state
 * the host sets, and factories that turn a tab type into a fragment. createTabFragment handles the
 * type values 0, 1, 2 and 8 found in the main and alternate lists, and createFragmentForTab
 * handles 0 and 1, which the lite list uses. In several branches a plugin fragment can replace the
 * built-in one. applyTabSwitch reports a switch by tab index to TabTracker, BEvent and
 * BehaviorConfig.
 */
package app.main;

import ai.SkinConfig;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionPageInfo;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.TabTracker;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.UrlWrapper;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.torbedor.iReader.ui.fragment.TeenagersModeFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pi.TabSwitch;

public class MainTabs {

    public static final int TAB_KIND_M = 1;
    public static final int TAB_KIND_A = 3;
    public static final int TAB_KIND_B = 4;
    public static final int TAB_KIND_C = 5;
    public static final int TAB_KIND_D = 6;
    public static final int TAB_KIND_E = 7;
    public static final int TAB_KIND_F = 8;
    public static final int TAB_KIND_G = 9;

    public static final int TAB_KIND_NONE = -1;

    /**
     * These numbered kinds overlap in value; TAB_KIND_1, _2 and _3 are all 1, and TAB_KIND_4 and
     * _24 are both 0. So a comparison against them depends only on the value.
     */
    public static final int TAB_KIND_1 = 1;
    public static final int TAB_KIND_2 = 1;
    public static final int TAB_KIND_3 = 1;
    public static final int TAB_KIND_4 = 0;
    public static final int TAB_KIND_5 = 3;
    public static final int TAB_KIND_6 = 0;
    public static final int TAB_KIND_7 = 2;
    public static final int TAB_KIND_8 = 0;
    public static final int TAB_KIND_9 = 1;
    public static final int TAB_KIND_10 = 1;
    public static final int TAB_KIND_11 = 2;
    public static final int TAB_KIND_12 = 3;
    public static final int TAB_KIND_13 = 3;
    public static final int TAB_KIND_14 = 2;
    public static final int TAB_KIND_15 = 4;

    public static final int TAB_KIND_16 = 4;
    public static final int TAB_KIND_17 = 3;

    public static final int TAB_KIND_18 = 1;
    public static final int TAB_KIND_19 = 1;
    public static final int TAB_KIND_20 = 4;
    public static final int TAB_KIND_21 = 5;

    public static final int TAB_KIND_22 = 2;
    public static final int TAB_KIND_23 = 4;
    public static final int TAB_KIND_24 = 0;
    public static final int TAB_KIND_25 = 1;
    public static final int TAB_KIND_26 = 2;

    /**
     * TAB_DISCOVER is passed as the store type when createTabFragment builds the type 8 tab.
     */
    public static final String TAB_DISCOVER = "discover";
    public static final String TAB_BOOKSHELF = "bookshelf";
    public static final String TAB_MINE = "mine";
    public static final String TAB_STORY = "story";
    public static final String TAB_PUBLISH = "publish";

    /**
     * These initializers call the getters, so the lists are built and cached while the class
     * loads, giving counts of 5, 5 and 3. The lists stay cached because the list fields below have
     * no initializer. The counts are not recomputed when a reset method drops a list.
     */
    public static int mainTabCount = getMainTabs().size();
    public static int alternateTabCount = getAlternateTabs().size();
    public static int liteTabCount = getLiteTabs().size();
    // Tab count of the current mode and the selected tab index; MainTabFragment sets both.
    public static int tabCount = mainTabCount;
    public static int currentTab = -1;

    /**
     * 当前模式
     */
    public static int currentMode = TAB_KIND_NONE;
    public static int lastMode = TAB_KIND_NONE;

    public static boolean isEnabled() {
        return TabSwitch.getInstance().isEnabled();
    }

    public static void switchTab(int tab, BaseFragment fragment) {
        applyTabSwitch(tab, fragment);
    }

    /**
     * Picks a title resource and a TabTracker code from the tab index, then sends a BEvent click
     * and a BehaviorConfig "click_Tab" record that both carry that title. Index 1 gives code 10
     * and tab_post_flow, 0 gives code 1 plus "cl_read" with tab_bookshelf, and 2 gives code 4 with
     * tab_vip. The title starts as tab_me, so an index no branch maps, such as 3 while TabSwitch
     * is enabled, is reported under that title with no TabTracker call.
     */
    private static void applyTabSwitch(int tab, BaseFragment fragment) {
        int tipsId = R.string.tab_me;
        if (tab == 1) {
            TabTracker.record(10);
            tipsId = R.string.tab_post_flow;
        } else if (tab == 1) {
            TabTracker.record(11);
            tipsId = R.string.tab_publish;
        } else if (tab == 1) {
            TabTracker.record(12);
            tipsId = R.string.tab_novel;
        } else if (tab == 0) {
            TabTracker.record(1);
            BEvent.event("cl_read");
            tipsId = R.string.tab_bookshelf;
        } else if (tab == 2) {
            TabTracker.record(4);
            tipsId = R.string.tab_vip;
        } else {
            // Indices 4 and 5 are only mapped while TabSwitch is enabled. When it is disabled,
            // only index 3 reaches the mine page; other indices keep the tab_me title.
            if (TabSwitch.getInstance().isEnabled()) {
                if (tab == 4) {
                    TabTracker.record(8);
                    tipsId = R.string.tab_live;
                    BEvent.event("cl_selection");
                } else if (tab == 5) {
                    TabTracker.record(5);
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("page_type", "mine");
                    params.put("page_name", "我的首页");
                    params.put("cli_res_type", "show");
                    BEvent.showEvent(params, true, null);
                }
            } else {
                if (tab == 3) {
                    TabTracker.record(5);
                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("page_type", "mine");
                    params.put("page_name", "我的首页");
                    params.put("cli_res_type", "show");
                    BEvent.showEvent(params, true, null);
                }
            }
        }
        // The click carries the raw index and the resolved title text; index 2, for example, sends
        // "2" with the tab_vip string.
        Map<String, String> map = new ArrayMap<>();
        map.put("page_type", "tab_bar");
        map.put("cli_res_type", "fn_tab");
        map.put("cli_res_id", String.valueOf(tab));
        map.put("cli_res_name", IreaderApplication.getInstance().getResources().getString(tipsId));
        map.put("act_type", "switch");
        BEvent.clickEvent(map, true, null);
        // A failure while building or sending this record is logged and does not reach the caller;
        // the click event above has already gone out.
        try {
            JSONObject json = new JSONObject();
            json.put("pointId", "456");
            json.put("tab", IreaderApplication.getInstance().getResources().getString(tipsId));
            // With a null fragment, the page fields come from a new CollectionPageInfo rather than
            // from the fragment.
            CollectionPageInfo pageInfo = new CollectionPageInfo();
            if (fragment != null) {
                pageInfo = fragment.getPageInfo();
            }
            json.put("page", pageInfo.page);
            json.put("from_page", pageInfo.fromPage);
            json.put("from_page_key", pageInfo.fromPageKey);
            json.put("from_page_type", pageInfo.fromPageType);
            json.put("page_key", pageInfo.pageKey);
            json.put("page_type", pageInfo.pageType);
            json.put("position", "");
            json.put("block", "");
            LOG.D("hy123", json.toString());
            BehaviorConfig.track("click_Tab", json);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private static List<TabItem> mainTabs;

    /**
     * Builds the list once and returns the same instance afterwards, so a change one caller makes
     * is seen by every later caller. List order, not the variable names, sets the tab order:
     * bookshelf (type 0), post-find (8), bookstore (1), vip (2), mine (4). Type 4 falls to
     * createTabFragment's default mine branch.
     */
    public static List<TabItem> getMainTabs() {
        if (mainTabs != null) {
            return mainTabs;
        }
        mainTabs = new ArrayList<>();

        TabItem one = new TabItem();
        one.iconNormal = R.drawable.main_tab_icon_store_n_new;
        one.iconSelected = R.drawable.main_tab_icon_store_p_new;
        one.titleRes = R.string.tab_bookshelf;
        one.url = URL.URL_ONLINE_HOMEPAGE;
        one.tabType = TAB_KIND_4;
        one.tag = "bookshelf_button";
        mainTabs.add(one);

        TabItem four = new TabItem();
        four.iconNormal = R.drawable.main_tab_icon_post_n_new;
        four.iconSelected = R.drawable.main_tab_icon_post_p_new;
        four.titleRes = R.string.tab_post_find;
        four.url = URL.URL_ONLINE_HOMEPAGE;
        four.tabType = TAB_KIND_F;
        four.tag = "post_flow_button";
        mainTabs.add(four);

        TabItem two = new TabItem();
        two.iconNormal = R.drawable.main_tab_icon_publish_n_new;
        two.iconSelected = R.drawable.main_tab_icon_publish_p_new;
        two.titleRes = R.string.tab_bookstore;
        two.url = URL.URL_ONLINE_HOMEPAGE;
        two.tabType = TAB_KIND_9;
        two.tag = "bookstore_button";
        mainTabs.add(two);

        TabItem five = new TabItem();
        five.iconNormal = R.drawable.main_tab_icon_publish_n_new;
        five.iconSelected = R.drawable.main_tab_icon_publish_p_new;
        five.titleRes = R.string.tab_vip;
        five.url = URL.URL_ONLINE_HOMEPAGE;
        five.tabType = TAB_KIND_22;
        five.tag = "vip_button";
        mainTabs.add(five);

        TabItem three = new TabItem();
        three.iconNormal = R.drawable.main_tab_icon_mine_n_new;
        three.iconSelected = R.drawable.main_tab_icon_mine_p_new;
        three.titleRes = R.string.tab_me;
        // The mine tab sets no url, so its url stays null.
        three.tabType = TAB_KIND_23;
        three.tag = "mine_button";
        mainTabs.add(three);

        return mainTabs;
    }

    private static List<TabItem> alternateTabs;

    /**
     * Uses the same tabs, titles and type values as the main list (0, 8, 1, 2, 4) under different
     * constant names. Only the objects differ, and resetAlternateTabs can drop this list on its
     * own.
     */
    public static List<TabItem> getAlternateTabs() {
        if (alternateTabs != null) {
            return alternateTabs;
        }
        alternateTabs = new ArrayList<>();

        TabItem one = new TabItem();
        one.iconNormal = R.drawable.main_tab_icon_store_n_new;
        one.iconSelected = R.drawable.main_tab_icon_store_p_new;
        one.titleRes = R.string.tab_bookshelf;
        one.url = URL.URL_ONLINE_HOMEPAGE;
        one.tabType = TAB_KIND_8;
        one.tag = "bookshelf_button";
        alternateTabs.add(one);

        TabItem four = new TabItem();
        four.iconNormal = R.drawable.main_tab_icon_post_n_new;
        four.iconSelected = R.drawable.main_tab_icon_post_p_new;
        four.titleRes = R.string.tab_post_find;
        four.url = URL.URL_ONLINE_HOMEPAGE;
        four.tabType = TAB_KIND_F;
        four.tag = "post_flow_button";
        alternateTabs.add(four);

        TabItem two = new TabItem();
        two.iconNormal = R.drawable.main_tab_icon_publish_n_new;
        two.iconSelected = R.drawable.main_tab_icon_publish_p_new;
        two.titleRes = R.string.tab_bookstore;
        two.url = URL.URL_ONLINE_HOMEPAGE;
        two.tabType = TAB_KIND_10;
        two.tag = "bookstore_button";
        alternateTabs.add(two);

        TabItem five = new TabItem();
        five.iconNormal = R.drawable.main_tab_icon_publish_n_new;
        five.iconSelected = R.drawable.main_tab_icon_publish_p_new;
        five.titleRes = R.string.tab_vip;
        five.url = URL.URL_ONLINE_HOMEPAGE;
        five.tabType = TAB_KIND_11;
        five.tag = "vip_button";
        alternateTabs.add(five);

        TabItem three = new TabItem();
        three.iconNormal = R.drawable.main_tab_icon_mine_n_new;
        three.iconSelected = R.drawable.main_tab_icon_mine_p_new;
        three.titleRes = R.string.tab_me;
        three.tabType = TAB_KIND_15;
        three.tag = "mine_button";
        alternateTabs.add(three);

        return alternateTabs;
    }

    private static List<TabItem> liteTabs;

    /**
     * Three tabs: bookshelf (type 0), bookstore (1) and mine (4). createFragmentForTab gives 0 and
     * 1 their own branches, and its default branch turns 4 into a TeenagersModeFragment.
     * createTabFragment would turn 4 into a MineFragment instead.
     */
    public static List<TabItem> getLiteTabs() {
        if (liteTabs != null) {
            return liteTabs;
        }
        liteTabs = new ArrayList<>();

        TabItem one = new TabItem();
        one.iconNormal = R.drawable.main_tab_icon_shelf_n_new;
        one.iconSelected = R.drawable.main_tab_icon_shelf_p_new;
        one.titleRes = R.string.tab_bookshelf;
        one.url = URL.URL_ONLINE_HOMEPAGE;
        one.tabType = TAB_KIND_24;
        one.tag = "bookshelf_button";
        liteTabs.add(one);

        TabItem two = new TabItem();
        two.iconNormal = R.drawable.main_tab_icon_store_n_new;
        two.iconSelected = R.drawable.main_tab_icon_store_p_new;
        two.titleRes = R.string.tab_bookstore;
        two.url = URL.URL_ONLINE_HOMEPAGE;
        two.tabType = TAB_KIND_25;
        two.tag = "bookstore_button";
        liteTabs.add(two);

        TabItem three = new TabItem();
        three.iconNormal = R.drawable.main_tab_icon_mine_n_new;
        three.iconSelected = R.drawable.main_tab_icon_mine_p_new;
        three.titleRes = R.string.tab_me;
        three.tabType = TAB_KIND_23;
        three.tag = "mine_button";
        liteTabs.add(three);

        return liteTabs;
    }

    public static class TabItem implements Serializable {

        public int tabType;
        public int iconNormal;
        public int iconSelected;
        public int titleRes;
        public String url;
        public String tag;

        /**
         * True only when TabSwitch is enabled and the type equals what isModeMatch wants: 4
         * outside lite mode, 3 in lite mode. Of the tabs built here, only the type-4 mine tabs
         * qualify, and only outside lite mode.
         */
        public boolean isAvailable() {
            return isModeMatch(tabType) && TabSwitch.getInstance().isEnabled();
        }
    }

    /**
     * Sets the store page to show its title, title bar and background, with loadDataOnVisible
     * true. The url first gets appendURLParam's parameters, then pca=channel-visit, joined with
     * "&" if a "?" is present and with "?" otherwise; e.g. "p/BookStoreFragment" becomes
     * "p/BookStoreFragment?pca=channel-visit".
     */
    public static Bundle buildStoreArguments(String url, String channelName, String bookStoreType, boolean isMultiTab, boolean isBookLibrary) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", true);
        bundle.putBoolean("isShow", true);
        bundle.putBoolean("isShowTitlebar", true);
        bundle.putBoolean("isShowBackground", true);
        bundle.putBoolean("isHomePage", true);
        bundle.putBoolean("isBookLibrary", isBookLibrary);
        bundle.putBoolean("isMultiTab", isMultiTab);
        bundle.putString("channelName", channelName);
        bundle.putString("bookStoreType", bookStoreType);
        bundle.putBoolean("loadDataOnVisible", true);
        String appendUrl = URL.appendURLParam(url);
        appendUrl += appendUrl.contains("?") ? "&pca=channel-visit" : "?pca=channel-visit";
        bundle.putString("url", appendUrl);
        return bundle;
    }

    public static Bundle buildStoreArgumentsDefault(String url, String channelName, boolean isMultiTab, boolean isBookLibrary) {
        return buildStoreArguments(url, channelName, "", isMultiTab, isBookLibrary);
    }

    /**
     * Unlike the store arguments, these hide the title and title bar, set loadDataOnVisible false
     * and enable second-tap handling with an interval of 1000. The url comes from getWelfareUrl.
     */
    private static Bundle buildWelfareArguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", false);
        bundle.putBoolean("isShow", true);
        bundle.putBoolean("isShowTitlebar", false);
        bundle.putBoolean("isShowBackground", true);
        bundle.putBoolean("isHomePage", true);
        bundle.putString("channelName", APP.getResources().getString(R.string.tab_welfare));

        bundle.putBoolean("isWelfareTab", true);
        bundle.putBoolean("needHandleImmersive", false);//是否处理webView沉浸式
        bundle.putBoolean("loadDataOnVisible", false);//是否isVisibleToUser时候加载数据
        bundle.putBoolean("needHandleNviAgainMsg", true);//处理tab二次点击消息
        bundle.putInt("handleNviAgainInterval", 1000);
        String welfareUrl = getWelfareUrl();
        bundle.putString("url", welfareUrl);
        return bundle;
    }

    /**
     * Adds the shared parameters before wrapping, so UrlWrapper receives a url that already
     * carries them.
     */
    public static String getWelfareUrl() {
        String welfareUrl = URL.appendURLParam(URL.URL_FREE_MODE_SIGN_JUMP_DEFAULT);
        return UrlWrapper.wrap(welfareUrl);
    }

    /**
     * 当前模式是否是默认的模式
     *
     * @return true: 是
     * false: 否
     */
    public static boolean isMainModeActive() {
        // Both skin branches compute currentMode == 0 (TAB_KIND_4), so this is false while
        // currentMode is still TAB_KIND_NONE.
        boolean isMainModeActive = false;
        if (SkinConfig.getInstance().isEnabled()) {
            isMainModeActive = currentMode == TAB_KIND_4;
        } else {
            isMainModeActive = currentMode == TAB_KIND_4;
        }
        return isMainModeActive;
    }

    /**
     * TAB_KIND_1 and TAB_KIND_2 are both 1, so this is true only when currentMode is 1.
     */
    public static boolean isModeOne() {
        return currentMode == TAB_KIND_1 || currentMode == TAB_KIND_2;
    }

    /**
     * 当前模式是否匹配模式
     *
     * @return true：匹配
     * false：不匹配
     */
    public static boolean isCurrentModeMatch() {
        return isModeMatch(currentMode);
    }

    /**
     * 模式是否匹配模式
     *
     * @param mode 要匹配的模式
     * @return true：匹配
     * false：不匹配
     */
    public static boolean isModeMatch(int mode) {
        // Lite mode is read from FreeControl on every call, so the answer can change while
        // currentMode stays the same. Mode 3 matches only in lite mode, and mode 4 only outside
        // it.
        if (FreeControl.getInstance().isCurrentLiteMode()) {
            return mode == TAB_KIND_5;
        }
        return mode == TAB_KIND_15;
    }

    /**
     * Compares currentMode with 3, the same value isModeMatch wants in lite mode.
     */
    public static boolean isModeThree() {
        return currentMode == TAB_KIND_5;
    }

    public static boolean isModeTwo() {
        return currentMode == TAB_KIND_7;
    }

    /**
     * Type 0 builds a BookShelfFragment. Type 1 builds the store page with an empty store type,
     * taken from the bookstore plugin or, when that returns null, as a WebFragment. Any other
     * value yields a TeenagersModeFragment. Each result then goes through the plugin lookup below.
     */
    public static BaseFragment createFragmentForTab(int tab) {
        BaseFragment fragment;
        if (tab == TAB_KIND_24) {
            fragment = new BookShelfFragment();
            Bundle args = new Bundle();
            args.putString("page_type", "bookshelf");
            args.putString("page", "书架");
            fragment.setArguments(args);
        } else if (tab == TAB_KIND_25) {
            String featureName = DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore");
            String clsName = featureName + "/BookStoreFragment";
            Bundle bundle = buildStoreArgumentsDefault(clsName, APP.getResources().getString(R.string.tab_bookstore), true, true);
            bundle.putString("page_type", "freq");
            fragment = DynPluginLauncher.createFragment(clsName, bundle);
            if (null == fragment) {
                fragment = WebFragment.newInstance(bundle);
            }
        } else {
            fragment = new TeenagersModeFragment();
            Bundle args = new Bundle();
            args.putString("page_type", "youth");
            args.putString("page", "青少年模式");
            fragment.setArguments(args);
        }
        // a plugin may provide its own implementation of the fragment
        BaseFragment dynFragment = DynPluginLauncher.createFragment(DynPluginLauncher.getPluginClassName(fragment.getClass().getName()),
                fragment.getArguments());
        if (dynFragment != null) {
            return dynFragment;
        }
        return fragment;
    }

    /**
     * Kind 0 gives the bookshelf, 1 the bookstore, 2 vip and 8 the discover channel. Any other
     * value, including unknown ones, yields MineFragment.
     */
    public static BaseFragment createTabFragment(int tab) {
        BaseFragment fragment;
        if (tab == TAB_KIND_4) {
            fragment = new BookShelfFragment();
            Bundle args = new Bundle();
            args.putString("page_type", "bookshelf");
            args.putString("page", "书架");
            fragment.setArguments(args);
        } else if (tab == TAB_KIND_1) {
            String featureName = DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore");
            String clsName = featureName + "/BookStoreFragment";
            String type = "bookstore";
            // When Util.isTClChannel() is true, the store opens with a different store type string
            // instead of "bookstore".
            if (Util.isTClChannel()) {
                type = "nav_booktcl_zye5b814";
            }
            Bundle bundle = buildStoreArguments(clsName, APP.getResources().getString(R.string.tab_bookstore), type, true, true);
            bundle.putString("page_type", "freq");
            fragment = DynPluginLauncher.createFragment(clsName, bundle);
            if (null == fragment) {
                fragment = WebFragment.newInstance(bundle);
            }
        } else if (tab == TAB_KIND_7 || tab == TAB_KIND_F) {
            String featureName = DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore");
            String clsName = featureName + "/BookStoreFragment";
            // the discover tab (kind 8) is the store's discover channel
            String type = tab == TAB_KIND_F ? TAB_DISCOVER : "vip";
            Bundle bundle = buildStoreArguments(clsName, APP.getResources().getString(tab == TAB_KIND_F ? R.string.tab_post_find : R.string.tab_vip), type, true, true);
            bundle.putString("page_type", "freq");
            fragment = DynPluginLauncher.createFragment(clsName, bundle);
            if (null == fragment) {
                fragment = WebFragment.newInstance(bundle);
            }
        } else {
            // Only this default branch tries a plugin replacement, keyed by MineFragment's class
            // name. The bookshelf branch always returns the built-in fragment, unlike in
            // createFragmentForTab.
            fragment = new MineFragment();
            Bundle args = new Bundle();
            args.putString("page_type", "mine");
            args.putString("page", "我的");
            fragment.setArguments(args);

            BaseFragment dynFragment = DynPluginLauncher.createFragment(DynPluginLauncher.getPluginClassName(MineFragment.class.getName()),
                    fragment.getArguments());
            if (dynFragment != null) {
                return dynFragment;
            }
        }
        return fragment;
    }

    public static void onTabSelected(BaseFragment fragment, String id, int nowMode) {
    }

    /**
     * Drops the reference without clearing the list, so a caller still holding it keeps its five
     * tabs while the next getAlternateTabs call builds a new list. alternateTabCount keeps its
     * value.
     */
    public static void resetAlternateTabs() {
        if (alternateTabs != null) {
            alternateTabs = null;
        }
    }

    /**
     * Clears the list before dropping it, so any caller still holding the old list sees it empty.
     * liteTabCount is not recomputed.
     */
    public static void resetLiteTabs() {
        if (liteTabs != null) {
            liteTabs.clear();
            liteTabs = null;
        }
    }
}
