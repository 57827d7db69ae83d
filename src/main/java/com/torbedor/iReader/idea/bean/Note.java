package com.torbedor.iReader.idea.bean;

/**
 * A reader's note on a passage as the idea server lists it (a "wonderful note" of the notes list):
 * the note and the highlight it was written on.
 */
public class Note extends IdeaItem {

    /** NotesAdapter.TYPE_WONDERFUL_NOTE */
    private static final int TYPE_WONDERFUL_NOTE = 5;

    private NoteInfo noteInfo;

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    @Override
    public int getUIType() {
        return TYPE_WONDERFUL_NOTE;
    }

    public static class NoteInfo {

        private Highlight highlight;

        public Highlight getHighlight() {
            return highlight;
        }

        public void setHighlight(Highlight highlight) {
            this.highlight = highlight;
        }
    }

    /** The passage a note is on: its chapter and its style as the server sends it (text). */
    public static class Highlight {

        private int chapterIndex;
        private String style;

        public int getChapterIndex() {
            return chapterIndex;
        }

        public void setChapterIndex(int chapterIndex) {
            this.chapterIndex = chapterIndex;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }
}
