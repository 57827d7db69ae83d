/*
 * Wraps a book-table Cursor and turns its rows into BookHolder objects for a grid shelf. Column
 * positions are looked up by name once, when the object is built. loadBooks then reads a range of
 * rows through those positions, derives a progress label and a fallback cover path, and attaches
 * download status from LocalDownloadManager. Grid rows and columns are set from outside and are
 * used only by getCapacity.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import download.DownloadInfo2;

import downloader.LocalDownloadManager;

public class BookCursorList {
    protected Cursor cursor;
    protected int nameIndex;
    protected int idIndex;
    protected int coverPathIndex;
    protected int typeIndex;
    protected int coverUsedefIndex;
    protected int pathIndex;
    protected int bookIdIndex;
    protected int newChapCountIndex;
    protected int pinyinIndex;
    protected int ext3Index;
    protected int authorIndex;
    protected int readSummaryIndex;
    protected int readPercentIndex;
    protected int readPositionIndex;
    protected int ext2Index;
    protected int melneLiaIndex;
    protected int gridRows;
    protected int gridColumns;
    protected int cachedCount;

    public BookCursorList(Context context, Cursor cursor) {
        this(cursor);
    }

    /**
     * Column indexes are resolved only here, so a cursor passed later to setCursor must have the
     * same columns at the same positions. With a null cursor every index and cachedCount stay 0. A
     * missing column gives -1, which makes the matching read in loadBooks throw.
     */
    public BookCursorList(Cursor cursor) {
        this.cursor = cursor;
        if (null != cursor) {
            nameIndex = cursor.getColumnIndex("name");
            idIndex = this.cursor.getColumnIndex("_id");
            coverPathIndex = this.cursor.getColumnIndex("coverpath");
            typeIndex = this.cursor.getColumnIndex("type");
            coverUsedefIndex = this.cursor.getColumnIndex("coverusedef");
            pathIndex = this.cursor.getColumnIndex("path");
            bookIdIndex = this.cursor.getColumnIndex("bookid");
            newChapCountIndex = this.cursor.getColumnIndex("newchapcount");
            pinyinIndex = this.cursor.getColumnIndex("pinyin");
            ext3Index = this.cursor.getColumnIndex("ext_txt3");
            authorIndex = this.cursor.getColumnIndex("author");
            readSummaryIndex = this.cursor.getColumnIndex("readsummary");
            readPercentIndex = this.cursor.getColumnIndex("readpercent");
            readPositionIndex = this.cursor.getColumnIndex("readposition");
            ext2Index = this.cursor.getColumnIndex("ext_int2");
            melneLiaIndex = this.cursor.getColumnIndex("is_short_story");
            cachedCount = this.cursor.getCount();
        }
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // cachedCount is a snapshot taken here and in the constructor. It does not follow later
        // changes to the cursor's row count.
        cachedCount = getCursorCount();
    }

    public int getCachedCount() {
        return cachedCount;
    }

    /**
     * Returns at least one full grid of slots: with 3 columns and 4 rows, 5 books give 12 and 20
     * books give 20. Rows and columns default to 0, so until they are set this is just the cursor
     * count.
     */
    public int getCapacity() {
        return getCursorCount() < gridColumns * gridRows ? gridColumns * gridRows : getCursorCount();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getCursorCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public int getGridRows() {
        return gridRows;
    }

    /**
     * The status is keyed by the path's hash code, so path must not be null. Without a download
     * record the fresh status is returned as is. Otherwise progress is downloaded over total: 300
     * of 1200 gives 0.25, and a total of 0 gives 0 rather than a NaN or infinite float result.
     */
    public BookStatus loadBookStatus(String path) {
        BookStatus status = new BookStatus(path.hashCode());
        DownloadInfo2 downloadInfo2 = LocalDownloadManager.getInstance().getDownloadInfo(path);
        if (downloadInfo2 == null) {
            return status;
        } else {
            if (downloadInfo2.totalSize == 0) {
                status.downloadProgress = 0;
            } else {
                status.downloadProgress = (downloadInfo2.downloadedSize / (float) downloadInfo2.totalSize);
            }
            status.downloadStatus = downloadInfo2.downloadStatus;
            return status;
        }
    }

    /**
     * The progress shown under a book from its read percent (0..1): never read, read to n%, or read
     * to the end.
     */
    public static String readPositionStr(String readPercent) {
        // An empty string counts as 0, and a non-numeric one makes parseFloat throw. Example:
        // "0.456" gives the read-to text followed by "45.6%". A value of 0 or below gives the
        // never-read text, and 1 or above gives the finished text.
        float percent = TextUtils.isEmpty(readPercent) ? 0 : Float.parseFloat(readPercent);
        return percent <= 0 ? BookImageView.TEXT_NEVER_READ : percent >= 1 ? BookImageView.TEXT_READ_FINISH
                : BookImageView.TEXT_READ_TO + String.format(Locale.US, "%.1f%%", percent * 100);
    }

    /**
     * Reads rows start through start+count-1, clipped to the last row. With 10 rows, loadBooks(8,
     * 5) reads rows 8 and 9, and a null or empty cursor yields an empty list.
     */
    public List<BookHolder> loadBooks(int start, int count) {
        int end = start + count - 1;
        List<BookHolder> list = new ArrayList<>();
        end = (end >= getCursorCount() ? getCursorCount() - 1 : end);
        for (int i = start; i <= end; i++) {
            BookHolder holder = new BookHolder();
            // A failing read is logged and the partly filled holder is still added, so one bad row
            // does not stop the rest.
            try {
                cursor.moveToPosition(i);
                holder.mID = cursor.getInt(idIndex);
                holder.mBookName = cursor.getString(nameIndex);
                holder.mBookType = cursor.getInt(typeIndex);
                holder.mIsUpdateCover = cursor.getInt(coverUsedefIndex) == 0;
                holder.mCoverPath = cursor.getString(coverPathIndex);
                holder.mBookPath = cursor.getString(pathIndex);
                holder.mBookId = cursor.getInt(bookIdIndex);
                holder.mNewChapter = cursor.getInt(newChapCountIndex) > 0;
                holder.mAuthor = cursor.getString(authorIndex);
                holder.mReadsummary = cursor.getString(readSummaryIndex);
                holder.mReadPosition = cursor.getString(readPositionIndex);
                holder.mReadPercent = cursor.getString(readPercentIndex);
                holder.mReadPositionStr = readPositionStr(holder.mReadPercent);
                // When no cover path is stored, one is derived from the book path, but only if the
                // file name without its extension is non-empty.
                if (TextUtils.isEmpty(holder.mCoverPath) && !TextUtils.isEmpty(FILE.getNameNoPostfix(holder
                        .mBookPath))) {
                    holder.mCoverPath = PATH.getCoverPathName(holder.mBookPath);
                }
                holder.mChapterCount = cursor.getInt(ext2Index);
            } catch (Exception e) {
                LOG.e(e);
            }
            // Download status is looked up only for rows with a non-zero book id. Other rows get a
            // default BookStatus.
            if (holder.mBookId != 0) {
                holder.bookStatus = loadBookStatus(holder.mBookPath);
            } else {
                holder.bookStatus = new BookStatus();
            }
            list.add(holder);
        }
        return list;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = gridRows;
    }
}
