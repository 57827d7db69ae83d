package tf;

/**
 * Told when the folder shown on the shelf changes; the argument is the folder's name.
 */
public interface BookPathCallback {

    void onFolderChanged(String path);
}
