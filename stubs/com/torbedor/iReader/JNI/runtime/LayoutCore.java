/*
 * Stand-in for the native layout engine (libcore is not in this build). It does not lay out pages:
 * it opens a plain text book, splits it into chapters at title lines ("第…章" / "Chapter …"; a book
 * without titles is one chapter) and keeps the current chapter, so the reader's Java/Kotlin can run.
 */
package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;
import com.torbedor.iReader.JNI.ui.JNIAdItem;

import android.content.res.Resources;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class LayoutCore extends core {

    private static final Pattern TITLE = Pattern.compile("^\\s*(第[0-9零一二三四五六七八九十百千]+[章节回].*|Chapter\\s+\\d+.*)$");

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> contents = new ArrayList<>();
    private int current;
    private Book_Property property;

    /**
     * Opens the text file; false when it cannot be read.
     */
    public boolean openBook(String path) {
        names.clear();
        contents.clear();
        current = 0;
        // an .ebk3 file is read as plain text too, but keeps its type (10) and typed catalog
        property = new Book_Property(path != null && path.toLowerCase().endsWith(".ebk3") ? 10 : 1);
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

    /** the open book's header; null before a book is opened */
    public Book_Property getBookProperty() {
        return property;
    }

    public ArrayList<ChapterItem> getChapterList() {
        ArrayList<ChapterItem> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(property.getBookType() == 10 ? new EBK3ChapterItem(i, names.get(i), 1, contents.get(i).length())
                    : new ChapterItem(i, names.get(i), 1));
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
        if (index >= 0 && index < names.size() && index != current) {
            current = index;
            pageDrawn();
        }
    }
    /**
     * The ad items of a laid-out page (0: the page shown; the stand-in lays out no other), each in
     * a place of its own. Each chapter is one page here. The page being the chapter's end, the
     * chapter-end vote footer (type 0x02, the chapter as its id) takes a row of the screen's width
     * at the top of the page's place for views; the page opening every chapter after the first
     * carries one between-page ad (the page-ad type, 0x01 in the id's high byte, with the chapter as
     * its id) in the row under it. Under them every page ends with the page-end place (the audio
     * bar's, the chapter as its id): a row and a quarter of the screen's height, and no less than
     * the chapter-end ad (type 0x03, the chapter as its id), 608:1080 of the screen's width high,
     * which lies along its bottom.
     */
    public ArrayList<JNIAdItem> getPageAdList(int page) {
        ArrayList<JNIAdItem> items = new ArrayList<>();
        if (page != 0 || current >= names.size()) {
            return items;
        }
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        float row = 48 * screen.density;
        float top = current > 0 ? 2 * row : row;
        int adHeight = screen.widthPixels * 608 / 1080;
        JNIAdItem end = new JNIAdItem();
        end.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_PAGE_END.value;
        end.adId = current;
        end.adRect = new RectF(0, top, screen.widthPixels, top + Math.max(row + screen.heightPixels / 4f, adHeight));
        items.add(end);
        JNIAdItem footer = new JNIAdItem();
        footer.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value;
        footer.adId = (0x02 << 24) | current;
        footer.adRect = new RectF(0, 0, screen.widthPixels, row);
        items.add(footer);
        JNIAdItem endAd = new JNIAdItem();
        endAd.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value;
        endAd.adId = (0x03 << 24) | current;
        endAd.adRect = new RectF(0, end.adRect.bottom - adHeight, screen.widthPixels, end.adRect.bottom);
        items.add(endAd);
        if (current <= 0) {
            return items;
        }
        JNIAdItem item = new JNIAdItem();
        item.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value;
        item.adId = (0x01 << 24) | current;
        item.adRect = new RectF(0, row, screen.widthPixels, 2 * row);
        items.add(item);
        return items;
    }

    /** Whether the page shown is an HTML fee page: the stand-in lays out no HTML pages. */
    public boolean isHtmlFeePageCur() {
        return false;
    }

    /** The part of the chapter before the current page: a chapter is one page here, so 0. */
    public float getPageMinPercentInChapter() {
        return 0f;
    }

    /** The part of the chapter up to the end of the current page: a chapter is one page here, so 1. */
    public float getPageMaxPercentInChapter() {
        return 1f;
    }

    /*
     * Reading aloud (TTS) on the page: the span being read is marked on the page (the real core
     * paints it; this one paints nothing); with TTS page turn on, a mark off the page turns the page
     * to it. Each chapter is one page here.
     */

    private HighLighter drawCallback;
    private boolean inTTS;
    private boolean ttsPageTurn;

    /** The painter told each time a page is drawn. */
    public void setCoreDrawCallback(HighLighter callback) {
        drawCallback = callback;
    }

    private void pageDrawn() {
        if (drawCallback != null) {
            drawCallback.onPageDrawn();
        }
    }

    public void startTTS() {
        inTTS = true;
    }

    public void stopTTS() {
        inTTS = false;
    }

    public boolean isInTTS() {
        return inTTS;
    }

    public void setEnableTTSPageTurn(boolean enable) {
        ttsPageTurn = enable;
    }

    /** Whether the position (core.createPosition's form) is on the page shown. */
    public boolean isPositionInCurPage(String position) {
        return position != null && getPositionChapterIndex(position) == current;
    }

    public void onGotoPosition(String position) {
        onGotoChap(getPositionChapterIndex(position));
    }

    /**
     * Marks the span read aloud. The page turns to it when asked (jump) or, with TTS page turn on,
     * when its start is off the page; the page is drawn again.
     */
    public void addTTSMark(String start, String end, boolean jump) {
        if ((jump || ttsPageTurn) && !isPositionInCurPage(start)) {
            onGotoPosition(start);
        } else {
            pageDrawn();
        }
    }

    /**
     * The text to read aloud from the position in the direction given (LoadDirction's ordinal):
     * the stand-in gives the position's chapter whatever the counts and flag; error stays as it
     * is, the stand-in does not fail.
     */
    public String getTTSContent(String position, int direction, int count, int pages, boolean cache, com.torbedor.iReader.JNI.engine.ZLError error) {
        int chapter = getPositionChapterIndex(position);
        return chapter >= 0 && chapter < contents.size() ? contents.get(chapter) : "";
    }

    /** Leaves highlight mode (nothing is painted here, so there is nothing to take off). */
    public void exitHighlight() {
    }

    /**
     * Whether the text is a word the segmentation dictionary (core.setDictPath) knows; the stand-in
     * has no dictionary.
     */
    public boolean isStringParticiple(String text) {
        return false;
    }
}
