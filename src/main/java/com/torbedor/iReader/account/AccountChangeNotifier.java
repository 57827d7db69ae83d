/*
 * Keeps one shared list of weak references to account-change callbacks and passes before-switch
 * and after-switch events to them on the handler returned by APP.getCurrHandler(). Adding a
 * callback skips any that is already registered, and removing one also drops entries whose
 * callbacks have been garbage-collected. Each notify method posts a Runnable, so callbacks run
 * later on that handler's thread, under the same lock that add, clear and remove take.
 * notifyAfterAccountChange also sets APP's switch-user flag before posting, but only when at least
 * one listener is registered.
 */
package com.torbedor.iReader.account;

import com.torbedor.iReader.app.APP;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 帐号改变状态的事件通知器
 */
public class AccountChangeNotifier {

    /**
     * Weak references let a registered callback be garbage-collected without being removed first;
     * copy-on-write lets the lock-free size checks and iteration run while another thread changes
     * the list.
     */
    private CopyOnWriteArrayList<WeakReference<IAccountChangeCallback>> listeners;

    private Object lock = new Object();

    public AccountChangeNotifier() {
        listeners = new CopyOnWriteArrayList<WeakReference<IAccountChangeCallback>>();
    }

    private static AccountChangeNotifier INSTANCE = new AccountChangeNotifier();

    /**
     * Compares by identity (==), not equals. A collected reference yields null, which would match
     * a null argument, but addCallback rejects null before calling this.
     */
    private boolean containsCallback(IAccountChangeCallback callback) {
        for (WeakReference<IAccountChangeCallback> ref : listeners) {
            if (ref != null) {
                IAccountChangeCallback instance = ref.get();
                if (instance == callback) {
                    return true;
                }
            }
        }
        return false;
    }

    public static AccountChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addCallback(IAccountChangeCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            // Check and add run under one lock, so two threads adding the same callback register
            // it only once.
            if (!containsCallback(callback)) {
                listeners.add(new WeakReference<IAccountChangeCallback>(callback));
            }
        }
    }

    public void clearCallbacks() {
        synchronized (lock) {
            if (listeners != null) {
                listeners.clear();
            }
        }
    }

    // 通知完成帐号切换
    public void notifyAfterAccountChange(final String oldToken, final String newToken) {
        // Read outside the lock: with an empty list nothing is posted and the switch flag is left
        // unchanged.
        if (listeners.size() == 0) {
            return;
        }

        // 标记已切换用户
        APP.setSwitchUser(true);
        // Posting delays delivery, so a callback added before the Runnable runs still receives
        // this event.
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (WeakReference<IAccountChangeCallback> ref : listeners) {
                        // Skips entries whose callback has been collected; they stay in the list
                        // until removeCallback prunes them.
                        if (ref == null || ref.get() == null) {
                            continue;
                        }

                        ref.get().onAfterAccountChange(oldToken, newToken);
                    }
                }
            }
        });
    }

    // 通知开始帐号切换
    public void notifyBeforeAccountChange(final String oldToken, final String newToken) {
        // An empty list means nothing is posted; unlike the after-switch path, no flag is set
        // here.
        if (listeners.size() == 0) {
            return;
        }

        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (WeakReference<IAccountChangeCallback> ref : listeners) {
                        if (ref == null || ref.get() == null) {
                            continue;
                        }

                        ref.get().onBeforeAccountChange(oldToken, newToken);
                    }
                }
            }
        });
    }

    public void removeCallback(IAccountChangeCallback callback) {
        if (callback == null) {
            return;
        }

        synchronized (lock) {
            // Walks from the end so that removing index i does not shift entries not yet visited.
            // For example, with [A, cleared, B] it checks B, removes index 1, then checks A.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                WeakReference<IAccountChangeCallback> ref = listeners.get(i);
                if (ref == null || ref.get() == null) {
                    listeners.remove(i);
                    continue;
                }

                // Removes every entry that holds this exact callback, not just the first one
                // found.
                if (ref.get() == callback) {
                    // 找到则移除
                    listeners.remove(i);
                }
            }
        }
    }
}
