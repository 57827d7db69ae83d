/*
 * Three states for whether the current user is a KOC, with NONE meaning not yet known; each state
 * maps to a display text.
 */
package com.torbedor.iReader.bookLibrary.model;

public enum KocStatus {
    NONE, // 默认 或 没有状态
    IS_KOC,
    IS_NOT_KOC;

    public String getDescription() {
        switch (this) {
            case NONE:
                return "None";
            case IS_KOC:
                return "当前用户是KOC";
            case IS_NOT_KOC:
                return "当前用户不是KOC";
            default:
                return "未知状态";
        }
    }
}
