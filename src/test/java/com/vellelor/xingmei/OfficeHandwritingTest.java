package com.vellelor.xingmei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.ReadComponent.ReadModule.NoteBook.ActivityBookBrowserNotebook;
import com.torbedor.iReader.PDF.ui.ActivitySettingPDF;
import com.torbedor.iReader.PDF.ui.PdfBookmarkDbHelper;
import com.torbedor.iReader.PDF2.ui.ActivityPDF2;
import com.torbedor.iReader.JNI.tuya.JNITuyaRWHead;
import com.torbedor.iReader.JNI.tuya.JNITuyaRowTrack;
import com.torbedor.iReader.JNI.tuya.JNITuyaSingleTrackEditor;
import com.torbedor.iReader.JNI.tuya.JNITuyaTrackPoint;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.read.Book.BookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Office files on the shelf opened in WPS; the PDF plugin; handwritten notebooks; the handwriting bridge over libUiControl. */
@RunWith(RobolectricTestRunner.class)
public class OfficeHandwritingTest {

    /** A Word and an Excel file on the shelf open in WPS, in read mode, through the Office plugin shipped with the app. */
    @Test
    @Config(instrumentedPackages = "officehandwriting.sandbox1")
    public void aDocAndAnXlsxOnTheShelfOpenInWps() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        String[][] books = {{"Report", "doc"}, {"Sales", "xlsx"}};
        for (String[] book : books) {
            File file = new File(PATH.getBookDir(), book[0] + "." + book[1]);
            Files.write(file.toPath(), new byte[]{(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0});
            BookItem item = new BookItem(file.getAbsolutePath());
            item.mName = book[0];
            item.mType = BookTypeUtil.getBookType(book[1]);
            item.mClass = DBAdapter.CLASS_BOOKSHELF;
            assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        }
        ShelfTest.reloadShelf();
        while (shadowOf(shelf).getNextStartedActivity() != null) {
            // drop what the start opened
        }

        for (String[] book : books) {
            Thread.sleep(500); // the shelf takes taps closer than 500 ms (wall clock) for a double tap
            ShelfTest.tapBook(shelf, book[0]);
            Intent wps = shadowOf(shelf).getNextStartedActivity();
            assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", wps.getComponent().getClassName());
            assertTrue(wps.getData().toString(), wps.getData().toString().endsWith("/" + book[0] + "." + book[1]));
            assertEquals("ReadMode", wps.getStringExtra("OpenMode"));
            assertEquals(shelf.getPackageName(), wps.getStringExtra("ThirdPackage"));
        }
    }

    /**
     * A PDF on the shelf opens in the PDF plugin's reader, which keeps the page's bookmark and its
     * orientation; its settings put the orientation back to the default.
     */
    @Test
    @Config(instrumentedPackages = "officehandwriting.sandbox2")
    public void aPdfOpensInThePluginWhoseSettingsResetItsOrientation() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        File pdf = new File(PATH.getBookDir(), "Paper.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        BookItem item = new BookItem(pdf.getAbsolutePath());
        item.mName = "Paper";
        item.mType = BookTypeUtil.TYPE_PDF;
        item.mClass = DBAdapter.CLASS_BOOKSHELF;
        assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        ShelfTest.reloadShelf();

        ShelfTest.tapBook(shelf, "Paper");
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ActivityPDF2.class.getName(), open.getComponent().getClassName());
        ActivityPDF2 reader = Robolectric.buildActivity(ActivityPDF2.class, open).setup().get();
        assertTrue(AppStart.visibleTexts(reader.getWindow().getDecorView()).contains("Paper.pdf"));
        ShelfTest.findByText(reader.getWindow().getDecorView(), "添加书签").performClick();
        assertNotNull(PdfBookmarkDbHelper.getInstance().queryBookmark(pdf.getAbsolutePath(), 0));

