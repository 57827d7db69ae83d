package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.local.fileindex.FileIndexItem;
import com.torbedor.iReader.ui.activity.WifiSendActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.wifi.server.WifiServer;
import wifi.WifiSendManager;

/** Wi-Fi book transfer: a computer's browser on the LAN talks to the server the transfer screen runs. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    private final WifiServer server = new WifiServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getLoopbackAddress(), 0);
        base = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(base + path).openConnection();
        assertEquals(200, connection.getResponseCode());
        return read(connection);
    }

    /** Posts a file the way the transfer page does: parts Filename, Filedata, Upload. */
    private String upload(String name, byte[] data) throws Exception {
        String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filename\"\r\n\r\n" + name + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"Upload\"\r\n\r\nSubmit Query\r\n"
                + "--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(base + "/?action=addBook").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(body.size());
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        assertEquals(200, connection.getResponseCode());
        return read(connection);
    }

    @Test
    public void aBookSentFromTheBrowserLandsInTheBookFolderAndIsListed() throws Exception {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(APP.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("fileName"));
            }
        }, new IntentFilter("ACTION_WIFI_RECEIVE_FILE"));

        String page = get("/");
        assertTrue(page.contains("/js/wifi.js"));
        assertTrue(get("/js/wifi.js").contains("/?action=addBook"));

        byte[] book = "第一章 开端\n很久以前……\n".getBytes(StandardCharsets.UTF_8);
        String answer = upload("novel.txt", book);
        assertEquals(0, new org.json.JSONObject(answer).getInt("code"));
        File saved = new File(PATH.getBookDir(), "novel.txt");
        assertTrue(saved.isFile());
        String content = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertEquals(new String(book, StandardCharsets.UTF_8), content);
        ServerFeaturesTest.waitFor("the received-file broadcast", () -> received.contains("novel.txt"));

        JSONArray books = new JSONArray(get("/?action=getBooksList"));
        assertEquals(1, books.length());
        assertEquals("novel.txt", books.getJSONObject(0).getString("name"));
        assertEquals(saved.length(), books.getJSONObject(0).getLong("size"));

        assertTrue(get("/?doAction=DeleteBook&name=novel.txt").contains("\"code\":0"));
        assertFalse(saved.exists());
    }

    @Test
    @Config(instrumentedPackages = "wifitransfer.sandbox1")
    public void aBookSentOverWlanComesOntoTheShelf() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        upload("Persuasion.txt", "第一章\n".getBytes(StandardCharsets.UTF_8));
        ServerFeaturesTest.waitFor("the book on the shelf", () -> ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Persuasion"));
    }

    @Test
    @Config(instrumentedPackages = "wifitransfer.sandbox2")
    public void aBookSentWhileTheTransferPageIsOpenIsOnTheShelfBehindIt() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        // the transfer page, opened as the shelf opens it, is in front
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
        Robolectric.buildActivity(WifiSendActivity.class, new Intent(shelf, WifiSendActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        upload("Emma.txt", "第一章\n".getBytes(StandardCharsets.UTF_8));
        ServerFeaturesTest.waitFor("the book on the shelf", () -> ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Emma"));
    }

    /** The WLAN page's delete takes the book off the shelf behind it, as the shelf's own delete with its file. */
    @Test
    @Config(instrumentedPackages = "wifitransfer.sandbox3")
    public void aBookDeletedOnTheWlanPageLeavesTheShelf() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        upload("Fern.txt", "第一章\n".getBytes(StandardCharsets.UTF_8));
        ServerFeaturesTest.waitFor("the book on the shelf", () -> ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Fern"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(shelf);
        assertTrue(get("/?doAction=DeleteBook&name=Fern.txt").contains("\"code\":0"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(shelf);
        ServerFeaturesTest.waitFor("the book off the shelf", () -> !ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Fern"));
        assertEquals(null, com.torbedor.iReader.DB.DBAdapter.getInstance().queryBook(new File(PATH.getBookDir(), "Fern.txt").getPath()));
    }

    private static TextView rowOf(ViewGroup view, String fileName) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                TextView row = rowOf((ViewGroup) child, fileName);
                if (row != null) {
                    return row;
                }
            } else if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(fileName + " ")) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void theSendListFollowsAFileComingInAndDropsItWhenTapped() throws Exception {
        // the transfer screen shows the send list under its address
        WifiSendActivity activity = Robolectric.buildActivity(WifiSendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup root = (ViewGroup) activity.findViewById(R.id.wifi_send_list);

        upload("sendlist.txt", "第一章\n".getBytes(StandardCharsets.UTF_8));
        ServerFeaturesTest.waitFor("the finished row", () -> {
            TextView row = rowOf(root, "sendlist.txt");
            return row != null && row.getText().toString().endsWith("已完成");
        });

        rowOf(root, "sendlist.txt").performClick();
        ServerFeaturesTest.waitFor("the row to go", () -> rowOf(root, "sendlist.txt") == null);
        for (FileIndexItem item : WifiSendManager.getInstance().getSendList()) {
            assertFalse("sendlist.txt".equals(item.mFileName));
        }
    }
}
