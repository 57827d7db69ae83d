package app.main;

/**
 * Shelf books the user added on his own; such a book shows no recommendation flag unless it is
 * tagged (ShelfTagManager).
 */
public final class ShelfMarkManager {

    public static final String KEY_MARKED_BOOKS = "key_shelf_marked_book_ids";

    private static final ShelfMarkManager INSTANCE = new ShelfMarkManager();

    private final ShelfIdSet ids = new ShelfIdSet(KEY_MARKED_BOOKS);

    private ShelfMarkManager() {
    }

    public static ShelfMarkManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(String bookId) {
        return ids.contains(bookId);
    }
}
