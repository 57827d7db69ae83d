package download;

/**
 * Downloads of online books' files. They are kept apart from the other downloads but recorded in
 * the same download state.
 */
public class NetBookDownloader extends LocalDownloadManager {

    private static final NetBookDownloader INSTANCE = new NetBookDownloader();

    private NetBookDownloader() {
    }

    public static NetBookDownloader getInstance() {
        return INSTANCE;
    }
}
