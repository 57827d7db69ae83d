package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.knowledge.widget.ReadMoreMenu;
import com.torbedor.iReader.knowledge.widget.ReadMoreMenuItem;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Book.BookItem;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The reader's windows: the panels an opened book lays over the reading page. */
@RunWith(RobolectricTestRunner.class)
public class WindowTest {

    @Test
    @Config(instrumentedPackages = "window.sandbox1")
    public void autoScrollPanelOfAnOpenedBookKeepsSpeedAndPageType() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("自动.txt");

        findText(reader.getWindow().getDecorView(), reader.getString(R.string.menu_auto_scroll_title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView speed = reader.findViewById(R.id.run_scroll_size);
        assertEquals("速度 50", speed.getText().toString());

        reader.findViewById(R.id.tv_accelerate).performClick();
        reader.findViewById(R.id.tv_accelerate).performClick();
        reader.findViewById(R.id.tv_decelerate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("速度 51", speed.getText().toString());
        assertEquals(51, ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed);
        assertEquals(51, SPHelper.getInstance().getInt("readAutoScrollSpeed", -1));

        reader.findViewById(R.id.tv_full).performClick();
        assertTrue(reader.findViewById(R.id.tv_full).isSelected());
        assertEquals(0, ConfigMgr.getInstance().getReadConfig().mAutoScrollEffect);
        assertTrue(((TextView) reader.findViewById(R.id.menu_auto_scroll_page_type_id)).getText().toString().contains("覆盖翻页"));

        // the run/stop button ends auto-scroll: the panel goes
        reader.findViewById(R.id.run_scroll_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reader.findViewById(R.id.run_scroll_size));
    }

    @Test
    @Config(instrumentedPackages = "window.sandbox2")
    public void readingRewardTasksOfAnOpenedBookClaimAReachedReward() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // 10 minutes read: the coupon task can be claimed; the VIP task needs 30
            BackendServer.put(BackendServer.READ_TASK, "[{\"id\":11,\"name\":\"读10分钟\",\"quota\":10,\"current\":10,\"status\":1,"
                    + "\"gift\":{\"type_id\":9047,\"amount\":\"50\"}},{\"id\":12,\"name\":\"读30分钟\",\"quota\":30,"
                    + "\"current\":10,\"status\":0,\"gift\":{\"type_id\":742,\"vip_day\":3}}]");
            AppStart.startAndAgree();
            Activity_BookBrowser_TXT reader = openBook("任务.txt");
            findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_task_entry)).performClick();
            waitFor("the reward tasks", () -> ShadowDialog.getLatestDialog() != null
                    && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("可领取"));
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            List<String> texts = AppStart.visibleTexts(panel);
            assertTrue(texts.toString(), texts.contains("阅读本地书，领奖励"));
            assertTrue(texts.toString(), texts.contains("最高可领50代金券+3天会员"));

