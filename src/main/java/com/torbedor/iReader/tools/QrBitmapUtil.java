package com.torbedor.iReader.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures of share links (encoded by ZXing), kept as files so a link is drawn once.
 */
public class QrBitmapUtil {

    /**
     * The code of content, width x height pixels, in fgColor on bgColor with margin pixels of
     * bgColor around it and the logo (when given) in its middle. The picture is read from filePath
     * when that file exists, else drawn and saved there. Null when content is empty or cannot be
     * encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, int bgColor, int fgColor, Bitmap logo,
                                      String filePath, ErrorCorrectionLevel level, int margin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        if (filePath != null && FILE.isExist(filePath)) {
            Bitmap saved = BitmapFactory.decodeFile(filePath);
            if (saved != null && saved.getWidth() == width && saved.getHeight() == height) {
                return saved;
            }
        }
        int codeWidth = Math.max(1, width - 2 * margin);
        int codeHeight = Math.max(1, height - 2 * margin);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level == null ? ErrorCorrectionLevel.M : level);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            // one pixel a module: the modules are spread over the code's pixels below
            matrix = new QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LOG.e(e);
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - margin;
                int cy = y - margin;
                boolean dark = cx >= 0 && cy >= 0 && cx < codeWidth && cy < codeHeight
                        && matrix.get(cx * matrix.getWidth() / codeWidth, cy * matrix.getHeight() / codeHeight);
                pixels[y * width + x] = dark ? fgColor : bgColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && !logo.isRecycled()) {
            // a fifth of the code: level H still reads with its middle covered
            int logoSize = Math.min(width, height) / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize),
                    new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        if (filePath != null) {
            // PNG whatever the name: a code must keep its sharp edges
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(FILE.createDirWithFile(filePath));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                LOG.e(e);
            } finally {
                FILE.close(out);
            }
        }
        return bitmap;
    }
}
