package tf;

import android.view.View;

/**
 * Told when a touch lands outside the open folder's area.
 */
public interface ShelfFolderListener {

    void onOutsideClick(View view);

    /**
     * The layout reports the touch under this name; it is handled as an outside click.
     */
    default void onOutsideTouch(View view) {
        onOutsideClick(view);
    }
}
