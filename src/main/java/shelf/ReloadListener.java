package shelf;

/**
 * Told when the shelf grid needs its data reloaded from the database.
 */
public interface ReloadListener {

    void onReload();
}
