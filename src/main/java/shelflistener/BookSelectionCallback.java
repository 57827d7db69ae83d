package shelflistener;

/**
 * An adapter that can hide one cell (the one being dragged), addressed by adapter position.
 */
public interface BookSelectionCallback {

    int getHiddenPosition();

    void setHiddenPosition(int position);
}
