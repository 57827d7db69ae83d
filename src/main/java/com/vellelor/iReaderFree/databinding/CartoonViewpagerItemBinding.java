/*
 * Binds one cartoon pager page: a loading image, a loading layout, a progress bar, a sale view, a
 * zoomable image and a position text. There is no wrapper root. inflate adds the page's views
 * straight into the given parent and binds that parent, so getRoot returns the parent and every
 * lookup searches all of its descendants. bind resolves six views in id order and throws, naming
 * the first one it cannot find.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;

public final class CartoonViewpagerItemBinding implements ViewBinding {
    /**
     * Whatever view bind received, kept as plain View because no cast is applied to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView loadingView;

    @NonNull
    public final LinearLayout pageLoadingLayout;

    @NonNull
    public final MaterialProgressBar progressBar;

    @NonNull
    public final CartoonSaleView saleView;

    @NonNull
    public final ZoomImageView zoomImageView;

    @NonNull
    public final TextView positionText;

    private CartoonViewpagerItemBinding(@NonNull View rootView, @NonNull ImageView loadingView,
            @NonNull LinearLayout pageLoadingLayout, @NonNull MaterialProgressBar progressBar,
            @NonNull CartoonSaleView saleView, @NonNull ZoomImageView zoomImageView,
            @NonNull TextView positionText) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.pageLoadingLayout = pageLoadingLayout;
        this.progressBar = progressBar;
        this.saleView = saleView;
        this.zoomImageView = zoomImageView;
        this.positionText = positionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The two-argument inflate must attach to a real parent, because that parent becomes the
        // bound root. A null fails here with the argument's name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Each call adds another set of the page's views under parent. bind then searches parent,
        // so with repeated calls the lookups may resolve to views from any set.
        inflater.inflate(R.layout.cartoon_viewpager_item, parent);
        return bind(parent);
    }

    @NonNull
    public static CartoonViewpagerItemBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // Lookup order is loading view, page loading layout, progress bar, sale view, zoom image,
        // position text. For example, a page without both the sale view and the position text
        // reports cartoon_sale_view.
        missingId: {
            id = R.id.cartoon_loading_view;
            ImageView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.cartoon_page_loading_layout;
            LinearLayout pageLoadingLayout = rootView.findViewById(id);
            if (pageLoadingLayout == null) {
                break missingId;
            }

            id = R.id.cartoon_progress;
            MaterialProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.cartoon_sale_view;
            CartoonSaleView saleView = rootView.findViewById(id);
            if (saleView == null) {
                break missingId;
            }

            id = R.id.cartoon_viewpager_item_iv;
            ZoomImageView zoomImageView = rootView.findViewById(id);
            if (zoomImageView == null) {
                break missingId;
            }

            id = R.id.cartoon_viewpager_item_position_tv;
            TextView positionText = rootView.findViewById(id);
            if (positionText == null) {
                break missingId;
            }

            // The root is passed uncast, so any View type is accepted as long as all six children
            // are found beneath it.
            return new CartoonViewpagerItemBinding(rootView, loadingView, pageLoadingLayout,
                    progressBar, saleView, zoomImageView, positionText);
        }
        // id still holds the failed lookup, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
