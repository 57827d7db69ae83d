package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of the short-story reader's "continue reading" carousel and the one it rests on.
 */
public class ContinueBookSelection {

    private final List<BookInfo2> books = new ArrayList<>();
    private int currentPosition = -1;

    public List<BookInfo2> getBooks() {
        return books;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** The book the carousel rests on; null before it rested on one. */
    public BookInfo2 getCurrentBook() {
        return currentPosition >= 0 && currentPosition < books.size() ? books.get(currentPosition) : null;
    }
}
