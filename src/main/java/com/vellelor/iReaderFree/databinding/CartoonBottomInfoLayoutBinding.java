/*
 * Holds typed references to the battery, chapter, network and time views of the cartoon bottom
 * info layout, so callers need no lookups of their own. The layout brings no root view of its own
 * here. inflate adds its views straight into the given parent and then binds that parent, so
 * getRoot returns the parent. bind looks up all four views in one pass and either builds the
 * binding or throws, naming the first id it could not find.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.cartoon.view.BatteryView;

public final class CartoonBottomInfoLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BatteryView batteryView;

    @NonNull
    public final TextView chapterText;

    @NonNull
    public final TextView networkText;

    @NonNull
    public final TextView timeText;

    private CartoonBottomInfoLayoutBinding(@NonNull View rootView, @NonNull BatteryView batteryView,
            @NonNull TextView chapterText, @NonNull TextView networkText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.chapterText = chapterText;
        this.networkText = networkText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonBottomInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The two-argument inflate call attaches the new views to parent, so a null parent would
        // leave nothing to bind. This check fails at once and names the argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.cartoon_bottom_info_layout, parent);
        // bind searches parent rather than a freshly inflated child, so the lookups cover all of
        // parent's descendants, including any views it already held.
        return bind(parent);
    }

    @NonNull
    public static CartoonBottomInfoLayoutBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // id always holds the last id tried, so after a break the message names exactly the view
        // that came back null. For example, a missing chapter text stops at
        // cartoon_bottom_info_chapter_tv, and the network and time ids are never checked.
        missingId: {
            id = R.id.cartoon_bottom_info_battery;
            BatteryView batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.cartoon_bottom_info_chapter_tv;
            TextView chapterText = rootView.findViewById(id);
            if (chapterText == null) {
                break missingId;
            }

            id = R.id.cartoon_bottom_info_network_tv;
            TextView networkText = rootView.findViewById(id);
            if (networkText == null) {
                break missingId;
            }

            id = R.id.cartoon_bottom_info_time_tv;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            return new CartoonBottomInfoLayoutBinding(rootView, batteryView,
                    chapterText, networkText, timeText);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
