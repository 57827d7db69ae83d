package com.torbedor.iReader.local.filelocal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.main.ShelfDao;

/**
 * Browses the device storage for local books. Folders open in place ("..", the first row, goes up)
 * and a book file is put on the shelf and opens as a tap on it on the shelf does (by its type).
 */
public class LocalBookFragment extends BaseFragment {
    private static final String[] BOOK_SUFFIXES = {".txt", ".epub", ".pdf", ".umd", ".mobi"};

    private File root;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        pathText = new TextView(context);
        int pad = Util.dipToPixel2(12);
        pathText.setPadding(pad, pad, pad, pad);
        pathText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(pathText);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        root = Environment.getExternalStorageDirectory();
        show(root);
        return layout;
    }

    private void onEntryClick(int position) {
        if (current == null) {
            return;
        }
        boolean hasUp = !current.equals(root);
        if (hasUp && position == 0) {
            show(current.getParentFile());
            return;
        }
        File file = entries.get(hasUp ? position - 1 : position);
        if (file.isDirectory()) {
            show(file);
        } else if (getActivity() != null) {
            new ShelfDao().insertLocalBook(file.getAbsolutePath());
            BookShelfFragment shelf = BookShelfSettings.getInstance().getShelf();
            if (shelf != null) {
                shelf.openLocalBook(file.getAbsolutePath());
            }
        }
    }

    private void show(File dir) {
        current = dir;
        entries.clear();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                if (f.isHidden()) {
                    continue;
                }
                if (f.isDirectory() || isBook(f.getName())) {
                    entries.add(f);
                }
            }
        }
        // Folders first, then by name.
        File[] sorted = entries.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        entries.clear();
        entries.addAll(Arrays.asList(sorted));

        List<String> names = new ArrayList<>();
        if (dir != null && !dir.equals(root)) {
            names.add("..");
        }
        for (File f : entries) {
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        pathText.setText(dir != null ? dir.getAbsolutePath() : "");
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    private static boolean isBook(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : BOOK_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
