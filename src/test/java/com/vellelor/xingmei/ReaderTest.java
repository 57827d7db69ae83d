package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean.ReadOrder;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.TaskDB;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.cloud3.vo.BookSyncData;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_RestMinder;

import com.kwad.sdk.api.KsLoadManager;
import com.alimm.tanx.core.ad.listener.TanxAdLoader;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADDataImpl;
import com.torbedor.iReader.cache.CoverCacheKeys;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.coolcontent.ChapterFooterView;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import kd.VoucherManager;

/** The reader's jobs: a book opened with its catalog, the fee model of a chapter, the rest reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private static String order(String price, String isBuy, String vipBook, String vipUser, int chapter, int feeBegin) {
        return "{\"Action\":\"read\",\"DownloadInfo\":{\"ChapterId\":" + chapter + ",\"DownloadUrl\":\"http://x/c" + chapter + "\"},"
                + "\"Charging\":{\"Price\":" + price + ",\"is_buy\":\"" + isBuy + "\",\"is_vip_book\":\"" + vipBook
                + "\",\"is_vip_usr\":\"" + vipUser + "\",\"chapter_begin\":" + feeBegin + "},"
                + "\"BackGift\":{\"text\":\"领会员券\",\"url\":\"http://x/gift?a=1\"}}";
    }

    @Test
    public void readOrderDecidesFreeChapterChargeViewAndVipGuide() {
        // chapter 3 of a book charged from chapter 5: free
        ReadOrder free = JSON.parseObject(order("10", "0", "1", "0", 3, 5), ReadOrder.class);
        assertTrue(free.isFree());
        assertFalse(free.isShowChargeView());
        assertTrue(free.canShowVipTicket());
        // chapter 8, not bought, no balance, VIP book, user not VIP: charge view and VIP guide
        ReadOrder locked = JSON.parseObject(order("10", "0", "1", "0", 8, 5), ReadOrder.class);
        assertFalse(locked.isFree());
        assertTrue(locked.isShowChargeView());
        assertFalse(locked.isShowHandUnLockView(false));
        assertTrue(locked.isShowVIPGuide(2, 0));
        // the same chapter once bought is free
        assertTrue(JSON.parseObject(order("10", "1", "1", "0", 8, 5), ReadOrder.class).isFree());
        // a VIP user reads a VIP book's charged chapter without the charge view
        ReadOrder vip = JSON.parseObject(order("10", "0", "1", "1", 8, 5), ReadOrder.class);
        assertTrue(vip.isFree());
        assertFalse(vip.isShowVIPGuide(2, 0));
    }

    // a taller screen: the page keeps the chapter-end ad's place (the ad plug-in's) above the catalog
    @Test
    @Config(instrumentedPackages = "reader.sandbox1", qualifiers = "w360dp-h800dp")
    public void openedBookShowsItsCatalogAndATappedChapter() throws Exception {
        AppStart.startAndAgree();
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "三章.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the catalog opens on its entry
        ReaderListsTest.click(reader.getWindow().getDecorView(), reader.getString(R.string.read_catalog_entry));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = AppStart.visibleTexts(reader.getWindow().getDecorView());
        assertTrue(texts.contains("天亮了。"));
        assertTrue(texts.containsAll(Arrays.asList("第一章 开始", "第二章 路上", "第三章 到达")));
        ListView catalog = findList(reader.getWindow().getDecorView());
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        texts = AppStart.visibleTexts(reader.getWindow().getDecorView());
        assertTrue(texts.contains("终于到了。"));
        assertFalse(texts.contains("天亮了。"));
        TextView current = catalog.getChildAt(2).findViewById(R.id.item_content_id);
        assertEquals(reader.getResources().getColor(R.color.color_common_text_accent), current.getCurrentTextColor());
    }

    @Test
    @Config(instrumentedPackages = "reader.sandbox2")
    public void chapterThatTheServerMarksAsPaidShowsTheFeePage() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // the server says chapter 3 takes no voucher
            BackendServer.put(BackendServer.VOUCHER_USE, "{\"is_support_voucher\":false,\"is_vip_free\":false}");
            Activity_BookBrowser_TXT reader = openPaidChapter(order("10", "0", "0", "0", 3, 1));
            View page = reader.getWindow().getDecorView();
            String shown = String.join("|", AppStart.visibleTexts(page));
            assertTrue(shown.contains("第三章 到达"));
            assertFalse(shown.contains("终于到了。"));
            assertEquals("3", BackendServer.requests(BackendServer.READ_ORDER).get(1).params.get("cid"));
            // the server says chapter 3 takes no voucher: the paywall's buy keeps that
            ServerFeaturesTest.waitFor("the voucher answer", () -> VoucherManager.chapterPayStates.get(3) != null);
            assertEquals(VoucherManager.PayState.NotSupportVoucher, VoucherManager.chapterPayStates.get(3));
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Opens an online book (id 777) whose chapter 1 is bought and goes to chapter 3, which the
     * server answers with chapter3Order, and waits for its fee page.
     */
    private static Activity_BookBrowser_TXT openPaidChapter(String chapter3Order) throws Exception {
        BackendServer.put(BackendServer.READ_ORDER, "{\"777#1\":" + order("10", "1", "0", "0", 1, 1)
                + ",\"777#3\":" + chapter3Order + "}");
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "付费.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
        BookItem item = new BookItem(book.getAbsolutePath());
        item.mBookID = 777;
        DBAdapter.getInstance().insertBook(item);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        View page = reader.getWindow().getDecorView();
        ServerFeaturesTest.waitFor("the bought chapter's text", () -> AppStart.visibleTexts(page).contains("天亮了。"));

        ListView catalog = findList(page);
        catalog.performItemClick(catalog.getChildAt(2), 2, 2);
        // the fee page of the templates the app ships: the chapter's price
        ServerFeaturesTest.waitFor("the fee page", () -> String.join("|", AppStart.visibleTexts(page)).contains("本章价格：10.0"));
        return reader;
    }

    /**
     * A chapter the balance covers shows its unlock page (its preview, price and buy button), not
     * its text; the auto-buy switch stays as tapped; the buy is kept by the server (balance 15 less
     * 10), the chapter is asked for again and its text shown, and auto-buy is on for the book.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox3")
    public void paywallBuyIsKeptByTheServerAndShowsTheChapter() throws Exception {
        AppStart.startAndAgree();
        String base = BackendServer.start();
        URL.setHost(base);
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CHAPTER_BUY, "{\"balance\":15}");
            String charged = order("10", "0", "0", "0", 3, 1);
            Activity_BookBrowser_TXT reader = openPaidChapter(charged.substring(0, charged.length() - 1)
                    + ",\"BeginContent\":\"城门在望。\",\"tplInfo\":{\"button\":[{\"name\":\"购买本章\",\"type\":\"api_command\","
                    + "\"url\":\"" + base + BackendServer.CHAPTER_BUY + "?bid=777&cid=3\"}]}}");
            View page = reader.getWindow().getDecorView();
            String shown = String.join("|", AppStart.visibleTexts(page));
            assertTrue(shown.contains("城门在望。"));
            assertFalse(shown.contains("终于到了。"));
            int asked = BackendServer.requests(BackendServer.READ_ORDER).size();

            clickLink(page, "自动购买下一章");
            assertTrue(String.join("|", AppStart.visibleTexts(page)).contains("\u2611 自动购买下一章"));
            assertEquals(asked, BackendServer.requests(BackendServer.READ_ORDER).size());

            clickLink(page, "购买本章");
            ServerFeaturesTest.waitFor("the bought chapter", () -> AppStart.visibleTexts(page).contains("终于到了。"));
            assertEquals("3", BackendServer.requests(BackendServer.READ_ORDER).get(asked).params.get("cid"));
            assertTrue(SPHelper.getInstance().getBoolean("auto_buy_777", false));
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Auto-buy ticked on chapter 2's fee page and kept by its buy: chapter 3, which the balance
     * (25 less 10) covers, is bought as 购买本章 buys it and its text shows; chapter 4, which the
     * rest does not cover, shows its fee page with the switch on.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox4")
    public void autoBuyBuysTheNextChapterThatTheBalanceCovers() throws Exception {
        AppStart.startAndAgree();
        String base = BackendServer.start();
        URL.setHost(base);
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CHAPTER_BUY, "{\"balance\":25}");
            StringBuilder orders = new StringBuilder("{\"871#1\":" + order("10", "1", "0", "0", 1, 1));
            for (int chapter = 2; chapter <= 4; chapter++) {
                String charged = order("10", "0", "0", "0", chapter, 1);
                orders.append(",\"871#").append(chapter).append("\":").append(charged, 0, charged.length() - 1)
                        .append(",\"tplInfo\":{\"button\":[{\"name\":\"购买本章\",\"type\":\"api_command\",\"url\":\"")
                        .append(base).append(BackendServer.CHAPTER_BUY).append("?bid=871&cid=").append(chapter).append("\"}]}}");
            }
            BackendServer.put(BackendServer.READ_ORDER, orders.append("}").toString());
            File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "自动购买.txt");
            Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n第四章 归来\n又回来了。\n"
                    .getBytes(StandardCharsets.UTF_8));
            BookItem item = new BookItem(book.getAbsolutePath());
            item.mBookID = 871;
            DBAdapter.getInstance().insertBook(item);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class).putExtra("FilePath", book.getAbsolutePath());
            View page = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get().getWindow().getDecorView();
            ServerFeaturesTest.waitFor("chapter 1's text", () -> AppStart.visibleTexts(page).contains("天亮了。"));
            ListView catalog = findList(page);
            catalog.performItemClick(catalog.getChildAt(1), 1, 1);
            ServerFeaturesTest.waitFor("chapter 2's fee page", () -> String.join("|", AppStart.visibleTexts(page)).contains("本章价格：10.0"));
            clickLink(page, "自动购买下一章");
            clickLink(page, "购买本章");
            ServerFeaturesTest.waitFor("chapter 2's text", () -> AppStart.visibleTexts(page).contains("他走了很远。"));

            catalog.performItemClick(catalog.getChildAt(2), 2, 2);
            ServerFeaturesTest.waitFor("chapter 3's text", () -> AppStart.visibleTexts(page).contains("终于到了。"));
            assertEquals(2, BackendServer.requests(BackendServer.CHAPTER_BUY).size());
            catalog.performItemClick(catalog.getChildAt(3), 3, 3);
            ServerFeaturesTest.waitFor("chapter 4's fee page", () -> String.join("|", AppStart.visibleTexts(page)).contains("\u2611 自动购买下一章"));
            assertFalse(AppStart.visibleTexts(page).contains("又回来了。"));
            assertEquals(2, BackendServer.requests(BackendServer.CHAPTER_BUY).size());
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * A VIP book's fee page, for a reader who is not VIP, asks the server for the book's VIP info
     * (what it keeps of the book's VIP state) and opens its VIP page for the book.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox5")
    public void aVipBooksFeePageOpensTheVipPageForTheBook() throws Exception {
        AppStart.startAndAgree();
        String base = BackendServer.start();
        URL.setHost(base);
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_VIP_STATE, "{\"777\":{\"isVipBook\":1,\"isVipUser\":0}}");
            String charged = order("10", "0", "1", "0", 3, 1);
            Activity_BookBrowser_TXT reader = openPaidChapter(charged.substring(0, charged.length() - 1) + ",\"BeginContent\":\"城门在望。\"}");
            ServerFeaturesTest.waitFor("the VIP page", () -> shadowOf(reader).peekNextStartedActivity() != null);
            String vipPage = shadowOf(reader).getNextStartedActivity().getStringExtra("feeUrl");
            assertTrue(vipPage, vipPage.startsWith(base + "/trade/market/vip/index?") && vipPage.contains("&bookId=777&"));
            assertEquals("777", BackendServer.requests(BackendServer.VIP_BOOK_INFO).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Beside the paid chapter's fee page, a chapter whose order has no charging block (the server
     * knows no price for it) shows its text; with the server down there is no order, and the user
     * gets the network message.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox6")
    public void chapterWithoutChargingShowsItsTextAndWithoutAnOrderTheNetworkMessage() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            Activity_BookBrowser_TXT reader = openPaidChapter(order("10", "0", "0", "0", 3, 1));
            View page = reader.getWindow().getDecorView();
            ListView catalog = findList(page);
            catalog.performItemClick(catalog.getChildAt(1), 1, 1);
            ServerFeaturesTest.waitFor("chapter 2's text", () -> AppStart.visibleTexts(page).contains("他走了很远。"));

            BackendServer.stop();
            catalog.performItemClick(catalog.getChildAt(0), 0, 0);
            ServerFeaturesTest.waitFor("the network message", () -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.stop();
        }
    }

    /** Taps the fee page's link with the text given. */
    private static void clickLink(View page, String name) {
        TextView text = findText(page, name);
        Spanned content = (Spanned) text.getText();
        int at = content.toString().indexOf(name);
        content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
    }

    /**
     * The paywall's video button (with the ad plugin installed): the in-house SDK plays the
     * position's Kuaishou reward video, and its reward unlocks the chapter, which is asked for
     * again and shown.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox7")
    public void paywallVideoButtonPlaysARewardVideoThatUnlocksTheChapter() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // four slots: iQiyi without its media id fails at once; Tanx (with it) pays best
            BackendServer.put(BackendServer.SDK_API, "{\"video_book\":{\"ads\":[{\"source\":\"qy\",\"slot_id\":\"qy-reward\",\"floor_price\":100,\"price_type\":1},"
                    + "{\"source\":\"tanx\",\"media_id\":\"tanx-app\",\"slot_id\":\"tanx-reward\",\"floor_price\":100,\"price_type\":1},"
                    + "{\"source\":\"gdt\",\"placement_id\":\"gdt-reward\",\"floor_price\":100,\"price_type\":1},"
                    + "{\"source\":\"ks\",\"slot_id\":\"90010001\","
                    + "\"source_id\":\"ks-reward\",\"floor_price\":100,\"price_type\":1}]}}");
            KsLoadManager.serveRewardVideo(200);
            RewardVideoAD.serve(150);
            TanxAdLoader.serveRewardAd(300);
            String charged = order("10", "0", "0", "0", 3, 1);
            Activity_BookBrowser_TXT reader = openPaidChapter(charged.substring(0, charged.length() - 1)
                    + ",\"tplInfo\":{\"button\":[{\"name\":\"看视频解锁\",\"type\":\"video_ad_chapter\",\"url\":\"\"}]}}");
            View page = reader.getWindow().getDecorView();
            // the paywall has the video loaded ahead
            ServerFeaturesTest.waitFor("the preload", () -> rewardRequests() == 1);
            // the server unlocks the chapter once the video is watched
            BackendServer.put(BackendServer.READ_ORDER, "{\"777#3\":" + order("10", "1", "0", "0", 3, 1) + "}");

            TextView text = findText(page, "看视频解锁");
            Spanned content = (Spanned) text.getText();
            int at = content.toString().indexOf("看视频解锁");
            content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            ServerFeaturesTest.waitFor("the unlocked chapter", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return AppStart.visibleTexts(page).contains("终于到了。");
            });
            assertEquals(1, rewardRequests());
            ServerFeaturesTest.waitFor("the Tanx (platform 4) video's show report", () -> {
                for (BackendServer.Request report : BackendServer.requests(BackendServer.AD_REPORT)) {
                    if (report.body.contains("\"event\":\"show\"") && report.body.contains("\"platform\":4")) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * The paywall's video button with no video to fill it: the user is told, and the paywall asks
     * the server for the chapter again, which stays locked.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox8")
    public void paywallVideoButtonWithoutAVideoTellsTheUserAndKeepsTheChapterLocked() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // one GDT slot, which GDT leaves unfilled
            BackendServer.put(BackendServer.SDK_API, "{\"video_book\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-reward\","
                    + "\"floor_price\":100,\"price_type\":1}]}}");
            String charged = order("10", "0", "0", "0", 3, 1);
            Activity_BookBrowser_TXT reader = openPaidChapter(charged.substring(0, charged.length() - 1)
                    + ",\"tplInfo\":{\"button\":[{\"name\":\"看视频解锁\",\"type\":\"video_ad_chapter\",\"url\":\"\"}]}}");
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the preload", () -> rewardRequests() == 1);
            int asked = BackendServer.requests(BackendServer.READ_ORDER).size();

            TextView text = findText(page, "看视频解锁");
            Spanned content = (Spanned) text.getText();
            int at = content.toString().indexOf("看视频解锁");
            content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            ServerFeaturesTest.waitFor("the chapter asked for again", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return BackendServer.requests(BackendServer.READ_ORDER).size() > asked;
            });
            assertEquals("暂无视频，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals("3", BackendServer.requests(BackendServer.READ_ORDER).get(asked).params.get("cid"));
            ServerFeaturesTest.waitFor("the fee page again", () -> String.join("|", AppStart.visibleTexts(page)).contains("本章价格：10.0"));
            assertFalse(AppStart.visibleTexts(page).contains("终于到了。"));
        } finally {
            BackendServer.stop();
        }
    }

    /** The ad server's requests for reward slots (a 1280x720 position); the page ad asks for its own. */
    private static long rewardRequests() {
        return BackendServer.requests(BackendServer.SDK_API).stream().filter(r -> r.body.contains("\"width\":1280")).count();
    }

    /**
     * The paywall's pop-ups: the book's bottom VIP window (its float message's "vip_popup") comes
     * up on the paid chapter; the offer button asks the server for the chapter's offer, a coupon
     * offer opens the coupon dialog with the server's gift, and claiming it goes to the offer's
     * address.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox9")
    public void paywallShowsTheBooksVipWindowAndTheOfferButtonsCoupon() throws Exception {
        AppStart.startAndAgree();
        String base = BackendServer.start();
        URL.setHost(base);
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.FEE_POP, "{\"apiUrl\":\"" + base + BackendServer.FEE_RECEIVE + "\","
                    + "\"activityInfo\":{\"typeId\":2,\"id\":5,\"gifts\":[{\"giftDesc\":\"5元券\",\"limitDesc\":\"满10元可用\"}]}}");
            BackendServer.put(BackendServer.FLOAT_MESSAGE, "{\"777\":{\"pop\":[{\"name\":\"vip_popup\",\"title\":\"开通会员\","
                    + "\"desc\":\"会员免费读全站\",\"btnText\":\"去开通\",\"btnUrl\":\"http://h/vip\"}]}}");
            String charged = order("10", "0", "0", "0", 3, 1);
            Activity_BookBrowser_TXT reader = openPaidChapter(charged.substring(0, charged.length() - 1)
                    + ",\"tplInfo\":{\"button\":[{\"name\":\"领券\",\"type\":\"api_pop\",\"url\":\"" + base + BackendServer.FEE_POP + "\"}]}}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            Dialog vip = ShadowDialog.getLatestDialog();
            assertTrue(AppStart.visibleTexts(vip.getWindow().getDecorView()).contains("会员免费读全站"));
            vip.dismiss();

            TextView text = findText(reader.getWindow().getDecorView(), "领券");
            Spanned content = (Spanned) text.getText();
            int at = content.toString().indexOf("领券");
            content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);

            ServerFeaturesTest.waitFor("the coupon dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.discount_left_text) != null);
            Dialog coupon = ShadowDialog.getLatestDialog();
            assertEquals("5元券", ((TextView) coupon.findViewById(R.id.discount_left_text)).getText().toString());
            assertEquals("满10元可用", ((TextView) coupon.findViewById(R.id.discount_right_text)).getText().toString());
            coupon.findViewById(R.id.ok_btn).performClick();
            ServerFeaturesTest.waitFor("the claim", () -> !BackendServer.requests(BackendServer.FEE_RECEIVE).isEmpty());
        } finally {
            BackendServer.stop();
        }
    }

    private static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i), part);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Leaving the reader records where and when the book was read: the shelf shows how far, the
     * cloud sync takes that book (not the one added last) with its place, and the book opens there.
     */
    @Test
    @Config(instrumentedPackages = "reader.sandbox10")
    public void leavingTheReaderRecordsWhereTheBookWasReadAndItOpensThere() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        long since = System.currentTimeMillis();
        for (String name : Arrays.asList("River Town", "Sea Wall")) {
            File file = new File(PATH.getBookDir(), name + ".txt");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
            BookItem item = new BookItem(file.getAbsolutePath());
            item.mBookID = name.startsWith("River") ? 5001 : 8001;
            item.mType = 1;
            DBAdapter.getInstance().insertBook(item);
        }
        ShelfTest.reloadShelf();
        ShelfTest.tapBook(shelf, "River Town");
        Intent open = shadowOf(shelf).getNextStartedActivity();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
        ActivityController<Activity_BookBrowser_TXT> reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open).setup();
        View page = reader.get().getWindow().getDecorView();
        ReaderListsTest.click(page, reader.get().getString(R.string.read_catalog_entry));
        ListView catalog = findList(page);
        catalog.performItemClick(catalog.getChildAt(1), 1, 1);

        reader.pause();
        shadowOf(shelf).receiveResult(open, 0, null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
        reader.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Field subtitle = BookImageView.class.getDeclaredField("subtitle");
        subtitle.setAccessible(true);
        ViewGroup grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        List<Object> shown = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("bookshelf_ebook_cover/River Town".equals(String.valueOf(grid.getChildAt(i).getContentDescription()))) {
                shown.add(subtitle.get(grid.getChildAt(i)));
            }
        }
        assertEquals(Arrays.asList("读至33.3%"), shown);
        BookSyncData sync = new BookSyncData(since);
        assertEquals("5001", sync.bookId);
        assertEquals("1:0:0", sync.getMarks().get(0).getString("position"));

        // the book opened again (the shelf's intent names only its file) starts where it was left
        Activity_BookBrowser_TXT again = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open).setup().get();
        assertTrue(AppStart.visibleTexts(again.getWindow().getDecorView()).toString(), AppStart.visibleTexts(again.getWindow().getDecorView()).contains("第二章 路上"));
        assertFalse(AppStart.visibleTexts(again.getWindow().getDecorView()).contains("第一章 开始"));
    }

    @Test
    @Config(instrumentedPackages = "reader.sandbox11")
    public void restReminderWithNeverAgainTurnsTheReminderOff() {
        AppStart.startAndAgree();
        new ConfigChanger().restMindTimeTo(30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_RestMinder.class);
        intent.putExtra("bname", "Book");
        intent.putExtra("bid", 12);
        ActivityController<Activity_RestMinder> controller = Robolectric.buildActivity(Activity_RestMinder.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity_RestMinder reminder = controller.get();
        // no ad plugin: the plain rest reminder shows
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.bg_remain).getVisibility());
        assertEquals(View.GONE, reminder.findViewById(R.id.ll_ad_reset).getVisibility());
        reminder.findViewById(R.id.restminder_no_id).performClick();
        reminder.findViewById(R.id.yes_btn_id).performClick();
        assertTrue(reminder.isFinishing());
        assertEquals(0, ConfigMgr.getInstance().getReadConfig().mRestMindTime);
        assertEquals(0, SPHelper.getInstance().getInt("readRestMindTime", -1));
    }

    /** On a new install, after an hour's reading the reader opens the rest reminder; leaving the book reports the time read. */
    @Test
    @Config(instrumentedPackages = "reader.sandbox12")
    public void readerOpensTheRestReminderAfterTheSetTimeAndReportsTheTimeRead() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "三章.txt");
            Files.write(book.toPath(), "第一章 开始\n天亮了。\n".getBytes(StandardCharsets.UTF_8));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
            intent.putExtra("FilePath", book.getAbsolutePath());
            ActivityController<Activity_BookBrowser_TXT> controller = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Intent reminder = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Activity_RestMinder.class.getName(), reminder.getComponent().getClassName());
            assertEquals("三章", reminder.getStringExtra("bname"));
            controller.pause();
            ServerFeaturesTest.waitFor("the read task", () -> !TaskDB.getInstance().getReadTasksByDate("reader1").isEmpty());
            controller.stop().destroy();
            ServerFeaturesTest.waitFor("the report", () -> !BackendServer.requests(BackendServer.TASK_REPORT).isEmpty());
            // the hour read, split by day when it crosses midnight
            java.util.regex.Matcher time = java.util.regex.Pattern.compile("\"time\":(\\d+)").matcher(BackendServer.requests(BackendServer.TASK_REPORT).get(0).params.get("data"));
            int read = 0;
            while (time.find()) read += Integer.parseInt(time.group(1));
            assertEquals(3600, read);
        } finally {
            BackendServer.stop();
        }
    }

    /** An online book's chapter ends with its vote footer: the server's count, and a like that the server gets. */
    @Test
    @Config(instrumentedPackages = "reader.sandbox13")
    public void chapterEndFooterShowsTheVotesAndSendsALike() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            Activity_BookBrowser_TXT reader = ReaderListeningTest.openBook("投票.txt", 1234);
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the chapter's votes", () -> {
                ChapterFooterView footer = ReaderListeningTest.findOf(page, ChapterFooterView.class);
                return footer != null && AppStart.visibleTexts(footer).contains("爽爆了");
            });
            ChapterFooterView footer = ReaderListeningTest.findOf(page, ChapterFooterView.class);
            ReaderListeningTest.viewWithText(footer, reader.getString(R.string.chapter_vote_like)).performClick();
            assertEquals(Arrays.asList("1", "赞", "踩"), AppStart.visibleTexts(footer));
            // the labels stand apart
            for (int i = 1; i < footer.getChildCount(); i++) {
                assertTrue(footer.getChildAt(i - 1).getRight() < footer.getChildAt(i).getLeft());
            }
            ServerFeaturesTest.waitFor("the like", () -> !BackendServer.requests(BackendServer.CHAPTER_VOTE).isEmpty());
            BackendServer.Request like = BackendServer.requests(BackendServer.CHAPTER_VOTE).get(0);
            assertEquals("1234", like.params.get("bid"));
            assertEquals("{\"1\":\"1\"}", like.params.get("votes"));
        } finally {
            BackendServer.stop();
        }
    }

    /** A chapter page with the audio bar and the vote footer shows each in its own place: a tap on the like reaches it. */
    @Test
    @Config(instrumentedPackages = "reader.sandbox14")
    public void theAudioBarAndTheVoteFooterEachHaveTheirPlaceOnTheChapterPage() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.RELATED_BOOK, "{\"1235\":{\"bookId\":\"501\",\"bookName\":\"归途 有声版\"}}");
            Activity_BookBrowser_TXT reader = ReaderListeningTest.openBook("有声.txt", 1235);
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the audio bar and the votes", () -> {
                BookBrowserAudioLayout bar = ReaderListeningTest.findOf(page, BookBrowserAudioLayout.class);
                ChapterFooterView footer = ReaderListeningTest.findOf(page, ChapterFooterView.class);
                return bar != null && AppStart.visibleTexts(bar).contains("归途 有声版")
                        && footer != null && AppStart.visibleTexts(footer).contains("爽爆了");
            });
            Rect bar = onScreen(ReaderListeningTest.findOf(page, BookBrowserAudioLayout.class));
            Rect footer = onScreen(ReaderListeningTest.findOf(page, ChapterFooterView.class));
            assertFalse(bar + " over " + footer, Rect.intersects(bar, footer));
            assertTrue(bar + " below " + footer, bar.top >= footer.bottom && bar.bottom <= page.getHeight());
            Rect like = onScreen(ReaderListeningTest.viewWithText(page, reader.getString(R.string.chapter_vote_like)));
            long now = android.os.SystemClock.uptimeMillis();
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, like.exactCenterX(), like.exactCenterY(), 0));
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, like.exactCenterX(), like.exactCenterY(), 0));
            ServerFeaturesTest.waitFor("the like", () -> !BackendServer.requests(BackendServer.CHAPTER_VOTE).isEmpty());
            assertEquals("1235", BackendServer.requests(BackendServer.CHAPTER_VOTE).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** With the ad plugin, the rest reminder shows the plugin's banner: its GDT slot's feed ad's picture. */
    @Test
    @Config(instrumentedPackages = "reader.sandbox15")
    public void restReminderShowsTheAdPluginsBanner() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        BackendServer.put(BackendServer.SDK_API, "{\"REST_PAGE_REMIND\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-banner\"}]}}");
        NativeUnifiedADDataImpl ad = new NativeUnifiedADDataImpl("广告", "", 100, 1, BackendServer.baseUrl() + "/files/banner.png", null, null);
        NativeUnifiedAD.serve(ad);
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        VolleyLoader.getInstance().addCache(CoverCacheKeys.makeKey(ad.getImgUrl(), 0, 0), picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_RestMinder.class);
        intent.putExtra("bname", "Book");
        intent.putExtra("bid", 12);
        Activity_RestMinder reminder = Robolectric.buildActivity(Activity_RestMinder.class, intent).setup().get();
        ServerFeaturesTest.waitFor("the banner", () -> reminder.findViewById(R.id.ll_ad_reset).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reminder.findViewById(R.id.bg_remain).getVisibility());
    }
}
