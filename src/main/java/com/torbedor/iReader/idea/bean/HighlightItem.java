package com.torbedor.iReader.idea.bean;

/**
 * A marked passage of a book: its start and end positions, the marked text and the reader's
 * remark. In the notes list it also carries its style (colour), and the row's state: the chapter
 * header shown above it, the check box and how the list is sorted.
 */
public class HighlightItem extends IdeaItem {

    /** NotesAdapter.TYPE_LOCAL_NOTE: a row of the reader's own notes */
    private static final int TYPE_LOCAL_NOTE = 2;
    /** NotesAdapter.TYPE_LOCAL_NOTE_GROUP: the same row, opening a chapter group */
    private static final int TYPE_LOCAL_NOTE_GROUP = 3;

    public String positionS;
    public String positionE;
    public String summary;
    public String remark;
    public long style;
    public boolean showHeader;
    public boolean showCheckBox;
    public boolean isGroupChecked;
    public boolean isItemChecked;
    public boolean sortByChap;

    @Override
    public int getUIType() {
        return showHeader ? TYPE_LOCAL_NOTE_GROUP : TYPE_LOCAL_NOTE;
    }
}
