package com.torbedor.iReader.handwrite.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * What HandwriteEngine found in a handwriting book. status is one of the STATUS_* codes.
 */
public class HandwriteBookInfo {
    public static final int STATUS_OK = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_UNREADABLE = 2;
    public static final int STATUS_PAGES_LOST = 3;

    public int status;
    /** The highest page number in the book. */
    public int pageCount;
    /** Page numbers between 1 and pageCount that are missing. */
    public List<Integer> lostPages = new ArrayList<>();
}
