package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.read.Config.ConfigMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The reader's windows: the panels an opened book lays over the reading page. */
@RunWith(RobolectricTestRunner.class)
public class WindowTest {

    @Test
    @Config(instrumentedPackages = "i9a.sandbox1")
    public void autoScrollPanelOfAnOpenedBookKeepsSpeedAndPageType() throws Exception {
        AppStart.startAndAgree();
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "自动.txt");
        Files.write(book.toPath(), "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", book.getAbsolutePath());
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        findText(reader.getWindow().getDecorView(), reader.getString(R.string.menu_auto_scroll_title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView speed = reader.findViewById(R.id.run_scroll_size);
        assertEquals("速度 50", speed.getText().toString());

        reader.findViewById(R.id.tv_accelerate).performClick();
        reader.findViewById(R.id.tv_accelerate).performClick();
        reader.findViewById(R.id.tv_decelerate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("速度 51", speed.getText().toString());
        assertEquals(51, ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed);
        assertEquals(51, SPHelper.getInstance().getInt("readAutoScrollSpeed", -1));

        reader.findViewById(R.id.tv_full).performClick();
        assertTrue(reader.findViewById(R.id.tv_full).isSelected());
        assertEquals(0, ConfigMgr.getInstance().getReadConfig().mAutoScrollEffect);
        assertTrue(((TextView) reader.findViewById(R.id.menu_auto_scroll_page_type_id)).getText().toString().contains("覆盖翻页"));

        // the run/stop button ends auto-scroll: the panel goes
        reader.findViewById(R.id.run_scroll_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reader.findViewById(R.id.run_scroll_size));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
