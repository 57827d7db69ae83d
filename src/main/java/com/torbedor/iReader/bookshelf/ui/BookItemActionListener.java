/*
 * Callback reporting an action on a shelf item view, with index and state.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;

public interface BookItemActionListener {
     int STATE_IDLE = 0x0;
     int STATE_ACTIVE = 0x1;

    void onItemAction(View view,int index,int actionState);
}
