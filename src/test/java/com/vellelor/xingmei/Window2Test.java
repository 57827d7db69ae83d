package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The reader's pop-ups: the exit-reader retention pop-up. */
@RunWith(RobolectricTestRunner.class)
public class Window2Test {

    static Activity_BookBrowser_TXT openOnlineBook(String name, int bookId) throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        BookItem item = new BookItem(book.getAbsolutePath());
        item.mBookID = bookId;
        DBAdapter.getInstance().insertBook(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static String recommend(int id, String name) {
        return "{\"book_id\":" + id + ",\"book_name\":\"" + name + "\",\"pic\":\"\",\"popularity\":1,\"category_list\":[]}";
    }

    @Test
    @Config(instrumentedPackages = "h9bs.sandbox2")
    public void leavingAnOnlineBookShowsRecommendedBooksThatChangeAndCloseTheReader() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BACK_RECOMMEND, "{\"book_list\":[" + recommend(1, "甲") + "," + recommend(2, "乙")
                    + "," + recommend(3, "丙") + "," + recommend(4, "丁") + "]}");
            Activity_BookBrowser_TXT reader = openOnlineBook("挽留.txt", 778);
            Object page = reader.getSupportFragmentManager().findFragmentById(android.R.id.primary);
            ServerFeaturesTest.waitFor("the recommendations", () -> ReflectionHelpers.getField(page, "mBackRecommends") != null);
            assertEquals("778", BackendServer.requests(BackendServer.BACK_RECOMMEND).get(0).params.get("book_id"));

            reader.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(reader.isFinishing());
            View screen = reader.getWindow().getDecorView();
            // the first page starts three books on: 丁, 甲, 乙
            List<String> texts = AppStart.visibleTexts(screen);
            assertTrue(texts.toString(), texts.containsAll(List.of("《丁》", "《甲》", "《乙》")));
            String percent = ((TextView) reader.findViewById(R.id.tv_percent)).getText().toString();
            double match = Double.parseDouble(percent.substring(0, percent.length() - 1));
            assertTrue(percent, match >= 98.1 && match <= 99.8);

            reader.findViewById(R.id.tv_change).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            texts = AppStart.visibleTexts(screen);
            assertTrue(texts.toString(), texts.containsAll(List.of("《丙》", "《丁》", "《甲》")));
            assertFalse(texts.contains("《乙》"));

            reader.findViewById(R.id.iv_cancel).performClick();
            assertTrue(reader.isFinishing());
        } finally {
            BackendServer.stop();
        }
    }
}
