package feature;

import com.torbedor.iReader.bookshelf.item.PriceRemindBook;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the views that show price-drop reminders of shelf books. Listeners are held weakly, so a
 * discarded adapter does not stay alive here.
 */
public final class PriceRemindManager {

    public interface PriceRemindListener {
        /**
         * @param list   the books whose price dropped
         * @param mapkey key of the reminder list the books belong to
         */
        void onPriceRemindChanged(List<PriceRemindBook> list, String mapkey);

        void onError();
    }

    private static final PriceRemindManager INSTANCE = new PriceRemindManager();

    private final CopyOnWriteArrayList<WeakReference<PriceRemindListener>> listeners = new CopyOnWriteArrayList<>();

    private PriceRemindManager() {
    }

    public static PriceRemindManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PriceRemindListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<PriceRemindListener> ref : listeners) {
            PriceRemindListener held = ref.get();
            if (held == null) {
                listeners.remove(ref);
            } else if (held == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }
}
