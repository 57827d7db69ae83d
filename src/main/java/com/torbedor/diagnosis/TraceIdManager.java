/*
 * Holds two process-wide values used for tracing: a session id built lazily from a hash of a
 * random UUID plus the current time, and a counter handed out in increasing order. onAppExit
 * clears both, so the next getSessionId call builds a new id and the counter restarts at 0.
 */
package com.torbedor.diagnosis;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * sessionId生成管理类
 */
public class TraceIdManager {
    protected static final AtomicLong clientIncrementId = new AtomicLong();
    private static volatile String sessionId;
    /**
     * 用来防止多线程访问时，生成不同的sessionId
     */
    private static final Object sessionIdBlockObject = new Object();

    private static void createSessionId() {
        try {
            // If getSHA256 returns an empty string, the emptiness check in getSessionId stays true
            // and the id is rebuilt on the next call.
            sessionId = SHA256.getSHA256(UUID.randomUUID().toString() + System.currentTimeMillis());
        } catch (Exception e) {
            sessionId = UUID.randomUUID().toString() + System.currentTimeMillis();
        }
    }

    /**
     * 生成客户端自增ID
     */
    public static long getIncrementId() {
        // Returns the value before incrementing, so the first call after start or onAppExit gives
        // 0.
        return clientIncrementId.getAndIncrement();
    }

    /**
     * 生成SessionId的规则是:UUID+当前时间戳的SHA256
     */
    public static String getSessionId() {
        // Double-checked locking: the volatile field lets the unlocked check see a finished id,
        // and the second check under the lock stops two threads from each creating one.
        if (TextUtils.isEmpty(sessionId)) {
            synchronized (sessionIdBlockObject) {
                if (TextUtils.isEmpty(sessionId)) {
                    createSessionId();
                }
            }
        }
        return sessionId;
    }

    public static void onAppExit() {
        sessionId = null;
        clientIncrementId.set(0);
    }
}
