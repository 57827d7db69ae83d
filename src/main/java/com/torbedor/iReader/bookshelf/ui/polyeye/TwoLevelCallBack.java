package com.torbedor.iReader.bookshelf.ui.polyeye;

/**
 * A second-floor container that reports its pull and transition events to the host.
 */
public interface TwoLevelCallBack {

    void setCallBack(PolyEyesCallBack callBack);
}
