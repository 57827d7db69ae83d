/*
 * Stand-in for the native layout engine (libcore is not in this build). It does not lay out pages:
 * it opens a plain text book, splits it into chapters at title lines ("第…章" / "Chapter …"; a book
 * without titles is one chapter) and keeps the current chapter, so the reader's Java/Kotlin can run.
 */
package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.JNI.parser.ChapterItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class LayoutCore {

    private static final Pattern TITLE = Pattern.compile("^\\s*(第[0-9零一二三四五六七八九十百千]+[章节回].*|Chapter\\s+\\d+.*)$");

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> contents = new ArrayList<>();
    private int current;

    /**
     * Opens the text file; false when it cannot be read.
     */
    public boolean openBook(String path) {
        names.clear();
        contents.clear();
        current = 0;
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return false;
        }
        StringBuilder chapter = null;
        for (String line : text.split("\r?\n")) {
            if (TITLE.matcher(line).matches()) {
                if (chapter != null) {
                    contents.add(chapter.toString().trim());
                }
                names.add(line.trim());
                chapter = new StringBuilder();
            } else {
                if (chapter == null) {
                    names.add(new File(path).getName().replaceFirst("\\.[^.]*$", ""));
                    chapter = new StringBuilder();
                }
                chapter.append(line).append('\n');
            }
        }
        if (chapter != null) {
            contents.add(chapter.toString().trim());
        }
        return !names.isEmpty();
    }

    public ArrayList<ChapterItem> getChapterList() {
        ArrayList<ChapterItem> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(new ChapterItem(i, names.get(i), 1));
        }
        return list;
    }

    /**
     * The HTML of the item that fits above the given height; this stand-in does not lay out, so it
     * gives the item's whole HTML (null when it has none).
     */
    public String extractHtmlContentAbove(com.torbedor.iReader.JNI.ui.JNIHtmlItem item, float height) {
        return item == null || item.htmlData == null ? null : new String(item.htmlData, StandardCharsets.UTF_8);
    }

    /** the text of the current chapter */
    public String getChapterContent() {
        return current < contents.size() ? contents.get(current) : "";
    }

    /**
     * The chapter of a position made by core.createPosition ("chapter:paragraph:end"); -1 when the
     * position is not of that form.
     */
    public int getPositionChapterIndex(String position) {
        try {
            return Integer.parseInt(position.substring(0, position.indexOf(':')));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The catalog entry of a position: a plain text book has one entry per chapter.
     */
    public int getPositionCatalogIndex(String position) {
        return getPositionChapterIndex(position);
    }

    public int getChapIndexCur() {
        return current;
    }

    public int getCatalogIndexCur() {
        return current;
    }

    public String getChapterNameCur() {
        return current < names.size() ? names.get(current) : "";
    }

    public void onGotoChap(int index) {
        if (index >= 0 && index < names.size()) {
            current = index;
        }
    }

    /** The part of the chapter before the current page: a chapter is one page here, so 0. */
    public float getPageMinPercentInChapter() {
        return 0f;
    }

    /** The part of the chapter up to the end of the current page: a chapter is one page here, so 1. */
    public float getPageMaxPercentInChapter() {
        return 1f;
    }
}
