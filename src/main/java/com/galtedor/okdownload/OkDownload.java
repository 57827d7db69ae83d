package com.galtedor.okdownload;

/**
 * The download engine: downloadDispatcher() runs the tasks, breakpointStore() keeps how far
 * each task got.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final TaskDispatcher dispatcher = new TaskDispatcher();
    private final BreakpointStore store = new BreakpointStore();

    public static OkDownload with() {
        return INSTANCE;
    }

    public TaskDispatcher downloadDispatcher() {
        return dispatcher;
    }

    public BreakpointStore breakpointStore() {
        return store;
    }
}
