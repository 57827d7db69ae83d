package com.torbedor.ReadComponent.ReadModule.ui;

import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;

/**
 * Reports of the welfare floats over the reading page (the "jump to chapter" head of a book come
 * from an ad campaign).
 */
public class WelfareDialogHelper {

    public static void reportFloatShow(String floatName, String bookId, String bookName) {
        CollectionRepair.reportExpose(bookId, bookName, floatName);
    }

    public static void reportFloatClick(String floatName, String bookId, String bookName, String buttonText) {
        CollectionRepair.reportClick(bookId, buttonText, floatName);
    }
}
