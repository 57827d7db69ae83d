package app.main;

/**
 * Newly purchased books on the shelf (ids stored when a purchase adds a book). Opening such a book
 * clears its "new" state.
 */
public final class PurchasedBookManager {

    public static final String KEY_PURCHASED_BOOKS = "key_shelf_new_purchased_book_ids";

    private static final PurchasedBookManager INSTANCE = new PurchasedBookManager();

    private final ShelfIdSet ids = new ShelfIdSet(KEY_PURCHASED_BOOKS);

    private PurchasedBookManager() {
    }

    public static PurchasedBookManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when the book was a new purchase (and is one no more)
     */
    public boolean handleOpen(String bookId) {
        return ids.remove(bookId);
    }
}
