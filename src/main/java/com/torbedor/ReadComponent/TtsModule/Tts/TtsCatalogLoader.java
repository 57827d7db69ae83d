/*
 * Base for loaders that turn a book's chapter list into the native catalog used for reading aloud.
 * create picks a subclass by book type. loadCatalog builds the catalog at once when the chapter
 * list is already available; otherwise it keeps the caller's listener and waits for the observer
 * on chapterLiveData. An event of type 1 then makes notifyCatalogLoaded re-fetch and build the
 * catalog, and type 3 reports failure. fetchCatalog only returns the list and registers the
 * listener, without building anything.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import androidx.lifecycle.Observer;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.utils.MsgLiveData;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.Book_Property;

import java.util.ArrayList;
import java.util.List;

/**
 * TTS目录加载器基类。
 */
public abstract class TtsCatalogLoader {
    protected BookModel book;
    protected Book_Property bookProperty;
    protected core core;

    protected MsgLiveData<ArrayList<ChapterItem>> chapterLiveData;
    protected CatalogListener listener;

    /**
     * Event type 1 rebuilds the catalog and reports success; type 3 passes the event's message to
     * onFail with type 0; any other type is ignored.
     */
    Observer<MsgLiveData.MsgEvent<ArrayList<ChapterItem>>> observer = new Observer<MsgLiveData.MsgEvent<ArrayList<ChapterItem>>>() {
        @Override
        public void onChanged(MsgLiveData.MsgEvent<ArrayList<ChapterItem>> arrayListMsgEvent) {
            switch (arrayListMsgEvent.type) {
                case 1:
                    notifyCatalogLoaded();
                    break;
                case 3:
                    if (listener != null) {
                        listener.onFail(0,arrayListMsgEvent.message);
                    }
                    break;
            }
        }
    };

    protected TtsCatalogLoader(BookModel book) {
        this.book = book;
        this.bookProperty = book.getBookProperty();
        this.core = book.getCore();
        chapterLiveData = new MsgLiveData<>();
        // observeForever has no lifecycle owner, so the observer stays active for as long as it is
        // registered.
        chapterLiveData.observeForever(observer);
    }

    /**
     * Book type 10 gives an EBK3 loader and 24 a serial EPUB loader; any other type, a null book
     * or a null property gives null.
     */
    public static TtsCatalogLoader create(BookModel book) {
        if (book != null && book.getBookProperty() != null) {
            switch (book.getBookProperty().getBookType()) {
                case 10:
                    return new Ebk3CatalogLoader(book);
                case 24:
                    return new SerialEpubCatalogLoader(book);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * 加载目录并构建目录结构
     */
    public boolean loadCatalog(CatalogListener listener) {
        // Passing chapterLiveData lets the observer hear later load events when the list is not
        // ready yet.
        ArrayList<ChapterItem> chapList = book.getChapterList(false, chapterLiveData);
        if (chapList != null) {
            // The boolean from buildCatalog is ignored here.
            buildCatalog(chapList);
        } else {
            // Kept so the observer can report success or failure once loading finishes.
            this.listener = listener;
            return false;
        }

        // After a synchronous build the caller's listener is replaced by one that does nothing, so
        // later observer events no longer reach the caller.
        this.listener = new CatalogListener() {
            @Override
            public void onSuccess(List<ChapterItem> list) {
                onCatalogUpdate(list);
            }

            @Override
            public void onCatalogUpdate(List<ChapterItem> list) {

            }

            @Override
            public void onFail(int type, String msg) {

            }
        };
        return true;
    }

    protected void notifyCatalogLoaded() {

        // A new, unobserved MsgLiveData is passed instead of chapterLiveData, so events posted
        // through it reach no observer here.
        ArrayList<ChapterItem> chapList = book.getChapterList(false, new MsgLiveData<>());
        if (chapList != null) {
            buildCatalog(chapList);
        }
        // A null list reports onFail(0, "") and leaves the catalog untouched.
        if (chapList != null && listener != null) {
            listener.onSuccess(chapList);
        } else {
            if (listener != null) {
                listener.onFail(0, "");
            }
        }
    }

    /**
     * 获取目录或者监听目录
     */
    public List<ChapterItem> fetchCatalog(CatalogListener listener) {
        // Stores the listener for later observer events; the returned list may be null while
        // loading and is not built into the catalog.
        this.listener = listener;
        List<ChapterItem> chapterList = book.getChapterList(false, chapterLiveData);
        return chapterList;
    }

    protected abstract boolean buildCatalog(List<ChapterItem> list);

    public interface CatalogListener {

        void onSuccess(List<ChapterItem> list);

        void onCatalogUpdate(List<ChapterItem> list);

        void onFail(int type, String msg);
    }
}
