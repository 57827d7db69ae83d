package tf;

import com.torbedor.iReader.bookshelf.ui.BookImageView;

/**
 * Long presses on shelf cells: a plain long press, and a long press that starts a drag and ends
 * when that finger is lifted.
 */
public interface ShelfLongPressListener {

    void onLongPress(BookImageView view, int position);

    void onDragStart(BookImageView view, int position);

    void onDragEnd(BookImageView view, int position);
}
