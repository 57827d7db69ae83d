/*
 * Stands in for the TapTap ad SDK's obfuscated core class com.tapsdk.tapad.core.a_2 that the UBiX
 * adapters call: e() is its instance, f() the factor a UBiX price is scaled by before it is bid
 * (no scaling here), a() releases what it holds for a shown ad.
 */
package com.tapsdk.tapad.core;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 e() {
        return INSTANCE;
    }

    public double f() {
        return 1.0d;
    }

    public void a() {
    }
}
