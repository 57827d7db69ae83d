package app.main;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Loads the books recommended for the shelf (see ShelfRecommend.loadRecommendDelayed).
 */
public final class ShelfRecommendLoader {

    public static final ShelfRecommendLoader INSTANCE = new ShelfRecommendLoader();

    private ShelfRecommendLoader() {
    }

    /**
     * @param onBooks   the books not on the shelf, and whether the shelf must show them anew
     * @param onError   the request failed
     * @param onNoMore  the experiment no longer shows recommendations
     */
    public void loadRecommendBooks(Function2<? super ArrayList<ShelfRecommend.ShelfRecommendBean>, ? super Boolean, Unit> onBooks,
                                   Function0<Unit> onError, Function0<Unit> onNoMore) {
        ShelfRecommend.Companion.loadRecommendDelayed(onBooks, onError, onNoMore);
    }
}
