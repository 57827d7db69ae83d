/*
 * Routes per-task download events first to an optional interceptor and then to an optional
 * listener, keeping running progress for each task in a TaskInfoStore. onConnected creates the
 * task's TaskInfo, onFetchStart and onProgress look it up, and onTaskEnd removes it. Unless the
 * store is recoverable, a task's events only reach anyone after its connection event. For each
 * event the interceptor is asked first, and a true return means the listener is not called.
 */
package app.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.BlockInfo;
import breakpoint.BreakpointInfo;
import cause.EndCause;

import com.galtedor.okdownload.DownloadTask;

public class DownloadDispatcher<T extends DownloadDispatcher.TaskInfo> {

    private final TaskInfoStore<T> store;
    DispatchListener listener;
    private DispatchInterceptor interceptor;

    public DownloadDispatcher(TaskInfoStore.TaskInfoFactory<T> factory) {
        this.store = new TaskInfoStore<>(factory);
    }

    public void onFetchStart(DownloadTask task, int blockIndex) {
        TaskInfo info = store.get(task, task.getInfo());
        // Events for a task with no stored info are dropped silently.
        if (info == null)
            return;

        if (interceptor != null && interceptor.interceptFetchStart(task, blockIndex, info)) {
            return;
        }

        if (listener != null) {
            listener.onFetchStart(task, blockIndex, info.blockInfo.getBlock(blockIndex));
        }
    }

    public void onProgress(DownloadTask task, int blockIndex, long increaseLen) {
        TaskInfo info = store.get(task, task.getInfo());
        if (info == null)
            return;

        // Counters are updated before the interceptor runs, so they advance even when the listener
        // is skipped. For example, block 1 at offset 200 plus 50 bytes becomes 250, and a total of
        // 1000 becomes 1050.
        long currentOffset = info.blockProgress.get(blockIndex) + increaseLen;
        info.blockProgress.put(blockIndex, currentOffset);
        info.totalLength += increaseLen;

        if (interceptor != null && interceptor.interceptProgress(task, blockIndex,
                increaseLen, info)) {
            return;
        }

        if (listener != null) {
            listener.onProgress(task, blockIndex, currentOffset);
            listener.onTotalLengthUpdated(task, info.totalLength);
        }
    }

    public void onConnected(DownloadTask task, BreakpointInfo blockInfo, boolean isResume) {
        // Creates a new info through the store on every connection, seeded from blockInfo when
        // that is non-null, rather than reusing an existing one.
        TaskInfo info = store.obtain(task, blockInfo);

        if (interceptor != null && interceptor.interceptConnected(task, blockInfo, isResume, info)) {
            return;
        }

        if (listener != null) {
            listener.onConnected(task, blockInfo, isResume, info);
        }
    }

    /**
     * This is the only synchronized method. Because the store's remove builds a new info when none
     * is found, the interceptor and listener receive that new object rather than nothing.
     */
    public synchronized void onTaskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause) {
        TaskInfo info = store.remove(task, task.getInfo());

        if (interceptor != null && interceptor.interceptTaskEnd(task, cause, realCause, info)) {
            return;
        }

        if (listener != null) {
            listener.onTaskEnd(task, cause, realCause, info);
        }
    }

    public void setInterceptor(@NonNull DispatchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setListener(@NonNull DispatchListener listener) {
        this.listener = listener;
    }

    public interface DispatchInterceptor {

        boolean interceptFetchStart(DownloadTask task, int blockIndex, TaskInfo info);

        boolean interceptProgress(@NonNull DownloadTask task, int blockIndex, long increaseLen, @NonNull TaskInfo info);

        boolean interceptConnected(DownloadTask task, @NonNull BreakpointInfo blockInfo, boolean isResume, @NonNull TaskInfo info);

        boolean interceptTaskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull TaskInfo info);
    }

    public interface DispatchListener {

        void onFetchStart(DownloadTask task, int blockIndex, BlockInfo blockInfo);

        void onProgress(DownloadTask task, int blockIndex, long currentOffset);

        void onConnected(DownloadTask task, @NonNull BreakpointInfo blockInfo, boolean isResume, @NonNull TaskInfo info);

        void onTaskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull TaskInfo info);

        void onTotalLengthUpdated(DownloadTask task, long totalLength);
    }

    /**
     * Holds one task's progress; only setBlockInfo fills its fields, so they are null or zero
     * until it runs.
     */
    public static class TaskInfo implements TaskInfoStore.IdentifiedInfo {

        BreakpointInfo blockInfo;
        long totalLength;
        SparseArray<Long> blockProgress;
        private final int id;

        public TaskInfo(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void setBlockInfo(@NonNull BreakpointInfo info) {
            this.blockInfo = info;
            // Starting from the breakpoint's offsets makes totalLength and blockProgress absolute
            // positions, so a resumed task keeps counting from what the breakpoint already records
            // rather than from zero.
            totalLength = info.getTotalOffset();
            SparseArray<Long> array = new SparseArray<>();
            final int blockCount = info.getBlockCount();
            for (int i = 0; i < blockCount; i++) {
                array.put(i, info.getBlock(i).getCurrentOffset());
            }
            blockProgress = array;
        }
    }
}
