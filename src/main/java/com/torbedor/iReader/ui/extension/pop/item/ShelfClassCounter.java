package com.torbedor.iReader.ui.extension.pop.item;

/**
 * How many shelf classes are pinned, for the shelf's class menu.
 */
public class ShelfClassCounter {

    private static final ShelfClassCounter INSTANCE = new ShelfClassCounter();

    private int count;

    public static ShelfClassCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void update(int count) {
        this.count = count;
    }

    public synchronized int getCount() {
        return count;
    }
}
