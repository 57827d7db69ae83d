package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.DB.SPHelperTemp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * How a short story (MelneLia) promoted to a new user is opened: straight in the story reader, or
 * through the book detail's open command. The strategy is the one stored for the user
 * (KEY_STRATEGY); it is read again by checkUserStrategy.
 */
public final class MelneLiaUserStrategy {

    public static final String KEY_STRATEGY = "key_melnelia_user_strategy";

    public static final Companion Companion = new Companion();

    private static final MelneLiaUserStrategy INSTANCE = new MelneLiaUserStrategy();

    /** The same object as getInstance(), for Kotlin callers. */
    public static final MelneLiaUserStrategy instance = INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile StrategyType strategyType;
    private volatile MelneLiaUserStrategyItem continueStrategy;

    public enum StrategyType {
        /** open the story reader directly */
        DIRECT,
        /** run the open command of the book detail */
        BOOK_DETAIL;

        public boolean needBookDetail() {
            return this == BOOK_DETAIL;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public MelneLiaUserStrategy getInstance() {
            return INSTANCE;
        }
    }

    private MelneLiaUserStrategy() {
    }

    public static MelneLiaUserStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * The continue-reading strategy of the user's strategy; a new one once the strategy changes.
     */
    public ContinueStrategy getContinueStrategy() {
        String title = getStrategyType().name();
        MelneLiaUserStrategyItem item = continueStrategy;
        if (item == null || !title.equals(item.getTitle())) {
            item = MelneLiaUserStrategyItemFactory.INSTANCE.invoke();
            item.setTitle(title);
            continueStrategy = item;
        }
        return item;
    }

    public ContinueStrategy getStrategy() {
        return getContinueStrategy();
    }

    public ContinueStrategy getCurrentStrategy() {
        return getContinueStrategy();
    }

    /**
     * Reads the user's strategy and then runs the callback on the main thread.
     */
    public void checkUserStrategy(final Function0<Unit> callback) {
        strategyType = readStrategy();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke();
                }
            });
        }
    }

    public StrategyType getStrategyType() {
        StrategyType type = strategyType;
        if (type == null) {
            type = readStrategy();
            strategyType = type;
        }
        return type;
    }

    /**
     * Forgets the strategy read last; the next use reads it again.
     */
    public void reset() {
        strategyType = null;
    }

    private static StrategyType readStrategy() {
        String stored = SPHelperTemp.getInstance().getString(KEY_STRATEGY, "");
        return StrategyType.BOOK_DETAIL.name().equals(stored) ? StrategyType.BOOK_DETAIL : StrategyType.DIRECT;
    }
}
