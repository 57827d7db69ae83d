package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.ui.activity.ActivityAIRead;
import com.torbedor.iReader.ui.view.AIBookOutLineView;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The AI outline of a book opened in the reader, and the AI reading of a chapter from it. */
@RunWith(RobolectricTestRunner.class)
public class AiOutlineTest {

    private static String chapter(int seq, String title, String point, String summary) {
        return "{\"id\":" + seq + ",\"book_ext_id\":\"779\",\"title\":\"" + title + "\",\"is_permission\":true,"
                + "\"chapter_seq\":" + seq + ",\"enc_str\":\"e" + seq + "\",\"outlines\":{\"outline\":[{\"title\":\""
                + point + "\",\"summary\":\"" + summary + "\"}]}}";
    }

    @Test
    @Config(instrumentedPackages = "aioutline.sandbox")
    public void readerOpensTheOutlineAndAChaptersAiReading() throws Exception {
        AppStart.startAndAgree();
        String base = BackendServer.start();
        URL.setHost(base);
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.AI_OUTLINE, "{\"779\":[" + chapter(1, "第一章 开始", "出发", "天亮时出发") + ","
                    + chapter(2, "第二章 路上", "远行", "走了很远的路") + "]}");
            BackendServer.put(BackendServer.AI_CHAPTER_SUMMARY, "{\"779#2\":{\"title\":\"第二章 路上\","
                    + "\"chapter_summary\":\"他一路向北，走了很远。\",\"chapter_seq\":2,\"free_chapter\":1}}");
            Activity_BookBrowser_TXT reader = ReaderPopupsTest.openOnlineBook("大纲.txt", 779);
            View screen = reader.getWindow().getDecorView();
            findText(screen, reader.getString(R.string.ai_outline_entry)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ServerFeaturesTest.waitFor("the outline", () -> AppStart.visibleTexts(screen).contains("走了很远的路"));
            List<String> texts = AppStart.visibleTexts(screen);
            assertTrue(texts.toString(), texts.containsAll(List.of("大纲", "共2章", "第一章 开始", "出发", "第二章 路上")));
            assertEquals("779", BackendServer.requests(BackendServer.AI_OUTLINE).get(0).params.get("book_id"));

            AIBookOutLineView outline = reader.findViewById(R.id.ai_book_out_line_view);
            RecyclerView.ViewHolder row = outline.findViewHolderForAdapterPosition(2);
            // 下载: the chapter's read order (a download command) is run, its file is kept as the book's chapter
            BackendServer.putFile("779_2.txt", "他走了很远。".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            BackendServer.put(BackendServer.BOOK_CMD, "{\"e2\":{\"Action\":\"download\",\"DownloadInfo\":{\"FileId\":779,\"ChapterId\":2,"
                    + "\"DownloadUrl\":\"" + base + BackendServer.FILES_PREFIX + "779_2.txt\"}}}");
            row.itemView.findViewById(R.id.tv_outline_download).performClick();
            java.io.File chapter = new java.io.File(com.torbedor.iReader.app.PATH.getChapPathName(779, 2));
            ServerFeaturesTest.waitFor("the chapter's download", () -> chapter.exists()
                    && "他走了很远。".equals(new String(java.nio.file.Files.readAllBytes(chapter.toPath()), java.nio.charset.StandardCharsets.UTF_8)));
            List<BackendServer.Request> asked = BackendServer.requests(BackendServer.BOOK_CMD);
            assertEquals("e2", asked.get(asked.size() - 1).params.get("dk"));
            row.itemView.findViewById(R.id.tv_outline_read).performClick();
            Intent read = shadowOf(reader).getNextStartedActivity();
            assertEquals(ActivityAIRead.class.getName(), read.getComponent().getClassName());
            assertEquals(2, read.getIntExtra(ActivityAIRead.EXTRA_CHAPTER_SEQ, 0));

            ActivityAIRead aiRead = Robolectric.buildActivity(ActivityAIRead.class, read).setup().get();
            View aiScreen = aiRead.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the chapter's AI summary", () -> AppStart.visibleTexts(aiScreen).contains("他一路向北，走了很远。"));
            assertTrue(AppStart.visibleTexts(aiScreen).contains("《大纲》 "));
            assertEquals("2", BackendServer.requests(BackendServer.AI_CHAPTER_SUMMARY).get(
                    BackendServer.requests(BackendServer.AI_CHAPTER_SUMMARY).size() - 1).params.get("chapter_seq"));

            // the AI selection menu over a summary: underline, colour, copy
            android.widget.TextView summary = (android.widget.TextView) findText(aiScreen, "他一路向北，走了很远。");
            assertTrue(summary.performLongClick());
            shadowOf(Looper.getMainLooper()).idle();
            View menu = aiRead.findViewById(R.id.layout_read_highlight_mid);
            ServerFeaturesTest.waitFor("the AI selection menu", () -> menu.getRootView().findViewById(R.id.top_ll).isShown());
            List<String> menuTexts = AppStart.visibleTexts(aiRead.findViewById(R.id.top_ll));
            assertTrue(menuTexts.toString(), menuTexts.containsAll(List.of("他一路向北，走了很远。", "划线", "复制")));
            aiRead.findViewById(R.id.tex_read_highlight_line_clear).performClick();
            android.text.Spanned marked = (android.text.Spanned) summary.getText();
            assertEquals(1, marked.getSpans(0, marked.length(), android.text.style.UnderlineSpan.class).length);

            summary.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the underlined summary offers the colours and the eraser
            assertEquals("擦除", ((android.widget.TextView) aiRead.findViewById(R.id.tex_read_highlight_line_clear)).getText().toString());
            aiRead.findViewById(R.id.highlight_color_selector).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals(View.VISIBLE, aiRead.findViewById(R.id.color_layout).getVisibility());
            aiRead.findViewById(R.id.tex_read_highlight_green).performClick();
            marked = (android.text.Spanned) summary.getText();
            android.text.style.BackgroundColorSpan[] colours = marked.getSpans(0, marked.length(), android.text.style.BackgroundColorSpan.class);
            assertEquals(1, colours.length);
            assertEquals(-10571412, colours[0].getBackgroundColor());

            summary.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            aiRead.findViewById(R.id.tex_read_highlight_line_clear).performClick();
            marked = (android.text.Spanned) summary.getText();
            assertEquals(0, marked.getSpans(0, marked.length(), android.text.style.CharacterStyle.class).length);

            summary.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            aiRead.findViewById(R.id.tex_read_highlight_copy).performClick();
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) aiRead.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            assertEquals("他一路向北，走了很远。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(aiRead.findViewById(R.id.top_ll) == null);
        } finally {
            BackendServer.stop();
        }
    }

    static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
