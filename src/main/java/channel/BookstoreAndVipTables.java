package channel;

import com.torbedor.iReader.DB.DBAdapter;

/**
 * The channel table (book-store and VIP channels) and one book table per channel, in the app database.
 * Created at start by TableInitializer.
 */
public final class BookstoreAndVipTables {

    private static final String TABLE_NAME = "channel";

    private static final BookstoreAndVipTables INSTANCE = new BookstoreAndVipTables();

    private BookstoreAndVipTables() {
    }

    public static BookstoreAndVipTables getInstance() {
        return INSTANCE;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    public String getChannelBookTableName(String channelKey) {
        return TABLE_NAME + "_book_" + channelKey;
    }

    public void createTable() {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (channel_id TEXT, channel_key TEXT, name TEXT, position INTEGER, PRIMARY KEY (channel_id, channel_key))");
    }

    public void createChannelBookTable(String channelKey) {
        DBAdapter.getInstance().createTB("CREATE TABLE IF NOT EXISTS " + getChannelBookTableName(channelKey)
                + " (channel_id TEXT, book_id INTEGER, book_name TEXT, author TEXT, pic_url TEXT, position INTEGER)");
    }
}
