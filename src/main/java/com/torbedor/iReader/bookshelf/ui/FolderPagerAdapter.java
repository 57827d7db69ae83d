package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.main.ShelfDataManager;

/**
 * Pages of the open-folder pager, one ViewGridFolder per folder name. A page's view id is its
 * position, so the shelf finds the current page with findViewById(getCurrentItem()).
 */
public class FolderPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> folderNames = new ArrayList<>();
    private int selectedIndex;
    /**
     * Adapters of the pages that exist, by position.
     */
    private final SparseArray<BookshelfFolderAdapter> adapters = new SparseArray<>();

    public FolderPagerAdapter(Context context, List<String> folderNames) {
        this.context = context;
        if (folderNames != null) {
            this.folderNames.addAll(folderNames);
        }
    }

    /**
     * Replaces the folder names; every page is built again.
     */
    public void updateData(List<String> names) {
        folderNames.clear();
        if (names != null) {
            folderNames.addAll(names);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Reloads the books of the page's folder from the shelf data, when the page comes into view.
     */
    public void onPageShown(int position) {
        BookshelfFolderAdapter adapter = adapters.get(position);
        if (adapter != null && position < folderNames.size()) {
            CopyOnWriteArrayList<BookHolder> books = ShelfDataManager.getInstance().getFolderBooks(folderNames.get(position));
            adapter.setBookHolders(books);
        }
    }

    /**
     * Makes adapter the adapter of the folder page, when it is not already.
     */
    public void bindFolder(ViewGridFolder folder, BookshelfFolderAdapter adapter) {
        if (folder != null && adapter != null && folder.getAdapter() != adapter) {
            folder.setAdapter(adapter);
        }
    }

    @Override
    public int getCount() {
        return folderNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = folderNames.get(position);
        ViewGridFolder folder = new ViewGridFolder(context);
        folder.setId(position);
        folder.setFolderName(name);
        folder.setNumColumns(3);
        folder.setColumnWidth(Util.dipToPixel2(96));
        folder.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        folder.setHorizontalSpacing(Util.dipToPixel2(16));
        folder.setVerticalSpacing(Util.dipToPixel2(16));
        folder.setSelector(android.R.color.transparent);
        folder.setVerticalScrollBarEnabled(false);
        BookshelfFolderAdapter adapter = new BookshelfFolderAdapter(context,
                ShelfDataManager.getInstance().getFolderBooks(name));
        adapters.put(position, adapter);
        folder.setAdapter(adapter);
        container.addView(folder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return folder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapters.remove(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
