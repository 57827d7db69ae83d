/*
 * Sends bookshelf analytics events through CollectionRepair, each built as a JSONObject of page,
 * block, position, page type and test group fields. The top push events always report the
 * experiment group value, while the popup events choose the group label from isExperimentGroup. A
 * JSONException is only logged, and that event is then not sent.
 */
package com.torbedor.iReader.bookshelf.ui;

import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架埋点工具类
 */
public class BookshelfStatsLogger {

    /**
     * 顶部信息流接收
     */
    public static void logTopPushBlock(String currentPage) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page", currentPage);
            obj.put("block", "顶部");
            // Position is sent as an empty string instead of being left out.
            obj.put("position",  "");
            obj.put("page_type", "message");
            obj.put("test_group", "实验组");
            CollectionRepair.logEvent("get_Message_Top_Push_Block", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 顶部信息流点击
     */
    public static void logTopPushClick( boolean isClickPositive, String currentPage) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page", currentPage);
            obj.put("block", "顶部");
            obj.put("position", "");
            obj.put("page_type", "message");
            // The button label is picked only by isClickPositive; the same rule is used for the
            // popup click.
            obj.put("button", isClickPositive ? "关闭" : "立即开启");
            obj.put("test_group", "实验组");
            CollectionRepair.logEvent("click_Message_Top_Push_Button", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 浮窗展现
     */
    public static void logPopupShown(boolean isExperimentGroup, int actType, String currentPage) {
        try {
            JSONObject obj = new JSONObject();
            // Popup events use fixed page, block and position values and carry the caller's page
            // in from_page.
            obj.put("page", "弹窗");
            obj.put("block", "弹窗");
            obj.put("position", "弹窗");
            obj.put("from_page", currentPage);
            // An actType of -1 leaves act_type out. Otherwise the number is sent only in the
            // experiment group and when it is not 5, so a control-group actType of 3 is sent as an
            // empty string.
            if (actType != -1){
                if (isExperimentGroup && actType != 5)
                    obj.put("act_type", actType);
                else
                    obj.put("act_type", "");
            }
            obj.put("page_type", "popup_window");
            obj.put("test_group", isExperimentGroup ? "实验组" : "对照组");
            CollectionRepair.logEvent("popup_Push_Window", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 浮窗点击
     */
    public static void logPopupClick(boolean isExperimentGroup, int actType, String currentPage, boolean isClickPositive) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page", "弹窗");
            obj.put("block", "弹窗");
            obj.put("position", "弹窗");
            obj.put("from_page", currentPage);
            if (actType != -1){
                // Unlike the popup shown event, the group plays no part here: only actType 5 is
                // blanked.
                if (actType == 5){
                    obj.put("act_type", "");
                } else {
                    obj.put("act_type", actType);
                }
            }
            obj.put("page_type", "popup_window");
            obj.put("button", isClickPositive ? "关闭" : "立即开启");
            obj.put("test_group", isExperimentGroup ? "实验组" : "对照组");
            CollectionRepair.logEvent("click_Push_Window", obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
