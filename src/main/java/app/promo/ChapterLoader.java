/*
 * Fetches the status of a book chapter over HTTP and reports it through ChapterCallback.
 * requestChapter builds the GET URL with buildReadUrl and sends it through a CachedHttpRequest.
 * For a code-0 reply, it parses the whole body with JsonUtil into a VipBookStatus. Results of a
 * received body, whether success or failure, are posted to the application handler; the transport
 * failure event calls the callback directly.
 */
package app.promo;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：章节信息请求
 */
public class ChapterLoader {

    public static final String BOOK_READ_URL = URL.URL_BASE_PHP + "/zybk/api/book/read";
    private ChapterCallback listener;

    public ChapterLoader(ChapterCallback listener) {
        this.listener = listener;
    }

    /**
     * 生成章节的请求url
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     */
    private String buildReadUrl(String bookId, String chapterId) {
        // For example, bookId "12" with a null chapterId gives BOOK_READ_URL?bid=12&chapterId=
        // before URL.appendURLParam. Neither value is URL-encoded.
        StringBuilder sb = new StringBuilder(BOOK_READ_URL);
        sb.append("?");
        sb.append("bid");
        sb.append("=");
        sb.append(bookId);
        sb.append("&chapterId");
        sb.append("=");
        sb.append((TextUtils.isEmpty(chapterId) ? "" : chapterId));
        String url = sb.toString();
        url = URL.appendURLParam(url);
        return url;
    }

    /**
     * 将章节信息json数据解析成章节信息实体类对象
     * @param jsonString 返回的章节请求数据
     * @return 章节信息实体类对象
     */
    private VipBookStatus parseChapter(String jsonString) {
        // Any Throwable from JsonUtil becomes null, so onLoaded can receive null even for a code-0
        // reply.
        try {
            return JsonUtil.parse(jsonString, VipBookStatus.class);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * 请求章节
     * @param bookId   书籍id
     * @param chapterId 章节id
     */
    public void requestChapter(String bookId, String chapterId) {
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int event, Object outerData) {
                switch (event) {
                    // Failure event: onLoadFail runs immediately, without going through the
                    // handler.
                    case 0:
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        break;
                    case 5:
                        String data = (String) outerData;
                        try {
                            JSONObject object = new JSONObject(data);
                            // The default of -1 means a reply without a code counts as failure,
                            // not success.
                            int code = object.optInt("code", -1);
                            if (code == 0) {
                                // The full response, not just a body field, is parsed into
                                // VipBookStatus.
                                final VipBookStatus chapter = parseChapter(data);
                                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLoaded(chapter);
                                        }
                                    }
                                });
                            } else {
                                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLoadFail();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onLoadFail();
                                    }
                                }
                            });
                        }
                        break;
                }

            }
        });
        // The listener must be set before the request is sent, so that no event is missed.
        String url = buildReadUrl(bookId, chapterId);
        httpRequest.requestGetChecked(url, 2, 1);
    }

    /**
     * 章节请求结果回调
     */
    public interface ChapterCallback {
        /**
         * chapter is null when JsonUtil failed on a code-0 reply.
         */
        void onLoaded(VipBookStatus chapter);

        void onLoadFail();
    }
}
