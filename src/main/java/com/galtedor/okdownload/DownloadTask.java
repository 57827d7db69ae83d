package com.galtedor.okdownload;

import breakpoint.BreakpointInfo;

/**
 * One download: its id and the breakpoint info of its blocks (null before it connects).
 */
public class DownloadTask {

    private final int id;
    private BreakpointInfo info;

    public DownloadTask(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public BreakpointInfo getInfo() {
        return info;
    }

    public void setInfo(BreakpointInfo info) {
        this.info = info;
    }
}
