package com.torbedor.iReader.bookshelf.ui.polyeye;

/**
 * A second floor that can slide itself back to the first level.
 */
public interface TwoLevel {

    void autoToFirstLevelFromTwoLevel();
}
