package tf;

/**
 * Told when the shelf asks for a refresh; type says what triggered it (2 = pull to refresh).
 */
public interface RefreshCallback {

    void onRefresh(int type);
}
