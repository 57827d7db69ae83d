package tf;

import android.view.View;

/**
 * Click on a row of the shelf filter popup; the row's tag is its filter type.
 */
public interface FilterClickListener extends View.OnClickListener {
}
