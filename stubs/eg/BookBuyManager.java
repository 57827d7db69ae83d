package eg;

/**
 * Stand-in for the cartoon plugin's (pluginwebdiff_cartoon) record of bought cartoon chapters.
 * The plugin, which makes and records those purchases, is not in the tree, so no chapter is owned
 * here: like the billing stand-ins, every check answers unbought.
 */
public class BookBuyManager {

    private static final BookBuyManager INSTANCE = new BookBuyManager();

    private BookBuyManager() {
    }

    public static BookBuyManager getInstance() {
        return INSTANCE;
    }

    public boolean isAsset(String bookId, int chapterId) {
        return false;
    }
}
