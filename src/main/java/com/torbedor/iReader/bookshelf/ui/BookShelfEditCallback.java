/*
 * A pair of callbacks marking when shelf edit mode starts and ends.
 */
package com.torbedor.iReader.bookshelf.ui;

public interface BookShelfEditCallback
{
    public void onEditStart();

    public void onEditEnd();

}
