/*
 * Binds the cartoon page style panel, which has a LinearLayout root. The root holds an
 * adjust-screen group (an image, a ThemeLinearLayout and a text) and two text views for horizontal
 * and vertical paging. inflate inflates the panel detached, attaches it on request, and calls
 * bind. bind resolves five children in id order and then builds the binding, or throws with the
 * first missing id's name.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;

public final class CartoonReadPageStyleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView adjustScreenText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView pageHorizontalText;

    @NonNull
    public final TextView pageVerticalText;

    @NonNull
    public final ThemeLinearLayout themeLayout;

    /**
     * The constructor takes imageView before themeLayout and adjustScreenText, unlike the field
     * order. Three TextView parameters sit in a row, so a swap in bind's call would compile but
     * cross the adjust-screen, horizontal and vertical texts.
     */
    private CartoonReadPageStyleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull ThemeLinearLayout themeLayout, @NonNull TextView adjustScreenText,
            @NonNull TextView pageHorizontalText, @NonNull TextView pageVerticalText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.themeLayout = themeLayout;
        this.adjustScreenText = adjustScreenText;
        this.pageHorizontalText = pageHorizontalText;
        this.pageVerticalText = pageVerticalText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonReadPageStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent is safe only because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonReadPageStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the returned view is the panel root that bind searches.
        View root = inflater.inflate(R.layout.cartoon_read_page_style, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonReadPageStyleBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // The adjust-screen group is checked before the paging texts. For example, a panel lacking
        // adjust_screen_tv and cartoon_menu_page_v reports adjust_screen_tv only.
        missingId: {
            id = R.id.adjust_screen_iv;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.adjust_screen_ll;
            ThemeLinearLayout themeLayout = rootView.findViewById(id);
            if (themeLayout == null) {
                break missingId;
            }

            id = R.id.adjust_screen_tv;
            TextView adjustScreenText = rootView.findViewById(id);
            if (adjustScreenText == null) {
                break missingId;
            }

            // Horizontal paging is looked up before vertical, so if both are missing only
            // cartoon_menu_page_h is named.
            id = R.id.cartoon_menu_page_h;
            TextView pageHorizontalText = rootView.findViewById(id);
            if (pageHorizontalText == null) {
                break missingId;
            }

            id = R.id.cartoon_menu_page_v;
            TextView pageVerticalText = rootView.findViewById(id);
            if (pageVerticalText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, and only after all five
            // lookups pass.
            return new CartoonReadPageStyleBinding((LinearLayout) rootView, imageView, themeLayout,
                    adjustScreenText, pageHorizontalText, pageVerticalText);
        }
        // id holds the failed lookup, which gives the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
