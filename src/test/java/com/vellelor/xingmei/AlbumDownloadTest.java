package com.vellelor.xingmei;

import static com.vellelor.xingmei.ServerFeaturesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloadTable;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloaderManager;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadTaskFactory;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.PathProvider;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.SelectionItem;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.DownloadDataManager;
import com.torbedor.iReader.batch.model.DownloadDetailModel;
import com.torbedor.iReader.batch.model.VoiceDetailModel;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Batch download of an audio album's chapters from the server into the album's download folder.
 * Each test that starts the app has a sandbox of its own (see ShelfTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDownloadTest {

    @Test
    @Config(instrumentedPackages = "albumdownload.sandbox")
    public void theChosenChaptersOfAnAlbumAreDownloadedAndAFailedOneOnStartAll() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ShelfFromServerTest.wifiOn();
            AppStart.startAndAgree();
            // album 900: three chapters, the server holds the files of 901 and 902 only
            BackendServer.put(BackendServer.VOICE_CHAPTERS, "{\"900\":{\"detail\":{\"programList\":["
                    + "{\"programId\":901,\"programName\":\"One\",\"programSize\":\"5\",\"isFree\":1},"
                    + "{\"programId\":902,\"programName\":\"Two\",\"programSize\":\"3\",\"isFree\":1},"
                    + "{\"programId\":903,\"programName\":\"Three\",\"programSize\":\"2\",\"isFree\":1}]}}}");
            BackendServer.putFile(BackendServer.voiceFile(900, 901), "one-1".getBytes("UTF-8"));
            BackendServer.putFile(BackendServer.voiceFile(900, 902), "two".getBytes("UTF-8"));

            // the album's chapter list, as its download source loads it; all are chosen
            final AtomicReference<List<ChapterBean>> chapters = new AtomicReference<>();
            DownloadTaskFactory.create(26, 900).loadChapters(900, new PluginRely.OnChapterLoadListener() {
                @Override public void onFinish(int bookId, int type, String result, List<ChapterBean> list) { chapters.set(list); }
                @Override public void onError(Exception e) { throw new AssertionError(e); }
            });
            waitFor("the chapter list", () -> chapters.get() != null);
            DownloadDataManager<ChapterBean> selection = new DownloadDataManager<>(chapters.get());
            selection.checkAll(0, true);
            assertEquals(3, selection.getSelectCount());
            List<SelectionItem> chosen = new ArrayList<>();
            for (ChapterBean chapter : chapters.get()) {
                chosen.add(new SelectionItem(chapter.mBookId, "Album", chapter.mChapterId, chapter.mChapterName, chapter.mType));
            }

            // downloading them: two arrive in the album folder, the one without a file fails
            final List<String> events = new CopyOnWriteArrayList<>();
            BatchDownloaderManager.instance().addDownloadObserver(new Observer() {
                @Override public void onCompleted(int modelType, int taskType) { events.add("done " + taskType); }
                @Override public void onError(int modelType, int taskType, Exception e) { events.add("error"); }
            });
            BatchDownloaderManager.instance().add(chosen);
            waitFor("the downloads", () -> events.size() == 3);
            assertEquals("[done 901, done 902, error]", events.toString());
            PathProvider album = DownloadStorage.getInstance().getStorage(26);
            assertEquals("one-1", FILE.read(album.getChapterPath("900", 901)));
            assertFalse(FILE.isExist(album.getChapterPath("900", 903)));
            selection.updateDownloadStatusOnResume();
            assertTrue(chapters.get().get(0).isDownloaded() && chapters.get().get(1).isDownloaded());
            assertEquals(2, chapters.get().get(2).mCheckStatus);

            // start all takes up the unfinished task once the server has its file
            BackendServer.putFile(BackendServer.voiceFile(900, 903), "3".getBytes("UTF-8"));
            BatchDownloaderManager.instance().startAll();
            waitFor("the third chapter", () -> events.size() == 4);
            assertEquals("done 903", events.get(3));
            for (SelectionItem task : BatchDownloadTable.getInstance().getAll()) {
                assertEquals(DownloadStatus.FINISH, task.status);
            }

            // the album's downloaded chapters, listed from the stored chapter list and the folder
            final AtomicReference<List<ChapterBean>> loaded = new AtomicReference<>();
            new VoiceDetailModel(new DownloadDetailModel.IDownloadDetailListener<ChapterBean>() {
                @Override public void onLoadChapterList(List<ChapterBean> list, int count, String totalSize) { loaded.set(list); }
                @Override public void onLoadChapterListFailed(Exception e) { throw new AssertionError(e); }
                @Override public void deleteSuccessful() { }
                @Override public void refreshView() { }
            }).loadChapterListById("900", 26);
            waitFor("the downloaded chapters", () -> loaded.get() != null);
            assertEquals(3, loaded.get().size());
            assertEquals("5", loaded.get().get(0).mSize);
        } finally {
            BackendServer.stop();
        }
    }

    /** Observer of the batch downloads; tests override what they follow. */
    private abstract static class Observer implements PluginRely.OnDownloadStateChangedListener {
        @Override public void onStart(int modelType, int taskType) { }
        @Override public void onCompleted(int modelType, int taskType) { }
        @Override public void onError(int modelType, int taskType, Exception e) { }
        @Override public void onWait(int modelType, int taskType) { }
        @Override public void onProgressChanged(int modelType, int taskType, int progress) { }
        @Override public void onStop(int modelType, int taskType) { }
        @Override public void onLoadTasker(int modelType, int taskType) { }
        @Override public void onCancelFee(int modelType, int taskType) { }
    }
}
