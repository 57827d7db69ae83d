/*
 * Holds the mutable state of one read-aloud session: the book, the current position key and the
 * chapter and catalog indexes derived from it, speaker and speed, a saved bean, and a cached
 * window of pages. setPositionKey asks the book's core to resolve the indexes, while
 * setPositionIndexes sets all three values directly without looking anything up.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import android.util.Pair;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSSaveBean;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;

import java.util.LinkedHashMap;

public class TtsState {
    //朗读所需变量
    public BookModel book;
    private String positionKey = null;
    private String defaultPositionKey = null;
    public String bookName;
    public String bookId;
    /**
     * Both indexes start at the values they hold until a position is set: chapter -1, catalog 1.
     */
    private int chapterIndex = -1;
    private int catalogIndex = 1;
    private String speakerName = null;
    private float speed = 0.0f;

    public TTSSaveBean saveBean=null;
    public PageWindow cache = null;

    public TtsStatusListener listener = null;

    /**
     * Caches pages keyed by page index, each paired with its position content and an integer,
     * together with the window's start and end indexes and page counts.
     */
    public class PageWindow {
        public LinkedHashMap<Integer, Pair<JNIPositionContent, Integer>> pages = null;
        public int startIndex = 0;
        public int endIndex = 0;
        public int pageCount = 0;
        public int totalCount = 0;


    }

    public int getCatalogIndex() {
        return catalogIndex;
    }
    public int getChapterIndex() {
        return  chapterIndex;
    }
    public String getPositionKey() {
        // Falls back to the default key while no explicit key is set, so it returns null only if
        // both are null.
        return positionKey== null?defaultPositionKey:positionKey;
    }
    public TTSSaveBean getSaveBean(){
        return saveBean;
    }

    public float getSpeed() {
        return speed;
    }

    public String getDefaultPositionKey() {
        return defaultPositionKey;
    }
    public String getSpeakerName() {
        return speakerName;
    }


    /**
     * The indexes come from the core lookup; if there is no book or core, both become -1 even
     * though the key itself is still stored.
     */
    public void setPositionKey(String key) {
        positionKey = key;
        if (book!=null&&book.getCore()!=null){
            chapterIndex = book.getCore().getPositionChapterIndex(key);
            catalogIndex = book.getCore().getPositionCatalogIndex(key);
        } else {
            chapterIndex = -1;
            catalogIndex = -1;
        }

    }

    public void setPositionIndexes(String positionKey, int chapterIndex, int catalogIndex) {
        this.positionKey = positionKey;
        this.chapterIndex = chapterIndex;
        this.catalogIndex = catalogIndex;
    }

    public void setSaveBean(TTSSaveBean bean) {
        saveBean = bean;
    }

    public void setDefaultPositionKey(String key) {
        defaultPositionKey = key;
    }

    /**
     * Sets the speaker name and speed together.
     */
    public void setSpeaker(String s, float v) {
        speakerName = s;
        speed = v;
    }
}
