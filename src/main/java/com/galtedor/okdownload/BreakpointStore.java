package com.galtedor.okdownload;

import java.util.HashMap;
import java.util.Map;

/**
 * How far each task (by id) got: bytes written, total length and whether it completed.
 */
public class BreakpointStore {

    static class Record {
        long offset;
        long total = -1;
        boolean completed;
    }

    private final Map<Integer, Record> records = new HashMap<>();

    synchronized Record get(int id) {
        return records.get(id);
    }

    synchronized void update(int id, long offset, long total, boolean completed) {
        Record record = records.get(id);
        if (record == null) {
            record = new Record();
            records.put(id, record);
        }
        record.offset = offset;
        record.total = total;
        record.completed = completed;
    }

    /** Forgets task id. */
    public synchronized void remove(int id) {
        records.remove(id);
    }
}
