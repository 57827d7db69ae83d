package com.torbedor.iReader.voice.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Trims the folder of a cache file: the newest files are kept while they number at most maxCount
 * and total at most maxSizeKb kilobytes; older ones are deleted. The given file is always kept.
 * suffix limits the files considered ("" for all).
 */
public class CacheCleaner {
    private final File keep;
    private final String suffix;
    private final long maxBytes;
    private final int maxCount;

    public CacheCleaner(File keep, String suffix, int maxSizeKb, int maxCount) {
        this.keep = keep;
        this.suffix = suffix == null ? "" : suffix;
        this.maxBytes = maxSizeKb * 1024L;
        this.maxCount = maxCount;
    }

    public void clean() {
        if (keep == null || keep.getParentFile() == null) {
            return;
        }
        File[] all = keep.getParentFile().listFiles();
        if (all == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        for (File f : Arrays.asList(all)) {
            if (f.isFile() && f.getName().endsWith(suffix)) {
                files.add(f);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long total = 0;
        int count = 0;
        for (File f : files) {
            if (f.equals(keep)) {
                total += f.length();
                count++;
                continue;
            }
            if (count < maxCount && total + f.length() <= maxBytes) {
                total += f.length();
                count++;
            } else {
                f.delete();
            }
        }
    }
}
