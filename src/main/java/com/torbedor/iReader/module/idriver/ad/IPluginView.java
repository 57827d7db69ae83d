/*
 * Declares a view driven by Bundle transactions that can reply through a BackCallable, and that
 * follows resume, pause and destroy.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.BackCallable;

public interface IPluginView {
    public Bundle transact(Bundle paramSrc, BackCallable callable);

    public void onResume();

    public void onPause();

    public void onDestroy();
}
