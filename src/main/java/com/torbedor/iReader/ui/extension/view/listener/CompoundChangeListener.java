package com.torbedor.iReader.ui.extension.view.listener;

import android.view.View;

/**
 * Told when a button of a button group is tapped: the button, its tag, its index in the group and
 * the data attached to it.
 */
public interface CompoundChangeListener {

    void onCompoundChange(View v, CharSequence tag, int sequence, Object data);
}
