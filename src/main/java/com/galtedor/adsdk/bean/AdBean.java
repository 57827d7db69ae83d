package com.galtedor.adsdk.bean;

/**
 * The ad server's answer for one slot, as an SDK answer (BaseSdkData) keeps it.
 */
public class AdBean {
}
