package com.vellelor.xingmei;

import static com.vellelor.xingmei.ServerFeaturesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloadTable;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.PathProvider;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.SelectionItem;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.DownloadDataManager;
import com.torbedor.iReader.batch.model.DownloadDetailModel;
import com.torbedor.iReader.batch.model.VoiceDetailModel;
import com.torbedor.iReader.batch.ui.view.ManageView;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager;
import com.torbedor.iReader.bookshelf.ui.ViewShelfHeadParent;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyPolyEyesFrameLayout;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.MyTwoLevel;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.online.CloseOrderFetcher;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddFragment;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddPresenter;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DeleteEditText;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.vellelor.backend.BackendServer;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADDataImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.cloudsync.CloudRequest;

/**
 * Shelf-tab jobs of the batch download models, the book-list "add books" picker, the close-order
 * popup fetch, the retain dialog and the pull-down second floor. Each test that starts the app has
 * a sandbox of its own (see ShelfTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfEditAndPopupsTest {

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
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox1")
    public void theBookListPickerAddsACloudBookAndASearchedOne() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ShelfFromServerTest.wifiOn();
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

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox2")
    public void addToBookListSignsInThenAddsTheSelectedBookToTheListTapped() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.LOGIN_PASSWORD, "{\"reader01\":\"secret9\"}");
            // the first user the server signs in (zy10001) has one book list
            BackendServer.put(BackendServer.BOOKLIST_MINE, "{\"zy10001\":[{\"id\":\"7\",\"name\":\"Classics\",\"count\":2}]}");
            ActivityBookShelf shelf = AppStart.startAndAgree();
            BookItem emma = new BookItem(ShelfTest.addTxtBookFile("Emma"));
            emma.mName = "Emma";
            emma.mBookID = 3141;
            emma.mClass = DBAdapter.CLASS_BOOKSHELF;
            assertTrue(DBAdapter.getInstance().insertBook(emma) >= 0);
            ShelfTest.reloadShelf();
            shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShelfTest.tapBook(shelf, "Emma");
            while (shadowOf(shelf).getNextStartedActivity() != null) {
                // the start's own pages
            }
            ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 5).performClick();
            // the user reads the 更多 sheet before tapping its 加入书单 (quicker taps are dropped)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            ShelfTest.findByTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 6).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // signed out: 加入书单 asks for sign-in first
            Intent intent = shadowOf(shelf).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            View form = login.findViewById(R.id.lv);
            ((DeleteEditText) form.findViewById(R.id.account_block_phonenum_login_name_pwd)).setText("reader01");
            ((DeleteEditText) form.findViewById(R.id.account_block_phonenum_login_password)).setText("secret9");
            form.findViewById(R.id.account_block_phonenum_login_submit).performClick();

            // then the user's lists show; tapping one adds the book to it
            waitFor("the book lists", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.book_list__add_to_book_list_dialog__list)).getChildCount() > 1);
            ListView lists = ShadowDialog.getLatestDialog().findViewById(R.id.book_list__add_to_book_list_dialog__list);
            assertTrue(AppStart.visibleTexts(lists).toString(), AppStart.visibleTexts(lists).contains("Classics（2本）"));
            lists.performItemClick(lists.getChildAt(1), 1, 0);
            waitFor("the books added", () -> !BackendServer.requests(BackendServer.BOOKLIST_ADD_BOOKS).isEmpty());
            BackendServer.Request added = BackendServer.requests(BackendServer.BOOKLIST_ADD_BOOKS).get(0);
            assertEquals("7", added.params.get("id"));
            assertEquals("3141", added.params.get("bookIds"));
            waitFor("the toast", () -> "已加入书单「Classics」".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已加入书单「Classics」", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendServer.stop();
        }
    }

    /** 编辑, the book tapped, 更多, then the sheet's entry of the edit bar's function id. */
    private static void tapMoreEntry(ActivityBookShelf shelf, String book, int function) {
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.tapBook(shelf, book);
        ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 5).performClick();
        // the user reads the 更多 sheet before tapping an entry (quicker taps are dropped)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ShelfTest.findByTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), function).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 更多 → 书架排序 → 按时间: the sort closes and the grid shows the last read book first. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox3")
    public void sortingTheShelfByTimeOrdersTheGridByLastRead() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String[] books = {"Walden", "Emma", "Moss"};
        long[] readAt = {2000, 3000, 1000};
        for (int i = 0; i < books.length; i++) {
            BookItem item = new BookItem(ShelfTest.addTxtBookFile(books[i]));
            item.mName = books[i];
            item.mType = 1;
            item.mReadTime = readAt[i];
            assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        }
        ShelfTest.reloadShelf();
        tapMoreEntry(shelf, "Walden", 12);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.bookshelf_sort_by_time).performClick();
        List<String> byTime = Arrays.asList("bookshelf_ebook_cover/Emma", "bookshelf_ebook_cover/Walden", "bookshelf_ebook_cover/Moss");
        ShelfFromServerTest.waitFor(() -> ShelfTest.gridCells(shelf).equals(byTime));
        assertEquals(byTime, ShelfTest.gridCells(shelf));
        assertFalse(sort.isShowing());
    }

    /**
     * 更多 → 添加到桌面快捷方式: the launcher is asked to pin the book's shortcut (a book without its
     * cover file, decoded as on a device, shows the app's icon).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox4")
    public void addToDesktopAsksToPinTheBooksShortcut() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String path = ShelfTest.addTxtBook("Walden", "Hello shelf.");
        ShelfTest.reloadShelf();
        tapMoreEntry(shelf, "Walden", 11);
        List<ShortcutInfo> pinned = shelf.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Walden", pinned.get(0).getShortLabel().toString());
        assertEquals(path, pinned.get(0).getIntent().getStringExtra("FilePath"));
    }

    /** 更多 → 找相似书 on an online book opens the group plugin's similar-books page for it. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox5")
    public void findSimilarOnAnOnlineBookOpensTheSimilarBooksPageForIt() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        BookItem emma = new BookItem(ShelfTest.addTxtBookFile("Emma"));
        emma.mName = "Emma";
        emma.mBookID = 3141;
        assertTrue(DBAdapter.getInstance().insertBook(emma) >= 0);
        ShelfTest.reloadShelf();
        tapMoreEntry(shelf, "Emma", 13);
        View page = topPage(shelf).getView();
        assertTrue(AppStart.visibleTexts(page).toString(), AppStart.visibleTexts(page)
                .containsAll(Arrays.asList("SimilarityBookFragment", "jumpFrom: 2", "selectedBookId: 3141")));
    }

    /** Puts Walden and Emma into the folder Classics; returns Walden's path. */
    private static String twoBooksInClassics() throws Exception {
        String walden = null;
        for (String name : new String[]{"Walden", "Emma"}) {
            BookItem item = new BookItem(ShelfTest.addTxtBookFile(name));
            item.mType = 1;
            item.mClass = "Classics";
            assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
            walden = walden == null ? item.mFile : walden;
        }
        return walden;
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox6")
    public void movingABookToAnExistingFolderPutsItThere() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        twoBooksInClassics();
        String persuasion = ShelfTest.addTxtBook("Persuasion", "Anne Elliot.");
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.tapBook(shelf, "Persuasion");
        moveToClassics(shelf);
        ShelfFromServerTest.waitFor(() -> "Classics".equals(DBAdapter.getInstance().queryBook(persuasion).mClass));
        assertEquals("Classics", DBAdapter.getInstance().queryBook(persuasion).mClass);
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox7")
    public void anUntappedBookIsNeitherMovedNorDeletedAndAMovedOneLeavesGridAndSelection() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        twoBooksInClassics();
        String persuasion = ShelfTest.addTxtBook("Persuasion", "Anne Elliot.");
        String moby = ShelfTest.addTxtBook("Moby", "Call me Ishmael.");
        String nana = ShelfTest.addTxtBook("Nana", "Nana.");
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.tapBook(shelf, "Persuasion");
        ShelfTest.tapBook(shelf, "Moby");
        ShelfTest.tapBook(shelf, "Moby");
        moveToClassics(shelf);
        waitFor("the move", () -> !ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Persuasion"));
        assertEquals("Classics", DBAdapter.getInstance().queryBook(persuasion).mClass);
        assertFalse("Classics".equals(DBAdapter.getInstance().queryBook(moby).mClass));

        // deleting Nana deletes Nana alone
        ShelfTest.tapBook(shelf, "Nana");
        ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_app).performClick();
        waitFor("the delete", () -> DBAdapter.getInstance().queryBook(nana) == null);
        assertNotNull(DBAdapter.getInstance().queryBook(persuasion));
        assertNotNull(DBAdapter.getInstance().queryBook(moby));
    }

    /** 全选 takes every book, a folder's books too; 取消全选 lets them all go. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox8")
    public void selectAllTakesEveryBookFolderBooksTooAndCancelLetsThemGo() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        twoBooksInClassics();
        ShelfTest.addTxtBook("Persuasion", "Anne Elliot.");
        ShelfTest.addTxtBook("Moby", "Call me Ishmael.");
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = shelf.getWindow().getDecorView();
        ShelfTest.findByText(root, "全选").performClick();
        assertTrue(AppStart.visibleTexts(root).toString(), AppStart.visibleTexts(root).containsAll(Arrays.asList("取消全选", "已选 4 本")));
        ShelfTest.findByText(root, "取消全选").performClick();
        assertTrue(AppStart.visibleTexts(root).toString(), AppStart.visibleTexts(root).containsAll(Arrays.asList("全选", "选择书籍")));
        assertEquals(0, BookSelectionManager.getInstance().getSelectedCount());
    }

    /**
     * The screen as drawn: in edit mode the edit bars (全选, 完成 at the shelf's title, the bottom
     * bar at the tab bar); after 完成 the shelf's title and the tab bar again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox9", qualifiers = "w360dp-h800dp")
    public void theEditBarsAreOnTheScreenInEditModeAndGoAfterDone() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        ShelfTest.addTxtBook("Moss", "Moss.");
        ShelfTest.reloadShelf();
        // a new user skips the preference pages, taps the tab guide away and comes back to the shelf
        View root = shelf.getWindow().getDecorView();
        AiOutlineTest.findText(root.findViewById(R.id.id_new_user_preference_view3), "跳过").performClick();
        frames(shelf, 60);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 180, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 180, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MenusTest.mainTab(shelf).getTabRootLayout().getTabAt(0).performClick();
        frames(shelf, 60);
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        Bitmap screen = frames(shelf, 30);
        assertTrue(pictured(screen, (View) ShelfTest.findByText(root, "全选").getParent()));
        assertTrue(pictured(screen, shelf.findViewById(R.id.bottom_ll)));
        ShelfTest.findByText(root, "完成").performClick();
        screen = frames(shelf, 30);
        assertTrue(pictured(screen, shelf.findViewById(R.id.bookshelf_top_layout)));
        assertTrue(pictured(screen, (View) MenusTest.mainTab(shelf).getTabRootLayout().getTabAt(0).getParent()));
    }

    /** Lets the screen draw n frames of 16 ms as a device does; returns the last one. */
    private static Bitmap frames(ActivityBookShelf shelf, int n) {
        Bitmap frame = null;
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            frame = AppStart.picture(shelf);
        }
        return frame;
    }

    /** Whether the screen shows the view at its place: every opaque pixel of the view drawn alone. */
    private static boolean pictured(Bitmap screen, View view) {
        Bitmap alone = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(alone));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int opaque = 0;
        for (int x = 0; x < alone.getWidth(); x++) {
            for (int y = 0; y < alone.getHeight(); y++) {
                if (Color.alpha(alone.getPixel(x, y)) == 255) {
                    opaque++;
                    if (alone.getPixel(x, y) != screen.getPixel(at[0] + x, at[1] + y)) {
                        return false;
                    }
                }
            }
        }
        return opaque > 0;
    }

    /** Whether the screen shows the view: drawn without it, the screen is not the same. */
    private static boolean shown(ActivityBookShelf shelf, View view) {
        Bitmap with = AppStart.picture(shelf);
        view.setVisibility(View.INVISIBLE);
        Bitmap without = AppStart.picture(shelf);
        view.setVisibility(View.VISIBLE);
        return !with.sameAs(without);
    }

    /**
     * A move ends with the moved count pushed into the folder's cell; when it has been shown the
     * move panel closes, so a second book can be moved in the same edit session.
     */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox10")
    public void aSecondBookMovedToAFolderInTheSameSessionGoesThereToo() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        twoBooksInClassics();
        String persuasion = ShelfTest.addTxtBook("Persuasion", "Anne Elliot.");
        String moby = ShelfTest.addTxtBook("Moby", "Call me Ishmael.");
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        for (String book : new String[]{"Persuasion", "Moby"}) {
            ShelfTest.tapBook(shelf, book);
            moveToClassics(shelf);
            waitFor("the move", () -> !ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/" + book));
            // the screen draws its frames while the count shows
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                shelf.getWindow().getDecorView().draw(new Canvas(frame));
            }
        }
        assertEquals("Classics", DBAdapter.getInstance().queryBook(persuasion).mClass);
        assertEquals("Classics", DBAdapter.getInstance().queryBook(moby).mClass);
    }

    /** A book long-pressed and let go stays selected; a tap selects another, 全选 every book. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox11")
    public void aLongPressedBookLetGoStaysSelectedAndTapsSelectMore() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        for (String book : new String[]{"Moss", "Fern", "Reed"}) {
            ShelfTest.addTxtBook(book, book + ".");
        }
        ShelfTest.reloadShelf();
        View root = backToTheShelfAsANewUser(shelf, () -> true);
        GridView grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        View moss = grid.getChildAt(ShelfTest.gridCells(shelf).indexOf("bookshelf_ebook_cover/Moss"));
        int[] at = new int[2];
        moss.getLocationInWindow(at);
        float x = at[0] + moss.getWidth() / 2f;
        float y = at[1] + moss.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 800, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.tapBook(shelf, "Fern");
        assertTrue(AppStart.visibleTexts(root).toString(), AppStart.visibleTexts(root).contains("已选 2 本"));
        ShelfTest.findByText(root, "全选").performClick();
        assertTrue(AppStart.visibleTexts(root).toString(), AppStart.visibleTexts(root).contains("已选 3 本"));
    }

    /** With a folder on the shelf, the shelf comes back from another tab with its books and its folder. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox12", qualifiers = "w360dp-h800dp")
    public void withAFolderOnItTheShelfComesBackWithItsBooksAndItsFolder() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        for (String book : new String[]{"Moss", "Fern", "Reed", "Tern", "Gull"}) {
            BookItem item = new BookItem(ShelfTest.addTxtBookFile(book));
            item.mType = 1;
            item.mClass = book.equals("Tern") || book.equals("Gull") ? "Shore" : DBAdapter.CLASS_BOOKSHELF;
            assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        }
        ShelfTest.reloadShelf();
        backToTheShelfAsANewUser(shelf, () -> true);
        List<String> cells = ShelfTest.gridCells(shelf);
        assertTrue(cells.toString(), cells.size() == 4 && cells.containsAll(Arrays.asList("bookshelf_folder_cover",
                "bookshelf_ebook_cover/Moss", "bookshelf_ebook_cover/Fern", "bookshelf_ebook_cover/Reed")));
    }

    /** A tap on 书架 while the shelf shows refreshes it: 正在刷新… in the title bar, then the title bar as before. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox13", qualifiers = "w360dp-h800dp")
    public void aTapOnTheShelfTabRefreshesTheShelfAndTheTitleBarComesBack() throws Exception {
        ShelfFromServerTest.wifiOn();
        ActivityBookShelf shelf = AppStart.startAndAgree();
        ShelfTest.addTxtBook("Moss", "Moss.");
        ShelfTest.reloadShelf();
        View root = backToTheShelfAsANewUser(shelf, () -> true);
        // the screen draws its frames; a moment later (not a quick second click) the user taps 书架 again
        frames(shelf, 60);
        MenusTest.mainTab(shelf).getTabRootLayout().getTabAt(0).performClick();
        ShelfFromServerTest.waitFor(() -> ShelfTest.findByText(root, "正在刷新…") == null && ShelfFromServerTest.findBanner(root).getAlpha() == 1f);
        assertNull(ShelfTest.findByText(root, "正在刷新…"));
        assertTrue(ShelfFromServerTest.findBanner(root).isShown());
        assertEquals(1f, ShelfFromServerTest.findBanner(root).getAlpha(), 0f);
    }

    /** 移动至 in the edit bar, then the folder Classics in the move panel. */
    private static void moveToClassics(ActivityBookShelf shelf) {
        ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView folders = shelf.getWindow().getDecorView().findViewById(R.id.floder_only_grid_view);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View cell = folders.getChildAt(i);
            if ("Classics".equals(((BookImageView) cell).getShelfKey())) {
                folders.performItemClick(cell, folders.getFirstVisiblePosition() + i, cell.getId());
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox14")
    public void renamingAnOpenFolderRenamesItForItsBooks() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String walden = twoBooksInClassics();
        ShelfTest.reloadShelf();
        ShelfTest.tapFirstCell(shelf);
        View decor = shelf.getWindow().getDecorView();
        decor.findViewById(R.id.tv_folder_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = decor.findViewById(R.id.etv_folder_name);
        name.setText("Novels");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShelfFromServerTest.waitFor(() -> "Novels".equals(DBAdapter.getInstance().queryBook(walden).mClass));
        assertEquals("Novels", DBAdapter.getInstance().queryBook(walden).mClass);
    }

    /** 删除 in edit mode: the deleted book leaves the grid, and after 完成 a folder opens with its books. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox15")
    public void aDeletedBookLeavesTheGridAndAFolderStillOpensWithItsBooks() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        twoBooksInClassics();
        String moby = ShelfTest.addTxtBook("Moby", "Call me Ishmael.");
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.tapBook(shelf, "Moby");
        ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_app).performClick();
        waitFor("the delete", () -> DBAdapter.getInstance().queryBook(moby) == null);
        ShelfFromServerTest.waitFor(() -> ShelfTest.gridCells(shelf).size() == 1);
        assertFalse(ShelfTest.gridCells(shelf).contains("bookshelf_ebook_cover/Moby"));
        ShelfTest.findByText(shelf.getWindow().getDecorView(), shelf.getString(R.string.plugin_finish)).performClick();
        waitFor("the end of the edit session", () -> shelf.findViewById(R.id.bottom_ll) == null);
        ShelfTest.tapFirstCell(shelf);
        View decor = shelf.getWindow().getDecorView();
        assertNotNull(ShelfTest.findFolderGrid(decor));
        assertEquals(2, ShelfTest.findFolderGrid(decor).getChildCount());
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox16")
    public void batchDownloadSelectsWhatIsLeftToDownloadAndDeletesDownloadedChapters() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        // album 900 (audio book): three chapters listed, 901 on disk, 902 queued for download
        PathProvider album = DownloadStorage.getInstance().getStorage(26);
        String chapters = "[{\"programId\":901,\"programName\":\"One\",\"programSize\":\"1000\",\"isFree\":1},"
                + "{\"programId\":902,\"programName\":\"Two\",\"programSize\":\"2000\"},"
                + "{\"programId\":903,\"programName\":\"Three\",\"programSize\":\"4000\"}]";
        FILE.createDirWithFile(album.getChaptersInfoPath("900"));
        FILE.writeFile(chapters.getBytes("UTF-8"), album.getChaptersInfoPath("900"));
        FILE.writeFile(new byte[1000], album.getChapterPath("900", 901));
        BatchDownloadTable.getInstance().saveAll(new ArrayList<>(Arrays.asList(new SelectionItem(900, "Album", 902, "Two", 26))));

        // the chapter list of the album: downloaded and queued chapters cannot be chosen
        List<ChapterBean> list = JSON.parseArray(chapters, ChapterBean.class);
        for (ChapterBean chapter : list) {
            chapter.mBookId = 900;
            chapter.mType = 26;
        }
        final DownloadDataManager<ChapterBean> selection = new DownloadDataManager<>(list);
        selection.updateDownloadStatusOnResume();
        assertTrue(list.get(0).isDownloaded());
        assertEquals(Arrays.asList(2, 2, 0), Arrays.asList(list.get(0).mCheckStatus, list.get(1).mCheckStatus, list.get(2).mCheckStatus));

        // the chapter list header's select-all
        final List<String> actions = new CopyOnWriteArrayList<>();
        ManageView header = new ManageView(shelf);
        header.setActionListener(new ManageView.ManageActionListener() {
            @Override public void onStartAll() { }
            @Override public void onPauseAll() { }
            @Override public void onSelectAllChanged(boolean all) { selection.checkAll(0, all); }
            @Override public void onClear() { }
            @Override public void onEnterManage() { }
            @Override public void onExitManage() { }
        });
        header.toggleManageMode();
        ShelfTest.findByText(header, "全选").performClick();
        assertEquals(1, selection.getSelectCount());
        assertEquals(4000, selection.getSelectStorageSpace());
        assertEquals(1, selection.getNeedBuyCount());
        // the downloading list's header pauses and starts all, as its label offers
        ManageView downloading = new ManageView(shelf);
        downloading.setActionListener(new ManageView.ManageActionListener() {
            @Override public void onStartAll() { actions.add("start"); }
            @Override public void onPauseAll() { actions.add("pause"); }
            @Override public void onSelectAllChanged(boolean all) { }
            @Override public void onClear() { actions.add("clear"); }
            @Override public void onEnterManage() { actions.add("manage"); }
            @Override public void onExitManage() { actions.add("exit manage"); }
        });
        downloading.setEditMode(false);
        View toggle = (View) ShelfTest.findByText(downloading, shelf.getString(R.string.download_stop_all)).getParent();
        toggle.performClick();
        assertNotNull(ShelfTest.findByText(downloading, shelf.getString(R.string.download_start_all)));
        toggle.performClick();
        assertEquals(Arrays.asList("pause", "start"), actions);
        // a clear between leaves the toggle doing what its label says
        ShelfTest.findByText(downloading, shelf.getString(R.string.clear)).performClick();
        toggle.performClick();
        assertNotNull(ShelfTest.findByText(downloading, shelf.getString(R.string.download_start_all)));
        // back in normal mode one tap on manage enters it
        downloading.setEditMode(true);
        ShelfTest.findByText(downloading, shelf.getString(R.string.manage)).performClick();
        assertEquals(Arrays.asList("pause", "start", "clear", "pause", "manage"), actions);

        // the downloaded chapters of the album, read from disk, and deleting one
        final AtomicReference<List<ChapterBean>> loaded = new AtomicReference<>();
        final AtomicReference<String> size = new AtomicReference<>();
        final List<String> deleted = new CopyOnWriteArrayList<>();
        VoiceDetailModel detail = new VoiceDetailModel(new DownloadDetailModel.IDownloadDetailListener<ChapterBean>() {
            @Override public void onLoadChapterList(List<ChapterBean> chapterList, int count, String totalSize) {
                loaded.set(chapterList);
                size.set(totalSize);
            }
            @Override public void onLoadChapterListFailed(Exception e) { throw new AssertionError(e); }
            @Override public void deleteSuccessful() { deleted.add("ok"); }
            @Override public void refreshView() { }
        });
        detail.loadChapterListById("900", 26);
        waitFor("the downloaded chapters", () -> loaded.get() != null);
        assertEquals(1, loaded.get().size());
        assertEquals("One", loaded.get().get(0).mChapterName);
        assertEquals("1000", loaded.get().get(0).mSize);
        assertNotNull(size.get());
        detail.deleteChapter(loaded.get().get(0));
        waitFor("the deletion", () -> !deleted.isEmpty());
        assertFalse(new File(album.getChapterPath("900", 901)).exists());
        detail.recycle();
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox17")
    public void theCloseOrderPopupIsFetchedForTheBook() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ShelfFromServerTest.wifiOn();
            AppStart.startAndAgree();
            BackendServer.put(BackendServer.CLOSE_ORDER_POPUP,
                    "{\"3141\":{\"id\":\"p7\",\"pop_url\":\"http://127.0.0.1/pop\",\"frequency\":2,\"marketing_type\":1}}");
            final AtomicReference<CloseOrderFetcher.CloseOrderBean> popup = new AtomicReference<>();
            new CloseOrderFetcher(new CloseOrderFetcher.CloseOrderCallback() {
                @Override public void onSuccess(CloseOrderFetcher.CloseOrderBean bean) { popup.set(bean); }
                @Override public void onError() { throw new AssertionError("close-order fetch failed"); }
            }).fetchCloseOrder("3141", 1);
            waitFor("the close-order popup", () -> popup.get() != null);
            assertEquals("http://127.0.0.1/pop", popup.get().pop_url);
            assertEquals(2, popup.get().frequency);
            assertEquals("3141", BackendServer.requests(BackendServer.CLOSE_ORDER_POPUP).get(0).params.get("bid"));
            assertEquals("1", BackendServer.requests(BackendServer.CLOSE_ORDER_POPUP).get(0).params.get("book_type"));
        } finally {
            BackendServer.stop();
        }
    }

    /** Each book gets the close-order popup stored for it; a book without one gets none. */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox18")
    public void eachBookGetsItsOwnCloseOrderPopup() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ShelfFromServerTest.wifiOn();
            AppStart.startAndAgree();
            BackendServer.put(BackendServer.CLOSE_ORDER_POPUP, "{\"5150\":{\"id\":\"pop9\"},\"5151\":{\"id\":\"pop10\"}}");
            Map<String, String> popups = new ConcurrentHashMap<>();
            for (String book : Arrays.asList("5150", "5151", "5152")) {
                new CloseOrderFetcher(new CloseOrderFetcher.CloseOrderCallback() {
                    @Override public void onSuccess(CloseOrderFetcher.CloseOrderBean bean) { popups.put(book, String.valueOf(bean.id)); }
                    @Override public void onError() { popups.put(book, "error"); }
                }).fetchCloseOrder(book, 1);
            }
            waitFor("the three popups", () -> popups.size() == 3);
            assertEquals(Map.of("5150", "pop9", "5151", "pop10", "5152", "null"), popups);
        } finally {
            BackendServer.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox19")
    public void backOnTheShelfShowsTheStoredRetainDialogWhoseButtonOpensItsPage() {
        // the retain info as stored for the next exit (a sign-in welfare not drawn yet)
        SPHelper.getInstance().setString("retainInfo",
                "{\"retain_type\":\"sign\",\"gift_num\":50,\"jumpUrl\":\"http://127.0.0.1/welfare\"}");
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppStart.visibleTexts(root).toString(), AppStart.visibleTexts(root).contains("今日签到福利50代金劵还未领取"));
        assertEquals("", SPHelper.getInstance().getString("retainInfo", ""));
        root.findViewById(R.id.stay_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/welfare", page.getStringExtra("url"));
        assertFalse(shelf.isFinishing());
    }

    /**
     * With the ad plugin, the second floor is a feed ad of its position that the app's feed loaders
     * deliver from the server's slots: a full pull opens it, the shelf moved away; Back closes it,
     * and so does a push up.
     */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox20", qualifiers = "w360dp-h800dp")
    public void withTheAdPluginAFeedAdOpensTheShelfsSecondFloor() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ActivityBookShelf shelf = openTheSecondFloor();
            View content = shelf.findViewById(R.id.book_shelf_content_container);
            View level = ReaderListsTest.find(content.getRootView(), MyTwoLevel.class);
            assertEquals(findPolyEyes(content.getRootView()).getHeight(), content.getTranslationY(), 0f);
            assertEquals(1f, level.getAlpha(), 0f);
            shelf.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(0f, content.getTranslationY(), 0f);
            assertEquals(0f, level.getAlpha(), 0f);
            assertTrue(pull(shelf, 12) >= 300);
            assertEquals(1f, level.getAlpha(), 0f);
            long time = SystemClock.uptimeMillis();
            View root = content.getRootView();
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 180, 600, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, 180, 600 - i * 40, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 11 * 16, MotionEvent.ACTION_UP, 180, 200, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(0f, content.getTranslationY(), 0f);
            assertEquals(0f, level.getAlpha(), 0f);
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * The opened second floor shows on the screen the floor ad it was loaded for (GDT's "Second
     * floor"): its title over its picture, which the app fetches, and 跳过, which closes it; a short
     * pull springs back without it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox21", qualifiers = "w360dp-h800dp")
    public void theOpenedSecondFloorShowsItsAdsPictureAndTitle() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ActivityBookShelf shelf = openTheSecondFloor();
            View level = ReaderListsTest.find(shelf.getWindow().getDecorView(), MyTwoLevel.class);
            View title = ShelfTest.findByText(level, "Second floor");
            View skip = ShelfTest.findByText(level, "跳过");
            Bitmap screen = frames(shelf, 30);
            assertTrue(shown(shelf, title));
            assertTrue(shown(shelf, skip));
            assertEquals(FLOOR, screen.getPixel(180, 400));
            assertEquals(1, BackendServer.requests("/files/floor.png").size());
            int[] at = new int[2];
            skip.getLocationInWindow(at);
            View root = shelf.getWindow().getDecorView();
            long time = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 10, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 10, 0));
            screen = frames(shelf, 30);
            assertFalse(shown(shelf, title));
            assertTrue(pictured(screen, shelf.findViewById(R.id.bookshelf_top_layout)));
            assertEquals(0f, shelf.findViewById(R.id.book_shelf_content_container).getTranslationY(), 0f);
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * With the server's GDT slot for the floor (its picture served too), starts the app as a new
     * user, who leaves the shelf for the bookstore at once: the floor comes while the bookstore
     * shows. Back on the shelf, a short pull from the shelf head springs back, and a full one opens
     * the second floor.
     */
    private static ActivityBookShelf openTheSecondFloor() throws Exception {
        BackendServer.put(BackendServer.SDK_API, "{\"POLYEYESSCREEN\":{\"ads\":[{\"source\":\"gdt\",\"placement_id\":\"gdt-floor\","
                + "\"floor_price\":100,\"price_type\":1}]}}");
        for (int i = 0; i < 8; i++) {
            NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("Second floor", "", 300, 1,
                    BackendServer.baseUrl() + "/files/floor.png", null, null));
        }
        Bitmap picture = Bitmap.createBitmap(36, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(FLOOR);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendServer.putFile("floor.png", png.toByteArray());
        ActivityBookShelf shelf = AppStart.startAndAgree();
        frames(shelf, 1);
        backToTheShelfAsANewUser(shelf, () -> {
            frames(shelf, 1);
            MyTwoLevel level = ReaderListsTest.find(shelf.getWindow().getDecorView(), MyTwoLevel.class);
            ImageView floor = level == null ? null : ReaderListsTest.find(level, ImageView.class);
            return floor != null && floor.getDrawable() != null;
        });
        frames(shelf, 1);
        float pulled = pull(shelf, 4);
        assertTrue(String.valueOf(pulled), pulled > 0 && pulled < 200);
        assertEquals(0f, shelf.findViewById(R.id.book_shelf_content_container).getTranslationY(), 0f);
        assertTrue(pull(shelf, 12) >= 300);
        return shelf;
    }

    /** The floor's picture's colour. */
    private static final int FLOOR = Color.rgb(0x20, 0x60, 0xa0);

    /**
     * A pull from the shelf head (under its sign line) downward, let go after rows more steps of
     * 30 px: the head opens to its height, then the second floor takes the pull and the shelf
     * follows the finger down over it. Returns how far the shelf was pulled when let go.
     */
    private static float pull(ActivityBookShelf shelf, int rows) {
        View root = shelf.getWindow().getDecorView();
        ViewShelfHeadParent head = root.findViewById(R.id.bookshelf_view_shelf_head_parent);
        View content = root.findViewById(R.id.book_shelf_content_container);
        int[] at = new int[2];
        head.getLocationInWindow(at);
        float x = at[0] + head.getWidth() / 2f;
        float y = at[1] + 150;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8 + rows; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
            if (i == 8) {
                assertEquals(-head.getHeadLayout().getHeadHeight(), head.getScrollY());
                assertEquals(0f, content.getTranslationY(), 0f);
            }
        }
        float pulled = content.getTranslationY();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + (9 + rows) * 16, MotionEvent.ACTION_UP, x, y + (8 + rows) * 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return pulled;
    }

    /**
     * A new user skips the preference pages (they go on to the bookstore), where what comes meanwhile
     * comes, taps the tab guide away and comes back to the shelf; returns the screen's root.
     */
    private static View backToTheShelfAsANewUser(ActivityBookShelf shelf, Callable<Boolean> meanwhile) throws Exception {
        View root = shelf.getWindow().getDecorView();
        AiOutlineTest.findText(root.findViewById(R.id.id_new_user_preference_view3), "跳过").performClick();
        waitFor("what comes meanwhile", meanwhile);
        // the tab guide shows (800 ms after the shelf) before the new user taps it away
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 180, 400, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 180, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MenusTest.mainTab(shelf).getTabRootLayout().getTabAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /**
     * The exit pop-up the ad plugin offers (a GDT app ad's picture and title): its video button
     * opens what the ad offers, the app's details.
     */
    @Test
    @Config(instrumentedPackages = "shelfeditandpopups.sandbox22")
    public void theExitPopUpsVideoButtonOpensWhatTheAdOffers() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            String details = BackendServer.baseUrl() + "/files/game.json?app=1";
            NativeUnifiedAD.serve(new NativeUnifiedADDataImpl("看视频赢好礼", "", 300, 0,
                    BackendServer.baseUrl() + "/files/game.png", null, details));
            ActivityBookShelf shelf = AppStart.startAndAgree();
            // the shelf asks for the pop-up ahead, a few seconds after its window has the focus
            shelf.onWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            shelf.onBackPressed();
            waitFor("the exit pop-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.open_video_bt) != null);
            Dialog popUp = ShadowDialog.getLatestDialog();
            assertTrue(AppStart.visibleTexts(popUp.getWindow().getDecorView()).contains("看视频赢好礼"));
            popUp.findViewById(R.id.open_video_bt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(shelf).getNextStartedActivity();
            assertNotNull(page);
            assertEquals(details, page.getStringExtra("url"));
        } finally {
            BackendServer.stop();
        }
    }

    /** The pull-down second floor's frame in the view tree, or null. */
    private static MyPolyEyesFrameLayout findPolyEyes(View root) {
        if (root instanceof MyPolyEyesFrameLayout) {
            return (MyPolyEyesFrameLayout) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                MyPolyEyesFrameLayout found = findPolyEyes(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
