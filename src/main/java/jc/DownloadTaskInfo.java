package jc;

import java.io.Serializable;

/**
 * Which book a download message is about; sent to the shelf under the "downloadInfo" key.
 */
public class DownloadTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bookPath;

    public DownloadTaskInfo(String bookPath) {
        this.bookPath = bookPath;
    }
}
