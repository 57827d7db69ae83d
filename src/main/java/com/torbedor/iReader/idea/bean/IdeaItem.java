package com.torbedor.iReader.idea.bean;

/**
 * An entry of the book's notes list (a highlight, a bookmark or a reader's note): its id, and the
 * kind of row that shows it (NotesAdapter's TYPE_*).
 */
public abstract class IdeaItem {

    public long id;

    public abstract int getUIType();
}
