/*
 * Stand-in for the group plugin ("pluginwebdiff_group"), a separate package that is not in this
 * tree; the shelf's 找相似 opens its page "plugin://pluginwebdiff_group/InsertBookFragment" (where the
 * user picks the book to find similar ones for) through DynPluginLauncher, as the plugin shipped
 * with the app. A plain page that shows what it was asked for: its name and its arguments (jumpFrom,
 * selectedBookId). No book list.
 */
package com.torbedor.iReader.plugin.group;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;

public class InsertBookFragment extends PlainPluginPage {

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return args.keySet();
    }
}
