/*
 * Wraps the view tree inflated from R.layout.about in a holder that exposes ten required child
 * views as final typed fields. A caller can pass a LayoutInflater to inflate, which inflates the
 * layout and hands its root to bind, or call bind directly on a tree that is already inflated.
 * bind looks the views up in a fixed order and stops at the first one that is missing, so an
 * instance exists only when all ten were found. After construction the fields never change, and
 * the holder does no other work.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.Line_SlideText;

/**
 * The constructor is private, so bind is the only way to get an instance, and getRoot returns the
 * root already narrowed to RelativeLayout.
 */
public final class AboutBinding implements ViewBinding {
    /**
     * Holds the tree's root after bind casts it to RelativeLayout. A root of any other type makes
     * that cast throw ClassCastException, so no instance is ever created for it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Line_SlideText aboutDgConfig;

    @NonNull
    public final Line_SlideText aboutDgView;

    @NonNull
    public final ImageView aboutImgIreader;

    @NonNull
    public final ImageView aboutItemDividerDg;

    @NonNull
    public final Line_SlideText aboutLegalProvision;

    @NonNull
    public final Line_SlideText aboutNetworkDiagnose;

    @NonNull
    public final Line_SlideText aboutPrivacyPolicy;

    @NonNull
    public final Line_SlideText aboutServiceHotline;

    @NonNull
    public final TextView aboutVersion;

    @NonNull
    public final TextView copyright;

    /**
     * Parameters follow the lookup order and argument list in bind. Six share the Line_SlideText
     * type, and there are two ImageViews and two TextViews, so swapping two arguments of the same
     * type still compiles but wires the fields to the wrong views.
     */
    private AboutBinding(@NonNull RelativeLayout rootView, @NonNull Line_SlideText aboutDgConfig,
            @NonNull Line_SlideText aboutDgView, @NonNull ImageView aboutImgIreader,
            @NonNull ImageView aboutItemDividerDg, @NonNull Line_SlideText aboutLegalProvision,
            @NonNull Line_SlideText aboutNetworkDiagnose, @NonNull Line_SlideText aboutPrivacyPolicy,
            @NonNull Line_SlideText aboutServiceHotline, @NonNull TextView aboutVersion,
            @NonNull TextView copyright) {
        this.rootView = rootView;
        this.aboutDgConfig = aboutDgConfig;
        this.aboutDgView = aboutDgView;
        this.aboutImgIreader = aboutImgIreader;
        this.aboutItemDividerDg = aboutItemDividerDg;
        this.aboutLegalProvision = aboutLegalProvision;
        this.aboutNetworkDiagnose = aboutNetworkDiagnose;
        this.aboutPrivacyPolicy = aboutPrivacyPolicy;
        this.aboutServiceHotline = aboutServiceHotline;
        this.aboutVersion = aboutVersion;
        this.copyright = copyright;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from. Passing
        // false keeps the two-argument path away from parent.addView on null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root; it never
        // attaches here. Inflating with attach set to true would return the parent instead of the
        // layout root, and bind needs the layout root.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // The block always ends in a return, so the code after it runs only when a break has
        // fired.
        missingId: {
            // id is set before each lookup so that a break carries the failing id out of the
            // block. Checking stops at the first failure, so when several views are missing, only
            // the earliest in this order is reported.
            id = R.id.about_dg_config;
            Line_SlideText aboutDgConfig = rootView.findViewById(id);
            if (aboutDgConfig == null) {
                break missingId;
            }

            id = R.id.about_dg_view;
            Line_SlideText aboutDgView = rootView.findViewById(id);
            if (aboutDgView == null) {
                break missingId;
            }

            id = R.id.about_img_ireader;
            ImageView aboutImgIreader = rootView.findViewById(id);
            if (aboutImgIreader == null) {
                break missingId;
            }

            id = R.id.about_item_divider_dg;
            ImageView aboutItemDividerDg = rootView.findViewById(id);
            if (aboutItemDividerDg == null) {
                break missingId;
            }

            id = R.id.about_legal_provision;
            Line_SlideText aboutLegalProvision = rootView.findViewById(id);
            if (aboutLegalProvision == null) {
                break missingId;
            }

            id = R.id.about_network_diagnose;
            Line_SlideText aboutNetworkDiagnose = rootView.findViewById(id);
            if (aboutNetworkDiagnose == null) {
                break missingId;
            }

            id = R.id.about_privacy_policy;
            Line_SlideText aboutPrivacyPolicy = rootView.findViewById(id);
            if (aboutPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.about_service_hotline;
            Line_SlideText aboutServiceHotline = rootView.findViewById(id);
            if (aboutServiceHotline == null) {
                break missingId;
            }

            id = R.id.aboutVersion;
            TextView aboutVersion = rootView.findViewById(id);
            if (aboutVersion == null) {
                break missingId;
            }

            id = R.id.copyright;
            TextView copyright = rootView.findViewById(id);
            if (copyright == null) {
                break missingId;
            }

            // By this point all ten lookups returned non-null, which matches the @NonNull fields;
            // only the cast of the root can still fail.
            return new AboutBinding((RelativeLayout) rootView, aboutDgConfig, aboutDgView,
                    aboutImgIreader, aboutItemDividerDg, aboutLegalProvision, aboutNetworkDiagnose,
                    aboutPrivacyPolicy, aboutServiceHotline, aboutVersion, copyright);
        }
        // For example, a layout lacking about_privacy_policy passes the first six lookups, breaks
        // at the seventh with id holding R.id.about_privacy_policy, and produces that full
        // resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers need no throws clause. It reports a
        // mismatch between layout and binding when bind runs instead of as a later null
        // dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
