package cloudsync;

import com.torbedor.iReader.tools.MD5;

/**
 * The digest by which cloud sync tells a book's marks apart.
 */
public final class UniqueCheckUtil {

    private UniqueCheckUtil() {
    }

    /** The digest of a mark of a book: its unique (book id or file) and its position. */
    public static String getUniqueCheck(String bookUnique, String position) {
        return MD5.getMD5(bookUnique + "_" + position);
    }
}
