package tf;

import android.view.View;

/**
 * Click handler of the shelf's function bars and menus; each clicked view carries its function id
 * as an Integer tag.
 */
public interface ShelfEventHandler extends View.OnClickListener {
}
