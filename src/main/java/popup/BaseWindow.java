package popup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up of a page (host). Shown at once with show(), or posted with postShow(): posted pop-ups
 * wait in one queue and show one at a time, the highest priority first; postDismiss() closes a
 * posted one and lets the next show.
 */
public abstract class BaseWindow<T> {
    private static final List<BaseWindow<?>> posted = new ArrayList<>();

    protected final T host;

    public BaseWindow(T host) {
        this.host = host;
    }

    public abstract boolean canShow();

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    public abstract int getPriority();

    public void postShow() {
        if (!posted.contains(this)) {
            int index = 0;
            while (index < posted.size() && posted.get(index).getPriority() >= getPriority()) {
                index++;
            }
            posted.add(index, this);
        }
        showNext();
    }

    public void postDismiss() {
        posted.remove(this);
        dismiss();
        PopupState.getInstance().setShowing(false);
        showNext();
    }

    private static void showNext() {
        for (BaseWindow<?> window : posted) {
            if (window.isShowing()) {
                return;
            }
        }
        for (BaseWindow<?> window : posted) {
            if (window.canShow()) {
                window.show();
                PopupState.getInstance().setShowing(window.isShowing());
                return;
            }
        }
    }
}
