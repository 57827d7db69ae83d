package com.galtedor.okdownload;

/**
 * The download engine: a() is the dispatcher that runs the tasks, f() the store of how far each
 * task got.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final TaskDispatcher dispatcher = new TaskDispatcher();
    private final BreakpointStore store = new BreakpointStore();

    public static OkDownload k() {
        return INSTANCE;
    }

    public TaskDispatcher a() {
        return dispatcher;
    }

    public BreakpointStore f() {
        return store;
    }
}
