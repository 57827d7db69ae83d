/*
 * Keeps the per-task info objects for DownloadDispatcher in one fast slot plus a SparseArray keyed
 * by task id, with every access guarded by locking on the store itself. obtain creates and stores
 * an info, get finds one, and remove takes one out, returning a newly created info when none
 * exists.
 */
package app.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.BreakpointInfo;

import com.galtedor.okdownload.DownloadTask;

public class TaskInfoStore<T extends TaskInfoStore.IdentifiedInfo> {

    // The first stored info is kept here; further ones go to the map by task id.
    @Nullable
    volatile T current;
    final SparseArray<T> infoMap = new SparseArray<>();

    private final TaskInfoFactory<T> factory;
    private Boolean recoverable;

    TaskInfoStore(TaskInfoFactory<T> factory) {
        this.factory = factory;
    }

    @NonNull
    T obtain(@NonNull DownloadTask task, @Nullable BreakpointInfo blockInfo) {
        // The factory runs outside the lock; only storing the info and seeding it are
        // synchronized.
        T info = factory.create(task.getId());

        synchronized (this) {
            // Once remove has cleared the slot, the next obtain fills it again, so which task
            // holds the slot depends on the order of calls.
            if (current == null) {
                current = info;
            } else {
                infoMap.put(task.getId(), info);
            }

            if (blockInfo != null) {
                info.setBlockInfo(blockInfo);
            }
        }

        return info;
    }

    public boolean isRecoverable() {
        // A null recoverable counts as false, which avoids unboxing null.
        return recoverable != null && recoverable;
    }

    @Nullable
    T get(@NonNull DownloadTask task, @Nullable BreakpointInfo blockInfo) {
        final int id = task.getId();

        T info = null;
        // fast-path
        synchronized (this) {
            if (current != null && current.getId() == id) {
                info = current;
            }
        }

        // slow-path
        if (info == null) {
            synchronized (this) {
                info = infoMap.get(id);
            }
        }

        // Only a recoverable store creates an info on a miss; otherwise the caller gets null and
        // the dispatcher drops the event.
        if (info == null && isRecoverable()) {
            return obtain(task, blockInfo);
        }
        return info;
    }

    @NonNull
    T remove(@NonNull DownloadTask task, @Nullable BreakpointInfo blockInfo) {
        final int id = task.getId();

        T info = null;
        synchronized (this) {
            if (current != null && current.getId() == id) {
                info = current;
                current = null;
            } else {
                info = infoMap.get(id);
                infoMap.remove(id);
            }
        }

        // A miss still yields the factory's new info, seeded when blockInfo is given, rather than
        // null.
        if (info == null) {
            info = factory.create(id);
            if (blockInfo != null) {
                info.setBlockInfo(blockInfo);
            }
        }

        return info;
    }

    public interface TaskInfoFactory<T extends IdentifiedInfo> {
        T create(int id);
    }

    public interface IdentifiedInfo {
        int getId();

        void setBlockInfo(@NonNull BreakpointInfo blockInfo);
    }
}
