package com.torbedor.iReader.handwrite.engine;

import java.io.File;
import java.io.IOException;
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
                if (entry.isDirectory()) {
                    continue;
                }
                String name = new File(entry.getName()).getName();
                int dot = name.lastIndexOf('.');
                String base = dot > 0 ? name.substring(0, dot) : name;
                try {
                    pages.add(Integer.parseInt(base));
                } catch (NumberFormatException e) {
                    // not a page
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
}
