package com.vellelor.xingmei;

import static com.vellelor.xingmei.ServerFeaturesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddFragment;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddPresenter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cloudsync.CloudRequest;

/**
 * Shelf-tab jobs of the batch download models, the book-list "add books" picker, the close-order
 * popup fetch, the retain dialog and the pull-down second floor. Each test that starts the app has
 * a sandbox of its own (see ShelfTest).
 */
@RunWith(RobolectricTestRunner.class)
public class Shelf3Test {

    /** The page on top of the main screen's page stack. */
    private static BaseFragment topPage(ActivityBookShelf shelf) {
        return shelf.getCoverFragmentManager().getTopFragment();
    }

    /** Taps the picker row that shows the book name. */
    private static void tapRow(BaseFragment page, String name) {
        View text = ShelfTest.findByText(page.getView(), name);
        assertTrue(name + " is not listed: " + AppStart.visibleTexts(page.getView()), text != null);
        ((View) text.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(instrumentedPackages = "h4s.sandbox1")
    public void theBookListPickerAddsACloudBookAndASearchedOne() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            Shelf2Test.wifiOn();
            ActivityBookShelf shelf = AppStart.startAndAgree();
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            // the user's cloud shelf holds one book (its note was synced)
            CloudBookRecord record = new CloudBookRecord();
            record.bookId = "5001";
            record.name = "River Town";
            record.noteNum = 1;
            BookHighLight note = new BookHighLight();
            note.positionS = "10";
            note.positionE = "20";
            note.summary = "a note";
            note.mIdea = new BookHighLight.Idea();
            CloudRequest.uploadNote(record, note, URL.URL_BASE_PHP + BackendServer.CLOUD_NOTE, "reader1", "t1", "phone").start(null);
            waitFor("the note upload", () -> !BackendServer.requests(BackendServer.CLOUD_NOTE).isEmpty());
            BackendServer.put(BackendServer.BOOKLIST_SEARCH_BOOK,
                    "{\"book\":{\"datas\":[{\"data_info\":{\"bookId\":\"7007\",\"bookName\":\"\u300aSea Wall\u300b\",\"bookAuthor\":\"Lin\",\"picUrl\":\"\"}}]}}");

            // as the book list's page opens the picker
            BookListAddFragment.startActivity(shelf, BookListAddPresenter.MODE_ADD, "42", null);
            final BaseFragment add = topPage(shelf);
            assertTrue(add instanceof BookListAddFragment);
            waitFor("the cloud books", () -> AppStart.visibleTexts(add.getView()).contains("River Town"));
            tapRow(add, "River Town");
            assertTrue(AppStart.visibleTexts(add.getView()).contains("完成(1)"));

            // the add entry opens the search page, which finds a book by the keyword
            add.getView().findViewById(R.id.searchGroup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final BaseFragment search = topPage(shelf);
            assertNotSame(add, search);
            EditText input = search.getView().findViewById(R.id.edit_text_view);
            input.setText("sea");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor("the search result", () -> AppStart.visibleTexts(search.getView()).contains("Sea Wall"));
            assertEquals("sea", BackendServer.requests(BackendServer.BOOKLIST_SEARCH_BOOK).get(0).params.get("keyword"));
            tapRow(search, "Sea Wall");
            View done = ShelfTest.findByText(search.getView(), "完成(2)");
            assertTrue(AppStart.visibleTexts(search.getView()).toString(), done != null);

            // finishing the search closes both pages with both books chosen
            done.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ((BookListAddPresenter) add.getPresenter()).getSelectedCount());
            assertTrue(String.valueOf(topPage(shelf)), !(topPage(shelf) instanceof BookListAddFragment));
        } finally {
            BackendServer.stop();
        }
    }
}
