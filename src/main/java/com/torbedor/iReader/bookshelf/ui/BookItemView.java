package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.torbedor.iReader.bookshelf.item.BookStatus;

/**
 * Cover of the shelf grid's cells (BookImageView2): a BookCoverHolder whose last argument is the
 * cell's selection instead of the missing-book-id flag.
 */
public class BookItemView extends BookCoverHolder {

    private boolean selectionAllowed = true;
    private final Paint dimPaint = new Paint();

    public BookItemView(Context context, String bookName, String bookPath, Bitmap coverBitmap, BookStatus bookStatus,
                        boolean hasDownloaded, boolean hasRead, byte editMode, int bookType, int resourceType,
                        int resourceId, String resourceName, boolean selected) {
        super(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded, hasRead, editMode, bookType,
                resourceType, resourceId, resourceName, false);
        this.selected = selected;
    }

    /**
     * Recommended books cannot be selected: their cover is drawn dimmed in edit mode.
     */
    public void setSelectionAllowed(boolean selectionAllowed) {
        this.selectionAllowed = selectionAllowed;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!selectionAllowed && displayMode != BookImageView.DisplayMode.Normal) {
            Rect bounds = getBounds();
            dimPaint.setColor(0x66FFFFFF);
            canvas.drawRect(bounds, dimPaint);
        }
    }
}
