package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.torbedor.iReader.bookshelf.item.AddShelfBookInfo;

/**
 * A cell of an open folder's grid or of the move-to-folder grid (layout
 * bookshelf_grid_folder_item). It draws like a shelf cell; cachedHeight is the measured cell
 * height shared by all of them, -1 until measured (or after a theme change).
 */
public class BookImageFolderView extends BookImageView {

    public static int cachedHeight = -1;

    private boolean coverEnabled = true;

    public BookImageFolderView(Context context) {
        super(context);
    }

    public BookImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears what a recycled cell showed: books, folder name, count and covers.
     */
    public void reset() {
        setShelfKey(null);
        setBookCount(0);
        resetCovers();
    }

    /**
     * Drops the covers and their animation state.
     */
    public void resetCovers() {
        releaseCovers();
        clearBooks();
        resetAnimOffsets();
    }

    /**
     * A cell that names a folder (the move-to-folder grid's) draws as a folder cell: its covers,
     * and the count a move pushed into it (showPushNotice), whose end runs the move's return to
     * Normal mode.
     */
    public void setFolderName(String folderName) {
        setShelfKey(folderName);
        setFolderMode(true);
    }

    /**
     * Whether the book covers are drawn; without them only the folder icon shows.
     */
    public void setCoverEnabled(boolean enabled) {
        coverEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        cachedHeight = getMeasuredHeight();
    }

    @Override
    protected void drawCoverGrid(android.graphics.Canvas canvas) {
        if (coverEnabled) {
            super.drawCoverGrid(canvas);
        }
    }

    /**
     * Draws a cover through setCoverByPath, unless covers are disabled.
     */
    public void setCover(Context context, int index, Bitmap defaultCover,
                         String coverPath, boolean force, boolean hasDownloaded, boolean hasRead, boolean animate) {
        if (coverEnabled) {
            setCoverByPath(context, index, defaultCover, coverPath, force, hasDownloaded, hasRead, animate);
        }
    }

    /**
     * The price the book had when added: a cover whose price dropped since shows the reminder tag.
     */
    public void setBookInfo(AddShelfBookInfo info) {
        if (singleCover != null) {
            singleCover.setShowRemindTag(info != null && info.isCanShowRemindTag && info.curPrice > 0
                    && info.curPrice < info.price);
            invalidate();
        }
    }
}
