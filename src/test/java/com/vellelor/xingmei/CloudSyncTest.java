package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cloud3.vo.CloudAlbum;
import com.torbedor.iReader.cloud3.vo.CloudBook;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.cloud3.vo.CloudCallback;
import com.torbedor.iReader.read.Book.BookItem;
import com.vellelor.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.cloudsync.AlbumShelfThread;
import app.cloudsync.BookInsertThread;
import app.cloudsync.CloudRequest;
import stats.BookOperationStats;
import sync.CloudSyncState;

/** Cloud shelf sync: notes uploaded, the cloud list, a book's sync and restore, cloud books added to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    @Before
    public void setUp() {
        URL.setHost(BackendServer.start());
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static String url(String path) {
        return URL.URL_BASE_PHP + path;
    }

    /** Starts the request and waits for its answer: the result list. */
    private static List<?> run(CloudRequest request) throws Exception {
        final AtomicReference<List<?>> result = new AtomicReference<>();
        final AtomicReference<Integer> error = new AtomicReference<>();
        request.start(new CloudCallback() {
            @Override
            public void onResult(List<?> list) {
                result.set(list);
            }

            @Override
            public void onError(int reason) {
                error.set(reason);
            }
        });
        ServerFeaturesTest.waitFor("the cloud answer", () -> result.get() != null || error.get() != null);
        if (result.get() == null) {
            throw new AssertionError("cloud error " + error.get());
        }
        return result.get();
    }

    @Test
    public void anUploadedNoteShowsItsBookInTheCloudListAndRestore() throws Exception {
        CloudBookRecord book = new CloudBookRecord();
        book.bookId = "5001";
        book.name = "River Town";
        book.noteNum = 1;
        BookHighLight note = new BookHighLight();
        note.positionS = "10";
        note.positionE = "20";
        note.summary = "the \"quiet\" river";
        note.mIdea = new BookHighLight.Idea();
        CloudRequest.uploadNote(book, note, url(BackendServer.CLOUD_NOTE), "u1", "t1", "phone").start(null);
        ServerFeaturesTest.waitFor("the note upload", () -> !BackendServer.requests(BackendServer.CLOUD_NOTE).isEmpty());

        List<?> list = run(CloudRequest.listBooks(url(BackendServer.CLOUD_LIST) + "?usr=u1", "u1", "t1"));
        assertEquals(1, list.size());
        assertEquals("River Town", ((CloudBookRecord) list.get(0)).name);
        assertEquals(1, ((CloudBookRecord) list.get(0)).noteNum);

        List<?> restored = run(CloudRequest.restore("u1", url(BackendServer.CLOUD_SYNC), "u1", "t1"));
        assertEquals("5001", ((CloudBookRecord) restored.get(0)).bookId);
    }

    @Test
    public void syncingSendsTheBookReadLastWithItsReadingMark() throws Exception {
        BookItem item = new BookItem();
        item.mBookID = 6001;
        item.mName = "Hill Road";
        item.mFile = "/sdcard/books/6001.zyepub";
        item.mReadPosition = "p42";
        item.mReadTime = System.currentTimeMillis();
        DBAdapter.getInstance().insertBook(item);

        List<?> synced = run(CloudRequest.syncBook(null, item.mReadTime - 1000, url(BackendServer.CLOUD_SYNC), "u2", "t2"));
        CloudBookRecord record = (CloudBookRecord) synced.get(0);
        assertEquals("6001", record.bookId);
        assertEquals(1, record.markNum);
        assertTrue(BackendServer.requests(BackendServer.CLOUD_SYNC).get(0).body.length() > 0);
    }

    @Test
    public void withAutoSyncOnTheShelfSyncSendsTheBookReadLastAndClearsTheChangeMark() throws Exception {
        SPHelper.getInstance().setString(Account.KEY_USER_NAME, "u3");
        SPHelper.getInstance().setString(Account.KEY_SESSION_ID, "t3");
        SPHelper.getInstance().setInt(Account.KEY_LOGIN_TYPE, 1);
        // the shelf's dialogs: 开启自动同步, and the mobile network always allowed
        SPHelper.getInstance().setBoolean(BookOperationStats.KEY_AUTO_SYNC_SHELF, true);
        SPHelper.getInstance().setInt(BookOperationStats.KEY_MOBILE_TRAFFIC, 1);
        BookItem item = new BookItem();
        item.mBookID = 6002;
        item.mName = "Lake Path";
        item.mFile = "/sdcard/books/6002.zyepub";
        item.mReadPosition = "p7";
        item.mReadTime = System.currentTimeMillis();
        DBAdapter.getInstance().insertBook(item);

        BookOperationStats.sync();
        ServerFeaturesTest.waitFor("the sync", () -> !CloudSyncState.hasChange());
        assertTrue(BackendServer.requests(BackendServer.CLOUD_SYNC).get(0).body.length() > 0);
    }

    @Test
    public void selectedCloudBooksAndAlbumsAreAddedToTheShelf() throws Exception {
        CloudBook picked = new CloudBook();
        picked.bookId = 8001;
        picked.name = "Sea Wall";
        picked.mSelect = true;
        CloudBook skipped = new CloudBook();
        skipped.bookId = 8002;
        skipped.name = "Not Picked";
        CloudAlbum album = new CloudAlbum();
        album.id = 9001;
        album.name = "Night Radio";
        album.author = "Lin";
        album.type = 26;
        album.mSelect = true;
        final List<Integer> states = new CopyOnWriteArrayList<>();

        BookInsertThread books = new BookInsertThread(states::add, Arrays.asList(picked, skipped));
        books.start();
        books.join();
        AlbumShelfThread albums = new AlbumShelfThread(states::add, new ArrayList<>(Arrays.asList(album)));
        albums.start();
        albums.join();

        assertEquals(Arrays.asList(0, 2, 0, 2), states);
        assertEquals(Arrays.asList("Sea Wall"), names("bookid IN (8001, 8002)"));
        assertEquals(Arrays.asList("Night Radio"), names("bookid = 9001 AND type = 26"));
    }

    private static List<String> names(String where) {
        List<String> names = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().queryBooks(where, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
