package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The reader's pop-ups: the text-selection menu and the exit-reader retention pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupsTest {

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
    @Config(instrumentedPackages = "readerpopups.sandbox1")
    public void leavingAnOnlineBookShowsRecommendedBooksThatChangeAndCloseTheReader() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BACK_RECOMMEND, "{\"778\":{\"book_list\":[" + recommend(1, "甲") + "," + recommend(2, "乙")
                    + "," + recommend(3, "丙") + "," + recommend(4, "丁") + "]}}");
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

    /** Long-presses the page text at its top left corner (the first sentence). */
    static View longPressPage(Activity_BookBrowser_TXT reader, TextView page) {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 2, 2, 0));
        assertTrue(page.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return reader.findViewById(R.id.layout_read_hight_mid);
    }

    @Test
    @Config(instrumentedPackages = "readerpopups.sandbox2")
    public void selectionMenuUnderlinesRecoloursErasesAndCopiesASentence() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = ReaderPopupsTest.openOnlineBook("划线.txt", 0);
        TextView page = pageText(reader.getWindow().getDecorView());

        View menu = longPressPage(reader, page);
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
        List<String> texts = AppStart.visibleTexts(menu);
        assertTrue(texts.toString(), texts.containsAll(List.of("划线", "写想法", "复制", "纠错")));
        reader.findViewById(R.id.tex_read_highlight_line_clear).performClick();
        Spanned text = (Spanned) page.getText();
        UnderlineSpan[] lines = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, lines.length);
        assertEquals("天亮了。", text.subSequence(text.getSpanStart(lines[0]), text.getSpanEnd(lines[0])).toString());
        assertTrue(reader.findViewById(R.id.layout_read_hight_mid) == null);
        // the highlight is listed in the notes
        RecyclerView notes = ReaderListsTest.find(reader.getWindow().getDecorView(), RecyclerView.class);
        ServerFeaturesTest.waitFor("the highlight in the notes", () -> notes.getChildCount() == 1
                && AppStart.visibleTexts(notes.getChildAt(0)).contains("天亮了。"));

        // pressing the underlined sentence offers the colours and the eraser
        longPressPage(reader, page);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.color_layout).getVisibility());
        reader.findViewById(R.id.tex_read_highlight_green).performClick();
        text = (Spanned) page.getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(-10571412, marks[0].getBackgroundColor());
        assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);

        longPressPage(reader, page);
        TextView eraser = reader.findViewById(R.id.tex_read_highlight_line_clear);
        assertEquals("擦除", eraser.getText().toString());
        eraser.performClick();
        text = (Spanned) page.getText();
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        ServerFeaturesTest.waitFor("the erased highlight gone from the notes", () -> notes.getChildCount() == 0);

        longPressPage(reader, page);
        reader.findViewById(R.id.tex_read_highlight_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("天亮了。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Highlights are kept with the book: opened again, its page is marked and its notes list them until erased. */
    @Test
    @Config(instrumentedPackages = "readerpopups.sandbox3")
    public void highlightsAreKeptWithTheBookUntilErased() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openOnlineBook("留痕.txt", 0);
        longPressPage(reader, pageText(reader.getWindow().getDecorView()));
        reader.findViewById(R.id.tex_read_highlight_line_clear).performClick();
        reader.finish();

        // opened again: the sentence is underlined and listed in the notes
        Activity_BookBrowser_TXT again = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, reader.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView page = pageText(again.getWindow().getDecorView());
        Spanned text = (Spanned) page.getText();
        UnderlineSpan[] lines = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, lines.length);
        assertEquals("天亮了。", text.subSequence(text.getSpanStart(lines[0]), text.getSpanEnd(lines[0])).toString());
        RecyclerView notes = ReaderListsTest.find(again.getWindow().getDecorView(), RecyclerView.class);
        ServerFeaturesTest.waitFor("the kept highlight in the notes", () -> notes.getChildCount() == 1
                && AppStart.visibleTexts(notes.getChildAt(0)).contains("天亮了。"));

        // erased, it does not come back
        longPressPage(again, page);
        again.findViewById(R.id.tex_read_highlight_line_clear).performClick();
        again.finish();
        Activity_BookBrowser_TXT third = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, reader.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        text = (Spanned) pageText(third.getWindow().getDecorView()).getText();
        assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        RecyclerView none = ReaderListsTest.find(third.getWindow().getDecorView(), RecyclerView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, none.getAdapter().getItemCount());
    }

    /** 写想法 opens the idea page on the sentence; the idea sent marks it and the notes list it with the sentence. */
    @Test
    @Config(instrumentedPackages = "readerpopups.sandbox4")
    public void anIdeaWrittenOnASentenceIsListedWithItInTheNotes() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = openOnlineBook("想法.txt", 0);
        TextView page = pageText(reader.getWindow().getDecorView());
        longPressPage(reader, page);
        reader.findViewById(R.id.tex_read_highlight_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog idea = ShadowDialog.getLatestDialog();
        assertTrue(idea != null && idea.isShowing());
        assertEquals("天亮了。", ((TextView) idea.findViewById(R.id.tv_content_tint)).getText().toString());
        ((EditText) idea.findViewById(R.id.share_edit_note)).setText("一天开始了");
        ReaderListsTest.click(idea.findViewById(R.id.zyeditor_view), "发表");
        assertFalse(idea.isShowing());

        Spanned text = (Spanned) page.getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("天亮了。", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
        RecyclerView notes = ReaderListsTest.find(reader.getWindow().getDecorView(), RecyclerView.class);
        ServerFeaturesTest.waitFor("the idea in the notes", () -> notes.getChildCount() == 1
                && AppStart.visibleTexts(notes.getChildAt(0)).contains("一天开始了"));
        assertEquals(List.of("天亮了。", "一天开始了"), AppStart.visibleTexts(notes.getChildAt(0)));

        // pressed again, the sentence offers to change its idea, which the page opens with
        longPressPage(reader, page);
        TextView change = reader.findViewById(R.id.tex_read_highlight_note);
        assertEquals("改想法", change.getText().toString());
        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一天开始了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_edit_note)).getText().toString());
    }

    static TextView pageText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("天亮了")) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = pageText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
