/*
 * Stands in for the Sigmob ad SDK's com.sigmob.windad.OnStartListener.
 */
package com.sigmob.windad;

public interface OnStartListener {
    void onStartFail(String error);

    void onStartSuccess();
}
