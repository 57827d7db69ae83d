package com.torbedor.iReader.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookTypeUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.vellelor.xingmei.R;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Bitmap helpers and the default covers of shelf books.
 */
public class BitmapUtil {

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isValid(Bitmap bitmap) {
        return !isInvalid(bitmap);
    }

    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled();
    }

    /**
     * The default cover of a book type: the audio cover for audio books, the book cover for the
     * rest.
     */
    public static Bitmap getDefaultCover(int bookType) {
        boolean audio = bookType == BookTypeUtil.TYPE_AUDIO || bookType == BookTypeUtil.TYPE_CLUB_AUDIO;
        return VolleyLoader.getInstance().get(APP.getAppContext(),
                audio ? R.drawable.cover_voice : R.drawable.img_book_cover_default);
    }

    /**
     * The cover shown while a book has no cover of its own: for a local file type the default
     * cover with the format (TXT, PDF...) written on it, otherwise the default cover.
     */
    public static Bitmap getCoverType(int bookType) {
        Bitmap cover = getDefaultCover(bookType);
        String label = formatLabel(bookType);
        if (label == null || isInvalid(cover)) {
            return cover;
        }
        String key = "cover_type://" + bookType;
        Bitmap cached = VolleyLoader.getInstance().getCachedBitmap(key);
        if (cached != null) {
            return cached;
        }
        Bitmap labeled = cover.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(labeled);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(labeled.getWidth() / 5f);
        paint.setFakeBoldText(true);
        canvas.drawText(label, labeled.getWidth() / 2f, labeled.getHeight() * 0.6f, paint);
        VolleyLoader.getInstance().addCache(key, labeled);
        return labeled;
    }

    private static String formatLabel(int bookType) {
        switch (bookType) {
            case BookTypeUtil.TYPE_TXT:
                return "TXT";
            case BookTypeUtil.TYPE_CHM:
                return "CHM";
            case BookTypeUtil.TYPE_HTML:
                return "HTML";
            case BookTypeUtil.TYPE_PDF:
                return "PDF";
            case BookTypeUtil.TYPE_DOC:
            case BookTypeUtil.TYPE_DOCX:
            case BookTypeUtil.TYPE_WPS:
                return "DOC";
            case BookTypeUtil.TYPE_XLS:
            case BookTypeUtil.TYPE_XLSX:
            case BookTypeUtil.TYPE_ET:
                return "XLS";
            case BookTypeUtil.TYPE_PPT:
            case BookTypeUtil.TYPE_PPTX:
            case BookTypeUtil.TYPE_DPS:
                return "PPT";
            default:
                return null;
        }
    }

    /**
     * Draws the view (at its laid-out size) into a new bitmap; null when it has no size.
     */
    public static Bitmap createViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap to the file, as PNG for a ".png" path and JPEG otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (isInvalid(bitmap) || path == null) {
            return false;
        }
        File file = FILE.createDirWithFile(path);
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LOG.e(e);
            return false;
        } finally {
            FILE.close(out);
        }
    }

    /**
     * The text drawn in textColor on bgColor, wrapped to width pixels (at most maxLines lines, all
     * when negative); null when there is nothing to draw.
     */
    public static Bitmap createTextBitmap(String text, int bgColor, int textColor, int textSize, int maxLines, int width) {
        if (TextUtils.isEmpty(text) || width <= 0) {
            return null;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int lines = maxLines < 0 ? layout.getLineCount() : Math.min(maxLines, layout.getLineCount());
        int height = Math.max(1, layout.getLineBottom(Math.max(0, lines - 1)));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        canvas.clipRect(0, 0, width, height);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap with rounded corners of the given radius (pixels).
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /**
     * Downloads and decodes the image at the http(s) address, on the calling thread; null when it
     * cannot be loaded.
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LOG.e(e);
            return null;
        } finally {
            FILE.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
