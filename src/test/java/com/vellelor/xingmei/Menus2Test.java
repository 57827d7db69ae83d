package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main tab screen's new-user reading-preference overlay, with its two pages. */
@RunWith(RobolectricTestRunner.class)
public class Menus2Test {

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
    @Config(instrumentedPackages = "h9bs.sandbox5")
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
}
