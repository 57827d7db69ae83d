package com.galtedor.adsdk.comm;

/**
 * FeePresenter under the short name the GDT adapter calls.
 */
public class k0_2 extends FeePresenter {

    /** A new id for one ad request. */
    public static String a() {
        return generateRequestId();
    }
}
