package tf;

/**
 * Shows the week's read and listen times on the shelf header.
 */
public interface ShelfTimeStore {

    void setShelfTimes(int readTime, int listenTime);

    void clearShelfTimes();
}
