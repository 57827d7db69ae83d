/*
 * Chat message of type 3 holding tip text, an action string and a dismissible flag.
 */
package com.torbedor.iReader.ai.bean;

/**
 * Tip消息所需要用到的bean
 */
public class TipBean extends MessageBean {

    public String tip;
    public String action;
    public boolean dismissible;

    @Override
    public int getType() {
        return 3;
    }
}
