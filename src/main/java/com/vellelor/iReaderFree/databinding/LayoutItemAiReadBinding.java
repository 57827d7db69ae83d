package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

/**
 * Typed handles to the views of R.layout.layout_item_ai_read: one chapter's AI summary with its
 * loading and error states.
 */
public final class LayoutItemAiReadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final TextView errorView;

    @NonNull
    public final TextView loadingView;

    @NonNull
    public final TextView tvSummary;

    @NonNull
    public final TextView tvTitle;

    private LayoutItemAiReadBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout contentView,
            @NonNull TextView errorView, @NonNull TextView loadingView, @NonNull TextView tvSummary,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.tvSummary = tvSummary;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemAiReadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemAiReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_ai_read, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemAiReadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_view;
            LinearLayout contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.error_view;
            TextView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            TextView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.tv_summary;
            TextView tvSummary = rootView.findViewById(id);
            if (tvSummary == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutItemAiReadBinding((ConstraintLayout) rootView, contentView, errorView, loadingView,
                    tvSummary, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
