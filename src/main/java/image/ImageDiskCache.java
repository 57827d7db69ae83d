package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The image tasks' disk cache: one PNG file per url (named by the url's MD5) in the app's cache
 * folder.
 */
public class ImageDiskCache {

    private static ImageDiskCache instance;

    private final File dir;

    private ImageDiskCache(Context context) {
        dir = new File(context.getCacheDir(), "image_cache");
    }

    public static synchronized ImageDiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDiskCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached picture of url, or null when it has none.
     */
    public Bitmap getBitmap(String url) throws IOException {
        File file = fileOf(url);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Writes bitmap as the picture of url (through a temp file, so a reader never sees half).
     */
    public synchronized void save(String url, Bitmap bitmap) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = fileOf(url);
        File tmp = new File(dir, file.getName() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot write " + file);
        }
    }

    private File fileOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
