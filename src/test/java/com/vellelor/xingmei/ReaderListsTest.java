package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookMark;
import com.torbedor.ReadComponent.ReadModule.Float.FloatAdViewManager;
import com.torbedor.ReadComponent.ReadModule.Float.FloatRootView;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.dialog.FloatRetainDialogFragment;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.MD5;

import com.vellelor.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The reader's lists and windows: bookmarks and the notes list, the purchase page's promo. */
@RunWith(RobolectricTestRunner.class)
public class ReaderListsTest {

    static Activity_BookBrowser_TXT openBook(String name) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    // a taller screen: the notes list keeps room for two notes under the page's places for views
    @Test
    @Config(instrumentedPackages = "readerlists.sandbox1", qualifiers = "w360dp-h800dp")
    public void bookmarksShowInTheNotesListByChapterAndLeadToTheirChapter() throws Exception {
        AppStart.startAndAgree();
        // the book is on the shelf (in the app's DB)
        DBAdapter.getInstance().insertBook(new BookItem(new File(RuntimeEnvironment.getApplication().getFilesDir(), "书签.txt").getAbsolutePath()));
        Activity_BookBrowser_TXT reader = openBook("书签.txt");
        View page = reader.getWindow().getDecorView();
        String addMark = reader.getString(R.string.menu_more_read_mark);
        ListView catalog = find(page, ListView.class);
        // a bookmark in chapter 3, then one in chapter 1
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        click(page, addMark);
        catalog.performItemClick(catalog.getChildAt(0), 0, 0);
        click(page, addMark);
        RecyclerView notes = find(page, RecyclerView.class);
        ServerFeaturesTest.waitFor("the sorted notes", () -> notes.getChildCount() == 2
                && AppStart.visibleTexts(notes.getChildAt(0)).contains("天亮了。"));
        assertEquals(List.of("第一章 开始", "天亮了。"), AppStart.visibleTexts(notes.getChildAt(0)));
        assertEquals(List.of("第三章 到达", "终于到了。"), AppStart.visibleTexts(notes.getChildAt(1)));

        notes.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the page shows the bookmark's chapter (title and text come first)
        assertEquals(List.of("第三章 到达", "终于到了。"), AppStart.visibleTexts(page).subList(0, 2));

        // the bookmark as cloud sync sends it
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getSupportFragmentManager().getFragments().get(0);
        BookMark mark = fragment.mBook.getBookMarks().get(0);
        JSONObject json = mark.getJSONObject();
        assertEquals("2:0:0", json.getString("markpostion"));
        assertEquals("终于到了。", json.getString("marksummary"));
        assertEquals(MD5.getMD5(fragment.mBook.getBookItem().mFile + "_2:0:0"), json.getString("uniquecheck"));

        // the reader opened again lists the bookmarks kept in the app's DB
        reader.finish();
        RecyclerView kept = find(openBook("书签.txt").getWindow().getDecorView(), RecyclerView.class);
        ServerFeaturesTest.waitFor("the kept bookmarks", () -> kept.getChildCount() == 2);
        assertEquals(List.of("第一章 开始", "天亮了。"), AppStart.visibleTexts(kept.getChildAt(0)));
        assertEquals(List.of("第三章 到达", "终于到了。"), AppStart.visibleTexts(kept.getChildAt(1)));
    }

    /** Books opened off the shelf (no row in the app's DB) do not list each other's bookmarks. */
    @Test
    @Config(instrumentedPackages = "readerlists.sandbox2")
    public void aBookOffTheShelfListsNoBookmarksOfAnother() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT first = openBook("甲.txt");
        View page = first.getWindow().getDecorView();
        ListView catalog = find(page, ListView.class);
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        click(page, first.getString(R.string.menu_more_read_mark));
        assertEquals(1, ((BookBrowserFragment) first.getSupportFragmentManager().getFragments().get(0)).mBook.getBookMarks().size());
        first.finish();

