package com.torbedor.iReader.bookshelf.search;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Search keys of the shelf's books (the name and its pinyin), by book path, made the first time a
 * book is searched for and dropped when the book leaves the shelf.
 */
public class BookSearchIndex {

    private static final BookSearchIndex INSTANCE = new BookSearchIndex();

    private final ConcurrentHashMap<String, String> keys = new ConcurrentHashMap<>();

    private BookSearchIndex() {
    }

    public static BookSearchIndex getInstance() {
        return INSTANCE;
    }

    /**
     * The search key of the book at path: its name and the name's pinyin, in lower case.
     */
    public String getSearchKey(String path, String name) {
        String key = path == null ? null : keys.get(path);
        if (key == null) {
            key = (name == null ? "" : name.toLowerCase()) + " " + SearchLocalBookUtil.getPinYin(name);
            if (path != null) {
                keys.put(path, key);
            }
        }
        return key;
    }

    public void removeBook(String path) {
        if (path != null) {
            keys.remove(path);
        }
    }
}
