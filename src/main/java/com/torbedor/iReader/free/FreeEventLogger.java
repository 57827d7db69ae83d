/*
 * Static helpers that report free-mode UI analytics events. Each one builds a fresh EventMapData
 * with a page type, a page name, a result type (open, quit, more, expose, show, cancel or confirm)
 * and an empty page key. Taps go to Util.clickEvent and exposures to Util.showEvent. No state is
 * shared between calls, so they can be invoked in any order.
 */
package com.torbedor.iReader.free;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;

public class FreeEventLogger {

    public static void clickOpenExitDialog() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        // The open and quit taps share this page name, so both are reported against the same
        // dialog.
        data.page_name = "开启免费退出弹窗";
        data.cli_res_type = "open";
        data.page_key = "";
        Util.clickEvent(data);
    }

    public static void clickQuitExitDialog() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "开启免费退出弹窗";
        data.cli_res_type = "quit";
        data.page_key = "";
        Util.clickEvent(data);
    }

    public static void clickFreeModeMore() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "开启免费模式弹窗";
        data.cli_res_type = "more";
        data.page_key = "";
        Util.clickEvent(data);
    }

    public static void clickOpenFreeModeDialog() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "开启免费模式弹窗";
        data.cli_res_type = "open";
        data.page_key = "";
        Util.clickEvent(data);
    }

    /**
     * Exposure events go through Util.showEvent rather than clickEvent.
     */
    public static void showExitDialogExpose() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "开启免费退出弹窗";
        data.cli_res_type = "expose";
        data.page_key = "";
        Util.showEvent(data);
    }

    /**
     * The only event with a different page type and with an ext map; from is put under "source" as
     * given.
     */
    public static void showFreeModeLanding(String from) {
        EventMapData data = new EventMapData();
        data.page_type = "switch_free";
        data.page_name = "开启免费模式落地页";
        data.cli_res_type = "show";
        data.page_key = "";
        ArrayMap<String, String> ext = new ArrayMap<>();
        ext.put("source", from);
        data.ext = ext;
        Util.showEvent(data);
    }

    public static void showFreeModeDialogExpose() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "开启免费模式弹窗";
        data.cli_res_type = "expose";
        data.page_key = "";
        Util.showEvent(data);
    }

    public static void clickFreeToPaidCancel() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "免费转付费弹窗";
        data.cli_res_type = "cancel";
        data.page_key = "";
        Util.clickEvent(data);
    }

    public static void clickFreeToPaidConfirm() {
        EventMapData data = new EventMapData();
        data.page_type = "window";
        data.page_name = "免费转付费弹窗";
        data.cli_res_type = "confirm";
        data.page_key = "";
        Util.clickEvent(data);
    }

}
