/*
 * Feeds a serial EPUB book's chapters into the native catalog held by core. For each
 * SerialEpubChapterItem it adds a catalog entry and then that chapter's extra data: its level plus
 * three semicolon-separated lists (files, per-file word counts, per-file sizes). As in the EBK3
 * loader, the catalog is cleared, opened with the book's id and name, filled, and closed.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import android.text.TextUtils;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

/**
 * 串版EPUB目录加载器
 */
class SerialEpubCatalogLoader extends TtsCatalogLoader {
    public SerialEpubCatalogLoader(BookModel book) {
        super(book);
    }

    /**
     * 将字符串数组转换为 int[]。
     * 无法解析的元素会被转换为 -1。
     */
    private static int[] parseIntArray(String[] parts) {
        // Returns null for a null or empty array; each element is trimmed before parsing.
        if (parts == null || parts.length == 0) return null;

        final int[] result = new int[parts.length];

        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                // For example "12; x;7" split on ";" parses to {12, -1, 7}.
                result[i] = -1; // 无法解析时给默认值
            }
        }
        return result;
    }

    @Override
    protected boolean buildCatalog(List<ChapterItem> list) {
        final int size = list.size();
        if (size <= 0) {
            return false;
        }
        core.clearCatalogList();
        core.addCatalogStart(book.getBookId(), book.getBookName());
        for (int i = 0; i < size; i++) {
            ChapterItem item = list.get(i);
            if(item == null || !(item instanceof SerialEpubChapterItem))
                continue;
            SerialEpubChapterItem ebk3ChapterItem = (SerialEpubChapterItem) item;
            core.addCatalogItem(ebk3ChapterItem.mName, ebk3ChapterItem.mWordCount, ebk3ChapterItem.getChapIndex(), ebk3ChapterItem.getEditVersion(), ebk3ChapterItem.isDeleted());

            // A null file list is replaced on the item itself, so later reads of the item see ""
            // too; "".split(";") yields a one-element array holding "".
            if (ebk3ChapterItem.mChapFiles==null) {
                ebk3ChapterItem.mChapFiles = "";
            }
            // Chapter data is added right after that chapter's item, with the same chapter index.
            // Empty or null word and size strings pass null instead of an array; String.split
            // drops trailing empty parts, so "3;5;" gives two numbers.
            core.addCatalogData(
                    ebk3ChapterItem.getChapIndex(),
                    ebk3ChapterItem.mLevel,
                    ebk3ChapterItem.mChapFiles.split(";"),
                    TextUtils.isEmpty(ebk3ChapterItem.mChapWords)?null:parseIntArray(ebk3ChapterItem.mChapWords.split(";")),
                    TextUtils.isEmpty(ebk3ChapterItem.mChapSizes)?null:parseIntArray(ebk3ChapterItem.mChapSizes.split(";")));
        }
        core.addCatalogOver();

        LOG.D("tts_catalog","catalog finish");
        return true;
    }
}
