/*
 * Adapts a cursor of shelf folders to a grid of folder views, optionally with an extra folder for
 * books without a category at position 0. For each position getView queries that folder's books,
 * sets the name, count and drawable, and fills up to four cover slots from the first rows. It
 * closes every cursor it opens. The selection methods of ShelfSelectable are implemented so that
 * no position can be selected.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.BlurUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class BookFolderGridAdapter extends BookshelfBaseAdapter
        implements ShelfSelectable {
    private Context context;
    /**
     * Wraps the cursor passed in; a folder's row index in it is the grid position minus one when
     * the extra folder is shown.
     */
    private ShelfItemCursor dataSet;
    /**
     * When true, position 0 is the extra folder for books without a category and every real folder
     * moves down by one.
     */
    private boolean showWithoutCategory;

    public BookFolderGridAdapter(Context context, ViewGridMoveToFolder gridView, Cursor cursor, boolean showWithoutCategory) {
        this.context = context;
        this.dataSet = new ShelfItemCursor(context, cursor);
        this.showWithoutCategory = showWithoutCategory;
    }

    /**
     * Reports every grid cell, including the extra folder when it is shown.
     */
    @Override
    public int getSelectedCount() {
        return getCount();
    }

    /**
     * For example, 3 folder rows with the extra folder shown give 4 cells.
     */
    @Override
    public int getCount() {
        return showWithoutCategory? dataSet.getCount() + 1 : dataSet.getCount();
    }

    /**
     * Items are not exposed; getView reads folders straight from dataSet.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookImageFolderView bookFolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bookshelf_grid_folder_item, null);
            bookFolder = (BookImageFolderView) convertView;
        } else {
            bookFolder = (BookImageFolderView) convertView;
        }
        // Recycled views still hold the previous folder's state, so it is cleared before anything
        // is set.
        bookFolder.reset();
        Cursor cursor = null;
        // The extra folder takes its books from a separate query and a fixed localized name
        // instead of a shelf row.
        if (showWithoutCategory && position == 0) {
            cursor = DBAdapter.getInstance().queryAllBookWithoutCategory();
            bookFolder.setFolderName(APP.getString(R.string.bookshelf__general__without_category));
            if (cursor != null) {
                bookFolder.setBookCount(cursor.getCount());
            } else {
                bookFolder.setBookCount(0);
            }
            BookFolderDrawable drawable = new BookFolderDrawable();
            drawable.setName(context.getResources().getString(R.string.bookshelf__general__without_category));
            bookFolder.setFolderDrawable(drawable);
        } else {
            // With the extra folder shown, position 2 reads row 1; without it, row 2.
            int shelfIdx = showWithoutCategory? position - 1 : position;
            BookShelfItem item = dataSet.getShelfItem(shelfIdx);
            bookFolder.setFolderName(item.mClassName);
            cursor = DBAdapter.getInstance().queryShelfItemBooks(item.mClassName, null, null);
            BookFolderDrawable drawable = new BookFolderDrawable();
            drawable.setName(item.mClassName);
            bookFolder.setFolderDrawable(drawable);
            // Unlike the extra-folder branch, a null cursor here leaves the count as reset() left
            // it.
            if (cursor != null) {
                bookFolder.setBookCount(cursor.getCount());
            }
        }
        // Books are added one by one in the loop below, so the list must start empty.
        bookFolder.clearBooks();
        bookFolder.setCoverEnabled(true);
        if (cursor != null) {
            // at most four covers are shown in a folder
            for (int i = 0; i < 4; i++) {
                if (cursor.moveToNext()) {
                    BookHolder holder = DBAdapter.getInstance().creatHolder(cursor);
                    if (holder != null) {
                        // For type 5 the resource fields are copied from the catalog row with the
                        // same id. Any failure is logged and the holder keeps its existing
                        // values.
                        if (holder.mBookType == 5) {
                            Cursor cursorBook = null;
                            try {
                                cursorBook = DBAdapter.getInstance().queryCatalogItemById(holder.mID);
                                if (cursorBook.moveToFirst()) {
                                    holder.mResourceType = cursorBook.getInt(cursorBook.getColumnIndex("resource_type"));
                                    holder.mResourceName = cursorBook.getString(cursorBook.getColumnIndex("resource_name"));
                                    holder.mResourceId = cursorBook.getInt(cursorBook.getColumnIndex("resource_id"));
                                    holder.mResourceVersion = cursorBook.getInt(cursorBook.getColumnIndex("resource_version"));
                                }
                            } catch (Exception e) {
                                LOG.e(e);
                            } finally {
                                Util.close(cursorBook);
                            }
                        }
                        // For type 12 a cover path equal to the path derived from the book path is
                        // blanked, so the empty path goes to setCover.
                        holder.mCoverPath = (holder.mBookType == 12
                                && PATH.getBookCoverPath(holder.mBookPath).equals(holder.mCoverPath)) ? "" : holder.mCoverPath;
                        BookSHUtil.updateShelfRecommend(holder);
                        bookFolder.addBook(holder);
                        String path = holder.mCoverPath;
                        // These books take their cover from a path built from the pinyin instead
                        // of the stored cover path.
                        if (holder.isMelneLia())
                            path = BlurUtil.getMelneLiaCoverPath(holder.mPinYin);
                        // The loop index picks the cover slot, so the rows read first take slots 0
                        // to 3 in cursor order.
                        switch (i) {
                            case 0:
                                bookFolder.setCover(context, 0, BitmapUtil.getDefaultCover(holder.mBookType), path, holder.mIsUpdateCover, false, holder.mNewChapter, holder.mIsPlayingVoice);
                                break;
                            case 1:
                                bookFolder.setCover(context, 1, BitmapUtil.getDefaultCover(holder.mBookType), path, holder.mIsUpdateCover, false, holder.mNewChapter, holder.mIsPlayingVoice);
                                break;
                            case 2:
                                bookFolder.setCover(context, 2, BitmapUtil.getDefaultCover(holder.mBookType), path, holder.mIsUpdateCover, false, holder.mNewChapter, holder.mIsPlayingVoice);
                                break;
                            case 3:
                                bookFolder.setCover(context, 3, BitmapUtil.getDefaultCover(holder.mBookType), path, holder.mIsUpdateCover, false, holder.mNewChapter, holder.mIsPlayingVoice);
                                break;
                        }
                    }
                } else {
                    // Runs once for each unused slot when the folder holds fewer than four books,
                    // asking the view to redraw.
                    bookFolder.postInvalidate();
                }
            }
        }
        // Closed here whichever branch opened it, after every row needed has been read.
        if (cursor != null) {
            cursor.close();
        }
        return convertView;
    }

    /**
     * A null observer is ignored instead of being passed to the base adapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }

    /**
     * Selection is disabled: setting does nothing, and every position reports not selected and not
     * selectable.
     */
    @Override
    public void setSelected(int position, boolean selected) {
    }

    @Override
    public boolean isSelected(int position) {
        return false;
    }

    @Override
    public boolean canSelect(int position) {
        return false;
    }
}
