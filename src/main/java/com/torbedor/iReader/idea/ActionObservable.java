package com.torbedor.iReader.idea;

import android.content.BroadcastReceiver;

/**
 * Listeners of the app's in-process broadcasts (see {@link ActionManager}).
 */
public class ActionObservable {

    /** A receiver registered through {@link ActionManager#registerBroadcastReceiver}. */
    public abstract static class ActionReceiver extends BroadcastReceiver {
    }
}
