package com.torbedor.iReader.module.idriver.net.bean;

/**
 * A file an HTTP task has written: its last-modified stamp, path, size and bytes written.
 */
public class DATA_ON_FILE {
    public String lastModified;
    public String filePathName;
    public int fileSize;
    public int fileWriteLength;
}
