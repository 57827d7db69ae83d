package albumapi;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadSource;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadTaskFactory;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Server calls of an audio album (26 audio book, 27 club, 28 asset): its information, its chapter
 * list and the play report.
 */
public class AlbumApi {

    private static final String TAG = "AlbumApi";

    public static final String PATH_REPORT = "/zybk/api/voice/report";
    public static final String PATH_ALBUM = "/zybk/api/voice/album";
    /**
     * The chapter list of an album: {"body":{"detail":{"programList":[...]}}}.
     */
    public static final String PATH_CHAPTERS = "/zybk/api/voice/chapters";

    public static void report(int type, Map<String, String> params) {
        StringBuilder url = new StringBuilder(URL.URL_BASE_PHP + PATH_REPORT + "?type=" + type);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(param.getKey()).append('=').append(android.net.Uri.encode(param.getValue() == null ? "" : param.getValue()));
        }
        new CachedHttpRequest().requestGetChecked(URL.appendURLParam(url.toString()), 2, 1);
    }

    public static void loadBookInfo(int type, final int albumId, int bookId, final PluginRely.OnLoadBookInfoListener listener) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int msgType, Object result) {
                if (msgType == 0) {
                    post(() -> listener.onError(null));
                } else if (msgType == 5) {
                    final String body = bodyOf((String) result);
                    post(() -> {
                        if (body != null) {
                            listener.onFinish(albumId, body);
                        } else {
                            listener.onError(null);
                        }
                    });
                }
            }
        });
        request.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PATH_ALBUM + "?type=" + type + "&albumId=" + albumId), 2, 1);
    }

    /**
     * Fetches the chapter list of an album and keeps the answer as the album's chapters info (where
     * the downloaded chapters are listed from). With a listener, the list is parsed by the album's
     * download source and given to it; without one, only the chapters info is renewed.
     *
     * @param bookId      handed back to parseChapters
     * @param cachePolicy the request's cache flags (CachedHttpRequest.CachePolicy codes)
     */
    public static void loadChapters(final int type, final int albumId, final int bookId, int page,
                                    final PluginRely.OnChapterLoadListener listener, int cachePolicy) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int msgType, Object result) {
                if (msgType == 0) {
                    if (listener != null) {
                        post(() -> listener.onError(null));
                    }
                } else if (msgType == 5) {
                    String programs = null;
                    try {
                        JSONObject answer = new JSONObject((String) result);
                        programs = answer.getJSONObject("body").getJSONObject("detail").getJSONArray("programList").toString();
                        String path = DownloadStorage.getInstance().getPathProvider(type).getChaptersInfoPath(String.valueOf(albumId));
                        FILE.createDirWithFile(path);
                        FILE.writeFile(((String) result).getBytes("UTF-8"), path);
                    } catch (Exception e) {
                        LOG.E(TAG, "loadChapters " + e.getMessage());
                    }
                    if (listener != null) {
                        DownloadSource source = DownloadTaskFactory.create(type, albumId);
                        source.parseChapters(0, bookId, programs, listener);
                    }
                }
            }
        });
        request.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PATH_CHAPTERS + "?type=" + type + "&albumId=" + albumId + "&page=" + page), cachePolicy, 1);
    }

    /**
     * The chapter in this download status is on disk.
     */
    public static boolean isCached(int chapterId, int status) {
        return status == DownloadStatus.FINISH.ordinal();
    }

    private static String bodyOf(String answer) {
        try {
            return new JSONObject(answer).get("body").toString();
        } catch (Exception e) {
            LOG.E(TAG, "bad answer " + e.getMessage());
            return null;
        }
    }

    private static void post(Runnable runnable) {
        IreaderApplication.getInstance().getHandler().post(runnable);
    }
}
