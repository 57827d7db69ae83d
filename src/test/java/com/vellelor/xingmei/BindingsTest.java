package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.vellelor.iReader.ui.activity.toufang.StoryTouFangManager;
import com.vellelor.iReader.ui.activity.toufang.TouFangLoadingFragment;
import com.vellelor.backend.BackendServer;

import org.junit.Test;

import ug.AppEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The view bindings of com.vellelor.iReaderFree, the network-use warning and the promotion loading screen. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Every binding class of the app inflates its layout and finds all the views it names. */
    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        File dir = new File("target/classes/com/vellelor/iReaderFree/databinding");
        String[] names = dir.list();
        assertNotNull(names);
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String name : names) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.vellelor.iReaderFree.databinding." + name.replace(".class", ""));
            try {
                ViewBinding binding;
                try {
                    binding = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException mergeLayout) {
                    // <merge> layouts are inflated into the parent they are given.
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(activity));
                }
                View root = binding.getRoot();
                Object again = cls.getMethod("bind", View.class).invoke(null, root);
                assertNotNull(again);
                checked++;
            } catch (InvocationTargetException e) {
                failures.add(cls.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals("" + failures, 0, failures.size());
        assertTrue(checked >= 90);
    }

    /** The network-use warning blocks the back key and answers with the button and the checkbox state. */
    @Test
    public void networkWarningReportsTheButtonAndTheCheckbox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object[]> answers = new ArrayList<>();
        PrivacyDialogHelper.showNetWarnDialog(activity, "流量提醒", "不再提醒", "取消", "继续", new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object checked) {
                answers.add(new Object[] {event, checked});
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dialog.dispatchKeyEvent(back);
        assertTrue(dialog.isShowing());

        CheckBox checkBox = dialog.findViewById(R.id.delete_source_checkbox);
        assertEquals("不再提醒", checkBox.getText().toString());
        checkBox.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(11, answers.get(0)[0]);
        assertEquals(Boolean.TRUE, answers.get(0)[1]);
    }

    /**
     * A new install asks, behind the loading screen, which promotion brought it; the main screen,
     * built after the answer, opens the promoted book on its first chapter (fetched from the
     * server) and records it as opened.
     */
    @Test
    @Config(instrumentedPackages = "bindings.sandbox1")
    public void aNewInstallOpensItsPromotedBookFromTheMainScreen() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        // the promotion the server attributes to this install (its device key, no user being signed in)
        BackendServer.put(BackendServer.NEW_USER_PROMOTE, "{\"" + Device.getDeviceKey() + "\":{\"extension\":{\"source\":\"bk\","
                + "\"detail\":{\"Action\":\"onlineReader\",\"Data\":{\"bookCatalog\":{\"bookId\":\"4321\"}}}}}}");
        try {
            ShelfFromServerTest.wifiOn();
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement_agree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            welcome.get().onWindowFocusChanged(true);
            assertNotNull(welcome.get().getSupportFragmentManager().findFragmentByTag(TouFangLoadingFragment.TAG));
            assertNull(shadowOf(welcome.get()).getNextStartedActivity());

            Intent[] main = new Intent[1];
            ServerFeaturesTest.waitFor("the main screen", () -> (main[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null);
            assertNull(welcome.get().getSupportFragmentManager().findFragmentByTag(TouFangLoadingFragment.TAG));
            assertEquals(1, BackendServer.requests(BackendServer.NEW_USER_PROMOTE).size());
            BackendServer.putFile(BackendServer.chapterFile(4321, 1), "第一章 风\n风吹过山岗。\n".getBytes(StandardCharsets.UTF_8));
            BackendServer.put(BackendServer.READ_ORDER, "{\"4321#1\":{\"DownloadInfo\":{\"ChapterId\":1,"
                    + "\"DownloadUrl\":\"" + BackendServer.BOOK_CHAPTER + "?bid=4321&cid=1\"},\"Charging\":{\"Price\":0}}}");
            ActivityBookShelf shelf = Robolectric.buildActivity(ActivityBookShelf.class, main[0]).setup().get();
            Intent[] book = new Intent[1];
            ServerFeaturesTest.waitFor("the promoted book", () -> (book[0] = shadowOf(shelf).getNextStartedActivity()) != null
                    && Activity_BookBrowser_TXT.class.getName().equals(book[0].getComponent().getClassName()));
            assertEquals(4321, book[0].getIntExtra("BookId", 0));
            View page = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, book[0]).setup().get().getWindow().getDecorView();
            ServerFeaturesTest.waitFor("its first chapter", () -> String.join("|", AppStart.visibleTexts(page)).contains("风吹过山岗。"));
            assertTrue(StoryTouFangManager.isBookOpened(4321));
        } finally {
            BackendServer.reset();
        }
    }

    /** The promotion loading screen shows the ball progress bar over the light background. */
    @Test
    public void promotionLoadingScreenShowsTheBalls() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TouFangLoadingFragment(), TouFangLoadingFragment.TAG).commitNow();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) content.getChildAt(0);
        assertEquals(activity.getResources().getColor(R.color.color_fffcfcfc),
                ((ColorDrawable) screen.getBackground()).getColor());
        View balls = screen.getChildAt(0);
        assertTrue(balls instanceof BallProgressBar);
        assertTrue(balls.isShown());
    }

    /**
     * A user installed from an ad channel: on this SDK no start permission is asked, so the main
     * screen asks the server for the promoted book at once, takes the channel the server
     * attributed and, with no account signed in, keeps the promoted novel for after login. Back
     * from the background it asks again, under the attributed channel.
     */
    @Test
    @Config(instrumentedPackages = "bindings.sandbox2") // the app's start/stop count starts at none
    public void promotionLookupTakesTheAttributedChannelAndWaitsForLogin() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.put(BackendServer.CODE_PROMOTE_BOOK, "{\"book_id\":12345,"
                + "\"channel_id\":116021,\"book_sub_type\":0,\"click_time\":\"1700000000\"}");
        String packaged = Device.channelId;
        String sent = Device.CHANNEL_ID;
        Device.channelId = StoryTouFangManager.CHANNEL_116020;
        try {
            // A user who agreed to the privacy terms on an earlier run opens the main screen.
            PrivacyDialogHelper.markPrivacyAgreed();
            ActivityController<ActivityBookShelf> shelf = Robolectric.buildActivity(ActivityBookShelf.class).setup();
            ServerFeaturesTest.waitFor("the promoted novel", () -> StoryTouFangManager.getInstance().waitingForLogin);
            assertEquals(1, BackendServer.requests(BackendServer.CODE_PROMOTE_BOOK).size());
            assertEquals("116021", Device.channelId);
            assertEquals(116021, StoryTouFangManager.getChannelId());
            assertEquals(12345, StoryTouFangManager.getInstance().getBookId());
            assertTrue(StoryTouFangManager.getInstance().waitingForLogin);

            shelf.pause().stop();
            shelf.restart().start().resume();
            ServerFeaturesTest.waitFor("the lookup on return", () -> BackendServer.requests(BackendServer.CODE_PROMOTE_BOOK).size() > 1);
            assertEquals("116021", BackendServer.requests(BackendServer.CODE_PROMOTE_BOOK).get(1).params.get("p2"));
        } finally {
            Device.channelId = packaged;
            Device.CHANNEL_ID = sent;
            StoryTouFangManager.getInstance().waitingForLogin = false;
            BackendServer.reset();
            // The agreement outlives the test in static state and in the work folder's marker file.
            PrivacyDialogHelper.privacyAgreed = false;
            new File(AppEnvironment.getPrivacyMarkDir(), "privacyMarkFile").delete();
        }
    }

    /**
     * A promoted story opens in the story reader once, with its text downloaded from the server (it
     * is not on the shelf): its promotion is recorded as opened. While the server has no text the
     * story does not open and is not recorded; back from the background it opens.
     */
    @Test
    @Config(instrumentedPackages = "bindings.sandbox3")
    public void aPromotedStoryOpensAndIsRecordedAsOpened() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.put(BackendServer.CODE_PROMOTE_BOOK, "{\"book_id\":777,\"book_sub_type\":1,\"click_time\":\"1700000001\"}");
        String packaged = Device.channelId;
        Device.channelId = StoryTouFangManager.CHANNEL_116020;
        try {
            PrivacyDialogHelper.markPrivacyAgreed();
            ActivityController<ActivityBookShelf> controller = Robolectric.buildActivity(ActivityBookShelf.class).setup();
            ActivityBookShelf shelf = controller.get();
            ServerFeaturesTest.waitFor("the failed download", () -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(StoryTouFangManager.isBookOpened(777));

            BackendServer.putFile(BackendServer.chapterFile(777, 1), "第一章 灯\n巷口的灯亮了一夜。\n".getBytes(StandardCharsets.UTF_8));
            controller.pause().stop();
            controller.restart().start().resume();
            List<Intent> stories = new ArrayList<>();
            ServerFeaturesTest.waitFor("the story", () -> {
                for (Intent next; (next = shadowOf(shelf).getNextStartedActivity()) != null; ) {
                    if (Activity_BookBrowser_STORY.class.getName().equals(next.getComponent().getClassName())) {
                        stories.add(next);
                    }
                }
                return !stories.isEmpty();
            });
            assertEquals(777, stories.get(0).getIntExtra("BookId", 0));
            View page = Robolectric.buildActivity(Activity_BookBrowser_STORY.class, stories.get(0)).setup().get()
                    .getWindow().getDecorView();
            assertTrue(AppStart.visibleTexts(page).contains("巷口的灯亮了一夜。"));
            ServerFeaturesTest.waitFor("the open to be recorded", () -> StoryTouFangManager.isBookOpened(777));
            assertEquals(0, StoryTouFangManager.getInstance().getBookId());
        } finally {
            Device.channelId = packaged;
            BackendServer.reset();
            PrivacyDialogHelper.privacyAgreed = false;
            new File(AppEnvironment.getPrivacyMarkDir(), "privacyMarkFile").delete();
        }
    }
}
