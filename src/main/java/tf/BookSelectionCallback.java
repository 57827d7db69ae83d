package tf;

/**
 * An adapter that can hide one cell (the one being dragged).
 */
public interface BookSelectionCallback {

    int getHiddenIndex();

    void setHiddenIndex(int hiddenIndex);
}
