package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.main.MainTabs;

import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The start job: first run asks for the privacy agreement; agreeing opens the main screen on the shelf tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @Config(instrumentedPackages = "start.sandbox") // a sandbox of its own: the app's singletons start fresh
    public void agreeingOnFirstRunOpensTheShelfTab() {
        assertFalse(PrivacyDialogHelper.hasAgreedPrivacy());
        ActivityBookShelf shelf = AppStart.startAndAgree();
        assertTrue(PrivacyDialogHelper.hasAgreedPrivacy());
        List<String> texts = AppStart.visibleTexts(shelf.getWindow().getDecorView());
        for (MainTabs.TabItem tab : MainTabs.getMainTabs()) {
            assertTrue(texts.contains(shelf.getString(tab.titleRes)));
        }
        assertEquals(0, MainTabs.currentTab);
        // the launcher is asked once for a home-screen shortcut that opens the launch screen
        Intent shortcut = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.vellelor.iReader.ui.activity.WelcomeActivity", opens.getComponent().getClassName());
    }
}
