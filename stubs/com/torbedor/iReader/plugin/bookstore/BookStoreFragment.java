/*
 * Stand-in for the bookstore plugin ("pluginwebdiff_bookstore"), a separate package that is not in
 * this tree; DynPluginLauncher creates its pages as the plugin shipped with the app. Each page the
 * tree names (BookStoreFragment, MyBooksFragment, ClubDetailFragment, ClubPlayerFragment) is a
 * plain page that shows what it was asked for: its title, key and id arguments. No store content.
 */
package com.torbedor.iReader.plugin.bookstore;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;

import java.util.Arrays;

public class BookStoreFragment extends PlainPluginPage {

    /** The arguments shown, in this order: the title first, then what names the content. */
    private static final String[] SHOWN = {"channelName", "title", "name", "key", "bookStoreType", "id", "reqType"};

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return Arrays.asList(SHOWN);
    }

    @Override
    protected String line(String key, Object value) {
        return key.equals("channelName") || key.equals("title") || key.equals("name")
                ? String.valueOf(value) : super.line(key, value);
    }
}
