package app.cloudsync;

import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.cloud3.vo.BookSyncData;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;

import org.json.JSONObject;

import java.util.Map;

/**
 * Parses a cloud sync answer: the book's cloud record ("bookbase").
 */
class AdLoader {

    CloudBookRecord result;

    void parse(Map<String, BookSyncData> localBooks, JSONObject res, boolean isEbk, LayoutCore layout) {
        result = new CloudBookRecord();
        result.parse(res.optJSONObject("bookbase"));
    }
}
