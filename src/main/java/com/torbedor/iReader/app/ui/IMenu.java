package com.torbedor.iReader.app.ui;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.vellelor.xingmei.R;

import java.util.ArrayList;

/**
 * Builds the app's popup menus.
 */
public class IMenu {

    /**
     * The bookshelf sort menu, in the order of the sort sheet's choices (the shelf's onSortClick
     * takes them by index: time, name, folder, local). The item ids are the sort choices as the
     * shelf's applySortMode reads them: 1 by name, 2 by category, 3 local books first, 4 by
     * reading time.
     */
    public static ArrayList<MenuItem> initBookShelSortfMenu() {
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(APP.getString(R.string.imenu_sort_time), 0, 4));
        items.add(new MenuItem(APP.getString(R.string.imenu_sort_name), 0, 1));
        items.add(new MenuItem(APP.getString(R.string.imenu_sort_folder), 0, 2));
        items.add(new MenuItem(APP.getString(R.string.imenu_sort_local), 0, 3));
        return items;
    }
}
