package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.logan.Util;
import com.torbedor.diagnosis.Diagnosis;
import com.torbedor.diagnosis.oss.OssService;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.vellelor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import talrerio.ChapterVoteManager;
import talrerio.VoteDb;
import talrerio.VoteUtil;

/** Jobs of the app that talk to the back end: chapter like votes, the diagnosis log upload. */
@RunWith(RobolectricTestRunner.class)
public class ServerFeaturesTest {

    private String base;

    @Before
    public void setUp() {
        base = BackendServer.start();
        BackendServer.reset();
        URL.setHost(base);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static BackendServer.Request uploadOf(String bookId) {
        for (BackendServer.Request request : BackendServer.requests(BackendServer.CHAPTER_VOTE)) {
            if (bookId.equals(request.params.get("bid"))) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void likingAChapterIsKeptUploadedAndCountedByTheServer() throws Exception {
        final ChapterVoteManager reader = new ChapterVoteManager("1001");
        reader.setCurrentChapter(5);
        waitFor("the chapter's vote record", () -> reader.getVoteInfo(5, false) != null);
        assertEquals(0, reader.getVoteInfo(5, false).count);

        reader.toggleLike(5);
        ChapterVoteManager.VoteCount mine = reader.getVoteInfo(5, false);
        assertTrue(mine.liked);
        assertEquals(1, mine.count);
        waitFor("the like upload", () -> uploadOf("1001") != null);
        BackendServer.Request upload = uploadOf("1001");
        assertEquals("{\"5\":\"1\"}", upload.params.get("votes"));

        // Another reader of the book opens the chapter: the count comes from the server.
        VoteDb.deleteBook("1001");
        final ChapterVoteManager other = new ChapterVoteManager("1001");
        other.refreshVotes(5);
        waitFor("the counts", () -> other.getVoteInfo(5, false) != null);
        assertEquals(1, other.getVoteInfo(5, false).count);
        JNIChapterPatchItem patch = other.getPatchItem(5, false);
        assertNotNull(patch);
        String html = new String(patch.data, StandardCharsets.UTF_8);
        assertTrue(html, html.contains(">1<"));
        assertTrue(html, html.contains("iReaderDianZhan://"));
        assertFalse(patch.forbidSelfPage);
    }

    @Test
    public void aLikeThatFailsToUploadIsSentAgainInTheNextBatch() throws Exception {
        final ChapterVoteManager reader = new ChapterVoteManager("2002");
        reader.setCurrentChapter(3);
        waitFor("the chapter's vote record", () -> reader.getVoteInfo(3, false) != null);

        BackendServer.stop();
        reader.toggleLike(3);
        waitFor("the like kept for retry", () -> VoteDb.loadVotes().containsKey("2002"));

        URL.setHost(BackendServer.start());
        VoteUtil.uploadPendingVotes();
        waitFor("the retried upload", () -> uploadOf("2002") != null);
        assertEquals("{\"3\":1}", uploadOf("2002").params.get("votes"));
        waitFor("the pending like cleared", () -> !VoteDb.loadVotes().containsKey("2002"));
    }

    /** A like still waiting for its upload stays the reader's like when the chapter's counts come again. */
    @Test
    public void aLikeWaitingForItsUploadStaysTheReadersLikeWhenTheCountsComeAgain() throws Exception {
        final ChapterVoteManager reader = new ChapterVoteManager("3003");
        reader.setCurrentChapter(3);
        waitFor("the chapter's vote record", () -> reader.getVoteInfo(3, false) != null);
        BackendServer.stop();
        reader.toggleLike(3);
        waitFor("the like kept for retry", () -> VoteDb.loadVotes().containsKey("3003"));

        URL.setHost(BackendServer.start());
        final boolean[] counted = {false};
        reader.setListener(() -> counted[0] = true);
        reader.refreshVotes(3);
        waitFor("the counts", () -> counted[0]);
        ChapterVoteManager.VoteCount mine = reader.getVoteInfo(3, false);
        assertTrue(mine.liked);
        assertFalse(mine.dissed);
        assertEquals(1, mine.count);
    }

    @Test
    public void aDiagnosisLogFileIsUploadedToTheLogBucket() throws Exception {
        File dir = new File(APP.getAppContext().getFilesDir(), "logan_v1");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        String day = String.valueOf(Util.getCurrentTime());
        File log = new File(dir, day);
        Files.write(log.toPath(), "span#s1#wifi传书：upload success\n".getBytes(StandardCharsets.UTF_8));

        boolean sent = Diagnosis.sendLogFile(log, new OssService(base + "/oss", "applogs"), "dev42",
                Collections.singletonMap("x-oss-meta-app", "xingmei"));

        assertTrue(sent);
        List<BackendServer.Request> puts = BackendServer.requests("/oss/applogs/dev42_" + day);
        assertEquals(1, puts.size());
        assertEquals("span#s1#wifi传书：upload success\n", puts.get(0).body);
    }
}
