package shelflistener;

/**
 * A tap on a folder cell toggles the selection of every book in that folder.
 */
public interface BookClickListener extends tf.BookClickListener {

    void toggleFolderSelection(String folderName);

    @Override
    default void onClick(String shelfKey) {
        toggleFolderSelection(shelfKey);
    }
}
