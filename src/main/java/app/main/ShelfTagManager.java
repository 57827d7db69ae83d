package app.main;

/**
 * Shelf books carrying the book-store recommendation tag (ids stored by the book store).
 */
public final class ShelfTagManager {

    public static final String KEY_TAGGED_BOOKS = "key_shelf_tagged_book_ids";

    private static final ShelfTagManager INSTANCE = new ShelfTagManager();

    private final ShelfIdSet ids = new ShelfIdSet(KEY_TAGGED_BOOKS);

    private ShelfTagManager() {
    }

    public static ShelfTagManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(String bookId) {
        return ids.contains(bookId);
    }
}
