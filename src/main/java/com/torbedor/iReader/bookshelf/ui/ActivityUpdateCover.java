package com.torbedor.iReader.bookshelf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import hi.BackgroundExecutor;

/**
 * Changes the cover of the books whose paths come in the "BookPaths" extra: the user picks a
 * picture, which becomes the cover of each of them. The shelf is then redrawn (message 184).
 */
public class ActivityUpdateCover extends ActivityBase {

    /**
     * A cover template of the cover editor: a background picture with the book name written on it
     * in textColor. Covers made from it are kept under the cover folder in dirName.
     */
    public static class CoverTemplate {
        public String name;
        public String dirName;
        /**
         * Drawable resource of the background.
         */
        public int background;
        public int textColor;

        public CoverTemplate(String name, String dirName, int background, int textColor) {
            this.name = name;
            this.dirName = dirName;
            this.background = background;
            this.textColor = textColor;
        }
    }

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int MAX_COVER_SIDE = 1024;

    private ArrayList<String> bookPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookPaths = getIntent().getStringArrayListExtra("BookPaths");
        if (bookPaths == null || bookPaths.isEmpty()) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(Intent.createChooser(pick, "选择封面图片"), REQUEST_PICK_IMAGE);
            } catch (Exception e) {
                APP.showToast("没有可选择图片的应用");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            applyCover(data.getData(), new ArrayList<>(bookPaths));
        }
        finish();
    }

    /**
     * Saves the picture once and makes it the cover of every book, off the main thread.
     */
    private void applyCover(final Uri uri, final ArrayList<String> paths) {
        final android.content.ContentResolver resolver = getContentResolver();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String coverPath = PATH.getCoverDir() + "custom_" + System.currentTimeMillis() + ".jpg";
                if (!saveScaled(resolver, uri, coverPath)) {
                    APP.showToast("封面设置失败");
                    return;
                }
                for (String path : paths) {
                    BookItem item = DBAdapter.getInstance().queryBook(path);
                    if (item != null) {
                        item.mCoverPath = coverPath;
                        DBAdapter.getInstance().updateBook(item);
                    }
                }
                APP.sendEmptyMessage(184);
            }
        });
    }

    private static boolean saveScaled(android.content.ContentResolver resolver, Uri uri, String path) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            FILE.close(in);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_COVER_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return false;
            }
            FILE.createDirWithFile(path);
            out = new FileOutputStream(path);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
            return ok;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        } finally {
            FILE.close(in);
            FILE.close(out);
        }
    }
}
