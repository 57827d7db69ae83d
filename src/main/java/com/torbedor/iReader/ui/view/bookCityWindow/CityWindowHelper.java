package com.torbedor.iReader.ui.view.bookCityWindow;

/**
 * Another name for BookCityWindowManager, for the callers that ask canShow() through it.
 */
public class CityWindowHelper extends BookCityWindowManager {
    private CityWindowHelper() {
    }
}
