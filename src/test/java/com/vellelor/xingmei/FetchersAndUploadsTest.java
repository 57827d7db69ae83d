package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.app.net.api.HttpException;
import com.torbedor.app.net.api.HttpKtKt;
import com.torbedor.app.net.api.HttpListener;
import com.torbedor.app.net.api.HttpResponse;
import com.torbedor.app.net.api.IHttpBuilder;
import com.torbedor.app.net.api.ResponseCallback;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.ui.fetcher.Model.PopConfig;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.ui.fragment.AutoPaymentFragment;
import com.torbedor.net.HostResolver;
import com.torbedor.net.HttpChannel;
import com.vellelor.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.promo.FloatMessageFetcher;
import app.webdownload.ApkDownloadBridge;
import app.promo.RelatedBookLoader;
import app.promo.VoiceBookInfo;
import log.upload.HttpChannelErrLogUploader;
import log.upload.StorageReporter;

/** Promo fetchers, the automatic recharge page and the log uploads, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FetchersAndUploadsTest {

    @Before
    public void setUp() {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static boolean logged(String text) {
        for (BackendServer.Request request : BackendServer.requests(BackendServer.LOG_REPORT)) {
            if (request.params.get("data") != null && request.params.get("data").contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theRelatedAudioBookOfABookComesFromTheServer() throws Exception {
        BackendServer.put(BackendServer.RELATED_BOOK, "{\"3001\":{\"bookId\":\"7001\",\"bookName\":\"Rain Tales\",\"audioType\":1}}");
        final AtomicReference<VoiceBookInfo> loaded = new AtomicReference<>();
        new RelatedBookLoader().loadRelated("3001", new RelatedBookLoader.RelatedCallback() {
            @Override
            public void onLoaded(VoiceBookInfo info) {
                loaded.set(info);
            }

            @Override
            public void onFail() {
            }
        });
        ServerFeaturesTest.waitFor("the related book", () -> loaded.get() != null);
        assertEquals("Rain Tales", loaded.get().bookName);
        assertEquals("3001", BackendServer.requests(BackendServer.RELATED_BOOK).get(0).params.get("bookId"));
    }

    @Test
    public void theCoroutineHttpApiRegisteredAtStartCallsBackOnTheMainThread() throws Exception {
        BackendServer.put(BackendServer.BOOK_VIP_STATE, "{\"3001\":{\"is_vip\":1}}");
        BackendServer.putFile("voice.mp3", "ID3 voice bytes".getBytes("UTF-8"));
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<File> downloaded = new AtomicReference<>();
        HttpKtKt.getHttpBuilder().setUrl(URL.URL_BASE_PHP + BackendServer.BOOK_VIP_STATE).setParam("bid", "3001")
                .launch(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        answer.set(Looper.myLooper() == Looper.getMainLooper() ? response.getBody().getString() : "off the main thread");
                    }

                    @Override
                    public void onError(HttpException exception) {
                        answer.set(String.valueOf(exception));
                    }
                });
        HttpKtKt.launchDownload(URL.URL_BASE_PHP + BackendServer.FILES_PREFIX + "voice.mp3",
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice.mp3"), new HttpListener() {
                    @Override
                    public void buildRequest(IHttpBuilder builder) {
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }

                    @Override
                    public void onFile(File file) {
                        downloaded.set(file);
                    }

                    @Override
                    public void onFinish(boolean cancelled, HttpException exception) {
                    }
                });
        ServerFeaturesTest.waitFor("the callbacks", () -> answer.get() != null && downloaded.get() != null);
        assertEquals(1, new JSONObject(answer.get()).getInt("is_vip"));
        assertEquals("3001", BackendServer.requests(BackendServer.BOOK_VIP_STATE).get(0).params.get("bid"));
        assertEquals("ID3 voice bytes", new String(java.nio.file.Files.readAllBytes(downloaded.get().toPath()), "UTF-8"));

        // an upload the server refuses leaves the uploaded file in place
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        java.nio.file.Files.write(picture.toPath(), "PNG bytes".getBytes("UTF-8"));
        AtomicReference<HttpException> refused = new AtomicReference<>();
        HttpKtKt.getHttpBuilder().setUrl(URL.URL_BASE_PHP + "/not/served").setFile(picture, "image/png")
                .launch(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                    }

                    @Override
                    public void onError(HttpException exception) {
                        refused.set(exception);
                    }
                });
        ServerFeaturesTest.waitFor("the refused upload", () -> refused.get() != null);
        assertEquals("PNG bytes", new String(java.nio.file.Files.readAllBytes(picture.toPath()), "UTF-8"));
    }

    @Test
    public void aHijackedHostIsLookedUpAtTheCustomHostInsteadOfDnspod() throws Exception {
        ConcurrentHashMap<String, List<InetAddress>> hijacked = new ConcurrentHashMap<>();
        hijacked.put("localhost", Collections.singletonList(InetAddress.getByAddress(new byte[]{10, 0, 0, 9})));
        HostResolver.setHijackedHosts(hijacked);
        try {
            assertFalse(new HostResolver().lookup("localhost").isEmpty());
            assertEquals("localhost", BackendServer.requests("/d").get(0).params.get("dn"));
        } finally {
            HostResolver.setHijackedHosts(new ConcurrentHashMap<>());
        }
    }

    @Test
    public void theFloatMessageOfABookPicksTheVipPopup() throws Exception {
        BackendServer.put(BackendServer.FLOAT_MESSAGE, "{\"4001\":{\"pop\":[{\"name\":\"other\",\"title\":\"A\"},"
                + "{\"name\":\"vip_popup\",\"title\":\"Go VIP\"}],\"pendant\":{\"text\":\"free week\"}}}");
        final AtomicReference<PopConfig.PopAdBean> popup = new AtomicReference<>();
        final AtomicReference<PopConfig.FloatMessageBean> pendant = new AtomicReference<>();
        new FloatMessageFetcher(new FloatMessageFetcher.FloatMessageListener() {
            @Override
            public void onFloatMessage(PopConfig.PopAdBean popAdBean, PopConfig.FloatMessageBean floatMessageBean,
                                       PopConfig.LeaveConfirmBean leave, List<PopConfig.PendantBean> pendantList,
                                       PopConfig.PayCloseBean payCloseBean) {
                popup.set(popAdBean);
                pendant.set(floatMessageBean);
            }

            @Override
            public void onLoadFail() {
            }
        }).loadFloatMessage("4001");
        ServerFeaturesTest.waitFor("the float message", () -> pendant.get() != null);
        assertEquals("Go VIP", popup.get().title);
        assertEquals("free week", pendant.get().text);
    }

    @Test
    public void theAutoRechargePageShowsTheContractAndKeepsAChangedAmountButSigningIsNotGranted() throws Exception {
        BackendServer.put(BackendServer.AUTO_PAYMENT, "{\"amountInfo\":{\"title\":\"Recharge\",\"unit\":\"Y\",\"focusIndex\":0,"
                + "\"list\":[{\"price\":\"30\"},{\"price\":\"50\"}]},\"underAmountLevel\":{\"title\":\"Below\",\"unit\":\"Y\","
                + "\"focusIndex\":0,\"list\":[{\"price\":\"5\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AutoPaymentFragment page = new AutoPaymentFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final LinearLayout content = (LinearLayout) page.getView();
        ServerFeaturesTest.waitFor("the contract info", () -> ((TextView) content.getChildAt(1)).getText().length() > 0);
        assertEquals("未开通", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("Recharge 30Y", ((TextView) content.getChildAt(1)).getText().toString());

        // the user picks 50 and saves: the server keeps it
        page.getPresenter().getPaymentInfo().amount.focusIndex = 1;
        page.getPresenter().saveAutoRecharge(false);
        ServerFeaturesTest.waitFor("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", last(BackendServer.requests(BackendServer.AUTO_PAYMENT)).params.get("signAmount"));

        // signing goes to the billing service, which grants nothing here: back on the page the
        // contract is still not open
        page.getPresenter().signAutoPayment(false);
        ServerFeaturesTest.waitFor("the sign request", () -> "sign".equals(last(BackendServer.requests(BackendServer.AUTO_PAYMENT)).params.get("act")));
        page.getPresenter().requestInfo(false);
        ServerFeaturesTest.waitFor("the not-open notice", () -> "自动充值未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.getPresenter().getPaymentInfo().signStatus);
    }

    private static BackendServer.Request last(List<BackendServer.Request> requests) {
        return requests.get(requests.size() - 1);
    }

    /** In a sandbox of its own: no uploader of an earlier test's app takes the records or deletes the file. */
    @Test
    @Config(instrumentedPackages = "fetchersanduploads.sandbox")
    public void failedRequestsAreWrittenToTheNetErrorLogAndUploadedAtTheNextStart() throws Exception {
        new HttpChannel().fetch(URL.URL_BASE_PHP + "/zybk/api/book/gone1");
        new HttpChannel().fetch(URL.URL_BASE_PHP + "/zybk/api/book/gone2");
        File dir = new File(PATH.getMonitorHttpChannelErrLogPath());
        AtomicReference<HttpChannelErrLogUploader> next = new AtomicReference<>();
        ServerFeaturesTest.waitFor("the log upload", () -> {
            // the uploaders sleep while they have no records: wake them
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HttpChannelErrLogUploader) {
                    thread.interrupt();
                }
            }
            String written = "";
            for (File file : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
                written += new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            }
            // once the records are written, the next start's uploader sends them
            if (next.get() == null && written.contains("gone1") && written.contains("gone2")) {
                next.set(new HttpChannelErrLogUploader());
                next.get().setDaemon(true);
                next.get().start();
            }
            return logged("gone1") && logged("gone2");
        });
    }

    @Test
    public void theStorageReportSendsTheFreeSpace() throws Exception {
        new StorageReporter().reportStorage("{}");
        ServerFeaturesTest.waitFor("the space report", () -> logged("Internal Space:") && logged("Sdcard Space(MB):"));
    }

    @Test
    public void aWebPageDownloadsAnAppAndIsToldItIsDownloaded() throws Exception {
        BackendServer.putFile("reader-plus.apk", "PK app bytes".getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWebView page = new CustomWebView(activity);
        page.init((view, event, param) -> { });
        // the page calls the app's JS object
        JavascriptAction pageJs = (JavascriptAction) shadowOf(page).getJavascriptInterface(JavascriptAction.JS_NAME);
        pageJs.do_command("{\"Action\":\"UseApp\",\"Data\":{\"AppAction\":\"apkDown\",\"Url\":\""
                + URL.URL_BASE_PHP + BackendServer.FILES_PREFIX + "reader-plus.apk\",\"AppData\":{\"ApkName\":"
                + "\"reader-plus.apk\",\"PackageName\":\"com.example.readerplus\"}}}");
        final File apk = new File(FileDownloadConfig.getDownloadFullPath("reader-plus.apk"));
        final String ask = "{\"AppAction\":\"CheckAppStatus\",\"Callback\":\"onStatus\",\"AppList\":"
                + "[{\"PackageName\":\"com.example.readerplus\",\"Id\":\"11\",\"ApkName\":\"reader-plus.apk\"}]}";
        ServerFeaturesTest.waitFor("the downloaded status", () -> {
            pageJs.do_command("{\"Action\":\"UseApp\",\"Data\":" + ask + "}");
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(page).getLastLoadedUrl();
            return js != null && new JSONObject(js.substring("javascript:onStatus(".length(), js.length() - 1))
                    .getJSONArray("result").getJSONObject(0).getInt("Status") == ApkDownloadBridge.AppStatusInfo.STATUS_DOWNLOADED;
        });
        assertEquals("PK app bytes", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));

        // installing hands the installer a content uri that reads the downloaded file
        new ApkDownloadBridge().handleApkAction(activity, "install", "{\"ApkName\":\"reader-plus.apk\"}");
        android.net.Uri installed = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("content", installed.getScheme());
        assertEquals("PK app bytes",
                new String(activity.getContentResolver().openInputStream(installed).readAllBytes(), "UTF-8"));
    }

    @Test
    public void aPictureFromTheServerIsShownAndThenServedFromTheCache() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.putFile("pop_bg.png", png.toByteArray());
        final String url = URL.URL_BASE_PHP + BackendServer.FILES_PREFIX + "pop_bg.png";
        final ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        final List<Boolean> immediate = new java.util.concurrent.CopyOnWriteArrayList<>();
        ZyImageLoaderListener show = new ZyImageLoaderListener() {
            @Override
            public void onResponse(Bitmap bitmap, String from, boolean isImmediate) {
                view.setImageBitmap(bitmap);
                immediate.add(isImmediate);
            }

            @Override
            public void onError(Exception exception, String from, Drawable errorDrawable) {
            }
        };
        ZyImageLoader.getInstance().get(url, show, 0, 0);
        ServerFeaturesTest.waitFor("the picture", () -> immediate.size() == 1);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 3));

        ZyImageLoader.getInstance().get(url, show, 0, 0);
        assertEquals(java.util.Arrays.asList(false, true), immediate);
        assertEquals(1, BackendServer.requests(BackendServer.FILES_PREFIX + "pop_bg.png").size());
    }
}
