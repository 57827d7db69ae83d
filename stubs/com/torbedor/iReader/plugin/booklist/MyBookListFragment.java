/*
 * Stand-in for the book-list plugin ("pluginwebdiff_booklist"), a separate package that is not in this
 * tree; the shelf's "+" menu's 我的书单 opens its page "plugin://pluginwebdiff_booklist/MyBookListFragment"
 * (EntranceRouter.openMyBookList) through DynPluginLauncher, as the plugin shipped with the app. A plain
 * page that shows what it was asked for: its name and its arguments. No book lists.
 */
package com.torbedor.iReader.plugin.booklist;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;

public class MyBookListFragment extends PlainPluginPage {

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return args.keySet();
    }
}
