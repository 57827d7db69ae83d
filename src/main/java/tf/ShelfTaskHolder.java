package tf;

import android.view.ViewGroup;

/**
 * The activity hosting the shelf; gives the container that drag and edit views are added to.
 */
public interface ShelfTaskHolder {

    ViewGroup getContentContainer();

    default ViewGroup getContainer() {
        return getContentContainer();
    }
}
