/*
 * One-method callback; startNightAnim is given a single isDefault flag by its caller.
 */
package com.torbedor.iReader.View.box.listener;

public interface NightAnimListener {
        void startNightAnim(boolean isDefault);
    }