        ShelfTest.findByText(reader.getWindow().getDecorView(), "设置").performClick();
        Intent settings = shadowOf(reader).getNextStartedActivity();
        ActivitySettingPDF page = Robolectric.buildActivity(ActivitySettingPDF.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShelfTest.findByText(page.getWindow().getDecorView(), "恢复默认翻页方向和横竖屏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
        try (Cursor status = PdfBookmarkDbHelper.getInstance().getReadableDatabase().query(PdfBookmarkDbHelper.STATUS,
                null, null, null, null, null, null)) {
            assertTrue(status.moveToFirst());
            assertEquals(PdfBookmarkDbHelper.FLAG_OFF, status.getInt(status.getColumnIndex(PdfBookmarkDbHelper.IS_PORTRAIT)));
        }
    }

    /**
     * A notebook of three pages (page n is n*10 pixels wide) opens on its first page; next, the
     * seek bar and previous turn the pages, and back closes the reader.
     */
    @Test
    @Config(instrumentedPackages = "officehandwriting.sandbox3")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNotebookShowsItsPagesOneAtATime() throws Exception {
        ActivityBookBrowserNotebook reader = openNotebook(notebookPage(10), notebookPage(20), notebookPage(30));
        assertEquals(10, pageWidth(reader));
        ShelfTest.findByText(reader.getWindow().getDecorView(), "下一页").performClick();
        assertEquals(20, pageWidth(reader));
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = (SeekBar) ((ViewGroup) reader.findViewById(R.id.read_jump_group_id)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        assertEquals(30, pageWidth(reader));
        ShelfTest.findByText(reader.getWindow().getDecorView(), "上一页").performClick();
        assertEquals(20, pageWidth(reader));

        reader.findViewById(R.id.read_back).performClick();
        assertTrue(reader.isFinishing());
    }

    /** A notebook whose pages are not images shows the page's failure instead of a picture. */
    @Test
    @Config(instrumentedPackages = "officehandwriting.sandbox4")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNotebookPageThatIsNoImageShowsItsFailure() throws Exception {
        ActivityBookBrowserNotebook reader = openNotebook("not a picture".getBytes("UTF-8"), "nor this".getBytes("UTF-8"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.fail_layout).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.img).getVisibility());
        assertTrue(AppStart.visibleTexts(reader.getWindow().getDecorView()).contains("本页加载失败"));
    }

    private static byte[] notebookPage(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Puts a notebook (type 29) of pages 1.png, 2.png ... on the shelf, taps it and opens the reader it starts. */
    private static ActivityBookBrowserNotebook openNotebook(byte[]... pages) throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        File notebook = new File(PATH.getNoteBook(), "Notes.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(notebook))) {
            for (int i = 0; i < pages.length; i++) {
                zip.putNextEntry(new ZipEntry((i + 1) + ".png"));
                zip.write(pages[i]);
            }
        }
        BookItem item = new BookItem(notebook.getAbsolutePath());
        item.mName = "Notes";
        item.mType = 29;
        item.mClass = DBAdapter.CLASS_BOOKSHELF;
        assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
        ShelfTest.reloadShelf();
        while (shadowOf(shelf).getNextStartedActivity() != null) {
            // drop what the start opened
        }

        ShelfTest.tapBook(shelf, "Notes");
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ActivityBookBrowserNotebook.class.getName(), open.getComponent().getClassName());
        ActivityBookBrowserNotebook reader = Robolectric.buildActivity(ActivityBookBrowserNotebook.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static int pageWidth(ActivityBookBrowserNotebook reader) {
        ImageView img = reader.findViewById(R.id.img);
        assertFalse(reader.findViewById(R.id.fail_layout).isShown());
        return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();
    }

    @Test
    @Config(instrumentedPackages = "officehandwriting.sandbox5")
    public void aStrokeKeepsItsPointsThroughEncodeDecodeAndSplitsWhereErased() {
        JNITuyaSingleTrackEditor stroke = new JNITuyaSingleTrackEditor();
        stroke.setStrokeAttr(0xFF0000FF, 2, 6);
        for (int i = 0; i <= 4; i++) {
            stroke.addPoint(10 + 20 * i, 50 + i, 1, 0.5f);
        }
        byte[] data = stroke.encode();

        JNITuyaSingleTrackEditor copy = new JNITuyaSingleTrackEditor();
        assertEquals(data.length, copy.decode(data, 0, new JNITuyaRWHead()));
        assertEquals(0xFF0000FF, copy.getStrokeColor());
        assertEquals(6, copy.getStrokeWidth());
        JNITuyaTrackPoint[] points = copy.listPoints();
        assertEquals(5, points.length);
        assertEquals(90f, points[4].x, 0f);
        assertEquals(54f, points[4].y, 0f);
        copy.scale(2, 2);
        assertEquals(160f, copy.getWidth(), 0f);

        JNITuyaRowTrack row = new JNITuyaRowTrack(stroke.encode(300f, 40f), 3f);
        assertEquals(300f, row.getWidth(), 0f);
        assertEquals(40f, row.getHeight(), 0f);

        // erasing the middle point leaves two pieces of two points
        JNITuyaSingleTrackEditor[] pieces = stroke.erasePoints(new Region(45, 40, 55, 60));
        assertEquals(2, pieces.length);
        assertArrayEquals(new float[]{10, 30, 70, 90},
                new float[]{pieces[0].listPoints()[0].x, pieces[0].listPoints()[1].x,
                        pieces[1].listPoints()[0].x, pieces[1].listPoints()[1].x}, 0f);
        assertEquals(2, pieces[1].getStrokeType());
    }
}
