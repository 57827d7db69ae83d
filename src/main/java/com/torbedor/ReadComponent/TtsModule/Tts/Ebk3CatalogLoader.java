/*
 * Feeds an EBK3 book's chapter list into the native catalog held by core: it clears the old
 * catalog, opens one for the book's id and name, adds one entry per EBK3 chapter item, then closes
 * it.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;

import java.util.List;

/**
 * EBK3目录加载器
 */
class Ebk3CatalogLoader extends TtsCatalogLoader {
    protected Ebk3CatalogLoader(BookModel book) {
        super(book);
    }

    @Override
    protected boolean buildCatalog(List<ChapterItem> chapList) {
        final int size = chapList.size();
        // An empty list returns false before anything is cleared, so the existing catalog stays as
        // it was.
        if (size <= 0) {
            return false;
        }

        core.clearCatalogList();
        core.addCatalogStart(book.getBookId(), book.getBookName());
        for (int i = 0; i < size; i++) {
            ChapterItem item = chapList.get(i);
            // Items that are null or of another chapter type are skipped, yet the catalog is still
            // closed and true is returned.
            if (item != null && item instanceof EBK3ChapterItem) {
                EBK3ChapterItem ebk3ChapterItem = (EBK3ChapterItem) item;
                core.addCatalogItem(ebk3ChapterItem.mName, ebk3ChapterItem.mWordCount,
                        ebk3ChapterItem.getChapIndex(), ebk3ChapterItem.getEditVersion(), ebk3ChapterItem.isDeleted());
            }
        }
        core.addCatalogOver();
        return true;
    }


}
