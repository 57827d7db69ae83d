package breakpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of one download task, so it can resume where it stopped.
 */
public class BreakpointInfo {

    private final List<BlockInfo> blocks = new ArrayList<>();

    public void addBlock(BlockInfo block) {
        blocks.add(block);
    }

    public int getBlockCount() {
        return blocks.size();
    }

    public BlockInfo getBlock(int index) {
        return blocks.get(index);
    }

    /**
     * Bytes downloaded over all blocks.
     */
    public long getTotalOffset() {
        long total = 0;
        for (BlockInfo block : blocks) {
            total += block.getCurrentOffset();
        }
        return total;
    }
}
