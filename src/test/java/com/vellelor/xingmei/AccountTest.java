package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploader;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.sign.AutoSignManager;
import com.vellelor.backend.BackendServer;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shelf sign jobs and the behaviour-analytics upload. */
// own sandbox (as AppStart's): the app's statics outlive a test, keep them away from StartTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        URL.setHost("");
        AppStartReset.newInstall();
    }

    private static boolean anyDataContains(String text) {
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            String data = request.params.get("data");
            if (data != null && data.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void autoSignPromptShowsTheServersResultForFiveSeconds() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        BackendServer.put(BackendServer.AUTO_SIGN_DATA, "{\"isAuto\":1,\"isShowVideo\":1,\"videoDesc\":\"看视频翻倍\","
                + "\"msg\":\"已自动签到，获得10金币\",\"nowTime\":" + (System.currentTimeMillis() / 1000) + "}");
        // the free-mode reply grants the auto-sign right (autoSign == 1)
        AutoSignManager.getInstance().onPermissionResult(true);
        MenusTest.waitFor("the auto-sign report", () -> !BackendServer.requests(BackendServer.AUTO_SIGN_REPORT).isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout shelfLayout = new FrameLayout(shelf);
        ((FrameLayout) shelf.findViewById(android.R.id.content)).addView(shelfLayout);
        AutoSignManager.getInstance().showOnShelf(shelfLayout);
        MenusTest.waitFor("the auto-sign prompt", () -> shelfLayout.findViewById(R.id.id_auto_sign_layout) != null);
        View prompt = shelfLayout.findViewById(R.id.id_auto_sign_layout);
        List<String> texts = AppStart.visibleTexts(prompt);
        assertTrue(texts.toString(), texts.contains("已自动签到，获得10金币"));
        assertTrue(texts.contains("看视频翻倍"));

        // it stays 5 s, then fades out and is removed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(shelfLayout.findViewById(R.id.id_auto_sign_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shelfLayout.findViewById(R.id.id_auto_sign_layout));
    }

    @Test
    public void realTimeEventsGoOutAtOnceAndCachedOnesAsOneGzipBatch() throws Exception {
        AppStart.startAndAgree();
        Map<String, String> now = new HashMap<>();
        now.put("cli_res_type", "realtime_tap");
        BEvent.clickEvent(now, true, null);
        MenusTest.waitFor("the real-time upload", () -> anyDataContains("realtime_tap"));
        for (int i = 0; i < EventUploader.DEFAULT_BATCH; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("cli_res_type", "batch_" + i);
            BEvent.clickEvent(params, false, null);
        }
        MenusTest.waitFor("the batch upload", () -> anyDataContains("batch_"));
        BackendServer.Request batch = null;
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            if (request.params.get("data") != null && request.params.get("data").contains("batch_")) {
                batch = request;
            }
        }
        assertNotNull(batch);
        assertEquals("gzip", batch.params.get("compress_type"));
        // one upload carries the whole cache: every cached line, each a user-centre event
        JSONArray lines = new JSONArray(batch.params.get("data"));
        assertTrue(lines.length() >= EventUploader.DEFAULT_BATCH);
        for (int i = 0; i < lines.length(); i++) {
            assertEquals("uc_event", lines.getJSONObject(i).getString("type"));
        }
    }
}
