/*
 * Serves types 26 and 27 as an album download source: downloads, pause and stop go to the shared
 * AudioDownloadManager, file and path helpers come from DownloadStorage for the same type, and
 * book info, chapter lists, reports and cache checks go to AlbumApi. The type and album id fixed
 * at construction are passed into each of these calls. Chapter parsing runs on a new thread and
 * hands results back through the application handler, while loadIds fetches asset ids over HTTP
 * and answers on the main-looper handler inherited from DownloadSource.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.download.logic;

import albumapi.AlbumApi;

import audiodownload.AudioDownloadManager;
import audiodownload.DownloadResult;

import callback.ActionCallback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.AssetsAudio;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDownloadSource extends DownloadSource {

    public AlbumDownloadSource(int type, int bookId) {
        super(type, bookId);
    }

    @Override
    public void download(boolean isOverlay, int chapterId, String bookName, int singleChapterCharge, ActionCallback<DownloadResult> listener) {
        // A single chapter becomes a one-element list so that both entry points share the
        // downloadList path.
        ArrayList<Integer> ids = new ArrayList<Integer>(1);
        ids.add(chapterId);
        downloadList(isOverlay, ids, bookName, singleChapterCharge, listener);
    }

    @Override
    public void downloadList(boolean isOverlay, ArrayList<Integer> chapterIds, String bookName, int singleChapterCharge, ActionCallback<DownloadResult> listener) {
        // The overlay flag and charge value go straight through; the album's type and id come from
        // the fields, not from the caller.
        AudioDownloadManager.getInstance().download(type, bookId, chapterIds, bookName, singleChapterCharge, isOverlay, 0, listener);
    }

    @Override
    public FileManager getFileManager() {
        return DownloadStorage.getInstance().getFileManager(type);
    }

    @Override
    public PathProvider getPathProvider() {
        return DownloadStorage.getInstance().getPathProvider(type);
    }

    @Override
    public void report(int bookId, String bookName, int type, String player) {
        // The album id and name are sent as strings under albumId and albumName, together with the
        // player value; the type argument, not the field, is passed to AlbumApi.report.
        HashMap<String, String> params = new HashMap<>();
        params.put("albumId", String.valueOf(bookId));
        params.put("albumName", bookName);
        params.put("player", player);
        AlbumApi.report(type, params);
    }

    @Override
    public void loadBookInfo(int bookId, PluginRely.OnLoadBookInfoListener listener) {
        // Both the album id fixed at construction and the caller's bookId are passed, so the two
        // may differ.
        AlbumApi.loadBookInfo(type, this.bookId, bookId, listener);
    }

    @Override
    public void loadChapters(int bookId, PluginRely.OnChapterLoadListener listener) {
        AlbumApi.loadChapters(type, this.bookId, -1, 0, listener, bookId);
    }

    @Override
    public void parseChapters(int serialNumber, int bookId, String result, PluginRely.OnChapterLoadListener listener) {
        // Empty or null text fails at once on the calling thread, without starting the worker.
        if (StringUtil.isEmpty(result)) {
            listener.onError(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // JSON parsing and the downloaded-file checks run off the calling thread; only the
                // listener calls are posted back through the application handler.
                List<ChapterBean> chapterBeans = JSON.parseArray(result, ChapterBean.class);
                if (chapterBeans != null) {
                    for (ChapterBean temp : chapterBeans) {
                        // Each parsed chapter is stamped with this source's type and album id, and
                        // a chapter that BatchDownloaderManager reports as downloaded is marked
                        // FINISH before the list reaches the listener.
                        temp.mType = type;
                        temp.mBookId = AlbumDownloadSource.this.bookId;
                        if (BatchDownloaderManager.instance().isDownloaded(temp.mBookId, temp.mChapterId, temp.mType)) {
                            temp.mStatus = DownloadStatus.FINISH;
                        }
                    }
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(AlbumDownloadSource.this.bookId, type, result, chapterBeans);
                        }
                    });
                } else {
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(null);
                        }
                    });
                }
                // This second loadChapters call passes no listener and runs whether or not parsing
                // produced a list, with the CACHE_ELSE_NET policy code as its last argument.
                AlbumApi.loadChapters(type, AlbumDownloadSource.this.bookId, bookId, 0, null, CachedHttpRequest.CachePolicy.CACHE_ELSE_NET.getCode());
            }
        }).start();
    }

    @Override
    public void pause() {
        AudioDownloadManager.getInstance().pause();
    }

    @Override
    public void loadIds(ActionCallback<List<Integer>> listener) {
        // The request URL is the voice asset URL for this type, with reqType and albumId query
        // parameters appended.
        StringBuilder builder = new StringBuilder(URL.appendURLParam(URL.getVoiceAssetUrl(type)))
                .append("&reqType=").append(type).append("&albumId=").append(bookId);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int msgType, Object result) {
                // Event 0 is answered as a failure; event 5 carries the response text, which is
                // parsed into AssetsAudio; other event codes are ignored, so the listener hears
                // nothing for them.
                switch (msgType) {
                    case 0:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onActionFailed(null);
                            }
                        });
                        break;
                    case 5:
                        try {
                            final AssetsAudio audio = JsonUtil.parseObject((String) result, AssetsAudio.class);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null parse result reports failure instead of passing a
                                    // null list on.
                                    if (audio != null) {
                                        listener.onActionSuccess(audio.assetList);
                                    } else {
                                        listener.onActionFailed(null);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LOG.e(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onActionFailed(null);
                                }
                            });
                        }
                        break;
                }
            }
        });
        // NET_ONLY is passed by its ordinal here, unlike the getCode value used in parseChapters.
        request.requestGetChecked(builder.toString(), CachedHttpRequest.CachePolicy.NET_ONLY.ordinal(), 1);
    }

    @Override
    public boolean isCached(int chapterId, int status) {
        return AlbumApi.isCached(chapterId, status);
    }

    @Override
    public void stop() {
        // Stops this album's downloads of this type through AudioDownloadManager.
        AudioDownloadManager.getInstance().stop(bookId, -1, type, false);
    }

}
