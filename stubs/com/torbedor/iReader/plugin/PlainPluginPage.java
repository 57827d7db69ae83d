/*
 * Part of the plug-in stand-ins (bookstore, group, live, book-list, social): the plain page each of their pages is,
 * showing what it was asked for: its name, then the arguments it names, one line each, on a white
 * page. No plug-in content.
 */
package com.torbedor.iReader.plugin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public abstract class PlainPluginPage extends BaseFragment {

    /** The arguments shown, in this order. */
    protected abstract Iterable<String> shownKeys(Bundle args);

    /** The line an argument shows. */
    protected String line(String key, Object value) {
        return key + ": " + value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView page = new TextView(inflater.getContext());
        page.setText(getClass().getSimpleName());
        root.addView(page);
        for (String key : shownKeys(args)) {
            Object value = args.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                TextView line = new TextView(inflater.getContext());
                line.setTextColor(Color.BLACK);
                line.setText(line(key, value));
                root.addView(line);
            }
        }
        return root;
    }
}
