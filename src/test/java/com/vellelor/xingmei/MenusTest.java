package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;


import app.main.MainTabs;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.free.FreeModeInfo;
import com.torbedor.iReader.ui.fragment.DgConfigFragment;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.vellelor.backend.BackendServer;

import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main tab screen's own jobs and the debug environment screen. */
// own sandbox (as AppStart's): the app's statics outlive a test, keep them away from StartTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void setUp() {
        // the agreement flag is static and outlives the app of an earlier test
        AppStartReset.newInstall();
    }

    @After
    public void tearDown() {
        URL.setHost("");
        AppStartReset.newInstall();
    }

    static MainTabFragment mainTab(ActivityBookShelf shelf) {
        return (MainTabFragment) shelf.getCoverFragmentManager().getFragmentByIndex(0);
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingATabSwitchesToItAndRemembersIt() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        MainTabFragment tabs = mainTab(shelf);
        assertTrue(tabs.getCurrentFragment() instanceof BookShelfFragment);

        tabs.getTabRootLayout().getTabAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MainTabs.currentTab);
        assertEquals(1, SPHelperTemp.getInstance().getInt(MainTabFragment.MAIN_TAB_KEY, -1));
        assertTrue(!(tabs.getCurrentFragment() instanceof BookShelfFragment));
        assertTrue(tabs.getCurrentFragment().getView().isShown());
    }

    @Test
    @Config(instrumentedPackages = "menus.sandbox1")
    public void eachTabOpensItsOwnPageFromTheBookstorePlugin() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        MainTabFragment tabs = mainTab(shelf);
        String[][] pages = {{"发现", "bookStoreType: discover"}, {"书城", "bookStoreType: bookstore"}, {"会员", "bookStoreType: vip"}};
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabRootLayout().getTabAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = AppStart.visibleTexts(tabs.getCurrentFragment().getView());
            assertTrue(texts.toString(), texts.contains(pages[tab - 1][0]) && texts.contains(pages[tab - 1][1]));
        }
        tabs.getTabRootLayout().getTabAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getCurrentFragment() instanceof MineFragment);
    }

    /** Free mode rebuilds the tab bar from the alternate tabs: still every tab, discover among them. */
    @Test
    @Config(instrumentedPackages = "menus.sandbox2") // the free mode it turns on stays in the app's statics
    public void freeModeKeepsTheDiscoverTabInTheBar() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        MainTabFragment tabs = mainTab(shelf);
        FreeModeInfo info = new FreeModeInfo();
        info.setFreeStatus(5);
        FreeControl.getInstance().changeMode(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTabs.getMainTabs().size(), tabs.getTabRootLayout().getTabCount());
        List<String> texts = AppStart.visibleTexts(tabs.getTabRootLayout());
        assertTrue(texts.toString(), texts.contains(shelf.getString(R.string.tab_post_find)));
    }

    @Test
    public void firstRunShowsTheReadingPreferenceOverlay() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        MainTabFragment tabs = mainTab(shelf);
        View overlay = tabs.getTabRootLayout().findViewById(R.id.id_new_user_preference_view3);
        assertNotNull(overlay);
        assertTrue(MainTabFragment.newUserPreferShowing);
        List<String> texts = AppStart.visibleTexts(overlay);
        assertTrue(texts.contains("选择你的阅读偏好"));
    }

    @Test
    public void debugScreenCustomHostPointsTheAppAtThatServer() throws Exception {
        String base = BackendServer.start();
        ActivityBookShelf shelf = AppStart.startAndAgree();
        DgConfigFragment dg = new DgConfigFragment();
        shelf.getCoverFragmentManager().startFragment(dg);
        shadowOf(Looper.getMainLooper()).idle();

        dg.getView().findViewById(R.id.more_config_tip).performClick();
        ((RadioButton) dg.getView().findViewById(R.id.switch_huidu)).setChecked(true);
        ((EditText) dg.getView().findViewById(R.id.custom_host_edit)).setText(base);
        dg.getView().findViewById(R.id.dg_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a changed environment asks for confirmation first
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(base, URL.URL_BASE_PHP);
        assertEquals(base, SPHelperTemp.getInstance().getString(URL.KEY_CUSTOM_HOST, ""));
        assertEquals(1, SPHelperTemp.getInstance().getInt("LAST_URL_TYPE", 3));
        assertTrue(URL.URL_AUTO_SIGN_REPORT.startsWith(base + "/"));
    }
}
