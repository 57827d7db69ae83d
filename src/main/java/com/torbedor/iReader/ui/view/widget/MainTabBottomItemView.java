package com.torbedor.iReader.ui.view.widget;

import android.content.Context;

import com.vellelor.xingmei.R;

/**
 * A tab of the main bottom bar; the tab type picks the icon pair.
 */
public class MainTabBottomItemView extends TabItemView {

    public MainTabBottomItemView(Context context) {
        super(context);
    }

    /**
     * @param tabType 0 shelf, 1 store, 2 VIP, 4 mine, 8 discover (MainTabs.TAB_KIND_*)
     */
    public void setTabInfo(int tabType, String title) {
        switch (tabType) {
            case 0:
                setIcons(R.drawable.main_tab_icon_shelf_n_new, R.drawable.main_tab_icon_shelf_p_new);
                break;
            case 2:
                setIcons(R.drawable.main_tab_icon_publish_n_new, R.drawable.main_tab_icon_publish_p_new);
                break;
            case 4:
                setIcons(R.drawable.main_tab_icon_mine_n_new, R.drawable.main_tab_icon_mine_p_new);
                break;
            case 8:
                setIcons(R.drawable.main_tab_icon_post_n_new, R.drawable.main_tab_icon_post_p_new);
                break;
            default:
                setIcons(R.drawable.main_tab_icon_store_n_new, R.drawable.main_tab_icon_store_p_new);
                break;
        }
        setTitle(title);
    }
}
