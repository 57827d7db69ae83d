/*
 * Binds one chapter item: a LinearLayout root holding a required image view and text view. inflate
 * inflates the item detached, adds it to the parent only when asked, and passes the item root to
 * bind. bind looks up the image first and then the text, and throws with the missing id's name if
 * either is absent.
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

public final class CartoonChapterItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private CartoonChapterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A shortcut for a detached item. The null parent is safe only because attachToParent is
        // false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonChapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets it supply layout parameters, while the returned
        // view stays the item root that bind searches.
        View root = inflater.inflate(R.layout.cartoon_chapter_item, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonChapterItemBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // If the image is missing, the text lookup is skipped. So only cartoon_chapter_id_image is
        // reported, even when both views are absent.
        missingId: {
            id = R.id.cartoon_chapter_id_image;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.cartoon_chapter_id_txt;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The cast to LinearLayout runs after both lookups succeed, and throws
            // ClassCastException for a root of another type.
            return new CartoonChapterItemBinding((LinearLayout) rootView, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
