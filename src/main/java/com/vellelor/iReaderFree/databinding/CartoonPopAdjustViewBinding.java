/*
 * Binds the cartoon pop-up adjust panel: a NightShadowLinearLayout root with a SeekBar, a
 * Line_SeekBar, and previous and next chapter text views. inflate inflates the panel detached,
 * attaches it on request, and passes it to bind. bind finds the four views and builds the binding,
 * or throws with the name of the first missing id.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;

public final class CartoonPopAdjustViewBinding implements ViewBinding {
    @NonNull
    private final NightShadowLinearLayout rootView;

    @NonNull
    public final Line_SeekBar lineSeekBar;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView nextChapterText;

    @NonNull
    public final TextView previousChapterText;

    /**
     * Parameters come in the order seekBar, lineSeekBar, which reverses the field declarations.
     * The two chapter texts share the TextView type, so swapping them in bind's call would still
     * compile but would cross the next and previous references.
     */
    private CartoonPopAdjustViewBinding(@NonNull NightShadowLinearLayout rootView,
            @NonNull SeekBar seekBar, @NonNull Line_SeekBar lineSeekBar,
            @NonNull TextView nextChapterText, @NonNull TextView previousChapterText) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.lineSeekBar = lineSeekBar;
        this.nextChapterText = nextChapterText;
        this.previousChapterText = previousChapterText;
    }

    @Override
    @NonNull
    public NightShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonPopAdjustViewBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent is never used, because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonPopAdjustViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the returned view is the panel root that bind searches and casts.
        View root = inflater.inflate(R.layout.cartoon_pop_adjust_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonPopAdjustViewBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // Lookup order is disable_skbProgress, read_jump_group_id, read_next_Chap, read_pre_Chap.
        // For example, a panel lacking both chapter texts reports read_next_Chap, and the
        // previous-chapter lookup never runs.
        missingId: {
            id = R.id.disable_skbProgress;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.read_jump_group_id;
            Line_SeekBar lineSeekBar = rootView.findViewById(id);
            if (lineSeekBar == null) {
                break missingId;
            }

            id = R.id.read_next_Chap;
            TextView nextChapterText = rootView.findViewById(id);
            if (nextChapterText == null) {
                break missingId;
            }

            id = R.id.read_pre_Chap;
            TextView previousChapterText = rootView.findViewById(id);
            if (previousChapterText == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root that is not a
            // NightShadowLinearLayout throws ClassCastException.
            return new CartoonPopAdjustViewBinding((NightShadowLinearLayout) rootView, seekBar,
                    lineSeekBar, nextChapterText, previousChapterText);
        }
        // id holds the failed lookup, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
