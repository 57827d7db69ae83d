package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.sign.NewUserManager;
import com.torbedor.iReader.sign.NewUserReadTimeProgressBar;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Sign-in rewards on the shelf: the new-user task card. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    private static String task(String id, String name, boolean finished, int giftId, boolean drawable) {
        return "{\"task\":{\"id\":\"" + id + "\",\"type\":\"task\",\"taskTypeStr\":\"read\",\"name\":\"" + name
                + "\",\"isFinished\":" + finished + ",\"current\":30,\"quota\":30},"
                + "\"gift\":{\"id\":" + giftId + ",\"name\":\"会员\",\"canDrawed\":" + drawable
                + ",\"buttontext\":\"立即领取\",\"giftType\":\"combo\"}}";
    }

    @Test
    @Config(instrumentedPackages = "sign.sandbox1")
    public void newUserTaskCardClaimsTodaysGiftAndMovesOnToTheNextDay() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // day 1 (today): the read task is done and its gift can be drawn; day 2 comes next
            BackendServer.put(BackendServer.NEW_USER_SIGN_INFO, "{\"taskInfo\":["
                    + "{\"day\":\"1\",\"isShow\":true,\"configDay\":1,\"taskList\":[" + task("t1", "读30分钟送3天会员", true, 7, true) + "]},"
                    + "{\"day\":\"2\",\"isShow\":false,\"configDay\":2,\"taskList\":[" + task("t2", "读60分钟送7天会员", false, 8, false) + "]}]}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            View page = shelf.getWindow().getDecorView();
            ServerFeaturesTest.waitFor("the task card", () -> AppStart.visibleTexts(page).contains("读30分钟送3天会员"));
            NewUserReadTimeProgressBar button = shelf.findViewById(R.id.progressButton);
            assertEquals(NewUserReadTimeProgressBar.State.ENABLE, button.getState());
            assertEquals("立即领取", button.getText().toString());

            button.performClick();
            ServerFeaturesTest.waitFor("the next day's task", () -> AppStart.visibleTexts(page).contains("读60分钟送7天会员"));
            List<BackendServer.Request> draws = BackendServer.requests(BackendServer.NEW_USER_GIFT_DRAW);
            assertEquals(1, draws.size());
            assertEquals("7", draws.get(0).params.get("id"));
            // a look-ahead day cannot be claimed yet
            assertEquals(NewUserReadTimeProgressBar.State.DISABLE, button.getState());
            assertTrue(((TextView) shelf.findViewById(R.id.tvDesc)).getText().toString().contains("60"));
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "sign.sandbox2")
    public void aCurrentDayWithNoTasksYetLeavesTheShelfStanding() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            // day 1 (today) has no tasks yet; day 2 comes next
            BackendServer.put(BackendServer.NEW_USER_SIGN_INFO, "{\"taskInfo\":["
                    + "{\"day\":\"1\",\"isShow\":true,\"configDay\":1,\"taskList\":[]},"
                    + "{\"day\":\"2\",\"isShow\":false,\"configDay\":2,\"taskList\":[" + task("t2", "读60分钟送7天会员", false, 8, false) + "]}]}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            ServerFeaturesTest.waitFor("the task schedule", () -> NewUserManager.getInstance().getSignInfo() != null);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppStart.visibleTexts(shelf.getWindow().getDecorView()).contains("读60分钟送7天会员"));
        } finally {
            BackendServer.stop();
        }
    }
}
