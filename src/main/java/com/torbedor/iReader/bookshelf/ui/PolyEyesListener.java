/*
 * Callback that receives a visibility flag and a Bundle of data.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.os.Bundle;

public interface PolyEyesListener {
    void updatePolyEyesData(boolean visible, Bundle bundle);
}
