/*
 * Binds the cloud_browser_list layout, a RelativeLayout holding a header LinearLayout, a
 * SlidingTabStrip, a shadow view and a ZYViewPager, to typed final fields. The inflate overloads
 * produce the root, optionally add it to a parent by hand, and pass it to bind. bind resolves the
 * children one at a time and throws if any is missing. The cloudContainer field is not a separate
 * child but the root itself, so it and getRoot return the same object.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.widget.slidingBar.SlidingTabStrip;

public final class CloudBrowserListBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ZYViewPager cartDownViewPager;

    /**
     * Same object as rootView; bind fills it by casting the root, not by an ID lookup.
     */
    @NonNull
    public final RelativeLayout cloudContainer;

    @NonNull
    public final View cloudShadow;

    @NonNull
    public final SlidingTabStrip cloudStrip;

    @NonNull
    public final LinearLayout llHeader;

    private CloudBrowserListBinding(@NonNull RelativeLayout rootView,
                                    @NonNull ZYViewPager cartDownViewPager,
                                    @NonNull RelativeLayout cloudContainer,
                                    @NonNull View cloudShadow,
                                    @NonNull SlidingTabStrip cloudStrip,
                                    @NonNull LinearLayout llHeader) {
        this.rootView = rootView;
        this.cartDownViewPager = cartDownViewPager;
        this.cloudContainer = cloudContainer;
        this.cloudShadow = cloudShadow;
        this.cloudStrip = cloudStrip;
        this.llHeader = llHeader;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudBrowserListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudBrowserListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching so bind sees the new root itself; a true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.cloud_browser_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudBrowserListBinding bind(@NonNull View rootView) {

        int id;
        // The lookups run in a fixed order and each writes its ID into id first, so a failed
        // lookup leaves this block with id on the first absent child; with cloud_strip missing,
        // the pager and shadow are found and the message reports cloud_strip.
        missingId:
        {
            id = R.id.cart_down_view_pager;
            ZYViewPager cartDownLoadViewpager = rootView.findViewById(id);
            if (cartDownLoadViewpager != null) {
                // No lookup is done for the container: the root is cast and reused, so a root that
                // is not a RelativeLayout throws ClassCastException here, before the shadow, strip
                // and header are checked.
                RelativeLayout cloudContainer = (RelativeLayout) rootView;
                id = R.id.cloud_shadow;
                View cloudShadow = rootView.findViewById(id);
                if (cloudShadow != null) {
                    id = R.id.cloud_strip;
                    SlidingTabStrip cloudStrip = rootView.findViewById(id);
                    if (cloudStrip != null) {
                        id = R.id.ll_header;
                        LinearLayout llHeader = rootView.findViewById(id);
                        if (llHeader != null) {
                            return new CloudBrowserListBinding((RelativeLayout) rootView,
                                    cartDownLoadViewpager,
                                    cloudContainer,
                                    cloudShadow,
                                    cloudStrip,
                                    llHeader);
                        }
                    }
                }
            }
        }
        // Runs only on failure and turns the ID left in id into its readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
