package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.NewUserStateHelper;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.online.ui.ActivityFullScreen;
import com.torbedor.iReader.online.ui.ActivityHalfScreen;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.sign.BookShelfSettings;
import com.torbedor.iReader.sign.ReadTimeBannerView;
import com.torbedor.iReader.ui.view.widget.dialog.helper.NewUserDialogHelper;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.abtest.PayFeeABTestUtil;

/**
 * More shelf-tab jobs: recommendations from the server, the free-mode exit dialog, the free-mode
 * broadcast. Each test has a sandbox of its own (see ShelfTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFromServerTest {

    /** Runs the main looper (its clock too) until done says so, at most 10 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The device is on Wi-Fi (and, as on a device, the app holds its install-time network permission). */
    static void wifiOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** The app started on Wi-Fi, the shelf recommendation's A/B on and the server recommending one book. */
    private static ActivityBookShelf startWithRecommendedBook() {
        wifiOn();
        BackendServer.put(BackendServer.AB_CHECK,
                "{\"result\":{\"f_12B4C53892A445F8A3D4FB07ABA96281\":{\"params\":{\"id\":\"1\"}}}}");
        BackendServer.put(BackendServer.SHELF_RECOMMENDATION,
                "[{\"bookId\":\"3141\",\"bookName\":\"\u300aThe Recommended Tale\u300b\",\"picUrl\":\"\",\"encStr\":\"enc-7\"}]");
        return AppStart.startAndAgree();
    }

    /** The empty shelf's view, once it shows the server's recommended book. */
    private static View recommendationOnTheEmptyShelf(ActivityBookShelf shelf) throws Exception {
        shelf.refreshRecommend();
        final View empty = shelf.findViewById(R.id.bookshelf_empty_view);
        waitFor(() -> empty.isShown() && AppStart.visibleTexts(empty).contains("The Recommended Tale"));
        return empty;
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox1")
    public void theServersRecommendedBookShowsInTheShelfsFirstCell() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            final ActivityBookShelf shelf = startWithRecommendedBook();
            ShelfTest.addTxtBook("Walden", "Hello shelf.");
            ShelfTest.reloadShelf();
            // as after the shelf table changed (ActivityBookShelf's DB update)
            shelf.refreshRecommend();
            final View grid = shelf.getWindow().getDecorView();
            waitFor(() -> AppStart.visibleTexts(grid).contains("The Recommended Tale"));
            assertTrue(AppStart.visibleTexts(grid) + " data=" + app.main.ShelfDataManager.getInstance().getRecommendBooks(),
                    AppStart.visibleTexts(grid).contains("The Recommended Tale"));
            assertEquals(1, BackendServer.requests(BackendServer.SHELF_RECOMMENDATION).size());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox2")
    public void anEmptyShelfShowsTheRecommendationAndTheFirstBookHidesTheEmptyView() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            final ActivityBookShelf shelf = startWithRecommendedBook();
            final View empty = recommendationOnTheEmptyShelf(shelf);
            assertTrue(AppStart.visibleTexts(empty).toString(), AppStart.visibleTexts(empty).contains("The Recommended Tale"));
            ShelfTest.addTxtBook("Walden", "Hello shelf.");
            ShelfTest.reloadShelf();
            waitFor(() -> empty.getVisibility() == View.GONE);
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox3")
    public void theReadTimeBannerShowsInTheTitleBarAndLogsInWhenLoggedOut() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        View banner = findBanner(shelf.getWindow().getDecorView());
        assertNotNull(banner);
        assertTrue(banner.isShown());
        assertTrue(AppStart.visibleTexts(banner).toString(), AppStart.visibleTexts(banner).get(0).startsWith("\u672c\u5468"));
        while (shadowOf(shelf).getNextStartedActivity() != null) {
            // the start's own pages
        }
        banner.performClick();
        Intent login = shadowOf(shelf).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox4")
    public void signInOpensTheWelfarePageAndAutoSignShowsItsPrompt() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.SHELF_SIGN_INFO, "{\"activityId\":\"a1\",\"jumpUrl\":\"http://127.0.0.1/welfare\"}");
            BackendServer.put(BackendServer.FREE_GET, "{\"status\":0,\"autoSign\":1}");
            BackendServer.put(BackendServer.AUTO_SIGN_DATA, "{\"isAuto\":1,\"nowTime\":" + System.currentTimeMillis() / 1000 + "}");
            final ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "zy30001");
            SPHelper.getInstance().setString(Account.KEY_SESSION_ID, "s30001");
            SPHelper.getInstance().setInt(Account.KEY_LOGIN_TYPE, 2);
            waitFor(() -> BookShelfSettings.getInstance().getShelfSignInfo() != null);
            while (shadowOf(shelf).getNextStartedActivity() != null) {
                // the start's own pages
            }
            ShelfTest.findByText(shelf.getWindow().getDecorView(), "\u7b7e\u5230").performClick();
            Intent web = shadowOf(shelf).getNextStartedActivity();
            assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
            assertEquals("http://127.0.0.1/welfare", web.getStringExtra("url"));

            // the free state grants auto sign-in: it is reported, and the shelf shows it when it comes back
            FreeControl.getInstance().fetchUserInfo();
            waitFor(() -> {
                // the user leaves the shelf and comes back until the shelf has asked; not once the
                // server has the ask (AutoSignManager frees its guard at the answer's headers, so a
                // return while the answer's body is on its way would ask again)
                if (BackendServer.requests(BackendServer.AUTO_SIGN_DATA).isEmpty()) {
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
                }
                return shelf.findViewById(R.id.id_auto_sign_layout) != null;
            });
            assertEquals(1, BackendServer.requests(BackendServer.AUTO_SIGN_DATA).size());
            assertNotNull(shelf.findViewById(R.id.id_auto_sign_layout));
        } finally {
            BackendServer.stop();
        }
    }

    /** Opens the book from the shelf, stays time in it and goes back to the shelf. */
    private static void readAndComeBack(ActivityBookShelf shelf, String book, Duration time) {
        ShelfTest.tapBook(shelf, book);
        Intent open = shadowOf(shelf).getNextStartedActivity();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
        org.robolectric.android.controller.ActivityController<Activity_BookBrowser_TXT> reader =
                Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        reader.pause();
        shadowOf(shelf).receiveResult(open, 0, null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
        reader.stop().destroy();
    }

    /**
     * Three minutes read in an online book, reported as the reader closes, are the week's read time
     * that the shelf is answered when it comes back; a shelf built after it shows them in its header
     * line and the title bar's banner.
     */
    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox5")
    public void theMinutesReadThisWeekAreTheShelfsWeekReadTime() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.SHELF_SIGN_INFO, "{\"activityId\":\"a1\"}");
            wifiOn();
            ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "zy30002");
            java.io.File file = new java.io.File(com.torbedor.iReader.app.PATH.getBookDir(), "河流.txt");
            java.nio.file.Files.write(file.toPath(), "第一章 开始\n天亮了。\n".getBytes(StandardCharsets.UTF_8));
            com.torbedor.iReader.read.Book.BookItem item = new com.torbedor.iReader.read.Book.BookItem(file.getPath());
            item.mBookID = 4401;
            item.mType = 1;
            com.torbedor.iReader.DB.DBAdapter.getInstance().insertBook(item);
            ShelfTest.reloadShelf();
            while (shadowOf(shelf).getNextStartedActivity() != null) {
                // the start's own pages
            }
            // three minutes read, then back on the shelf (the reader reports as it closes)
            readAndComeBack(shelf, "河流", Duration.ofMinutes(3));
            waitFor(() -> !BackendServer.requests(BackendServer.TASK_REPORT).isEmpty());
            // the user leaves the shelf and comes back: the shelf asks for its sign info again
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
            waitFor(() -> BookShelfSettings.getInstance().getShelfSignInfo().weekTime != null
                    && BookShelfSettings.getInstance().getShelfSignInfo().weekTime.read == 3);
            // a shelf built after it shows the minutes in its header line and the title bar's banner
            ActivityBookShelf later = Robolectric.buildActivity(ActivityBookShelf.class, shelf.getIntent()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View tab = ShelfTest.findByText(later.getWindow().getDecorView(), "书架");
            while (!tab.isClickable()) {
                tab = (View) tab.getParent();
            }
            tab.performClick();
            waitFor(() -> later.findViewById(R.id.tv_read_time_by_week) != null);
            assertEquals("本周阅读3分钟", ((android.widget.TextView) later.findViewById(R.id.tv_read_time_by_week)).getText().toString());
            View banner = findBanner(later.getWindow().getDecorView());
            assertTrue(AppStart.visibleTexts(banner).toString(), AppStart.visibleTexts(banner).contains("本周读3分钟"));
        } finally {
            BackendServer.stop();
        }
    }

    /** An online book's cell shows the cover that the server keeps for the book. */
    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox6")
    public void anOnlineBooksCellShowsTheCoverTheServerKeepsForIt() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_DETAIL, "{\"871\":{\"buttonInfo\":[]}}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            com.torbedor.iReader.read.Book.BookItem item = new com.torbedor.iReader.read.Book.BookItem(
                    com.torbedor.iReader.app.PATH.getBookDir() + "871.epub");
            item.mName = "长河";
            item.mBookID = 871;
            item.mClass = com.torbedor.iReader.DB.DBAdapter.CLASS_BOOKSHELF;
            com.torbedor.iReader.DB.DBAdapter.getInstance().insertBook(item);
            ShelfTest.reloadShelf();
            java.lang.reflect.Field single = com.torbedor.iReader.bookshelf.ui.BookImageView.class.getDeclaredField("singleCover");
            single.setAccessible(true);
            byte[] kept = BackendServer.coverOf("871");
            int served = android.graphics.BitmapFactory.decodeByteArray(kept, 0, kept.length).getPixel(0, 0);
            int[] shown = new int[1];
            waitFor(() -> {
                android.view.ViewGroup grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    Object cover = single.get(grid.getChildAt(i));
                    if ("bookshelf_ebook_cover/长河".equals(String.valueOf(grid.getChildAt(i).getContentDescription())) && cover != null
                            && ((com.torbedor.iReader.bookshelf.ui.BookCoverHolder) cover).getCover() != null) {
                        Bitmap bitmap = ((com.torbedor.iReader.bookshelf.ui.BookCoverHolder) cover).getCover();
                        shown[0] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    }
                }
                return shown[0] == served;
            });
            assertEquals(served, shown[0]);
            assertEquals("871", BackendServer.requests(BackendServer.BOOK_COVER).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox7")
    public void theWeeksReadTimeLineDoesNotCoverTheSignInBanner() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        View root = shelf.getWindow().getDecorView();
        android.graphics.Rect readTime = bounds(shelf.findViewById(R.id.tv_read_time_by_week));
        android.graphics.Rect banner = bounds(ShelfTest.findByText(root, "\u6bcf\u65e5\u7b7e\u5230\u9886\u798f\u5229"));
        assertFalse(readTime + " " + banner, android.graphics.Rect.intersects(readTime, banner));
    }

    static View findBanner(View root) {
        if (root instanceof ReadTimeBannerView) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findBanner(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox8")
    public void theMainScreenAsksForTheNewUserStateAndTheKocStatusOnceAUserIsIn() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            final ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            // the user leaves the main screen and comes back
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
            waitFor(() -> !BackendServer.requests(BackendServer.USER_IS_KOC).isEmpty());
            assertEquals(1, BackendServer.requests(BackendServer.USER_STATE).size());
            assertEquals(1, BackendServer.requests(BackendServer.USER_IS_KOC).size());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox9")
    public void backOfferingFreeModeOpensItOnTheServer() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.FREE_GET, "{\"status\":0,\"isShowDialog\":1}");
            final ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            FreeControl.getInstance().fetchUserInfo();
            waitFor(() -> FreeControl.getInstance().getFreeData() != null);
            // the server's data lets free mode be offered: the app is in the default (offer) mode
            FreeControl.getInstance().changeMode(FreeControl.getInstance().getFreeData());
            assertEquals(FreeControl.MODE_DEFAULT, FreeControl.getInstance().getCurrentMode());

            shelf.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            View open = offer.findViewById(R.id.open_free_bt);
            assertNotNull(open);
            open.performClick();
            waitFor(() -> !BackendServer.requests(BackendServer.FREE_SET).isEmpty());
            assertEquals("5", BackendServer.requests(BackendServer.FREE_SET).get(0).params.get("status"));
            // the switch page shows and closes; the app is in free mode after it
            waitFor(() -> FreeControl.getInstance().isCurrentFreeMode());
            assertEquals(FreeControl.MODE_FREE, FreeControl.getInstance().getCurrentMode());
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox10")
    public void theFullScreenPageLoadsItsUrlAndClosesOnTheCloseBroadcast() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        Intent intent = new Intent(shelf, ActivityFullScreen.class);
        intent.putExtra(ActivityFullScreen.URL, "http://127.0.0.1/page?heightScale=0.6");
        ActivityFullScreen page = Robolectric.buildActivity(ActivityFullScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = (android.webkit.WebView) findWebView(page.getWindow().getDecorView());
        assertEquals("http://127.0.0.1/page?heightScale=0.6", shadowOf(web).getLastLoadedUrl());
        // the page's title shows in the title bar
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "限时活动");
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView()).contains("限时活动"));
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("BROADCAST_CLOSE_WEBVIEW"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    static View findWebView(View root) {
        if (root instanceof android.webkit.WebView) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findWebView(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox11")
    public void aNewUserTapsTheGiftAndDrawsTheVipWelfare() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.USER_STATE, "{\"is_login\":true,\"is_new_user\":true,\"is_can_draw\":true}");
            BackendServer.put(BackendServer.VIP_REWARD, "{\"type\":true,\"timestamp\":1893456000}");
            final ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            // as after signing in from the new-user dialog
            NewUserStateHelper.getInstance().getUserState();
            waitFor(() -> NewUserStateHelper.getInstance().getUserStateBean() != null);
            NewUserDialogHelper.INSTANCE.showFloatView();
            View gift = ShelfTest.findByText(shelf.findViewById(android.R.id.content), shelf.getString(R.string.new_user_gift_entry));
            assertNotNull(gift);
            final int freeGets = BackendServer.requests(BackendServer.FREE_GET).size();
            gift.performClick();
            waitFor(() -> BackendServer.requests(BackendServer.FREE_GET).size() > freeGets);
            assertEquals("1", BackendServer.requests(BackendServer.VIP_REWARD).get(0).params.get("type"));
            // the VIP state is fetched again and the welfare dialog tells the user
            assertTrue(BackendServer.requests(BackendServer.FREE_GET).size() > freeGets);
            Dialog result = ShadowDialog.getLatestDialog();
            assertTrue(result.isShowing());
            assertTrue(AppStart.visibleTexts(result.getWindow().getDecorView()).toString(),
                    AppStart.visibleTexts(result.getWindow().getDecorView()).contains(shelf.getString(R.string.new_user_welfare_got)));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox12")
    public void theShelfsAbRequestOpensTheVipRenewalPageWhenTheServerSaysSo() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            wifiOn();
            BackendServer.put(BackendServer.PAY_AB, "{\"first\":true,\"second\":false,\"third\":false,\"start_app\":true}");
            final ActivityBookShelf shelf = AppStart.startAndAgree();
            // the shelf's first frame starts the A/B requests
            View root = shelf.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            final Intent[] opened = new Intent[1];
            waitFor(() -> (opened[0] = shadowOf(shelf).getNextStartedActivity()) != null
                    && opened[0].getComponent() != null
                    && opened[0].getComponent().getClassName().equals(ActivityHalfScreen.class.getName()));
            assertEquals(URL.URL_STORY_VIP_FEE_RE_NEWAL_PAGE, opened[0].getStringExtra("Url"));
            assertNotNull(shelf.getPackageManager().resolveActivity(opened[0], 0));
            assertTrue(PayFeeABTestUtil.INSTANCE.isFeePopEnabled());
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * The empty shelf's recommended book (not on the shelf) opens in the reader on its first
     * chapter, fetched from the server; while the server has no such book the user gets the
     * network toast and no reader.
     */
    @Test
    @Config(instrumentedPackages = "shelffromserver.sandbox13")
    public void theRecommendedBookOpensOnItsFirstChapterFromTheServer() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            final ActivityBookShelf shelf = startWithRecommendedBook();
            final View cover = recommendationOnTheEmptyShelf(shelf).findViewById(R.id.recommend_book).findViewById(R.id.iv_book_cover);
            cover.performClick();
            ServerFeaturesTest.waitFor("the failed download", () -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
            for (Intent next; (next = shadowOf(shelf).getNextStartedActivity()) != null; ) {
                assertFalse(String.valueOf(next.getComponent()).contains(Activity_BookBrowser_TXT.class.getName()));
            }

            BackendServer.putFile(BackendServer.chapterFile(3141, 1), "第一章 雨\n雨下了一夜。\n".getBytes(StandardCharsets.UTF_8));
            BackendServer.put(BackendServer.READ_ORDER, "{\"3141#1\":{\"DownloadInfo\":{\"ChapterId\":1,"
                    + "\"DownloadUrl\":\"" + BackendServer.BOOK_CHAPTER + "?bid=3141&cid=1\"},\"Charging\":{\"Price\":0}}}");
            // a tap a moment later (not a quick second click)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            cover.performClick();
            final Intent[] opened = new Intent[1];
            ServerFeaturesTest.waitFor("the reader", () -> (opened[0] = shadowOf(shelf).getNextStartedActivity()) != null
                    && opened[0].getComponent().getClassName().equals(Activity_BookBrowser_TXT.class.getName()));
            View page = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, opened[0]).setup().get().getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the chapter", () -> String.join("|", AppStart.visibleTexts(page)).contains("雨下了一夜。"));
            assertEquals("3141", BackendServer.requests(BackendServer.READ_ORDER).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }
}
