package fd;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opening strategy of a promoted novel: records which book is being opened by a promotion and in
 * which scene ("open"), so the reader can apply the promotion to it, then reports back.
 */
public final class NovelToufangStrategy {

    public static final NovelToufangStrategy INSTANCE = new NovelToufangStrategy();

    public static final String KEY_BOOK_ID = "key_novel_toufang_book_id";
    public static final String KEY_SCENE = "key_novel_toufang_scene";

    private NovelToufangStrategy() {
    }

    /**
     * @param callback gets true when the strategy was recorded; called on the calling thread
     */
    public void requestStrategy(String bookId, String scene, Function1<? super Boolean, Unit> callback) {
        boolean recorded = !TextUtils.isEmpty(bookId) && !"0".equals(bookId);
        if (recorded) {
            SPHelperTemp.getInstance().setString(KEY_BOOK_ID, bookId);
            SPHelperTemp.getInstance().setString(KEY_SCENE, scene == null ? "" : scene);
        }
        if (callback != null) {
            callback.invoke(recorded);
        }
    }
}
