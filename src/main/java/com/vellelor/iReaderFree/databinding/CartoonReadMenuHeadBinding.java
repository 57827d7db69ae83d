/*
 * Binds the cartoon reader's menu header: a NightShadowLinearLayout root holding back, download,
 * gift and more buttons, a menu bar, a UIPointFrameLayout, a PlayTrendsView and a plain red-point
 * view. inflate creates the header detached, attaches it if asked, and hands it to bind. bind
 * resolves all eight children in turn and builds the binding, or throws naming the first id it
 * could not find.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.point.UIPointFrameLayout;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

public final class CartoonReadMenuHeadBinding implements ViewBinding {
    @NonNull
    private final NightShadowLinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView downloadButton;

    @NonNull
    public final ImageView giftButton;

    @NonNull
    public final LinearLayout menuBarLayout;

    @NonNull
    public final UIPointFrameLayout pointDownLayout;

    @NonNull
    public final PlayTrendsView playTrendsView;

    @NonNull
    public final ImageView moreButton;

    /**
     * Typed only as View, so callers get no widget-specific methods without a cast of their own.
     */
    @NonNull
    public final View redPointMoreView;

    /**
     * Four parameters share the ImageView type. If bind's argument order drifts from this list,
     * the code still compiles but silently mixes up the back, download, gift and more buttons.
     */
    private CartoonReadMenuHeadBinding(@NonNull NightShadowLinearLayout rootView,
            @NonNull ImageView backButton, @NonNull ImageView downloadButton,
            @NonNull ImageView giftButton, @NonNull LinearLayout menuBarLayout,
            @NonNull UIPointFrameLayout pointDownLayout, @NonNull PlayTrendsView playTrendsView,
            @NonNull ImageView moreButton, @NonNull View redPointMoreView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.downloadButton = downloadButton;
        this.giftButton = giftButton;
        this.menuBarLayout = menuBarLayout;
        this.pointDownLayout = pointDownLayout;
        this.playTrendsView = playTrendsView;
        this.moreButton = moreButton;
        this.redPointMoreView = redPointMoreView;
    }

    @Override
    @NonNull
    public NightShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CartoonReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent is never dereferenced, because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CartoonReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets it supply layout parameters, while the header root
        // is what bind receives.
        View root = inflater.inflate(R.layout.cartoon_read_menu_head, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since attaching calls addView on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CartoonReadMenuHeadBinding bind(@NonNull View rootView) {
        // Reports the first required view that is missing.
        int id;
        // Lookup order is audio entry, menu bar, download, gift, point layout, back, more, red
        // point. So a header missing both the back and more buttons reports read_back.
        missingId: {
            id = R.id.audio_playentry_read_cartoon;
            PlayTrendsView playTrendsView = rootView.findViewById(id);
            if (playTrendsView == null) {
                break missingId;
            }

            id = R.id.ll_menu_bar;
            LinearLayout menuBarLayout = rootView.findViewById(id);
            if (menuBarLayout == null) {
                break missingId;
            }

            id = R.id.menu_head_item_download;
            ImageView downloadButton = rootView.findViewById(id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.menu_head_item_gift;
            ImageView giftButton = rootView.findViewById(id);
            if (giftButton == null) {
                break missingId;
            }

            // The download icon binding uses this same point_down_num id. Here it must resolve
            // somewhere inside the header root.
            id = R.id.point_down_num;
            UIPointFrameLayout pointDownLayout = rootView.findViewById(id);
            if (pointDownLayout == null) {
                break missingId;
            }

            id = R.id.read_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.read_more;
            ImageView moreButton = rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.redpoint_more;
            View redPointMoreView = rootView.findViewById(id);
            if (redPointMoreView == null) {
                break missingId;
            }

            // The cast to NightShadowLinearLayout happens only after all eight lookups pass, and
            // throws ClassCastException for any other root type.
            return new CartoonReadMenuHeadBinding((NightShadowLinearLayout) rootView, backButton,
                    downloadButton, giftButton, menuBarLayout, pointDownLayout, playTrendsView,
                    moreButton, redPointMoreView);
        }
        // Because id was overwritten before each lookup, it names exactly the view that was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
