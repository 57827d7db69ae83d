package com.torbedor.iReader.Platform.Collection.behavior.repair;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The batch side of a behaviour queue: appends each event as one line to the cache file
 * mob_analysis.sjbd under the config's log path (XOR-coded unless PLAIN_STREAM) and asks BEvent
 * for an upload once the cache holds the config's cache size (DEFAULT_BATCH when 0) lines.
 */
public class EventUploader {

    public static final String CACHE_FILE = "mob_analysis.sjbd";
    public static final int DEFAULT_BATCH = 20;

    private final EventConfig config;
    private int cached;

    public EventUploader(EventConfig config) {
        this.config = config;
    }

    public synchronized void addEvent(BaseEvent event) {
        FILE.createDir(config.getLogPath());
        File file = new File(config.getLogPath(), CACHE_FILE);
        OutputStream out = null;
        try {
            byte[] line = (event.toLogString() + "\n").getBytes(StandardCharsets.UTF_8);
            // the whole line reaches the file in one write, so a reader never sees half a line
            out = new BufferedOutputStream(new FileOutputStream(file, true), line.length);
            if (!CollectionConstants.PLAIN_STREAM) {
                out = new XorOutputStream(out);
            }
            out.write(line);
            cached++;
        } catch (IOException e) {
            LOG.E("UserCenter", "cache event failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
        int batch = config.getCacheSize() > 0 ? config.getCacheSize() : DEFAULT_BATCH;
        if (cached >= batch) {
            cached = 0;
            BEvent.trigUploadTimer(config.getDelayTime(), 1, config);
        }
    }
}
