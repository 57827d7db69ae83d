package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.vellelor.backend.BackendServer;

import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.vellelor.iReaderFree.MipushTestActivity;
import com.vellelor.iReaderFree.UmengClickHandler;
import com.vellelor.iReader.ui.activity.WelcomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;


/**
 * Taps on push notifications: the page named by the message's extra "msg" opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private static final String PUSHED = "{\"extra\":{\"msg\":\"{\\\"url\\\":\\\"https://example.com/push/7\\\"}\"}}";

    @Test
    @Config(instrumentedPackages = "pushclick.sandbox1") // a sandbox of its own: the app starts fresh
    public void tappingAPushOpensThePageItNames() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        UmengNotificationClickHandler handler = PushAgent.getInstance(shelf).getNotificationClickHandler();
        assertNotNull("the app registers a click handler at start", handler);

        handler.openActivity(app, new UMessage(new JSONObject(PUSHED)));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/push/7", opened.getStringExtra("url"));
    }

    /** A push naming a book-detail plugin page opens it: the book's detail with its buttons, on a page of its own. */
    @Test
    @Config(instrumentedPackages = "pushclick.sandbox2")
    public void tappingAPushOpensTheBookDetailPluginPage() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_DETAIL, "{\"42\":{\"buttonInfo\":[{\"name\":\"开始阅读\",\"cmd\":\"{}\"}]}}");
            String pushed = "{\"extra\":{\"msg\":\"{\\\"url\\\":\\\"plugin://pluginwebdiff_bookdetail/BookDetailFragment?bid=42\\\"}\"}}";
            PushAgent.getInstance(shelf).getNotificationClickHandler().openActivity(shelf.getApplication(), new UMessage(new JSONObject(pushed)));

            BaseFragment page = shelf.getCoverFragmentManager().getTopFragment();
            assertEquals("BookDetailFragment", page.getClass().getSimpleName());
            ServerFeaturesTest.waitFor("the detail's buttons", () -> page.getView() != null && AppStart.visibleTexts(page.getView()).contains("开始阅读"));
            // the page hides the shelf and the new-user overlay under it
            assertEquals(Color.WHITE, ((ColorDrawable) ((ViewGroup) page.getView()).getChildAt(0).getBackground()).getColor());
            assertEquals("42", BackendServer.requests(BackendServer.BOOK_DETAIL).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }

    /** A vendor-channel tap naming a plug-in page: the main screen, handed the page, opens it. */
    @Test
    @Config(instrumentedPackages = "pushclick.sandbox3")
    public void vendorChannelTapOpensAPluginPageOnTheMainScreen() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_DETAIL, "{\"43\":{\"buttonInfo\":[]}}");
            Application app = shelf.getApplication();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the start opened
            }
            String pushed = "{\"extra\":{\"msg\":\"{\\\"url\\\":\\\"plugin://pluginwebdiff_bookdetail/BookDetailFragment?bid=43\\\"}\"}}";
            MipushTestActivity tap = Robolectric.buildActivity(MipushTestActivity.class, new Intent(app, MipushTestActivity.class).putExtra("body", pushed)).setup().get();

            assertTrue(tap.isFinishing());
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ActivityBookShelf.class.getName(), opened.getComponent().getClassName());
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(shelf, opened);
            assertEquals("BookDetailFragment", shelf.getCoverFragmentManager().getTopFragment().getClass().getSimpleName());
            ServerFeaturesTest.waitFor("the detail request", () -> !BackendServer.requests(BackendServer.BOOK_DETAIL).isEmpty());
            assertEquals("43", BackendServer.requests(BackendServer.BOOK_DETAIL).get(0).params.get("bid"));
        } finally {
            BackendServer.stop();
        }
    }

    /** A push naming a plug-in page, tapped while no screen of the app is open: the launch screen is handed the page. */
    @Test
    @Config(instrumentedPackages = "pushclick.sandbox4") // a sandbox of its own: no screen has been opened
    public void tappingAPluginPushWithNoScreenOpenHandsThePageToTheLaunchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pushed = "{\"extra\":{\"msg\":\"{\\\"url\\\":\\\"plugin://pluginwebdiff_bookdetail/BookDetailFragment?bid=44\\\"}\"}}";
        UmengClickHandler.getInstance().openActivity(app, new UMessage(new JSONObject(pushed)));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("plugin://pluginwebdiff_bookdetail/BookDetailFragment?bid=44", opened.getStringExtra("url"));
    }

    /** A push carrying the live link opens the live plugin's room that the link names, as from a push. */
    @Test
    @Config(instrumentedPackages = "pushclick.sandbox5")
    public void tappingALivePushOpensItsLiveRoom() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String pushed = "{\"extra\":{\"msg\":\"{\\\"url\\\":\\\"ireader://com.vellelor.iReaderFree/live?room_id=7\\\"}\"}}";
        PushAgent.getInstance(shelf).getNotificationClickHandler().openActivity(shelf.getApplication(), new UMessage(new JSONObject(pushed)));

        BaseFragment room = shelf.getCoverFragmentManager().getTopFragment();
        assertEquals("AudienceLiveRoomFragment", room.getClass().getSimpleName());
        assertTrue(AppStart.visibleTexts(room.getView()).containsAll(Arrays.asList("room_id: 7", "from: from_push")));
    }

    @Test
    public void vendorChannelTapOpensThePageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(app, MipushTestActivity.class).putExtra("body", PUSHED);

        MipushTestActivity activity = Robolectric.buildActivity(MipushTestActivity.class, tap).setup().get();

        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ActivityWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/push/7", opened.getStringExtra("url"));
    }
}
