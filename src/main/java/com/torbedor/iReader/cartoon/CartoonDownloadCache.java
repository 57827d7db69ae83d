package com.torbedor.iReader.cartoon;

import com.torbedor.iReader.app.PATH;

import java.io.File;

/**
 * The cartoon pages downloaded to the cache folder, one folder a book.
 */
public class CartoonDownloadCache {
    private static final CartoonDownloadCache INSTANCE = new CartoonDownloadCache();

    private CartoonDownloadCache() {
    }

    public static CartoonDownloadCache getInstance() {
        return INSTANCE;
    }

    private File bookDir(String bookId) {
        return new File(PATH.getCacheDir() + "cartoon/" + bookId);
    }

    /**
     * Deletes everything cached for the book.
     */
    public void clearBook(String bookId) {
        if (bookId == null || bookId.isEmpty()) {
            return;
        }
        delete(bookDir(bookId));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