            findText(panel, "可领取").performClick();
            // claimed: the list is fetched again and moves on to the next task, still to be read
            waitFor("the next task", () -> AppStart.visibleTexts(panel).contains("30分钟可领"));
            assertEquals("11", BackendServer.requests(BackendServer.READ_TASK_DRAW).get(0).params.get("taskId"));
            assertEquals(2, BackendServer.requests(BackendServer.READ_TASK).size());
            assertFalse(AppStart.visibleTexts(panel).contains("可领取"));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "window.sandbox3")
    public void moreMenuOfAnOpenedBookTurnsTheIdeasOff() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("夜读.txt");
        assertTrue(SPHelper.getInstance().isIdeaSwitchOn());

        findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReadMoreMenu menu = findMenu(reader.getWindow().getDecorView());
        List<String> texts = AppStart.visibleTexts(menu.getRootView());
        assertTrue(texts.toString(), texts.contains("夜读"));
        // a local book's panel: its bookmark and ideas entries, and the social plugin's drift bottle
        assertEquals(3, menu.getChildCount());
        assertEquals(21, ((MenuItem) menu.getChildAt(0).getTag()).mId);
        assertEquals(26, ((MenuItem) menu.getChildAt(1).getTag()).mId);
        assertEquals("想法", ((ReadMoreMenuItem) menu.getChildAt(1)).title.getText().toString());

        // the ideas were shown: the tap hides them and the panel goes
        menu.getChildAt(1).performClick();
        waitFor("the panel to close", () -> findMenu(reader.getWindow().getDecorView()) == null);
        assertFalse(SPHelper.getInstance().isIdeaSwitchOn());

        // opened again, the entry offers to show them
        findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu = findMenu(reader.getWindow().getDecorView());
        assertEquals(27, ((MenuItem) menu.getChildAt(1).getTag()).mId);
        menu.getChildAt(1).performClick();
        assertTrue(SPHelper.getInstance().isIdeaSwitchOn());
    }

    /** The More menu offers the social plugin's drift bottle, marked new. */
    @Test
    @Config(instrumentedPackages = "window.sandbox4")
    public void moreMenuOffersTheSocialPluginsDriftBottle() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("漂流.txt");
        findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReadMoreMenu menu = findMenu(reader.getWindow().getDecorView());
        ReadMoreMenuItem bottle = (ReadMoreMenuItem) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(34, ((MenuItem) bottle.getTag()).mId);
        assertEquals(reader.getString(R.string.drift_bottle), bottle.title.getText().toString());
        assertEquals(View.VISIBLE, bottle.newIcon.getVisibility());

        // tapped, the panel goes and the plugin's bottle page opens with the book and chapter; the bottle is new no more
        bottle.performClick();
        waitFor("the panel to close", () -> findMenu(reader.getWindow().getDecorView()) == null);
        List<String> page = AppStart.visibleTexts(reader.getCoverFragmentManager().getTopFragment().getView());
        assertTrue(page.toString(), page.containsAll(List.of("BOOK_NAME: 漂流", "CHAPTER_NAME: 第一章 开始")));
        findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu = findMenu(reader.getWindow().getDecorView());
        bottle = (ReadMoreMenuItem) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(34, ((MenuItem) bottle.getTag()).mId);
        assertEquals(View.GONE, bottle.newIcon.getVisibility());
    }

    /** A page marked once (a second 添加书签 keeps no second mark) has its More menu offer 删除书签, which unmarks it. */
    @Test
    @Config(instrumentedPackages = "window.sandbox5")
    public void moreMenuOfAMarkedPageDeletesItsBookmark() throws Exception {
        AppStart.startAndAgree();
        // the book is on the shelf (in the app's DB)
        DBAdapter.getInstance().insertBook(new BookItem(new File(RuntimeEnvironment.getApplication().getFilesDir(), "书签页.txt").getAbsolutePath()));
        Activity_BookBrowser_TXT reader = openBook("书签页.txt");
        View screen = reader.getWindow().getDecorView();
        findText(screen, reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findMenu(screen).getChildAt(0).performClick();
        waitFor("the panel to close", () -> findMenu(screen) == null);
        findText(screen, reader.getString(R.string.menu_more_read_mark)).performClick();
        long bookId = DBAdapter.getInstance().queryBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "书签页.txt").getAbsolutePath()).mID;
        assertEquals(1, DBAdapter.getInstance().queryBookMarks(bookId).size());

        findText(screen, reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReadMoreMenuItem unmark = (ReadMoreMenuItem) findMenu(screen).getChildAt(0);
        assertEquals(28, ((MenuItem) unmark.getTag()).mId);
        assertEquals("删除书签", unmark.title.getText().toString());
        unmark.performClick();
        waitFor("the panel to close", () -> findMenu(screen) == null);
        assertEquals(0, DBAdapter.getInstance().queryBookMarks(bookId).size());
        RecyclerView notes = ReaderListsTest.find(screen, RecyclerView.class);
        waitFor("the bookmark gone from the notes", () -> notes.getChildCount() == 0);

        findText(screen, reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, ((MenuItem) findMenu(screen).getChildAt(0).getTag()).mId);
    }

    /** Back closes the panel that is up (更多, 自动翻页, the selection menu) and keeps the book; with none up, it leaves the book. */
    @Test
    @Config(instrumentedPackages = "window.sandbox6")
    public void backClosesThePanelThatIsUpBeforeLeavingTheBook() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("返回.txt");
        View screen = reader.getWindow().getDecorView();
        findText(screen, reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reader.onBackPressed();
        waitFor("the 更多 menu to close", () -> findMenu(screen) == null);
        findText(screen, reader.getString(R.string.menu_auto_scroll_title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reader.onBackPressed();
        waitFor("the 自动翻页 panel to close", () -> reader.findViewById(R.id.run_scroll_size) == null);
        ReaderPopupsTest.longPressPage(reader, ReaderPopupsTest.pageText(screen));
        reader.onBackPressed();
        waitFor("the selection menu to close", () -> reader.findViewById(R.id.layout_read_hight_mid) == null);
        assertFalse(reader.isFinishing());

        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    /** Back on the 漂流瓶 page opened over the reader closes it and shows the reading page again; Back there leaves the book. */
    @Test
    @Config(instrumentedPackages = "window.sandbox7")
    public void backOnTheDriftBottlePageShowsTheReadingPageAgain() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openBook("海边.txt");
        View screen = reader.getWindow().getDecorView();
        findText(screen, reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findMenu(screen).getChildAt(findMenu(screen).getChildCount() - 1).performClick();
        waitFor("the panel to close", () -> findMenu(screen) == null);
        View bottle = reader.getCoverFragmentManager().getTopFragment().getView();
        assertTrue(AppStart.visibleTexts(bottle).contains("BOOK_NAME: 海边"));

        reader.onBackPressed();
        assertNull(reader.getCoverFragmentManager().getTopFragment());
        assertNull(bottle.getParent());
        assertFalse(reader.isFinishing());
        assertTrue(AppStart.visibleTexts(screen).contains("天亮了。"));
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    private static ReadMoreMenu findMenu(View view) {
        if (view instanceof ReadMoreMenu) {
            return (ReadMoreMenu) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReadMoreMenu found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity_BookBrowser_TXT openBook(String name) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** Runs the main looper (frames included) until the condition holds, for up to 10 s. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