        Activity_BookBrowser_TXT second = openBook("乙.txt");
        BookBrowserFragment fragment = (BookBrowserFragment) second.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment.mBook.getBookMarks().isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "readerlists.sandbox3")
    public void wholeBookPurchasePageShowsTheFloatingPromoAndOnBackTheRetainOffer() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.READ_AD_MIXUN, "{\"ad_info\":{\"id\":5,\"adspot_id\":9,\"url\":\"http://h/vip\",\"content\":\"http://h/a.png\"},"
                    + "\"retention_info\":{\"id\":6,\"adspot_id\":9,\"url\":\"http://h/one\",\"content\":\"http://h/b.png\"}}");
            String page = "http://h/order-pro/market/order/wholeBk?bookId=777&bookName=Book&bookChapIndex=3";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFee.class).putExtra("feeUrl", page);
            ActivityFee fee = Robolectric.buildActivity(ActivityFee.class, intent).setup().get();
            FloatAdViewManager manager = FloatAdViewManager.getInstance();
            // the answer is taken on the request's thread: wait until it is all in
            java.lang.reflect.Field initialized = FloatAdViewManager.class.getDeclaredField("dataInitialized");
            initialized.setAccessible(true);
            ServerFeaturesTest.waitFor("the promo", () -> initialized.getBoolean(manager));
            assertEquals("777", BackendServer.requests(BackendServer.READ_AD_MIXUN).get(0).params.get("book_id"));

            // the page loaded: the promo floats over it, a tap opens the promo's page
            WebView web = (WebView) ((ViewGroup) fee.findViewById(android.R.id.content)).getChildAt(0);
            shadowOf(web).getWebViewClient().onPageFinished(web, page);
            shadowOf(Looper.getMainLooper()).idle();
            FloatRootView promo = find(fee.getWindow().getDecorView(), FloatRootView.class);
            View floating = promo.findViewById(R.id.iv_root);
            long now = SystemClock.uptimeMillis();
            floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            floating.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent opened = shadowOf(fee).getNextStartedActivity();
            assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://h/vip", opened.getStringExtra("url"));

            // back offers the 1-yuan VIP once; closed, it is not offered again that day
            fee.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fee.getSupportFragmentManager().getFragments().get(0) instanceof FloatRetainDialogFragment);
            FloatRetainDialogFragment offer = (FloatRetainDialogFragment) fee.getSupportFragmentManager().getFragments().get(0);
            click(offer.getView(), fee.getString(R.string.float_retain_close));
            assertFalse(manager.isRetainAllowedToday());
            assertFalse(fee.isFinishing());
            fee.onBackPressed();
            assertTrue(fee.isFinishing());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "readerlists.sandbox4")
    public void leavingAnOnlineBookOffersTheServersChapterOnce() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.TOUFANG_BACK_CONFIRM, "{\"778\":{\"chapter_list\":[{\"target_chapter\":3,"
                    + "\"target_chapter_title\":\"第三章 到达\",\"recommend_content\":\"终点就在眼前\"}]}}");
            BackendServer.put(BackendServer.READ_ORDER, "{\"778#3\":{\"Action\":\"read\",\"DownloadInfo\":{\"ChapterId\":3,"
                    + "\"DownloadUrl\":\"http://x/c3\"},\"Charging\":{\"Price\":0}}}");
            File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "挽留.txt");
            Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
            com.torbedor.iReader.read.Book.BookItem item = new com.torbedor.iReader.read.Book.BookItem(book.getAbsolutePath());
            item.mBookID = 778;
            com.torbedor.iReader.DB.DBAdapter.getInstance().insertBook(item);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
            intent.putExtra("FilePath", book.getAbsolutePath());
            Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
            BookBrowserFragment fragment = (BookBrowserFragment) reader.getSupportFragmentManager().getFragments().get(0);

            reader.onBackPressed();
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the retain window", () -> AppStart.visibleTexts(page).contains("终点就在眼前"));
            assertFalse(reader.isFinishing());
            assertEquals("778", BackendServer.requests(BackendServer.TOUFANG_BACK_CONFIRM).get(0).params.get("book_id"));
            // "go and look" closes the window at the chapter offered
            click(page, reader.getString(R.string.toufang_back_go_look));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, fragment.mBook.getCurrChapIndex());
            assertFalse(AppStart.visibleTexts(page).contains("终点就在眼前"));
            // the page is drawn at that chapter
            ServerFeaturesTest.waitFor("the chapter offered", () -> AppStart.visibleTexts(page).contains("终于到了。"));
            // the offer is made once: the next back leaves
            reader.onBackPressed();
            assertTrue(reader.isFinishing());
        } finally {
            BackendServer.stop();
        }
    }
}
