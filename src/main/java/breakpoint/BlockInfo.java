package breakpoint;

/**
 * One block of a download: where it starts, how long it is and how far it got.
 */
public class BlockInfo {

    private final long startOffset;
    private final long contentLength;
    private long currentOffset;

    public BlockInfo(long startOffset, long contentLength, long currentOffset) {
        this.startOffset = startOffset;
        this.contentLength = contentLength;
        this.currentOffset = currentOffset;
    }

    /**
     * Bytes of this block already downloaded.
     */
    public long getCurrentOffset() {
        return currentOffset;
    }
}
