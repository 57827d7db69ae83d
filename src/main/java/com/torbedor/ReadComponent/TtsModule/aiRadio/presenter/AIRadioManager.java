package com.torbedor.ReadComponent.TtsModule.aiRadio.presenter;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import be.AudioItem;
import be.LrcLine;
import bean.BookInfo;

/**
 * The AI radio playlist from the server: which episode plays, the books they talk about, the
 * captions, where each episode was left, and the free preview of non-VIP users.
 */
public class AIRadioManager {

    /** {"free_duration": seconds, "list": [{"id", "url", "book_id", "book_name", "author", "cover"}]} */
    public static final String PATH_LIST = "/zybk/api/airadio/list";

    private static AIRadioManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AudioItem> items = new ArrayList<>();
    private final Map<Integer, Integer> positions = new HashMap<>();
    private final Map<String, ArrayList<LrcLine>> lrcs = new HashMap<>();
    private int current;
    private int freeDuration;
    private boolean vipOpened;
    private boolean playWhenLoaded;
    private boolean loading;

    public static synchronized AIRadioManager getInstance() {
        if (sInstance == null) {
            sInstance = new AIRadioManager();
        }
        return sInstance;
    }

    /**
     * Asks the server for the playlist; done (may be null) runs on the main thread with the first
     * episode, or with false when the server has none.
     */
    public void loadPlaylist(final AIRadioManagerRely.OnLoadFinishInterface done) {
        loading = true;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event != 0 && event != 5) {
                    return;
                }
                final List<AudioItem> list = new ArrayList<>();
                int free = 0;
                if (event == 5) {
                    try {
                        JSONObject body = new JSONObject((String) data).optJSONObject("body");
                        if (body != null) {
                            free = body.optInt("free_duration") * 1000;
                            JSONArray array = body.optJSONArray("list");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                list.add(parseItem(array.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                final int freeMillis = free;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPlaylist(list, freeMillis, done);
                    }
                });
            }
        });
        request.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PATH_LIST), 2, 1);
    }

    private static AudioItem parseItem(JSONObject json) {
        AudioItem item = new AudioItem();
        item.id = json.optInt("id");
        item.url = json.optString("url");
        item.bookId = json.optInt("book_id");
        item.bookName = json.optString("book_name");
        item.author = json.optString("author");
        item.coverUrl = json.optString("cover");
        return item;
    }

    private void onPlaylist(List<AudioItem> list, int freeMillis, AIRadioManagerRely.OnLoadFinishInterface done) {
        loading = false;
        items.clear();
        items.addAll(list);
        current = 0;
        freeDuration = freeMillis;
        if (done != null) {
            done.loadFinish(!items.isEmpty(), getCurrentItem());
        }
        if (playWhenLoaded) {
            playWhenLoaded = false;
            startPlay();
        }
    }

    public void onPlayPageCreate() {
        if (!isPlayInfoDataValid() && !loading) {
            loadPlaylist(null);
        }
    }

    public boolean isPlayInfoDataValid() {
        return !items.isEmpty();
    }

    /**
     * Plays the current episode from where it was left; with the playlist still loading, once it
     * comes.
     */
    public void startPlay() {
        AudioItem item = getCurrentItem();
        if (item == null) {
            playWhenLoaded = loading;
            return;
        }
        AIRadioPlayManager.instance().play(item.url);
    }

    public void pause() {
        AIRadioPlayManager.instance().pause();
    }

    public void stopCurrent() {
        AudioItem item = getCurrentItem();
        if (item != null) {
            positions.put(item.id, AIRadioPlayManager.instance().getCurrentPosition());
        }
        AIRadioPlayManager.instance().stop();
    }

    public boolean hasNext() {
        return current + 1 < items.size();
    }

    public boolean hasPrev() {
        return current > 0 && current - 1 < items.size();
    }

    public void loadNext(AIRadioManagerRely.OnLoadFinishInterface done) {
        move(current + 1, done);
    }

    public void loadPrev(AIRadioManagerRely.OnLoadFinishInterface done) {
        move(current - 1, done);
    }

    private void move(int index, AIRadioManagerRely.OnLoadFinishInterface done) {
        if (index < 0 || index >= items.size()) {
            done.loadFinish(false, getCurrentItem());
            return;
        }
        current = index;
        startPlay();
        done.loadFinish(true, getCurrentItem());
    }

    public AudioItem getCurrentItem() {
        return current < items.size() ? items.get(current) : null;
    }

    public BookInfo getCurrentBook() {
        AudioItem item = getCurrentItem();
        if (item == null) {
            return null;
        }
        BookInfo book = new BookInfo();
        book.bookId = item.bookId;
        book.bookName = item.bookName;
        book.author = item.author;
        book.coverUrl = item.coverUrl;
        return book;
    }

    /**
     * Where the current episode was left (0 the first time).
     */
    public int getStartPosition() {
        AudioItem item = getCurrentItem();
        Integer position = item == null ? null : positions.get(item.id);
        return position == null ? 0 : position;
    }

    public void setCurrentPosition(int position) {
        AudioItem item = getCurrentItem();
        if (item != null) {
            positions.put(item.id, position);
        }
    }

    /**
     * How far (ms) a non-VIP user may listen into an episode; no limit once VIP is opened.
     */
    public int getFreeDuration() {
        return vipOpened ? Integer.MAX_VALUE : freeDuration;
    }

    public void onVipOpened() {
        vipOpened = true;
    }

    public ArrayList<LrcLine> getLrcList() {
        AudioItem item = getCurrentItem();
        ArrayList<LrcLine> list = item == null ? null : lrcs.get(String.valueOf(item.id));
        return list == null ? new ArrayList<LrcLine>() : list;
    }

    /**
     * Keeps the captions LrcLoader got for the episode.
     */
    public void putLrcList(String audioId, ArrayList<LrcLine> list) {
        lrcs.put(audioId, list);
    }
}
