package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.PDF.ui.ActivitySettingPDF;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.setting.ui.FragmentSettingPDF;
import com.vellelor.backend.BackendServer;
import com.vellelor.iReader.ui.activity.toufang.PromoteRequest;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;
import com.vellelor.iReader.ui.activity.toufang.TouFangManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/** The start's table bootstrap, the new-user promotion lookup and the PDF settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "smallparts.sandbox")
public class SmallPartsTest {

    private final List<String> answers = new ArrayList<>();

    private final PromoteRequest.PromoteCallback callback = new PromoteRequest.PromoteCallback() {
        @Override
        public void onSuccess(String type, String result) {
            answers.add(type + ":" + result);
        }

        @Override
        public void onFailed() {
            answers.add("failed");
        }
    };

    @Before
    public void setUp() {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        ShelfFromServerTest.wifiOn();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Stores the promotion the server attributes to this install (its device key, no user being signed in). */
    private static void promote(String answer) {
        BackendServer.put(BackendServer.NEW_USER_PROMOTE, "{\"" + Device.getDeviceKey() + "\":" + answer + "}");
    }

    @Test
    public void aPromotedBookOfThisInstallsChannelIsHandedOnWithItsAccount() throws Exception {
        SPHelperTemp.getInstance().setInt(StoryTouFangManager.KEY_CHANNEL_ID, 116020);
        promote("{\"extension\":{\"source\":\"bk\",\"channel_id\":\"116020\","
                + "\"user_name\":\"i42\",\"detail\":{\"Action\":\"open\"}}}");
        new PromoteRequest().requestPromote(callback, false);
        ServerFeaturesTest.waitFor("the promotion", () -> !answers.isEmpty());
        assertEquals("bk:{\"Action\":\"open\"}", answers.get(0));
        assertEquals("i42", TouFangManager.getInstance().getTouFangUserName());

        // Another channel's promotion is not this install's: nothing is handed on.
        answers.clear();
        promote("{\"extension\":{\"source\":\"bk\",\"channel_id\":\"703466\","
                + "\"user_name\":\"i43\",\"detail\":{\"Action\":\"open\"}}}");
        new PromoteRequest().requestPromote(callback, false);
        ServerFeaturesTest.waitFor("the second answer", () -> BackendServer.requests(BackendServer.NEW_USER_PROMOTE).size() == 2);
        ServerFeaturesTest.waitFor("the stored account to clear", () -> TouFangManager.getInstance().getTouFangUserName().isEmpty());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aPopUpPromotionHandsOnItsSourceAndDetailUnlessOnlyBooksAreWanted() throws Exception {
        promote("{\"extension\":{\"source\":\"gift\",\"detail\":\"pop-7\"}}");
        new PromoteRequest().requestPromote(callback, false);
        ServerFeaturesTest.waitFor("the promotion", () -> !answers.isEmpty());
        assertEquals("gift:pop-7", answers.get(0));

        answers.clear();
        new PromoteRequest().requestPromote(callback, true);
        ServerFeaturesTest.waitFor("the second answer", () -> BackendServer.requests(BackendServer.NEW_USER_PROMOTE).size() == 2);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void thePdfSettingsScreenShowsThePdfFragment() {
        ActivitySettingPDF activity = Robolectric.buildActivity(ActivitySettingPDF.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentByTag("pdf") instanceof FragmentSettingPDF);
    }
}
