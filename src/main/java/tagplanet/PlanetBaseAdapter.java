package tagplanet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tag planet with its tags and one view per tag.
 */
public abstract class PlanetBaseAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract int getItemId(int position);

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract void destroyView(View view, int position);
}
