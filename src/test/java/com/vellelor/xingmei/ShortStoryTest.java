package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueBookManager;
import com.torbedor.iReader.DB.MelneLiaPrefs;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;
import com.torbedor.iReader.app.URL;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The short-story reader's jobs: the books that continue a short story, the story's page and its carousel. */
@RunWith(RobolectricTestRunner.class)
public class ShortStoryTest {

    @Test
    @Config(instrumentedPackages = "shortstory.sandbox1")
    public void aListOfContinuingBooksWithoutTheStoryIsDropped() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CONTINUE_BOOK, "{\"5\":{\"book_ids\":[7,8,9],\"book_info\":[],\"title\":\"夏夜短篇集\"}}");
            final AtomicReference<Boolean> result = new AtomicReference<>();
            ContinueBookManager.INSTANCE.setCallback((success, bookIds) -> result.set(success));
            // a list that does not hold the story asked about is dropped
            ContinueBookManager.INSTANCE.requestContinueBookIds("5");
            ServerFeaturesTest.waitFor("the second answer", () -> result.get() != null);
            assertFalse(result.get());
            assertTrue(ContinueBookManager.INSTANCE.getContinueBookIds().isEmpty());
            assertEquals(-1, ContinueBookManager.INSTANCE.findOrder(9));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shortstory.sandbox2")
    public void aShortStoryOpensWithTheCarouselOfTheBooksThatContinueIt() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CONTINUE_BOOK, "{\"8\":{\"book_ids\":[7,8,9],\"title\":\"夏夜短篇集\",\"book_info\":["
                    + "{\"book_id\":7,\"book_name\":\"《萤火》\",\"book_score\":\"9.1\",\"book_tags\":[\"温情\"]},"
                    + "{\"book_id\":8,\"book_name\":\"《蝉鸣》\",\"book_score\":\"8.7\",\"book_tags\":[\"悬疑\"]},"
                    + "{\"book_id\":9,\"book_name\":\"《晚风》\",\"book_score\":\"9.4\",\"book_tags\":[\"青春\",\"校园\"]}]}}");
            File story = ShortStoryReadAloudTest.shelfStory("蝉鸣.txt", 8, "那年夏天，蝉叫了一整夜。\n");

            Activity_BookBrowser_STORY reader = ShortStoryReadAloudTest.openStory(story).get();
            View page = reader.getWindow().getDecorView();
            assertTrue(AppStart.visibleTexts(page).containsAll(Arrays.asList("蝉鸣", "那年夏天，蝉叫了一整夜。")));
            RecyclerView carousel = ReaderListsTest.find(page, RecyclerView.class);
            ServerFeaturesTest.waitFor("the carousel", () -> carousel.getAdapter().getItemCount() == 3);
            assertEquals("8", BackendServer.requests(BackendServer.CONTINUE_BOOK).get(0).params.get("book_id"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("萤火", "温情", "9.1"), AppStart.visibleTexts(carousel.getChildAt(0)));
            assertEquals(Arrays.asList("晚风", "青春 | 校园", "9.4"), AppStart.visibleTexts(carousel.getChildAt(2)));

            // leaving, the reader offers the server's billboard once; the next back leaves
            BackendServer.put(BackendServer.STORY_REC_BILLBOARD, "{\"8\":{\"mode\":1,\"billboard_id\":\"b1\",\"billboard_list\":[{\"name\":\"夏夜榜\"}]}}");
            reader.onBackPressed();
            ServerFeaturesTest.waitFor("the billboard", () -> ShadowDialog.getLatestDialog() != null
                    && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("夏夜榜"));
            assertEquals("8", BackendServer.requests(BackendServer.STORY_REC_BILLBOARD).get(0).params.get("book_id"));
            assertEquals(1, MelneLiaPrefs.getInstance().getInt("sp_key_show_story_rec_retain_dialog", 0));
            assertFalse(reader.isFinishing());
            reader.onBackPressed();
            assertTrue(reader.isFinishing());
        } finally {
            BackendServer.stop();
        }
    }

    /** The story page turns by taps on its text, and a book tapped in the carousel opens in the story reader. */
    @Test
    @Config(instrumentedPackages = "shortstory.sandbox3")
    public void theStoryPageTurnsAndTheCarouselOpensTheTappedBook() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CONTINUE_BOOK, "{\"8\":{\"book_ids\":[7,8],\"title\":\"夏夜短篇集\",\"book_info\":["
                    + "{\"book_id\":7,\"book_name\":\"《萤火》\"},{\"book_id\":8,\"book_name\":\"《蝉鸣》\"}]}}");
            File next = ShortStoryReadAloudTest.shelfStory("萤火.txt", 7, "萤火虫飞过河。\n");
            File story = ShortStoryReadAloudTest.shelfStory("蝉鸣.txt", 8, "第一章 夜\n蝉叫了一整夜。\n第二章 晨\n天亮时蝉停了。\n");

            Activity_BookBrowser_STORY reader = ShortStoryReadAloudTest.openStory(story).get();
            shadowOf(Looper.getMainLooper()).idle();
            View page = reader.getWindow().getDecorView();
            View text = ReaderListeningTest.viewWithText(page, "蝉叫了一整夜。");
            tap(text, text.getWidth() - 1);
            assertTrue(AppStart.visibleTexts(page).containsAll(Arrays.asList("第二章 晨", "天亮时蝉停了。")));
            tap(text, 1);
            assertTrue(AppStart.visibleTexts(page).contains("蝉叫了一整夜。"));

            RecyclerView carousel = ReaderListsTest.find(page, RecyclerView.class);
            ServerFeaturesTest.waitFor("the carousel", () -> carousel.getAdapter().getItemCount() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            carousel.getChildAt(0).performClick();
            Intent opened = shadowOf(reader).getNextStartedActivity();
            assertEquals(Activity_BookBrowser_STORY.class.getName(), opened.getComponent().getClassName());
            assertEquals(next.getAbsolutePath(), opened.getStringExtra("FilePath"));
        } finally {
            BackendServer.stop();
        }
    }

    /** A carousel story that is not on the shelf opens from its chapter downloaded from the server, under its name. */
    @Test
    @Config(instrumentedPackages = "shortstory.sandbox4")
    public void aCarouselStoryOffTheShelfOpensUnderItsName() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CONTINUE_BOOK, "{\"8\":{\"book_ids\":[7,8],\"title\":\"夏夜短篇集\",\"book_info\":["
                    + "{\"book_id\":7,\"book_name\":\"《萤火》\"},{\"book_id\":8,\"book_name\":\"《蝉鸣》\"}]}}");
            BackendServer.putFile(BackendServer.chapterFile(7, 1), "萤火虫飞过河。\n".getBytes(StandardCharsets.UTF_8));
            File story = ShortStoryReadAloudTest.shelfStory("蝉鸣.txt", 8, "蝉叫了一整夜。\n");

            Activity_BookBrowser_STORY reader = ShortStoryReadAloudTest.openStory(story).get();
            RecyclerView carousel = ReaderListsTest.find(reader.getWindow().getDecorView(), RecyclerView.class);
            ServerFeaturesTest.waitFor("the carousel", () -> carousel.getAdapter().getItemCount() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            carousel.getChildAt(0).performClick();
            Intent[] opened = new Intent[1];
            ServerFeaturesTest.waitFor("the downloaded story", () -> (opened[0] = shadowOf(reader).getNextStartedActivity()) != null);
            Activity_BookBrowser_STORY next = Robolectric.buildActivity(Activity_BookBrowser_STORY.class, opened[0]).setup().get();
            assertEquals(Arrays.asList("萤火", "萤火虫飞过河。"), ShortStoryReadAloudTest.storyPage(next).subList(0, 2));
        } finally {
            BackendServer.stop();
        }
    }

    private static void tap(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
