/*
 * Stands in for the JD ad SDK's com.jd.ad.sdk.nativead.JADNativeInteractionListener, whose
 * methods the SDK ships obfuscated: a(view) click, b(view) close, c() exposure.
 */
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {
    void a(View view);

    void b(View view);

    void c();
}
