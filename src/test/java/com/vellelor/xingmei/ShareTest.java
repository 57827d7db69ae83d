package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionConstants;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.Platform.Share.AdapterLinearLayout;
import com.torbedor.iReader.Platform.Share.ShareCardDialog;
import com.torbedor.iReader.Platform.Share.UIShare;
import com.torbedor.iReader.Platform.Share.UIShareEdit;
import com.torbedor.iReader.Platform.Share.WeiboShareActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.read.Book.BookItem;
import com.vellelor.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Sharing from the shelf (share sheet, note editor, Weibo, share card) and the client-data upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        AppStartReset.newInstall();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        URL.setHost("");
        AppStartReset.newInstall();
    }

    /** An online book (with its book id) on the shelf. */
    private static void addOnlineBook(String name, int bookId) throws Exception {
        File file = new File(PATH.getBookDir(), name + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        BookItem item = new BookItem(file.getAbsolutePath());
        item.mName = name;
        item.mType = 1;
        item.mBookID = bookId;
        item.mClass = DBAdapter.CLASS_BOOKSHELF;
        assertTrue(DBAdapter.getInstance().insertBook(item) >= 0);
    }

    /** Selects the books in the shelf's edit mode and taps 分享 in its bottom bar. */
    private static void shareFromShelf(ActivityBookShelf shelf, String... names) {
        ShelfTest.reloadShelf();
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : names) {
            ShelfTest.tapBook(shelf, name);
        }
        ShelfTest.findByTag(shelf.findViewById(R.id.bottom_ll), 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the target named name in a share list. */
    private static void tapTarget(AdapterLinearLayout targets, String name) {
        for (int i = 0; i < targets.getChildCount(); i++) {
            View item = targets.getChildAt(i);
            if (ShelfTest.findByText(item, name) != null) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not a share target");
    }

    private static AdapterLinearLayout findTargets(View root) {
        if (root instanceof AdapterLinearLayout) {
            return (AdapterLinearLayout) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterLinearLayout found = findTargets(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the first QR code shown by an ImageView under root, or null. */
    private static String readQrCode(View root) throws Exception {
        if (root instanceof ImageView) {
            Drawable drawable = ((ImageView) root).getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                try {
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
                } catch (Exception notACode) {
                    return null;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = readQrCode(((ViewGroup) root).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "share.sandbox1")
    public void aShelfBookListGoesFromTheSheetThroughTheNoteEditorToWeibo() throws Exception {
        ShelfFromServerTest.wifiOn();
        ActivityBookShelf shelf = AppStart.startAndAgree();
        addOnlineBook("Walden", 1001);
        addOnlineBook("Emma", 1002);
        shareFromShelf(shelf, "Walden", "Emma");
        // the server makes a book list of the two, which the sheet offers to share
        MenusTest.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof UIShare);
        assertEquals("1001,1002", BackendServer.requests(BackendServer.BOOKLIST_SHARE).get(0).params.get("bookIds"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tapTarget(findTargets(sheet.getWindow().getDecorView()), "微博");

        // a shelf book list keeps its note editor before the share goes out
        assertTrue(ShadowDialog.getLatestDialog() instanceof UIShareEdit);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.share_edit_note)).setText("值得一读");
        ((LinearLayout) editor.findViewById(R.id.buttom_unselected)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent weibo = shadowOf(shelf).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
        String status = weibo.getStringExtra("status");
        assertTrue(status, status.startsWith("值得一读"));
        assertTrue(status, status.contains("id=multi_1"));

        // there is no Weibo app: the share fails and the user is told
        WeiboShareActivity activity = Robolectric.buildActivity(WeiboShareActivity.class, weibo).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(APP.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The reader's More menu of an online book: its share entry opens the book's share sheet. */
    @Test
    @Config(instrumentedPackages = "share.sandbox2")
    public void theReadersMoreMenuSharesTheOnlineBook() throws Exception {
        AppStart.startAndAgree();
        Activity_BookBrowser_TXT reader = ReaderPopupsTest.openOnlineBook("分享.txt", 780);
        AiOutlineTest.findText(reader.getWindow().getDecorView(), reader.getString(R.string.read_more_entry)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = ReaderListsTest.find(reader.getWindow().getDecorView(), com.torbedor.iReader.knowledge.widget.ReadMoreMenu.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((com.torbedor.iReader.ui.extension.pop.item.MenuItem) menu.getChildAt(i).getTag()).mId == 19) {
                menu.getChildAt(i).performClick();
            }
        }
        MenusTest.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof UIShare);
        assertTrue(AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微博"));
    }

    @Test
    @Config(instrumentedPackages = "share.sandbox3", qualifiers = "xxhdpi")
    public void thePictureShareOfABookIsACardWithItsQrCodeThatGoesToTheAlbum() throws Exception {
        ActivityBookShelf shelf = AppStart.startAndAgree();
        addOnlineBook("Walden", 1001);
        shareFromShelf(shelf, "Walden");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UIShare);
        tapTarget(findTargets(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "图片分享");

        MenusTest.waitFor("the share card", () -> ShadowDialog.getLatestDialog() instanceof ShareCardDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        String link = readQrCode(card.getWindow().getDecorView());
        assertNotNull("no QR code on the card", link);
        assertTrue(link, link.startsWith(URL.URL_BOOK_ONLINE_DETAIL + "1001"));

        tapTarget(findTargets(card.getWindow().getDecorView()), "保存图片");
        assertEquals(APP.getString(R.string.share_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(instrumentedPackages = "share.sandbox4")
    public void theDevicesClientDataIsUploadedOnceWithItsSign() throws Exception {
        AppStart.startAndAgree();
        Map<String, String> tap = new HashMap<>();
        tap.put("cli_res_type", "client_probe");
        BEvent.clickEvent(tap, true, null);
        MenusTest.waitFor("the client data upload", () -> clientUploads() == 1
                && !SPHelperTemp.getInstance().getString(CollectionConstants.CLIENT_DATA_SIGN_KEY, "").isEmpty());
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            JSONObject event = new JSONArray(request.params.get("data")).getJSONObject(0);
            if ("client".equals(event.optString("type"))) {
                assertEquals("gzip", request.params.get("compress_type"));
                assertEquals(android.os.Build.MODEL, new JSONObject(event.getString("para")).getString("model"));
            }
        }
        assertEquals(CollectionRepair.getClientDataSign(APP.getAppContext()),
                SPHelperTemp.getInstance().getString(CollectionConstants.CLIENT_DATA_SIGN_KEY, ""));
    }

    private static int clientUploads() throws Exception {
        int count = 0;
        for (BackendServer.Request request : BackendServer.requests(BackendServer.BEHAVIOR_REALTIME)) {
            if (new JSONArray(request.params.get("data")).getJSONObject(0).optString("type").equals("client")) {
                count++;
            }
        }
        return count;
    }
}
