package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ai.window.AiBookBoyWindow;
import com.torbedor.iReader.app.URL;
import com.torbedor.ui.smartrefresh.SmartRefreshLayout;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The AI book-boy's earlier talk, pulled down in the chat over the reader. */
@RunWith(RobolectricTestRunner.class)
public class BookBoyEarlierTalkTest {

    /** A finger pulling the chat list down by 300 px, and letting go if release. */
    private static void pullDown(View layout, boolean release) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 160, 310};
        for (int i = 0; i < (release ? ys.length + 1 : ys.length); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(t, t + i * 20, action, 50, ys[Math.min(i, ys.length - 1)], 0);
            layout.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    @Test
    @Config(instrumentedPackages = "bookboyearliertalk.sandbox")
    public void pullingTheBookBoyChatDownShowsTheEarlierTalkAboutTheBook() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_BOY_CHAT, "{\"主角去了哪里？\":\"他回到了故乡。\",\"他见到了谁？\":\"他的母亲。\"}");
            Activity_BookBrowser_TXT reader = ReaderListeningTest.openBook("书童.txt", 901);
            View page = reader.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            ReaderListeningTest.viewWithText(page, reader.getString(R.string.read_ai_book_boy_entry)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AiBookBoyWindow first = ReaderListeningTest.findOf(page, AiBookBoyWindow.class);
            ((EditText) first.findViewById(R.id.et_question)).setText("主角去了哪里？");
            first.findViewById(R.id.tv_send).performClick();
            ServerFeaturesTest.waitFor("the answer", () -> AppStart.visibleTexts(first).contains("他回到了故乡。"));
            first.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // opened again, the chat asks for nothing until pulled down; then the talk of the last
            // visit shows above the "pull for history" line, and this visit's question only once
            ReaderListeningTest.viewWithText(page, reader.getString(R.string.read_ai_book_boy_entry)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AiBookBoyWindow window = ReaderListeningTest.findOf(page, AiBookBoyWindow.class);
            String line = reader.getString(R.string.ai_book_boy_pull_history);
            assertEquals(List.of(line), AppStart.visibleTexts(window.findViewById(R.id.recycler)));
            assertTrue(BackendServer.requests(BackendServer.BOOK_BOY_HISTORY).isEmpty());
            ((EditText) window.findViewById(R.id.et_question)).setText("他见到了谁？");
            window.findViewById(R.id.tv_send).performClick();
            ServerFeaturesTest.waitFor("the second answer", () -> AppStart.visibleTexts(window).contains("他的母亲。"));
            SmartRefreshLayout refresh = window.findViewById(R.id.refresh_layout);
            pullDown(refresh, true);
            ServerFeaturesTest.waitFor("the earlier talk", () -> AppStart.visibleTexts(window.findViewById(R.id.recycler)).size() == 5);
            assertEquals(List.of("主角去了哪里？", "他回到了故乡。", line, "他见到了谁？", "他的母亲。"), AppStart.visibleTexts(window.findViewById(R.id.recycler)));
            assertEquals("901", BackendServer.requests(BackendServer.BOOK_BOY_HISTORY).get(0).params.get("book_id"));

            // the server sent all it keeps: a second pull asks nothing and says so
            shadowOf(Looper.getMainLooper()).idle();
            pullDown(refresh, false);
            assertTrue(AppStart.visibleTexts(refresh.getChildAt(0)).contains("已经是最新了"));
            pullDown(refresh, true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, BackendServer.requests(BackendServer.BOOK_BOY_HISTORY).size());
        } finally {
            BackendServer.stop();
        }
    }
}
