/*
 * Stand-in for the group plugin ("pluginwebdiff_group"), a separate package that is not in this
 * tree; the shelf's 找相似 opens its page "plugin://pluginwebdiff_group/InsertBookFragment" (where the
 * user picks the book to find similar ones for) through DynPluginLauncher, as the plugin shipped
 * with the app. A plain page that shows what it was asked for: its name and its arguments (jumpFrom,
 * selectedBookId). No book list.
 */
package com.torbedor.iReader.plugin.group;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

public class InsertBookFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView page = new TextView(inflater.getContext());
        page.setText(getClass().getSimpleName());
        root.addView(page);
        for (String key : args.keySet()) {
            Object value = args.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                TextView line = new TextView(inflater.getContext());
                line.setTextColor(Color.BLACK);
                line.setText(key + ": " + value);
                root.addView(line);
            }
        }
        return root;
    }
}
