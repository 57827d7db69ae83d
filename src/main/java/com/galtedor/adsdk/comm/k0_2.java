package com.galtedor.adsdk.comm;

/**
 * FeePresenter under the name the GDT splash adapter calls it by.
 */
public class k0_2 extends FeePresenter {
}
