/*
 * Plugs into DownloadDispatcher both as its interceptor and as the factory for its per-task state,
 * adding speed tracking to each download. Through the factory, every TaskInfo becomes a TaskState
 * that holds one SpeedCalculator for the whole task and one for each block. Each intercept method
 * updates those calculators and then forwards the event to an AdapterListener. Every intercept
 * method returns true, so once this adapter is the interceptor, the dispatcher's own
 * DispatchListener is not called.
 */
package app.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.BlockInfo;
import breakpoint.BreakpointInfo;
import cause.EndCause;

import com.galtedor.okdownload.DownloadTask;
import com.galtedor.okdownload.SpeedCalculator;

public class DispatchAdapter implements DownloadDispatcher.DispatchInterceptor,
        TaskInfoStore.TaskInfoFactory<DispatchAdapter.TaskState> {

    private AdapterListener listener;

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The casts assume the dispatcher was created with this adapter as its factory, so each info
     * it passes in is a TaskState.
     */
    @Override
    public boolean interceptTaskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause,
                                    @NonNull DownloadDispatcher.TaskInfo info) {
        SpeedCalculator totalInfo;
        // totalInfo is still null when setBlockInfo never ran for this state, for example when the
        // store had to create a new one at task end without breakpoint info; in that case a fresh
        // calculator is passed on.
        if (((TaskState) info).totalInfo != null) {
            totalInfo = ((TaskState) info).totalInfo;
            totalInfo.endTask();
        } else {
            totalInfo = new SpeedCalculator();
        }

        if (listener != null) {
            listener.onTaskEnd(task, cause, realCause, totalInfo);
        }

        return true;
    }

    @Override
    public boolean interceptConnected(DownloadTask task, @NonNull BreakpointInfo blockInfo,
                                      boolean isResume, @NonNull DownloadDispatcher.TaskInfo info) {
        if (listener != null) {
            listener.onConnected(task, blockInfo, isResume, ((TaskState) info));
        }
        return true;
    }

    /**
     * Requires setBlockInfo to have run for this task, because blockInfos and totalInfo stay null
     * until then.
     */
    @Override
    public boolean interceptProgress(@NonNull DownloadTask task, int blockIndex, long increaseLen, @NonNull DownloadDispatcher.TaskInfo info) {
        ((TaskState) info).blockInfos.get(blockIndex).downloading(increaseLen);
        ((TaskState) info).totalInfo.downloading(increaseLen);

        if (listener != null) {
            // The dispatcher has already added increaseLen to blockProgress and totalLength, so
            // the listener gets running totals: a block at offset 100 that receives 50 bytes
            // reports 150, not 50.
            listener.onFetchProgress(task, blockIndex, info.blockProgress.get(blockIndex),
                    ((TaskState) info).getBlockInfo(blockIndex));

            listener.onTotalProgress(task, info.totalLength, ((TaskState) info).totalInfo);
        }
        return true;
    }

    /**
     * Called from the dispatcher's onFetchStart; it ends the block's speed calculator and reports
     * it through onFetchEnd together with that block's BlockInfo.
     */
    @Override
    public boolean interceptFetchStart(DownloadTask task, int blockIndex, DownloadDispatcher.TaskInfo info) {
        ((TaskState) info).blockInfos.get(blockIndex).endTask();
        if (listener != null) {
            listener.onFetchEnd(task, blockIndex, info.blockInfo.getBlock(blockIndex),
                    ((TaskState) info).getBlockInfo(blockIndex));
        }
        return true;
    }

    @Override
    public TaskState create(int id) {
        return new TaskState(id);
    }

    public static class TaskState extends DownloadDispatcher.TaskInfo {
        SpeedCalculator totalInfo;
        SparseArray<SpeedCalculator> blockInfos;

        public SpeedCalculator getBlockInfo(int blockIndex) {
            return blockInfos.get(blockIndex);
        }

        public TaskState(int id) {
            super(id);
        }

        /**
         * Each call creates fresh calculators, one for the whole task and one for each block index
         * from 0 to blockCount minus 1.
         */
        @Override
        public void setBlockInfo(@NonNull BreakpointInfo info) {
            super.setBlockInfo(info);

            totalInfo = new SpeedCalculator();
            blockInfos = new SparseArray<>();
            final int blockCount = info.getBlockCount();
            for (int i = 0; i < blockCount; i++) {
                blockInfos.put(i, new SpeedCalculator());
            }
        }

        public SpeedCalculator getTotalInfo() {
            return totalInfo;
        }
    }

    public interface AdapterListener {
        void onTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                       @NonNull SpeedCalculator totalInfo);

        void onConnected(
                @NonNull DownloadTask task, @NonNull BreakpointInfo blockInfo,
                boolean isResume, @NonNull TaskState info);

        void onTotalProgress(
                @NonNull DownloadTask task, long increaseBytes,
                @NonNull SpeedCalculator totalInfo);

        void onFetchProgress(
                @NonNull DownloadTask task, int blockIndex,
                long increaseBytes, @NonNull SpeedCalculator blockInfo);

        void onFetchEnd(
                @NonNull DownloadTask task, int blockIndex,
                BlockInfo info, @NonNull SpeedCalculator blockSpeed);
    }
}
