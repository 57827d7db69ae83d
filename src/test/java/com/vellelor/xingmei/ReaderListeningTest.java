package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.ReadComponent.TtsModule.Tts.NewTTSService;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.ai.window.AiBookBoyWindow;
import com.torbedor.iReader.ai.window.ChapterQasWindow;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

/** Listening in the reader (TTS read-aloud, its VIP state and recommendations), the AI book-boy and chapter Q&A windows over the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderListeningTest {

    /** Opens a three-chapter book with the given server book id (0 for a local book) in the reader. */
    static Activity_BookBrowser_TXT openBook(String name, int bookId) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
        BookItem item = new BookItem(book.getAbsolutePath());
        item.mBookID = bookId;
        DBAdapter.getInstance().insertBook(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        return Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
    }

    static View viewWithText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T findOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox1")
    public void bookBoyWindowOverTheReaderAsksAboutTheOpenBookAndCloses() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_BOY_CHAT, "{\"主角去了哪里？\":\"他回到了故乡。\"}");
            Activity_BookBrowser_TXT reader = openBook("书童.txt", 901);
            View page = reader.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            viewWithText(page, reader.getString(R.string.read_ai_book_boy_entry)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AiBookBoyWindow window = findOf(page, AiBookBoyWindow.class);
            assertNotNull(window);
            // the window takes 85% of the portrait screen
            View panel = window.getChildAt(0);
            assertTrue(panel.getLayoutParams().height > 0);

            ((EditText) window.findViewById(R.id.et_question)).setText("主角去了哪里？");
            window.findViewById(R.id.tv_send).performClick();
            ServerFeaturesTest.waitFor("the book-boy's answer in the window",
                    () -> AppStart.visibleTexts(window).contains("他回到了故乡。"));
            List<BackendServer.Request> asked = BackendServer.requests(BackendServer.BOOK_BOY_CHAT);
            assertEquals("901", asked.get(0).params.get("book_id"));
            assertEquals("0", asked.get(0).params.get("cur_chapter_seq"));

            window.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(findOf(page, AiBookBoyWindow.class));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox2")
    public void listeningReadsTheBookAloudWithItsNotificationAndSleepTimer() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("归途.ebk3", 0);
        View page = reader.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        viewWithText(page, reader.getString(R.string.read_tts_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.visibleTexts(page).contains("第一章 开始"));
        assertTrue(TtsPlayer.getInstance().isPlaying());

        // the notification names the book and chapter and has previous, pause, next and exit
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NewTTSService.ACTION_SHOW_NOTIFICATION, show.getAction());
        Robolectric.buildService(NewTTSService.class, show).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(NewTTSService.NOTIFICATION_ID);
        assertEquals("第一章 开始", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, shown.actions.length);

        // the sleep timer of 15 minutes pauses the reading when it runs out
        viewWithText(page, reader.getString(R.string.timing)).performClick();
        viewWithText(page, reader.getString(R.string.timing_minutes, 15)).performClick();
        assertTrue(AppStart.visibleTexts(page).contains(reader.getString(R.string.tts_timing_left, "15:00")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertFalse(TtsPlayer.getInstance().isPlaying());
        assertTrue(AppStart.visibleTexts(page).contains(reader.getString(R.string.tts_play)));

        // once the speech engine is up, play reads chapter after chapter to the book's end, then stops
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        viewWithText(page, reader.getString(R.string.tts_play)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("第一章 开始", "天亮了。", "第二章 路上", "他走了很远。", "第三章 到达", "终于到了。"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        assertFalse(TtsPlayer.getInstance().isPlaying());
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        assertEquals(NewTTSService.ACTION_CLEAR_NOTIFICATION, last.getAction());
    }

    /** The listening page's next and previous chapter buttons: its label and the reader's page follow. */
    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox3")
    public void nextAndPreviousChapterWhileListeningMoveTheLabelAndTheReaderPage() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("跟读.txt", 0);
        View page = reader.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        viewWithText(page, reader.getString(R.string.read_tts_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tts_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二章 路上", ((android.widget.TextView) page.findViewById(R.id.tts_chapter_name)).getText().toString());
        assertTrue(AppStart.visibleTexts(page).contains("他走了很远。"));
        page.findViewById(R.id.tts_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一章 开始", ((android.widget.TextView) page.findViewById(R.id.tts_chapter_name)).getText().toString());
        assertTrue(AppStart.visibleTexts(page).contains("天亮了。"));
    }

    /** An online book's audio book, which the server relates to it, shows on the reader page's audio bar. */
    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox4")
    public void readerPageShowsTheAudioBookRelatedToTheBook() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.RELATED_BOOK, "{\"77\":{\"bookId\":\"501\",\"bookName\":\"归途 有声版\"}}");
            Activity_BookBrowser_TXT reader = openBook("相关.txt", 77);
            BookBrowserAudioLayout bar = findOf(reader.getWindow().getDecorView(), BookBrowserAudioLayout.class);
            ServerFeaturesTest.waitFor("the audio book", () -> AppStart.visibleTexts(bar).contains("归途 有声版"));
            assertEquals("77", BackendServer.requests(BackendServer.RELATED_BOOK).get(0).params.get("bookId"));
        } finally {
            BackendServer.stop();
        }
    }

    /** Unplugging the headset pauses the reading aloud (the player's AudioFocusManager). */
    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox5")
    public void unpluggingTheHeadsetPausesTheReading() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("归途.ebk3", 0);
        View page = reader.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        viewWithText(page, reader.getString(R.string.read_tts_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TtsPlayer.getInstance().isPlaying());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TtsPlayer.getInstance().isPlaying());
        assertTrue(AppStart.visibleTexts(page).contains(reader.getString(R.string.tts_play)));
    }

    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox6")
    public void listeningToAnOnlineBookFollowsItsVipStateFromTheServer() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            long tomorrow = System.currentTimeMillis() / 1000 + 24 * 60 * 60;
            BackendServer.put(BackendServer.BOOK_VIP_STATE, "{"
                    + "\"903\":{\"isVipBook\":1,\"isVipUser\":1,\"svip\":{\"isVipBook\":1,\"isVipUser\":0}},"
                    + "\"904\":{\"isVipBook\":1,\"isVipUser\":1,\"vipExpiretime\":" + tomorrow + "}}");
            BackendServer.put(BackendServer.TTS_PLAY_PAGE, "{\"904\":{\"recommendBook\":{\"title\":\"听了还想听\",\"books\":["
                    + "{\"id\":\"12\",\"name\":\"远方来信\",\"author\":\"苏白\",\"url\":\"http://books.example/12\"}]}}}");

            // a super-VIP book for a user who is not super VIP: not read aloud, the buy alert
            // instead, whose button opens the VIP page for the super membership
            Activity_BookBrowser_TXT reader = openBook("超会员.txt", 903);
            viewWithText(reader.getWindow().getDecorView(), reader.getString(R.string.read_tts_entry)).performClick();
            ServerFeaturesTest.waitFor("the buy-VIP alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(AppStart.visibleTexts(alert.getWindow().getDecorView()).contains(reader.getString(R.string.super_vip_buy_tip)));
            assertFalse(TtsPlayer.getInstance().isPlaying());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent vipPage = shadowOf(reader).getNextStartedActivity();
            assertTrue(vipPage.getStringExtra("url").contains("logOrderOrigin=vip_tts_2"));
            assertEquals("1", BackendServer.requests(BackendServer.BOOK_VIP_STATE).get(0).params.get("chapterId"));

            // a member whose membership ends tomorrow listens, and is asked to renew
            Activity_BookBrowser_TXT second = openBook("会员.txt", 904);
            viewWithText(second.getWindow().getDecorView(), second.getString(R.string.read_tts_entry)).performClick();
            ServerFeaturesTest.waitFor("the renew dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != alert);
            assertTrue(TtsPlayer.getInstance().isPlaying());
            AlertDialog renew = ShadowAlertDialog.getLatestAlertDialog();
            String day = new SimpleDateFormat("yyyy.MM.dd").format(new Date(tomorrow * 1000));
            assertTrue(AppStart.visibleTexts(renew.getWindow().getDecorView()).contains(second.getString(R.string.vip_continue_buy_tip, day)));
            renew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(second).getNextStartedActivity().getStringExtra("url").contains("logOrderOrigin=vip_tts_1"));

            // the listening page's recommendation row from the server opens the book tapped
            View listening = second.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the recommendation row", () -> AppStart.visibleTexts(listening).contains("听了还想听"));
            viewWithText(listening, "远方来信 · 苏白").performClick();
            assertEquals("http://books.example/12", shadowOf(second).getNextStartedActivity().getStringExtra("url"));
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Listening keeps the paywall: at the end of chapter 1 (free) the player goes into chapter 2,
     * not bought, whose text is not spoken; the speech stops and the reader shows its fee page.
     */
    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox7")
    public void listeningStopsAtAChapterNotBoughtWhoseFeePageTheReaderShows() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CHAPTER_BUY, "{\"balance\":15}");
            BackendServer.put(BackendServer.READ_ORDER, "{\"5701#2\":{\"Action\":\"read\",\"DownloadInfo\":{\"ChapterId\":2,"
                    + "\"DownloadUrl\":\"http://x/c2\"},\"Charging\":{\"Price\":10,\"is_buy\":\"0\",\"chapter_begin\":1}}}");
            Activity_BookBrowser_TXT reader = openBook("付费听.txt", 5701);
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("chapter 1's text", () -> AppStart.visibleTexts(page).contains("天亮了。"));
            viewWithText(page, reader.getString(R.string.read_tts_entry)).performClick();
            ServerFeaturesTest.waitFor("listening", () -> TtsPlayer.getInstance().isPlaying());
            ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            ServerFeaturesTest.waitFor("chapter 2's fee page", () -> String.join("|", AppStart.visibleTexts(page)).contains("本章价格：10.0"));
            ServerFeaturesTest.waitFor("the speech stopped", () -> !TtsPlayer.getInstance().isPlaying());
            assertEquals(Arrays.asList("第一章 开始", "天亮了。"), speech.getSpokenTextList());
            assertEquals(0, BackendServer.requests(BackendServer.CHAPTER_BUY).size());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "readerlistening.sandbox8", qualifiers = "w360dp-h800dp")
    public void chapterQasWindowLoadsTheChaptersReadSoFarBackToTheFirst() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CHAPTER_QAS, "{"
                    + "\"905#3\":[{\"id\":7,\"chapter_seq\":3,\"title\":\"第三章 到达\",\"qas\":{\"question\":\"他到了哪里？\",\"answer\":\"故乡。\"}}],"
                    + "\"905#1\":[{\"id\":5,\"chapter_seq\":1,\"title\":\"第一章 开始\",\"qas\":{\"question\":\"天亮时他在做什么？\",\"answer\":\"准备出发。\"}}]}");
            Activity_BookBrowser_TXT reader = openBook("问答.txt", 905);
            View page = reader.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            ListView catalog = findOf(page, ListView.class);
            catalog.performItemClick(catalog.getChildAt(2), 2, 2);
            viewWithText(page, reader.getString(R.string.read_chapter_qas_entry)).performClick();
            ChapterQasWindow window = findOf(page, ChapterQasWindow.class);
            ServerFeaturesTest.waitFor("the first chapter's Q&A", () -> AppStart.visibleTexts(window).contains("问：天亮时他在做什么？\n答：准备出发。"));
            List<String> shown = AppStart.visibleTexts(window);
            assertEquals(Arrays.asList("第三章 到达", "问：他到了哪里？\n答：故乡。", "第一章 开始", "问：天亮时他在做什么？\n答：准备出发。"),
                    shown.subList(shown.indexOf("第三章 到达"), shown.size()));
            List<BackendServer.Request> asked = BackendServer.requests(BackendServer.CHAPTER_QAS);
            assertEquals(3, asked.size());
            assertEquals("3", asked.get(0).params.get("chapter_seq"));
            assertEquals("1", asked.get(2).params.get("chapter_seq"));
        } finally {
            BackendServer.stop();
        }
    }
}
