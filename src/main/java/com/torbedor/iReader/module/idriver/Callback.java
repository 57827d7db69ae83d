package com.torbedor.iReader.module.idriver;

import android.os.Bundle;

/**
 * Reply hook of IBinder.transact: the module answers with a Bundle and any extra objects.
 */
public interface Callback {

    void onReply(Bundle bundle, Object... objects);
}
