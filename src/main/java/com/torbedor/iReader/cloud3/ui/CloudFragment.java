package com.torbedor.iReader.cloud3.ui;

/**
 * The cloud shelf screen's contract with the add-to-shelf threads.
 */
public class CloudFragment {

    /** 0 started, 1 cancelled, 2 done */
    public interface AddShelfListener {
        void onStateChanged(int state);
    }
}
