/*
 * Chat message of type 2 carrying a title; the only constructor always overwrites the default
 * title.
 */
package com.torbedor.iReader.ai.bean;

/**
 * 提示下拉查看历史记录的消息
 */
public class HistoryBean extends MessageBean {
    public String title = "下拉为历史记录";

    public HistoryBean(String s) {
        title = s;
    }

    @Override
    public int getType() {
        return 2;
    }
}
