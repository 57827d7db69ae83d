package com.torbedor.iReader.bookshelf.ui;

/**
 * Folder title strip of a folder cell; FolderIconDrawable under the name the folder grids use.
 */
public class BookFolderDrawable extends FolderIconDrawable {

    public void setName(String name) {
        setTitle(name);
    }
}
