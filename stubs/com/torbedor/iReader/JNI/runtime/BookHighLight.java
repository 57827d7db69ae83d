/*
 * Stand-in for the native reader engine's highlight record (libcore is not in this build): the
 * fields the app reads off a highlight and its note.
 */
package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.idea.bean.HighlightItem;

/**
 * A highlight made in the reader: its colour, the layout positions of its ends and the note
 * (idea) written on it.
 */
public class BookHighLight extends HighlightItem {

    public int color;
    public long positionSL;
    public long positionEL;
    public Idea mIdea;

    public static class Idea {
        public int notesType;
        public int chapterIndex;
    }
}
