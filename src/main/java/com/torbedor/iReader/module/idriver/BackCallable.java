/*
 * Callback contract that answers with a Bundle or an Object, given the source Bundle and any extra
 * arguments.
 */
package com.torbedor.iReader.module.idriver;

import android.os.Bundle;

public interface BackCallable {

    public Bundle onReply(Bundle paramSrc, Object... objects);

    public Object onReplyObject(Bundle paramSrc, Object... objects);
}
