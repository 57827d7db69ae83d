/*
 * Stands in for the Tanx ad SDK's TableScreenParam: how a table-screen (interstitial) ad is shown.
 */
package com.alimm.tanx.core.ad.ad.table.screen.model;

public class TableScreenParam {
}
