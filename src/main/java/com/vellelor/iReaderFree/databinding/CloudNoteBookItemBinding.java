/*
 * Binds one cloud_note_book_item row: a RelativeLayout root with a ShadowImageView cover, three
 * TextViews and a nested RelativeLayout called cloudNoteBookTitle. The inflate overloads create
 * the root and hand it to bind. bind walks five ID lookups in a fixed order and only then builds
 * the holder, with the root stored both as rootView and as container. Any missing child aborts the
 * whole bind with an exception naming that child, so a returned binding always has every field
 * filled.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.view.ShadowImageView;

public final class CloudNoteBookItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ShadowImageView cloudNoteBookCover;

    @NonNull
    public final TextView cloudNoteBookNum;

    @NonNull
    public final TextView cloudNoteBookTime;

    @NonNull
    public final RelativeLayout cloudNoteBookTitle;

    @NonNull
    public final TextView cloudNoteName;

    /**
     * Points at the root itself, the same object getRoot returns.
     */
    @NonNull
    public final RelativeLayout container;

    private CloudNoteBookItemBinding(@NonNull RelativeLayout rootView,
                                     @NonNull ShadowImageView cloudNoteBookCover,
                                     @NonNull TextView cloudNoteBookNum,
                                     @NonNull TextView cloudNoteBookTime,
                                     @NonNull RelativeLayout cloudNoteBookTitle,
                                     @NonNull TextView cloudNoteName,
                                     @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.cloudNoteBookCover = cloudNoteBookCover;
        this.cloudNoteBookNum = cloudNoteBookNum;
        this.cloudNoteBookTime = cloudNoteBookTime;
        this.cloudNoteBookTitle = cloudNoteBookTitle;
        this.cloudNoteName = cloudNoteName;
        this.container = container;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudNoteBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudNoteBookItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; if attachToParent is true the caller must supply a non-null
        // parent for addView.
        View root = inflater.inflate(R.layout.cloud_note_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudNoteBookItemBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups share one id variable that is set before each search, so whichever
        // returns null first decides the error; with the cover and count present but
        // cloudNoteBookTime absent, the exception names cloudNoteBookTime and the title and name
        // are never searched.
        missingId:
        {
            id = R.id.cloudNoteBookCover;
            ShadowImageView cloudNoteBookCover = rootView.findViewById(id);
            if (cloudNoteBookCover != null) {
                id = R.id.cloudNoteBookNum;
                TextView cloudNoteBookNum = rootView.findViewById(id);
                if (cloudNoteBookNum != null) {
                    id = R.id.cloudNoteBookTime;
                    TextView cloudNoteBookTime = rootView.findViewById(id);
                    if (cloudNoteBookTime != null) {
                        id = R.id.cloudNoteBookTitle;
                        RelativeLayout cloudNoteBookTitle = rootView.findViewById(id);
                        if (cloudNoteBookTitle != null) {
                            id = R.id.cloudNoteName;
                            TextView cloudNoteName = rootView.findViewById(id);
                            if (cloudNoteName != null) {
                                // The root is cast only after all five children are found, so a
                                // missing child is reported first and a wrong root type surfaces
                                // as ClassCastException only when every child exists.
                                RelativeLayout container = (RelativeLayout) rootView;
                                return new CloudNoteBookItemBinding((RelativeLayout) rootView,
                                        cloudNoteBookCover,
                                        cloudNoteBookNum,
                                        cloudNoteBookTime,
                                        cloudNoteBookTitle,
                                        cloudNoteName,
                                        container);
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup fails; the name of the ID held in id makes the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
