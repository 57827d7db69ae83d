package app.cloudsync;

import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.tools.MD5;

import java.util.Comparator;

/**
 * Helpers of the cloud shelf: the list order (latest update first) and a note's unique check.
 */
class LoginHelper {

    static Comparator<CloudBookRecord> getComparator() {
        return new Comparator<CloudBookRecord>() {
            @Override
            public int compare(CloudBookRecord a, CloudBookRecord b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        };
    }

    /** The digest that identifies a note of a book by its start and end positions. */
    static String getUniqueCheck(String bookId, String positionStart, String positionEnd) {
        return MD5.getMD5(bookId + "_" + positionStart + "_" + positionEnd);
    }
}
