/*
 * Collects Cancelable handles so they can be cancelled together, and cancels any late arrival once
 * the collector is finished. The volatile cancelled flag is checked once without the lock and
 * again inside synchronized(this), so the fast path skips locking after cancelAll. cancelAll is
 * final: the set is detached under the lock and cancelled outside it, and any later add or addAll
 * cancels its argument at once and returns false. cancelPending cancels the current set but keeps
 * accepting new items.
 */
package com.torbedor.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;

final public class CancelCollector {
    /**
     * Created lazily on the first add, and null means nothing is pending. HashSet compares by
     * equals and hashCode, so adding an equal item twice keeps one entry.
     */
    HashSet<Cancelable> cancelables;
    volatile boolean cancelled;

    /**
     * A null collector or null canceler makes this a no-op, so callers need not check either one.
     */
    public static void addTo(@Nullable CancelCollector collector, @Nullable Cancelable canceler) {
        if (collector != null && canceler != null) {
            collector.add(canceler);
        }
    }

    public boolean add(@NonNull Cancelable cancelable) {
        if (!cancelled) {
            synchronized (this) {
                if (!cancelled) {
                    HashSet<Cancelable> cancelables = this.cancelables;
                    if (cancelables == null) {
                        cancelables = new HashSet<>();
                        this.cancelables = cancelables;
                    }

                    cancelables.add(cancelable);
                    return true;
                }
            }
        }

        // Reached only once cancelled is set, so the item is cancelled immediately instead of
        // being stored.
        cancelable.cancel();
        return false;
    }

    public boolean addAll(@NonNull Cancelable... cancelables) {
        if (!cancelled) {
            synchronized (this) {
                if (!cancelled) {
                    HashSet<Cancelable> oldSet = this.cancelables;
                    if (oldSet == null) {
                        // Capacity is sized from the argument count. An empty array still creates
                        // an empty set and returns true.
                        oldSet = new HashSet<>(cancelables.length + 1);
                        this.cancelables = oldSet;
                    }

                    oldSet.addAll(Arrays.asList(cancelables));
                    return true;
                }
            }
        }

        for (Cancelable cancelable : cancelables) {
            cancelable.cancel();
        }
        return false;
    }

    public void cancelAll() {
        if (cancelled) {
            return;
        }

        final HashSet<Cancelable> oldSet;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            oldSet = this.cancelables;
            this.cancelables = null;
        }
        // The cancel() calls run after the monitor has been released.
        cancelSet(oldSet);
    }

    /**
     * 取消给定集合中的全部请求
     */
    void cancelSet(HashSet<Cancelable> oldSet) {
        if (oldSet == null) {
            return;
        }

        for (Cancelable cancelable : oldSet) {
            cancelable.cancel();
        }
    }

    /**
     * 结束旧的请求，但可以继续添加新的请求
     */
    public void cancelPending() {
        if (cancelled) {
            return;
        }

        final HashSet<Cancelable> oldSet;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            oldSet = this.cancelables;
            this.cancelables = null;
        }
        cancelSet(oldSet);
    }

    public boolean remove(@NonNull Cancelable cancelable) {
        if (cancelled) {
            return false;
        }
        synchronized (this) {
            if (cancelled) {
                return false;
            }
            HashSet<Cancelable> cancelables = this.cancelables;
            // Returns false when nothing was ever added, when the item is not held, or after
            // cancelAll.
            if (cancelables == null || !cancelables.remove(cancelable)) {
                return false;
            }
            return true;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Cancels only an item this collector still held. An item already handed over by cancelAll or
     * cancelPending is not cancelled again here.
     */
    public boolean removeAndCancel(@NonNull Cancelable cancelable) {
        if (remove(cancelable)) {
            cancelable.cancel();
            return true;
        }
        return false;
    }

    /**
     * Returns 0 after cancelAll or before any add. Otherwise it is the current set size, which
     * cancelPending resets to 0.
     */
    public int pendingCount() {
        if (cancelled) {
            return 0;
        }
        synchronized (this) {
            if (cancelled) {
                return 0;
            }
            HashSet<Cancelable> cancelables = this.cancelables;
            if (cancelables == null) {
                return 0;
            }
            return cancelables.size();
        }
    }
}
