package tf;

/**
 * Told when a folder cell is tapped; the argument is the folder's shelf key.
 */
public interface BookClickListener {

    void onClick(String shelfKey);
}
