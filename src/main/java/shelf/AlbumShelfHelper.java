package shelf;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.Map;

/**
 * Puts an audio album on the shelf as a book row of the album's type, keyed by its album id.
 */
public class AlbumShelfHelper {

    public static long addToShelf(int type, Map<String, String> album) {
        BookItem item = new BookItem();
        item.mType = type;
        item.mBookID = parseInt(album.get("albumId"));
        item.mName = album.get("albumName");
        item.mAuthor = album.get("player");
        item.mIsMelneLia = parseInt(album.get("isShort"));
        item.mFile = "album_" + item.mBookID;
        return DBAdapter.getInstance().insertBook(item);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
