package com.torbedor.iReader.sign;

/**
 * Another name for BookShelfSettings.
 */
public class ShelfSignManager extends BookShelfSettings {
    private ShelfSignManager() {
    }
}
