package mediaparser;

import com.torbedor.iReader.voice.entity.MediaChapterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the chapter list of a listening album as the server sends it:
 * {body: {chapterList: [{id, name, isFree, duration, size, size_32, size_128, acc_size_16,
 * acc_size_64}]}} (the body wrapper and the list name "list" are accepted too).
 */
public final class MediaChapterParser {

    private MediaChapterParser() {
    }

    /**
     * @param start index of the first chapter to read
     * @throws JSONException when the content is not such an object (e.g. a plain array)
     */
    public static List<MediaChapterItem> parse(String content, int start) throws JSONException {
        JSONObject root = new JSONObject(content);
        JSONObject body = root.optJSONObject("body");
        if (body == null) {
            body = root;
        }
        JSONArray list = body.optJSONArray("chapterList");
        if (list == null) {
            list = body.getJSONArray("list");
        }
        List<MediaChapterItem> items = new ArrayList<>();
        for (int i = Math.max(0, start); i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json == null) {
                continue;
            }
            MediaChapterItem item = new MediaChapterItem();
            item.mChapterId = json.optInt("id", json.optInt("chapterId"));
            item.mChapterName = json.optString("name", json.optString("chapterName"));
            item.mIsFree = json.optInt("isFree", 0) == 1 || json.optBoolean("isFree", false);
            item.setDuration(json.optInt("duration"));
            item.mSize = json.optLong("size", MediaChapterItem.INIT_SIZE);
            item.size_32 = json.optLong("size_32", MediaChapterItem.INIT_SIZE);
            item.size_128 = json.optLong("size_128", MediaChapterItem.INIT_SIZE);
            item.acc_size_16 = json.optLong("acc_size_16", MediaChapterItem.INIT_SIZE);
            item.acc_size_64 = json.optLong("acc_size_64", MediaChapterItem.INIT_SIZE);
            items.add(item);
        }
        return items;
    }
}
