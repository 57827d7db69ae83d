package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.main.ShelfDataManager;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main tab screen's new-user reading-preference overlay, with its two pages. */
@RunWith(RobolectricTestRunner.class)
public class NewUserPreferenceTest {

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "newuserpreference.sandbox1")
    public void preferenceOverlayPicksATagShowsItsBooksAndCanBeSkipped() throws Exception {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.PREFERENCE_INFO, "{\"tagMap\":{\"悬疑\":\"11\"}}");
            BackendServer.put(BackendServer.PREFERENCE_BOOKS, "{\"books\":[{\"bookId\":\"101\",\"bookName\":\"迷雾山庄\"}]}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            MainTabFragment tabs = MenusTest.mainTab(shelf);
            View overlay = tabs.getTabRootLayout().findViewById(R.id.id_new_user_preference_view3);
            ServerFeaturesTest.waitFor("the tags", () -> AppStart.visibleTexts(overlay).contains("悬疑"));
            ViewPager pager = pager(overlay);
            assertEquals(0, pager.getCurrentItem());
            assertTrue(AppStart.visibleTexts(overlay).contains("热门好书"));

            AiOutlineTest.findText(overlay, "悬疑").performClick();
            ServerFeaturesTest.waitFor("the tag's books", () -> BackendServer.requests(BackendServer.PREFERENCE_BOOKS).stream()
                    .anyMatch(r -> "悬疑".equals(r.params.get("name")) && "1".equals(r.params.get("checked"))));
            AiOutlineTest.findText(overlay, "下一步").performClick();
            assertEquals(1, pager.getCurrentItem());
            ServerFeaturesTest.waitFor("the books page", () -> AppStart.visibleTexts(pager.getChildAt(1)).contains("迷雾山庄"));

            AiOutlineTest.findText(pager.getChildAt(1), "跳过").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(tabs.getTabRootLayout().findViewById(R.id.id_new_user_preference_view3));
            assertFalse(MainTabFragment.newUserPreferShowing);
        } finally {
            BackendServer.stop();
            URL.setHost("");
            AppStartReset.newInstall();
        }
    }

    /** A user signed in on an earlier run taps 加入书架 under the list of 悬疑 (迷雾山庄 by 林深, id 101). */
    private static void addTheListsBookSignedIn() throws Exception {
        SPHelper.getInstance().setString(Account.KEY_USER_NAME, "zy20001");
        SPHelper.getInstance().setString(Account.KEY_SESSION_ID, "s20001");
        SPHelper.getInstance().setInt(Account.KEY_LOGIN_TYPE, 2);
        BackendServer.put(BackendServer.PREFERENCE_INFO, "{\"tagMap\":{\"悬疑\":\"11\"}}");
        BackendServer.put(BackendServer.PREFERENCE_BOOKS, "{\"books\":[{\"bookId\":\"101\",\"bookName\":\"迷雾山庄\",\"author\":\"林深\"}]}");
        MainTabFragment tabs = MenusTest.mainTab(AppStart.startAndAgree());
        View overlay = tabs.getTabRootLayout().findViewById(R.id.id_new_user_preference_view3);
        ServerFeaturesTest.waitFor("the tags", () -> AppStart.visibleTexts(overlay).contains("悬疑"));
        AiOutlineTest.findText(overlay, "悬疑").performClick();
        AiOutlineTest.findText(overlay, "下一步").performClick();
        ViewPager pager = pager(overlay);
        ServerFeaturesTest.waitFor("the books page", () -> AppStart.visibleTexts(pager.getChildAt(1)).contains("迷雾山庄"));
        AiOutlineTest.findText(pager.getChildAt(1), "加入书架").performClick();
        ServerFeaturesTest.waitFor("the book on the shelf", () -> PluginRely.isExistInBookshelf(101));
    }

    /** A user signed in on an earlier run puts the list's books on the shelf: they keep the list's names. */
    @Test
    @Config(instrumentedPackages = "newuserpreference.sandbox2")
    public void theListsBooksGoOnTheShelfUnderTheirNames() throws Exception {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            addTheListsBookSignedIn();
            try (Cursor book = DBAdapter.getInstance().queryBooks("bookid=?", null, new String[]{"101"})) {
                assertTrue(book.moveToFirst());
                assertEquals("迷雾山庄", book.getString(book.getColumnIndex("name")));
                assertEquals("林深", book.getString(book.getColumnIndex("author")));
            }
        } finally {
            BackendServer.stop();
            URL.setHost("");
            AppStartReset.newInstall();
        }
    }

    /** The books added from the list are on the shelf's grid at once, before the user is back on the shelf. */
    @Test
    @Config(instrumentedPackages = "newuserpreference.sandbox3")
    public void theListsBooksAreOnTheShelfsGridAtOnce() throws Exception {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            addTheListsBookSignedIn();
            ServerFeaturesTest.waitFor("the shelf's grid", () -> ShelfDataManager.getInstance().getEntryCount() == 1);
            assertEquals("迷雾山庄", ShelfDataManager.getInstance().getEntry(0).book.mBookName);
        } finally {
            BackendServer.stop();
            URL.setHost("");
            AppStartReset.newInstall();
        }
    }
}
