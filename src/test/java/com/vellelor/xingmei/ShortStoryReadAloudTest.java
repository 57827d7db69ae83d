package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbedor.ReadComponent.ReadModule.MelneLia.StoryContainerFragment;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.story.Activity_BookBrowser_STORY;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The short-story reader read aloud: its TTS tips and the page following the reading. */
@RunWith(RobolectricTestRunner.class)
public class ShortStoryReadAloudTest {

    /** A short story on the shelf: its text in a file of the app, its shelf row under bookId. */
    static File shelfStory(String name, int bookId, String text) throws Exception {
        File story = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(story.toPath(), text.getBytes(StandardCharsets.UTF_8));
        BookItem item = new BookItem(story.getAbsolutePath());
        item.mBookID = bookId;
        item.mIsMelneLia = 1;
        DBAdapter.getInstance().insertBook(item);
        return story;
    }

    static ActivityController<Activity_BookBrowser_STORY> openStory(File story) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_STORY.class);
        intent.putExtra("FilePath", story.getAbsolutePath());
        return Robolectric.buildActivity(Activity_BookBrowser_STORY.class, intent).setup();
    }

    /** What the story's own page shows (not the listening page over it). */
    static List<String> storyPage(Activity_BookBrowser_STORY reader) {
        StoryContainerFragment container = (StoryContainerFragment) reader.getSupportFragmentManager().getFragments().get(0);
        Fragment story = container.getChildFragmentManager().findFragmentById(android.R.id.content);
        return AppStart.visibleTexts(story.getView());
    }

    @Test
    @Config(instrumentedPackages = "shortstoryreadaloud.sandbox")
    public void aStoryReadAloudTurnsItsPageWithTheReadingAndLeadsBackToIt() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.BOOK_VIP_STATE, "{\"906\":{\"isVipBook\":0,\"isVipUser\":0}}");
            File file = shelfStory("夜行.txt", 906, "第一章 出发\n月亮升起来了。\n第二章 归来\n天亮时他到家了。\n");

            // listening starts from the story's page: the double-tap tip comes over the page
            ActivityController<Activity_BookBrowser_STORY> first = openStory(file);
            Activity_BookBrowser_STORY reader = first.get();
            String tip = reader.getString(R.string.tts_double_click_tip);
            ReaderListsTest.click(reader.getWindow().getDecorView(), reader.getString(R.string.read_tts_entry));
            ServerFeaturesTest.waitFor("reading aloud", () -> TtsPlayer.getInstance().isPlaying());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(storyPage(reader).contains(tip));

            // the reading goes on into the second chapter: the page turns with it
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            while (TtsPlayer.getInstance().getReadInfo() == null || !TtsPlayer.getInstance().getReadInfo().positionStart.startsWith("1:")) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(Arrays.asList("第二章 归来", "天亮时他到家了。"), storyPage(reader).subList(0, 2));
            ReaderListsTest.click(reader.getWindow().getDecorView(), reader.getString(R.string.tts_pause));

            // left and opened again, the story shows its start and the way back to the sentence read
            first.pause().stop().destroy();
            Activity_BookBrowser_STORY again = openStory(file).get();
            String back = again.getString(R.string.tts_return_to_position);
            assertEquals(Arrays.asList("第一章 出发", "月亮升起来了。"), storyPage(again).subList(0, 2));
            assertTrue(storyPage(again).contains(back));
            ReaderListsTest.click(again.getWindow().getDecorView(), back);
            assertEquals(Arrays.asList("第二章 归来", "天亮时他到家了。"), storyPage(again).subList(0, 2));
            assertFalse(storyPage(again).contains(back));
        } finally {
            BackendServer.stop();
        }
    }
}
