/*
 * Final, logic-free holder for a shelf entry's type, name, order and flag byte.
 */
package com.torbedor.iReader.bookshelf.item;

public final class ShelfBookFlags {
    public int type;
    public String name;
    public int order;
    public byte flags;
}
