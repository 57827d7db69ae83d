package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.torbedor.ReadComponent.TtsModule.aiRadio.AIRadioPlayerFragment;
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioManager;
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioPlayManager;
import com.torbedor.iReader.app.ui.ActivityBase;

import com.torbedor.iReader.ai.bookboy.AIBookBoyActivity;
import com.torbedor.iReader.app.URL;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Listening and talking about books: the AI book-boy chat, TTS read-aloud, the AI radio. */
@RunWith(RobolectricTestRunner.class)
public class BookBoyAndRadioTest {

    @Test
    @Config(instrumentedPackages = "bookboyandradio.sandbox1")
    public void bookBoyAnswersAQuestionFromTheServer() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_BOY_CHAT, "{\"这本书讲了什么？\":\"讲了一段回家的旅程。\"}");
            AIBookBoyActivity page = Robolectric.buildActivity(AIBookBoyActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = page.getWindow().getDecorView();
            ((EditText) root.findViewById(R.id.et_question)).setText("这本书讲了什么？");
            root.findViewById(R.id.tv_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppStart.visibleTexts(root).contains("这本书讲了什么？"));
            ServerFeaturesTest.waitFor("the book-boy's answer", () -> AppStart.visibleTexts(root).contains("讲了一段回家的旅程。"));
            assertEquals("这本书讲了什么？", BackendServer.requests(BackendServer.BOOK_BOY_CHAT).get(0).params.get("question"));

            // a question the server has no answer for: the failure tip instead of an answer
            ((EditText) root.findViewById(R.id.et_question)).setText("作者是谁？");
            root.findViewById(R.id.tv_send).performClick();
            String fail = page.getString(R.string.ai_book_boy_fail);
            ServerFeaturesTest.waitFor("the failure tip", () -> AppStart.visibleTexts(root).contains(fail));
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Like ServerFeaturesTest.waitFor, but lets the clock run a frame at a time, for pages with
     * endless animations (their frames only run when the clock moves while the choreographer is
     * paused).
     */
    private static void waitFrames(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    @Config(instrumentedPackages = "bookboyandradio.sandbox2")
    public void aiRadioPlaysTheServersPlaylistAndStopsANonVipAtTheFreePreview() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        ShadowChoreographer.setPaused(true);
        try {
            String base = BackendServer.baseUrl();
            BackendServer.put(BackendServer.AI_RADIO_LIST, "{\"free_duration\":60,\"list\":["
                    + "{\"id\":1,\"url\":\"" + base + "/a/1.mp3\",\"book_id\":11,\"book_name\":\"《归途》\",\"author\":\"林川\"},"
                    + "{\"id\":2,\"url\":\"" + base + "/a/2.mp3\",\"book_id\":12,\"book_name\":\"远方来信\",\"author\":\"苏白\"}]}");
            for (String episode : new String[] {"/a/1.mp3", "/a/2.mp3"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + episode), new ShadowMediaPlayer.MediaInfo(300000, 0));
            }
            ActivityBase host = Robolectric.buildActivity(ActivityBase.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AIRadioPlayerFragment()).commitNow();
            View page = host.getWindow().getDecorView();
            waitFrames("the first episode playing", () -> AIRadioPlayManager.instance().isPlaying());
            assertEquals("《归途》", AIRadioManager.getInstance().getCurrentBook().bookName);

            page.findViewById(R.id.tv_next).performClick();
            waitFrames("the next book shown", () -> AppStart.visibleTexts(page).contains("远方来信"));
            waitFrames("the next episode playing", () -> AIRadioPlayManager.instance().isPlaying());

            // a user who is not VIP cannot go past the free minute: playback pauses at it and the
            // open-VIP bar shows
            SeekBar seek = page.findViewById(R.id.seek_play);
            seek.setProgress(61000);
            assertFalse(AIRadioPlayManager.instance().isPlaying());
            assertEquals(60000, seek.getProgress());
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_open_vip).getVisibility());
        } finally {
            BackendServer.stop();
        }
    }
}
