package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.sign.ShelfRecStreamerView;
import com.torbedor.iReader.ui.view.widget.LivingStreamerView;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shelf head's digest cards, from the server's shelf sign info. */
@RunWith(RobolectricTestRunner.class)
public class ShelfDigestCardsTest {

    @Test
    @Config(instrumentedPackages = "shelfdigestcards.sandbox")
    public void shelfHeadShowsTheDigestsLiveStreamerCard() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.SHELF_SIGN_INFO, "{\"activityId\":\"a1\",\"digest\":{\"dataType\":6,"
                    + "\"recStreamer\":{\"id\":5,\"liveTitle\":\"小语讲书\",\"subTitle\":\"今晚八点\",\"status\":\"living\","
                    + "\"streamerId\":\"s9\",\"roomId\":\"r3\",\"url\":\"https://live.example/r3\",\"type\":2}}}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            View page = shelf.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the streamer card", () -> AppStart.visibleTexts(page).contains("小语讲书"));
            assertTrue(AppStart.visibleTexts(page).contains("今晚八点"));
            LivingStreamerView badge = shelf.findViewById(R.id.living_view);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("直播中", badge.getText().toString());
            View card = (View) badge.getParent();
            assertTrue(card instanceof ShelfRecStreamerView);
        } finally {
            BackendServer.stop();
        }
    }
}
