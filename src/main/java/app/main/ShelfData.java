package app.main;

import com.torbedor.iReader.bookshelf.item.BookExposeEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The shelf page's record of the books that were exposed (shown) while it was open, by key.
 */
public class ShelfData {

    private final Map<String, BookExposeEvent> books = new HashMap<>();

    public synchronized void setBooks(Map<String, BookExposeEvent> map) {
        books.clear();
        if (map != null) {
            books.putAll(map);
        }
    }
}
