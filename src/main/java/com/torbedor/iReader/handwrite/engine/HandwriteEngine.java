package com.torbedor.iReader.handwrite.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads handwriting books: zip archives with one image per page, named by page number ("1.png",
 * "2.jpg", ...).
 */
public class HandwriteEngine {

    private HandwriteEngine() {
    }

    /**
     * Null when there is no file at path.
     */
    public static HandwriteBookInfo getBookInfo(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        HandwriteBookInfo info = new HandwriteBookInfo();
        TreeSet<Integer> pages = new TreeSet<>();
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                int page = pageOf(entry);
                if (page >= 0) {
                    pages.add(page);
                }
            }
        } catch (IOException e) {
            info.status = HandwriteBookInfo.STATUS_UNREADABLE;
            return info;
        }
        if (pages.isEmpty()) {
            info.status = HandwriteBookInfo.STATUS_EMPTY;
            return info;
        }
        info.pageCount = pages.last();
        for (int i = 1; i <= info.pageCount; i++) {
            if (!pages.contains(i)) {
                info.lostPages.add(i);
            }
        }
        info.status = info.lostPages.isEmpty() ? HandwriteBookInfo.STATUS_OK : HandwriteBookInfo.STATUS_PAGES_LOST;
        return info;
    }

    /**
     * The bytes of page's file; null when the book or the page is missing or unreadable.
     */
    public static byte[] getPage(String path, int page) {
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (pageOf(entry) == page) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return in.readAllBytes();
                    }
                }
            }
        } catch (IOException e) {
            // unreadable
        }
        return null;
    }

    /** The page number an entry is named by; -1 for a folder or another file. */
    private static int pageOf(ZipEntry entry) {
        if (entry.isDirectory()) {
            return -1;
        }
        String name = new File(entry.getName()).getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        try {
            return Integer.parseInt(base);
        } catch (NumberFormatException e) {
            // not a page
            return -1;
        }
    }
}
