package com.galtedor.adsdk.comm;

/**
 * AdReporter under the name the GDT splash adapter calls it by; its short-named reports (one
 * letter per reported step) are AdReporter's.
 */
public class a2_2 extends AdReporter {
}
