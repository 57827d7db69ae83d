/*
 * Base chat message with nullable text and a finished flag, which start as null and false; getType
 * returns 0 here, and each subclass overrides it with its own number.
 */
package com.torbedor.iReader.ai.bean;

import org.jetbrains.annotations.Nullable;

/**
 * 消息基类
 */
public class MessageBean {

    @Nullable
    private String text;
    private boolean finished;

    @Nullable
    public final String getText() {
        return text;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getType() {
        return 0;
    }
}
