package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The reader's web window over the page, and the short-story fee levels. */
@RunWith(RobolectricTestRunner.class)
public class ReaderWebWindowTest {

    @Test
    @Config(instrumentedPackages = "readerwebwindow.sandbox")
    public void aRecommendedBookOpensInTheWebWindowWhichItsPageClosesWithACallback() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.TOUFANG_BACK_CONFIRM, "{\"779\":{\"recommend_book\":{\"id\":\"r1\",\"books\":["
                    + "{\"id\":31,\"name\":\"《远山》\",\"url\":\"http://h/book/31\"}]}}}");
            File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "网页窗.txt");
            Files.write(book.toPath(), "第一章 开始\n天亮了。\n".getBytes(StandardCharsets.UTF_8));
            BookItem item = new BookItem(book.getAbsolutePath());
            item.mBookID = 779;
            DBAdapter.getInstance().insertBook(item);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
            intent.putExtra("FilePath", book.getAbsolutePath());
            Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
            BookBrowserFragment fragment = (BookBrowserFragment) reader.getSupportFragmentManager().getFragments().get(0);
            assertNull(fragment.getCommonWindow());

            // leaving, the reader offers the server's books; a tap on one opens its page over the reader
            reader.onBackPressed();
            View page = reader.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the retain window", () -> AppStart.visibleTexts(page).contains("《远山》"));
            ReaderListsTest.click(page, "《远山》");
            assertFalse(AppStart.visibleTexts(page).contains("《远山》"));
            CommonWindow window = fragment.getCommonWindow();
            assertTrue(window.isAttachedToWindow());
            WebView web = fragment.getWindowWebView();
            assertEquals("http://h/book/31", shadowOf(web).getLastLoadedUrl());

            // the page asks through its bridge to close the window and be called back with its data
            CommonWindow.Bridge bridge = (CommonWindow.Bridge) shadowOf(web).getJavascriptInterface(CommonWindow.JS_NAME);
            bridge.closeWindow("{\"callback\":\"onShelf\",\"data\":{\"id\":31}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(window.isAttachedToWindow());
            assertEquals("javascript:onShelf({\"id\":31})", shadowOf(web).getLastLoadedUrl());
            assertFalse(reader.isFinishing());

            // opened again, a close that names a location takes the page there
            fragment.showWebWindow("http://h/book/32");
            assertTrue(window.isAttachedToWindow());
            bridge.closeWindow("{\"before_close\":\"onLeave\",\"location\":\"http://h/shelf\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(window.isAttachedToWindow());
            assertEquals("http://h/shelf", shadowOf(web).getLastLoadedUrl());
        } finally {
            BackendServer.stop();
        }
    }
}
