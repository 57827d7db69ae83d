package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alimm.tanx.core.ad.ad.feed.TanxFeedAd;
import com.alimm.tanx.core.ad.loader.TanxRequestLoader;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.CsjAdNative;
import com.bytedance.sdk.openadsdk.CsjFeedAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADDataImpl;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.coolcontent.ChapterFooterView;
import com.torbedor.iReader.read.Book.BookItem;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Reader-page ads: the ad the layout core puts between chapters, drawn on the reader's page. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPageAdsTest {

    /**
     * With the ad plugin installed, the reader takes its page-ad position when the book opens; the
     * plug-in loads the position's slots through the feed loaders and keeps the best-paying ad
     * (GDT 300 over 150); the first chapter's page has no ad, the page opening the second
     * chapter carries that ad.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox1")
    public void adBetweenChaptersIsDrawnOnTheReaderPage() throws Exception {
        AppStart.startAndAgree();
        Context app = RuntimeEnvironment.getApplication();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        // the server names two GDT slots of the page-ad position; the better paying ad is shown
        BackendServer.put(BackendServer.SDK_API, "{\"READ_PAGE\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"gdt\",\"placement_id\":\"gdt-b\",\"floor_price\":100,\"price_type\":1}]}}");
        NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("少付的广告", "an image", 150, 0));
        NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("读书赢好礼", "an image", 300, 0));
        File book = new File(app.getFilesDir(), "广告.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        ServerFeaturesTest.waitFor("both slots' loads", () -> BackendServer.requests(BackendServer.AD_REPORT).stream()
                .filter(report -> report.body.contains("\"load_success\"")).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        PageView page = ReaderListsTest.find(reader.getWindow().getDecorView(), PageView.class);
        assertNotNull(page);
        assertTrue(AppStart.visibleTexts(page).isEmpty());

        ListView catalog = ReaderListsTest.find(reader.getWindow().getDecorView(), ListView.class);
        catalog.performItemClick(catalog.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.visibleTexts(reader.getWindow().getDecorView()).contains("他走了很远。"));
        assertEquals(Collections.singletonList("读书赢好礼"), AppStart.visibleTexts(page));
    }

    /**
     * The first chapter's page, the end of that chapter, carries the chapter-end ad: the ad plugin's
     * chapter-end view loads the position's feed ad and shows it along the page's bottom.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox2")
    public void chapterEndAdIsDrawnAtTheEndOfAChapter() throws Exception {
        AppStart.startAndAgree();
        Context app = RuntimeEnvironment.getApplication();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        BackendServer.put(BackendServer.SDK_API, "{\"READ_CPT_END\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1}]}}");
        NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("章末好书", "an image", 300, 0));
        File book = new File(app.getFilesDir(), "章末.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        PageView page = ReaderListsTest.find(reader.getWindow().getDecorView(), PageView.class);
        ServerFeaturesTest.waitFor("the chapter-end ad", () -> !AppStart.visibleTexts(page).isEmpty());
        assertEquals(Collections.singletonList("章末好书"), AppStart.visibleTexts(page));
    }

    /**
     * A feed ad won by another network than GDT (here CSJ, which keeps the title in the ad source)
     * shows its title at the chapter's end.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox3")
    public void chapterEndAdOfAnotherNetworkShowsItsTitle() throws Exception {
        AppStart.startAndAgree();
        for (int i = 0; i < 4; i++) {
            CsjAdNative.serveFeed(new CsjFeedAd(RuntimeEnvironment.getApplication(), "穿山甲好书", "一本书", 3));
        }
        PageView page = chapterEndPage("{\"READ_CPT_END\":{\"ads\":[{\"source\":\"csj\",\"media_id\":\"csj-app\","
                + "\"slot_id\":\"csj-feed\",\"floor_price\":100,\"price_type\":1}]}}");
        ServerFeaturesTest.waitFor("the chapter-end ad", () -> !AppStart.visibleTexts(page).isEmpty());
        assertEquals(Collections.singletonList("穿山甲好书"), AppStart.visibleTexts(page));
    }

    /**
     * A video feed ad (GDT pattern type 2) at the chapter's end gets the controller's video view,
     * whose media view the ad's video plays in.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox4")
    public void chapterEndVideoAdPlaysInItsVideoView() throws Exception {
        AppStart.startAndAgree();
        NativeUnifiedADDataImpl[] ads = new NativeUnifiedADDataImpl[4];
        for (int i = 0; i < 4; i++) {
            ads[i] = new NativeUnifiedADDataImpl("章末视频", "a video", 300, 2);
            NativeUnifiedAD.serve(ads[i]);
        }
        PageView page = chapterEndPage("{\"READ_CPT_END\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1}]}}");
        ServerFeaturesTest.waitFor("the chapter-end video", () -> ReaderListsTest.find(page, MediaView.class) != null);
        ServerFeaturesTest.waitFor("the video playing", () -> Arrays.stream(ads).anyMatch(NativeUnifiedADDataImpl::isVideoStarted));
        assertEquals(Collections.singletonList("章末视频"), AppStart.visibleTexts(page));
    }

    /**
     * The feed auction reads the price each network's loader settles: a Tanx picture ad at 450
     * wins over a GDT ad at 150.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox5")
    public void aTanxAdPayingMoreWinsTheFeedAuction() throws Exception {
        AppStart.startAndAgree();
        for (int i = 0; i < 4; i++) {
            NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("广点通好书", "an image", 150, 0));
            TanxRequestLoader.serve(new TanxFeedAd("阿里好书", "an image", 450, 10));
        }
        PageView page = chapterEndPage("{\"READ_CPT_END\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"tanx\",\"media_id\":\"tanx-app\",\"slot_id\":\"tanx-pid\",\"floor_price\":100,\"price_type\":1}]}}");
        ServerFeaturesTest.waitFor("the chapter-end ad", () -> !AppStart.visibleTexts(page).isEmpty());
        assertEquals(Collections.singletonList("阿里好书"), AppStart.visibleTexts(page));
    }

    /**
     * A feed ad shown and tapped at the chapter's end: the ad plug-in reports its exposure and its
     * click to the ad server under the ids and with the price its load was reported with.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox6")
    public void aShownAndTappedFeedAdIsReportedUnderItsIdsAndPrice() throws Exception {
        AppStart.startAndAgree();
        NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("章末好书", "an image", 300, 0));
        PageView page = chapterEndPage("{\"READ_CPT_END\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1}]}}");
        ServerFeaturesTest.waitFor("the chapter-end ad", () -> !AppStart.visibleTexts(page).isEmpty());
        ReaderListsTest.click(page, "章末好书");
        ServerFeaturesTest.waitFor("the exposure and the click", () -> !reports("exposure").isEmpty() && !reports("click").isEmpty());
        JSONObject loaded = reports("load_success").get(0);
        for (JSONObject report : Arrays.asList(reports("exposure").get(0), reports("click").get(0))) {
            assertEquals(loaded.getString("request_id"), report.getString("request_id"));
            assertEquals("gdt-a", report.getString("placement_id"));
            assertEquals(300, report.getJSONObject("price").getInt("discounted_price"));
        }
    }

    /**
     * The page of the second chapter, opened from the shelf's book with its id, holds the chapter-end
     * vote footer, the between-page ad and the chapter-end ad, each in a place of its own.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox7")
    public void eachViewOnAChaptersPageHasAPlaceOfItsOwn() throws Exception {
        Activity_BookBrowser_TXT reader = readerWithPageAds();
        View page = toChapter(reader, 1);
        ServerFeaturesTest.waitFor("the chapter's votes and ads", () -> AppStart.visibleTexts(page).containsAll(Arrays.asList("爽爆了", "页淘宝0"))
                && AppStart.visibleTexts(page).stream().anyMatch(text -> text.startsWith("末百度")));
        String endAd = AppStart.visibleTexts(page).stream().filter(text -> text.startsWith("末百度")).findFirst().get();
        List<Rect> places = new ArrayList<>();
        for (View view : Arrays.asList(ReaderListsTest.find(page, ChapterFooterView.class), ReaderListeningTest.viewWithText(page, "页淘宝0"), ReaderListeningTest.viewWithText(page, endAd))) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            for (Rect other : places) {
                assertFalse(view + " over " + other, Rect.intersects(other, new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
            }
            places.add(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
        }
    }

    /**
     * Each chapter that asks for its ads gets its own: on the third chapter the page ad and the
     * chapter-end ad are new ones, loaded, shown and their exposure reported.
     */
    @Test
    @Config(instrumentedPackages = "readerpageads.sandbox8")
    public void eachChapterShowsAdsOfItsOwnAndReportsThem() throws Exception {
        Activity_BookBrowser_TXT reader = readerWithPageAds();
        View second = toChapter(reader, 1);
        ServerFeaturesTest.waitFor("the second chapter's ads", () -> AppStart.visibleTexts(second).containsAll(Arrays.asList("页淘宝0", "末百度1")));
        View third = toChapter(reader, 2);
        ServerFeaturesTest.waitFor("the third chapter's ads", () -> AppStart.visibleTexts(third).containsAll(Arrays.asList("页淘宝1", "末百度2")));
        ServerFeaturesTest.waitFor("their exposure", () -> reports("exposure").size() == 5);
        assertEquals(2, reports("exposure").stream().filter(report -> "READ_PAGE".equals(report.optString("session_id"))).count());
    }

    /**
     * A new user with a book with its id on the shelf opens it; the ad server names the slots of
     * the page ad (GDT 180, Tanx 420) and of the chapter-end ad (CSJ, Baidu 160), whose networks hold
     * ads numbered in the order served. Returns once the first chapter's end shows its ad.
     */
    private static Activity_BookBrowser_TXT readerWithPageAds() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        BackendServer.put(BackendServer.SDK_API, "{\"READ_PAGE\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-p\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"tanx\",\"media_id\":\"tanx-app\",\"slot_id\":\"tanx-p\",\"floor_price\":100,\"price_type\":1}]},"
                + "\"READ_CPT_END\":{\"ads\":[{\"source\":\"csj\",\"media_id\":\"csj-app\",\"slot_id\":\"csj-e\",\"floor_price\":100,\"price_type\":1},"
                + "{\"source\":\"baidu\",\"media_id\":\"bd-app\",\"slot_id\":\"bd-e\",\"floor_price\":100,\"price_type\":1}]}}");
        for (int i = 0; i < 4; i++) {
            NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("页广点" + i, "an image", 180, 0));
            TanxRequestLoader.serve(new TanxFeedAd("页淘宝" + i, "an image", 420, 10));
            CsjAdNative.serveFeed(new CsjFeedAd(RuntimeEnvironment.getApplication(), "末穿山甲" + i, "一本书", 3));
            BaiduNativeManager.serve(new NativeResponse("末百度" + i, "一本书", "160", NativeResponse.MaterialType.NORMAL));
        }
        File file = new File(PATH.getBookDir(), "River Town.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n第三章 到达\n终于到了。\n".getBytes(StandardCharsets.UTF_8));
        BookItem item = new BookItem(file.getAbsolutePath());
        item.mBookID = 5001;
        item.mType = 1;
        DBAdapter.getInstance().insertBook(item);
        ShelfTest.reloadShelf();
        ShelfTest.tapBook(shelf, "River Town");
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        ServerFeaturesTest.waitFor("the first chapter's end ad", () -> AppStart.visibleTexts(reader.getWindow().getDecorView()).contains("末百度0"));
        return reader;
    }

    /** Opens the chapter through the catalog (目录) and returns the page its ads are placed on. */
    private static View toChapter(Activity_BookBrowser_TXT reader, int chapter) {
        View root = reader.getWindow().getDecorView();
        ReaderListsTest.click(root, reader.getString(R.string.read_catalog_entry));
        ListView catalog = ReaderListsTest.find(root, ListView.class);
        catalog.performItemClick(catalog.getChildAt(chapter), chapter, chapter);
        shadowOf(Looper.getMainLooper()).idle();
        return ReaderListsTest.find(root, PageView.class);
    }

    /** The ad reports of one event that the ad server got. */
    private static List<JSONObject> reports(String event) throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for (BackendServer.Request request : BackendServer.requests(BackendServer.AD_REPORT)) {
            if (event.equals(new JSONObject(request.body).getString("event"))) {
                reports.add(new JSONObject(request.body));
            }
        }
        return reports;
    }

    /**
     * With the ad plugin installed and the server naming slots, opens a two-chapter book in the
     * reader and returns its page, where the chapter-end ad goes.
     */
    static PageView chapterEndPage(String slots) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        URL.setHost(BackendServer.start());
        BackendServer.put(BackendServer.SDK_API, slots);
        File book = new File(app.getFilesDir(), "章末.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        return ReaderListsTest.find(reader.getWindow().getDecorView(), PageView.class);
    }
}
