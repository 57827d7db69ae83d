package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.main.MainTabs;

import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    }
}
