package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.PDF2.ui.ActivityPDF2;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookSelectionManager;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.bookshelf.ui.ViewGridFolder;
import com.torbedor.iReader.bookshelf.ui.CloudSyncDialogs;
import com.torbedor.iReader.local.filelocal.LocalBookFragment;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shelf tab's jobs: books in the shelf table on the grid, opening, editing, the "+" menu, exit, free mode.
 * Each test starts the app afresh: its own @Config(instrumentedPackages) value gives it a sandbox of its own,
 * so the app's singletons (preferences, database, shelf data) of another test's start are not seen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    /** Writes a small .txt book under the book dir and stores it on the shelf; returns its path. */
    static String addTxtBookFile(String name) throws Exception {
        File file = new File(PATH.getBookDir(), name + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file.getAbsolutePath();
    }

    /** Taps the first cell of the shelf's grid (a folder opens its panel). */
    static void tapFirstCell(ActivityBookShelf shelf) {
        GridView grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        int position = grid.getFirstVisiblePosition();
        grid.performItemClick(grid.getChildAt(0), position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String addTxtBook(String name, String text) throws Exception {
        File file = new File(PATH.getBookDir(), name + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        BookItem item = new BookItem(file.getAbsolutePath());
        item.mName = name;
        item.mType = 1;
        item.mClass = DBAdapter.CLASS_BOOKSHELF;
        assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        return file.getAbsolutePath();
    }

    /** Tells the shelf that books were added (as ShelfDao does) and lets it reload. */
    static void reloadShelf() {
        APP.sendEmptyMessage(185);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content descriptions of the shelf grid's cells ("bookshelf_ebook_cover/<name>"...). */
    static List<String> gridCells(ActivityBookShelf shelf) {
        ViewGroup grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE && cell.getContentDescription() != null) {
                cells.add(cell.getContentDescription().toString());
            }
        }
        return cells;
    }

    /** Taps the grid cell that shows the named book. */
    static void tapBook(ActivityBookShelf shelf, String name) {
        GridView grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (("bookshelf_ebook_cover/" + name).equals(String.valueOf(cell.getContentDescription()))) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not on the grid: " + gridCells(shelf));
    }

    /** The visible TextView under root showing text. */
    static View findByText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view under root whose tag is tag (the bottom bar's function ids). */
    static View findByTag(View root, Object tag) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox1")
    public void aBookAddedToTheShelfTableShowsOnTheGrid() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        addTxtBook("Walden", "Hello shelf.");
        reloadShelf();
        assertTrue(gridCells(shelf).toString(), gridCells(shelf).contains("bookshelf_ebook_cover/Walden"));
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox2")
    public void aBookShowsHowFarItIsReadUnderItsCover() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        BookItem item = new BookItem(addTxtBookFile("Walden"));
        item.mType = 1;
        item.mClass = DBAdapter.CLASS_BOOKSHELF;
        item.mReadPercent = 0.4f;
        assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        reloadShelf();
        GridView grid = shelf.findViewById(R.id.bookshelf_view_grid_shelf);
        Field subtitle = BookImageView.class.getDeclaredField("subtitle");
        subtitle.setAccessible(true);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("bookshelf_ebook_cover/Walden".equals(String.valueOf(grid.getChildAt(i).getContentDescription()))) {
                shown.add(subtitle.get(grid.getChildAt(i)));
            }
        }
        assertEquals(java.util.Collections.singletonList("读至40.0%"), shown);
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox3")
    public void tappingATxtBookOpensTheTxtReader() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String path = addTxtBook("Walden", "Hello shelf.");
        reloadShelf();
        tapBook(shelf, "Walden");
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity_BookBrowser_TXT.class.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra("FilePath"));
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox4")
    public void theReaderOpensOnThePageWithItsChapterListClosed() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        addTxtBook("Walden", "第一章 开始\n天亮了。\n第二章 路上\n他走了很远。\n");
        reloadShelf();
        tapBook(shelf, "Walden");
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class,
                shadowOf(shelf).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = reader.getWindow().getDecorView();
        assertTrue(AppStart.visibleTexts(page).contains("第一章 开始"));
        ListView catalog = ReaderListsTest.find(page, ListView.class);
        assertFalse(catalog.isShown());
        ReaderListsTest.click(page, reader.getString(R.string.read_catalog_entry));
        assertTrue(catalog.isShown());
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox5")
    public void tappingABookWhoseFileIsGoneAsksToDeleteIt() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String path = addTxtBook("Walden", "Hello shelf.");
        reloadShelf();
        assertTrue(new File(path).delete());
        tapBook(shelf, "Walden");
        assertNull(shadowOf(shelf).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertTrue(AppStart.visibleTexts(prompt.getWindow().getDecorView())
                .contains(shelf.getString(R.string.clear_book_byBookshelf)));
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox6")
    public void backOnTheShelfAsksToPressAgainThenExits() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shelf.getString(R.string.app_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(shelf.isFinishing());
        shelf.onBackPressed();
        assertTrue(shelf.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox7")
    public void theAddMenuOfTheEmptyShelfOpensTheScanPage() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.findViewById(R.id.ll_bookshelf_empty_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        findByText(menu.getWindow().getDecorView(), "\u626b\u4e00\u626b").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shelf.getCoverFragmentManager().getTopFragment() instanceof LocalBookFragment);
    }

    /** The add menu's 找相似, with no similar books known yet, opens the group plugin's page to pick a book. */
    @Test
    @Config(instrumentedPackages = "shelf.sandbox8")
    public void theAddMenusFindSimilarOpensTheGroupPluginsPage() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.findViewById(R.id.ll_bookshelf_empty_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "找相似").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = shelf.getCoverFragmentManager().getTopFragment().getView();
        assertTrue(AppStart.visibleTexts(page).containsAll(Arrays.asList("InsertBookFragment", "jumpFrom: 2")));
    }

    /** The add menu's 我的书单 opens the book-list plugin's page. */
    @Test
    @Config(instrumentedPackages = "shelf.sandbox9")
    public void theAddMenusMyBookListOpensTheBookListPluginsPage() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.findViewById(R.id.ll_bookshelf_empty_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的书单").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = shelf.getCoverFragmentManager().getTopFragment().getView();
        assertTrue(AppStart.visibleTexts(page).contains("MyBookListFragment"));
    }

    /** A book chosen in local import opens by its type, as a tap on it on the shelf does (a PDF in the PDF reader). */
    @Test
    @Config(instrumentedPackages = "shelf.sandbox10")
    public void aBookChosenInLocalImportOpensByItsTypeAndComesOntoTheShelf() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        File book = new File(Environment.getExternalStorageDirectory(), "Emma.pdf");
        book.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(book)) {
            out.write("%PDF-1.4".getBytes("UTF-8"));
        }
        // the user allows the storage access that local import asks for
        shadowOf(shelf.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shelf.findViewById(R.id.ll_bookshelf_empty_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本机导入").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalBookFragment local = (LocalBookFragment) shelf.getCoverFragmentManager().getTopFragment();
        ListView list = ReaderListsTest.find(local.getView(), ListView.class);
        int row = 0;
        while (!"Emma.pdf".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityPDF2.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        // back from the import page, the book is on the shelf
        local.finish();
        ShelfFromServerTest.waitFor(() -> gridCells(shelf).contains("bookshelf_ebook_cover/Emma"));
        assertTrue(gridCells(shelf).toString(), gridCells(shelf).contains("bookshelf_ebook_cover/Emma"));
    }

    /** Local import opens its page also when the user refuses the storage access that it asks for. */
    @Test
    @Config(instrumentedPackages = "shelf.sandbox11")
    public void localImportOpensItsPageAfterTheStorageAccessIsRefused() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        shelf.findViewById(R.id.ll_bookshelf_empty_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本机导入").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment asking = shelf.getFragmentManager().findFragmentByTag("se.PermissionHelper");
        asking.onRequestPermissionsResult(se.PermissionHelper.REQUEST_CODE,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shelf.getCoverFragmentManager().getTopFragment() instanceof LocalBookFragment);
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox12")
    public void deletingASelectedBookInEditModeRemovesItsRow() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String path = addTxtBook("Walden", "Hello shelf.");
        reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapBook(shelf, "Walden");
        findByTag(shelf.findViewById(R.id.bottom_ll), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_app).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (DBAdapter.getInstance().queryBook(path) != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(DBAdapter.getInstance().queryBook(path));
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox13")
    public void pinningATappedBookInEditModePinsThatBook() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String walden = addTxtBook("Walden", "Hello shelf.");
        String emma = addTxtBook("Emma", "Hello shelf.");
        reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapBook(shelf, "Walden");
        findByTag(shelf.findViewById(R.id.bottom_ll), 17).performClick();
        ShelfFromServerTest.waitFor(() -> isPinned(walden));
        assertTrue(isPinned(walden));
        assertFalse(isPinned(emma));
    }

    private static boolean isPinned(String path) {
        try (Cursor row = DBAdapter.getInstance().execRawQuery("SELECT shelfItemIsTop FROM " + DBAdapter.tablenameShelfitem()
                + " WHERE shelfItemType = 1 AND shelfItemId = ?", new String[]{String.valueOf(DBAdapter.getInstance().queryBook(path).mID)})) {
            return row.moveToFirst() && row.getInt(0) == 1;
        }
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox14")
    public void doneLeavesEditMode() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        addTxtBook("Walden", "Hello shelf.");
        reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BookShelfFragment.ShelfMode.Edit_Normal, BookSelectionManager.getInstance().getShelfMode());
        findByText(shelf.getWindow().getDecorView(), shelf.getString(R.string.plugin_finish)).performClick();
        // the bottom bar fades out, then the shelf leaves edit mode
        ShelfFromServerTest.waitFor(() -> shelf.findViewById(R.id.bottom_ll) == null);
        assertNull(shelf.findViewById(R.id.bottom_ll));
        assertEquals(BookShelfFragment.ShelfMode.Normal, BookSelectionManager.getInstance().getShelfMode());
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox15")
    public void theCloudSyncFaqDialogListsTheQuestions() {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        CloudSyncDialogs.showCommonQuestions(shelf);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog faq = ShadowDialog.getLatestDialog();
        assertTrue(faq.isShowing());
        List<String> texts = AppStart.visibleTexts(faq.getWindow().getDecorView());
        for (String qa : shelf.getResources().getStringArray(R.array.cloud_sync_qa)) {
            assertTrue(qa + " not in " + texts, texts.contains(qa));
        }
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox16")
    public void theCampaignBookOfTheFirstOpenIsOpenedByItsCommand() throws Exception {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            ActivityBookShelf shelf = AppStart.startAndAgree();
            BackendServer.put(BackendServer.TOUTIAO_BOOK, "{\"bookId\":11223,\"encStr\":\"enc-42\"}");
            SPHelper.getInstance().setString(Account.KEY_USER_NAME, "reader1");
            // ActivityBookShelf asks for the campaign book once a user name is known.
            Method request = Class.forName("com.torbedor.iReader.bookshelf.ui.FirstOpenBookHelper")
                    .getDeclaredMethod("requestOpenBookExtension", Handler.class);
            request.setAccessible(true);
            request.invoke(null, new Handler(Looper.getMainLooper()));
            long end = System.currentTimeMillis() + 10000;
            while (BackendServer.requests(BackendServer.WEB_CMD).isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(BackendServer.requests(BackendServer.TOUTIAO_BOOK).isEmpty());
            assertEquals("enc-42", BackendServer.requests(BackendServer.WEB_CMD).get(0).params.get("dk"));
        } finally {
            BackendServer.stop();
        }
    }

    /** The first visible ViewGridFolder (the open folder's page) under root, or null. */
    static ViewGridFolder findFolderGrid(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ViewGridFolder) {
            return (ViewGridFolder) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewGridFolder found = findFolderGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "shelf.sandbox17")
    public void twoBooksOfAFolderShowAsOneCellThatOpensToList() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        for (String name : new String[]{"Walden", "Emma"}) {
            BookItem item = new BookItem(addTxtBookFile(name));
            item.mName = name;
            item.mType = 1;
            item.mClass = "Classics";
            assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        }
        reloadShelf();
        assertEquals(gridCells(shelf).toString(), 1, gridCells(shelf).size());
        assertEquals("bookshelf_folder_cover", gridCells(shelf).get(0));
        tapFirstCell(shelf);
        ViewGridFolder folder = findFolderGrid(shelf.getWindow().getDecorView());
        assertNotNull(folder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folder.getChildCount(); i++) {
            names.add(((BookImageView) folder.getChildAt(i)).getBook(0).mBookName);
        }
        assertTrue(names.toString(), names.contains("Walden") && names.contains("Emma") && names.size() == 2);
    }
}
