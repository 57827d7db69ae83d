/*
 * Supplies tag views for the planet layout from a private copy of the given list, building a new
 * PlanetView for each position with a width based on the label length. Size constants are
 * converted from dp to pixels once, when the class loads, using the application context.
 */
package ui.newuser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.newuserundertake.tagplanet.view.PlanetView;

import java.util.ArrayList;
import java.util.List;

import preferencemodel.TagItem;
import tagplanet.PlanetBaseAdapter;

public class TagPlanetAdapter<T extends TagItem> extends PlanetBaseAdapter {
    /**
     * Static fields, so the dp-to-pixel conversion needs the app context ready before the class is
     * first used.
     */
    private static final int paddingVerticalPx       = Util.dipToPixel2(PluginRely.getAppContext(), 8);
    private static final int paddingHorizontalPx     = Util.dipToPixel2(PluginRely.getAppContext(), 3);
    private static final int sidePaddingPx       = Util.dipToPixel2(PluginRely.getAppContext(), 9); // 左右padding
    private static final int charWidthPx         = Util.dipToPixel2(PluginRely.getAppContext(), 10);
    private static final int itemHeightPx        = Util.dipToPixel2(PluginRely.getAppContext(), 26);
    private              List<T> tags;

    /**
     * Copies the list, so later changes to the caller's list do not affect this adapter.
     */
    public TagPlanetAdapter(@NonNull List<T> tagAll) {
        tags = new ArrayList<>();
        tags.clear();
        tags.addAll(tagAll);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public int getItemId(int position) {
        // Positions past the end wrap around; for example, position 7 with 5 tags gives id 2.
        return position % getCount();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        // Views are not recycled; each call creates a new one.
        PlanetView planetView = new PlanetView(context);

        TagItem tag = tags.get(position);
        String name = tag.name;

        // Names longer than 7 characters become the first 5 plus "...". For example, "ABCDEFGHIJ"
        // becomes "ABCDE...", 8 characters long.
        if (!TextUtils.isEmpty(name) && name.length() > 7) {
            name = name.substring(0, 5) + "...";
        }

        planetView.setText(name);

        planetView.setTextColor(Color.WHITE);
        planetView.setStyle(tag.style);
        int length = name == null ? 0 : name.length();
        // Width grows linearly with the shown text. For example, an 8-character label gives 8
        // times charWidthPx plus two side paddings, with a fixed height.
        int viewWidthPx = length * charWidthPx + sidePaddingPx * 2;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewWidthPx, itemHeightPx);
        planetView.setPadding(paddingHorizontalPx, paddingVerticalPx, paddingHorizontalPx, paddingVerticalPx);
        planetView.setLayoutParams(layoutParams);

        return planetView;
    }

    /**
     * @param view
     *            which need to recycle
     */
    @Override
    public void destroyView(View view, int position) {

    }
}
