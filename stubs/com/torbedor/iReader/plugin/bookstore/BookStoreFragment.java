/*
 * Stand-in for the bookstore plugin ("pluginwebdiff_bookstore"), a separate package that is not in
 * this tree; DynPluginLauncher creates its pages as the plugin shipped with the app. Each page the
 * tree names (BookStoreFragment, MyBooksFragment, ClubDetailFragment, ClubPlayerFragment) is a
 * plain page that shows what it was asked for: its title, key and id arguments. No store content.
 */
package com.torbedor.iReader.plugin.bookstore;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public class BookStoreFragment extends BaseFragment {

    /** The arguments shown, in this order: the title first, then what names the content. */
    private static final String[] SHOWN = {"channelName", "title", "name", "key", "bookStoreType", "id", "reqType"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView page = new TextView(inflater.getContext());
        page.setText(getClass().getSimpleName());
        root.addView(page);
        for (String key : SHOWN) {
            Object value = args.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                TextView line = new TextView(inflater.getContext());
                line.setTextColor(Color.BLACK);
                line.setText(key.equals("channelName") || key.equals("title") || key.equals("name")
                        ? String.valueOf(value) : key + ": " + value);
                root.addView(line);
            }
        }
        return root;
    }
}
