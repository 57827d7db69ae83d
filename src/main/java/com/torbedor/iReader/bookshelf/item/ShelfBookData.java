/*
 * Plain holder for a shelf entry's count, name, order, type, two extra strings and visibility.
 */
package com.torbedor.iReader.bookshelf.item;

public class ShelfBookData {
    public int count;
    public String name;
    public int order;
    public int type;
    public String extraOne;
    public String extraTwo;
    public boolean isVisible;
}
