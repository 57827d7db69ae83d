package tf;

import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.BookDragView;

/**
 * Told when a book starts being dragged; dragView is the floating copy that follows the finger.
 */
public interface ShelfDragListener {

    void onDrag(BookHolder item, BookDragView dragView);
}
