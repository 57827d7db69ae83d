package com.vellelor.xingmei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.app.Dialog;
import android.widget.ImageView;

import com.galtedor.adsdk.base.AdConfig;
import com.galtedor.adsdk.base.AdDownloadParams;
import com.galtedor.adsdk.download.DownloadCallbackManager;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.download.DownloadTaskManager;
import com.galtedor.adsdk.download.MhIDownloadListener;
import com.galtedor.adsdk.view.dialog.RewardConfirmDialog;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADDataImpl;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import image.ImageDiskCache;
import image.ImageLoadListener;
import image.ImageLoadTask;
import image.ImageShape;
import image.ListenerImageLoadTask;

/** The ad SDK's image tasks and its app download manager, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTasksTest {

    @Before
    public void setUp() {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        AppStartReset.newInstall();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void anImageTaskLoadsTheServedPictureCutToACircleIntoViewListenerAndDiskCache() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.putFile("icon.png", png.toByteArray());
        final String url = BackendServer.baseUrl() + "/files/icon.png";
        ActivityBookShelf shelf = AppStart.startAndAgree();

        ImageView view = new ImageView(shelf);
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                loaded.set(bitmap);
            }
        };
        new ListenerImageLoadTask(view, listener).loadImage(url, ImageShape.Circle);
        ServerFeaturesTest.waitFor("the listener", () -> loaded.get() != null);

        Bitmap circle = loaded.get();
        assertEquals(20, circle.getWidth());
        assertEquals(20, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(circle, ((BitmapDrawable) view.getDrawable()).getBitmap());
        final ImageDiskCache cache = ImageDiskCache.getInstance(DownloadManager.getInstance().getContext());
        ServerFeaturesTest.waitFor("the disk cache", () -> cache.getBitmap(url) != null);
        assertEquals(30, cache.getBitmap(url).getWidth());

        // a second view of the same url is served from the disk cache, not the server
        final ImageView second = new ImageView(shelf);
        new ImageLoadTask(second).loadImage(url);
        ServerFeaturesTest.waitFor("the second view", () -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(15, 10));
        assertEquals(1, BackendServer.requests("/files/icon.png").size());
    }

    /**
     * A GDT app ad at the reader's chapter end, tapped: the app's download confirmation fetches the
     * app's details from the address the ad gives, shows them with the app's icon, and OK lets the
     * download go on.
     */
    @Test
    @Config(instrumentedPackages = "imagetasks.sandbox")
    public void aTappedGdtAppAdAsksToConfirmTheDownloadWithTheAppsDetailsAndIcon() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.putFile("game-icon.png", png.toByteArray());
        String files = BackendServer.baseUrl() + "/files/";
        BackendServer.putFile("game.json", ("{\"data\":{\"appName\":\"好游戏\",\"versionName\":\"1.2\",\"authorName\":\"某公司\","
                + "\"iconUrl\":\"" + files + "game-icon.png\"}}").getBytes(StandardCharsets.UTF_8));
        AppStart.startAndAgree();
        NativeUnifiedADDataImpl[] ads = new NativeUnifiedADDataImpl[4];
        for (int i = 0; i < 4; i++) {
            ads[i] = new NativeUnifiedADDataImpl("下载好游戏", "a game", 300, 0, files + "game.png", files + "game-icon.png",
                    files + "game.json?app=1");
            NativeUnifiedAD.serve(ads[i]);
        }
        PageView page = ReaderPageAdsTest.chapterEndPage("{\"READ_CPT_END\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-a\",\"floor_price\":100,\"price_type\":1}]}}");
        ServerFeaturesTest.waitFor("the chapter-end ad", () -> !AppStart.visibleTexts(page).isEmpty());
        ReaderListsTest.click(page, "下载好游戏");
        ServerFeaturesTest.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof RewardConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("好游戏", "1.2", "某公司")));
        final ImageView logo = dialog.findViewById(com.galtedor.adsdk.R.id.mh_app_logo);
        ServerFeaturesTest.waitFor("the app's icon", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.BLUE, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10));

        dialog.findViewById(com.galtedor.adsdk.R.id.mh_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Arrays.stream(ads).anyMatch(ad -> "confirmed".equals(ad.getDownloadAnswer())));
    }

    @Test
    public void theDownloadManagerDownloadsTheServedAppAndReportsProgressAndFinishToItsObservers() throws Exception {
        byte[] apk = new byte[300 * 1024];
        new Random(5).nextBytes(apk);
        BackendServer.putFile("game.apk", apk);
        final String url = BackendServer.baseUrl() + "/files/game.apk";
        AppStart.startAndAgree();

        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        MhIDownloadListener listener = new RecordingListener(events);
        DownloadCallbackManager.getInstance().addListener(url, listener);
        AdDownloadParams params = new AdDownloadParams.DownloadRequestBuilder().fileName("game.apk")
                .url(url).appName("Game").packageName("com.example.game").showNotify(true)
                .callback(new AdConfig()).build();

        assertEquals(DownloadManager.DownloadResult.NEW_TASK,
                DownloadManager.getInstance().downloadOrResume(params, false));
        ServerFeaturesTest.waitFor("the finish", () -> events.contains("finished"));

        assertEquals("start com.example.game.apk", events.get(0));
        assertEquals("progress 100", events.get(events.size() - 2));
        File file = new File(new File(DownloadManager.getInstance().getContext().getExternalFilesDir(null),
                "mh_download"), "com.example.game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertFalse(DownloadTaskManager.getInstance().hasTask(url));
        assertEquals(1, BackendServer.requests("/files/game.apk").size());
        DownloadCallbackManager.getInstance().removeListener(url, listener);

        // an app already downloaded is handed to the installer as a content uri
        Files.copy(new File("target/resources.ap_").toPath(),
                new File(file.getParentFile(), "com.example.chess.apk").toPath());
        AdDownloadParams chess = new AdDownloadParams.DownloadRequestBuilder()
                .url(BackendServer.baseUrl() + "/files/chess.apk").packageName("com.example.chess")
                .callback(new AdConfig()).build();
        assertEquals(DownloadManager.DownloadResult.DOWNLOAD_FINISH,
                DownloadManager.getInstance().downloadOrResume(chess, false));
        assertEquals("content",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
    }

    private static class RecordingListener implements MhIDownloadListener {

        private final List<String> events;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onClickDownload(String url, int downloadType) {
        }

        @Override
        public void onDownloadStart(String url, String fileName) {
            events.add("start " + fileName);
        }

        @Override
        public void onProgressUpdate(String url, String fileName, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onDownloadFinished(String url, String fileName) {
            events.add("finished");
        }

        @Override
        public void onHasBeenDownloadFinish(String url, String savePath, int downloadType, AdConfig config) {
        }

        @Override
        public void onInstalled(String url, String packageName) {
        }

        @Override
        public void onCancel(String url, String packageName) {
        }

        @Override
        public void onStop(String url, String packageName) {
        }

        @Override
        public void onDownloadTrace(String url, String filePath, int downloadType, AdConfig config) {
        }
    }
}
