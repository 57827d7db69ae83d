/*
 * Stand-in for the group plugin ("pluginwebdiff_group"), a separate package that is not in this
 * tree: its similar-books page "plugin://pluginwebdiff_group/SimilarityBookFragment", which the
 * shelf's presenter (BookShelfPresenter.loadSimilarBooks) opens through DynPluginLauncher for the
 * edit bar's 找相似书 and the pull-down. A plain page that shows what it was asked for: its name and
 * its arguments (jumpFrom, selectedBookId: the book to find similar ones for, fromPull). No books.
 */
package com.torbedor.iReader.plugin.group;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;

public class SimilarityBookFragment extends PlainPluginPage {

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return args.keySet();
    }
}
