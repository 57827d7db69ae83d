/*
 * Binds the gallery_viewpager layout, rooted at a GalleryRelativeLayout, to typed fields. These
 * cover a ViewPager and a bottom panel of title, index, count and content texts inside a scroll
 * view and a linear layout. inflate creates the tree, and bind finds all seven children by id
 * before calling the private constructor. The first child not found makes bind throw a
 * NullPointerException with that id's resource name, so a returned binding never holds a null
 * field.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.vellelor.iReaderFree.R;
import com.torbedor.ReadComponent.ReadModule.Tools.gallery.GalleryRelativeLayout;

public final class GalleryViewpagerBinding implements ViewBinding {
  /**
   * Typed as GalleryRelativeLayout, so getRoot gives callers that class's own methods without a
   * cast.
   */
  @NonNull
  private final GalleryRelativeLayout rootView;

  @NonNull
  public final TextView galleryBottomContent;

  @NonNull
  public final TextView galleryBottomCount;

  @NonNull
  public final TextView galleryBottomIndex;

  @NonNull
  public final LinearLayout galleryBottomLl;

  /**
   * Held as a ScrollView. Since findViewById searches the whole tree, each bottom-panel view is
   * found by id whatever its nesting under the root.
   */
  @NonNull
  public final ScrollView galleryBottomScrollview;

  @NonNull
  public final TextView galleryBottomTitle;

  @NonNull
  public final ViewPager galleryViewpager;

  private GalleryViewpagerBinding(@NonNull GalleryRelativeLayout rootView,
      @NonNull TextView galleryBottomContent, @NonNull TextView galleryBottomCount,
      @NonNull TextView galleryBottomIndex, @NonNull LinearLayout galleryBottomLl,
      @NonNull ScrollView galleryBottomScrollview, @NonNull TextView galleryBottomTitle,
      @NonNull ViewPager galleryViewpager) {
    this.rootView = rootView;
    this.galleryBottomContent = galleryBottomContent;
    this.galleryBottomCount = galleryBottomCount;
    this.galleryBottomIndex = galleryBottomIndex;
    this.galleryBottomLl = galleryBottomLl;
    this.galleryBottomScrollview = galleryBottomScrollview;
    this.galleryBottomTitle = galleryBottomTitle;
    this.galleryViewpager = galleryViewpager;
  }

  @Override
  @NonNull
  public GalleryRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent and nothing attached; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the GalleryRelativeLayout root; with true,
    // inflate would return the parent and the cast in bind would fail. Attaching through addView
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryViewpagerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, ending with gallery_viewpager. If only the ViewPager
      // is absent, all six bottom views are found first and the message names gallery_viewpager.
      id = R.id.gallery_bottom_content;
      TextView galleryBottomContent = rootView.findViewById(id);
      if (galleryBottomContent == null) {
        break missingId;
      }

      id = R.id.gallery_bottom_count;
      TextView galleryBottomCount = rootView.findViewById(id);
      if (galleryBottomCount == null) {
        break missingId;
      }

      id = R.id.gallery_bottom_index;
      TextView galleryBottomIndex = rootView.findViewById(id);
      if (galleryBottomIndex == null) {
        break missingId;
      }

      id = R.id.gallery_bottom_ll;
      LinearLayout galleryBottomLl = rootView.findViewById(id);
      if (galleryBottomLl == null) {
        break missingId;
      }

      id = R.id.gallery_bottom_scrollview;
      ScrollView galleryBottomScrollview = rootView.findViewById(id);
      if (galleryBottomScrollview == null) {
        break missingId;
      }

      id = R.id.gallery_bottom_title;
      TextView galleryBottomTitle = rootView.findViewById(id);
      if (galleryBottomTitle == null) {
        break missingId;
      }

      id = R.id.gallery_viewpager;
      ViewPager galleryViewpager = rootView.findViewById(id);
      if (galleryViewpager == null) {
        break missingId;
      }

      // The root cast needs the layout root to be a GalleryRelativeLayout. A different root type
      // raises ClassCastException, not the missing-id error.
      return new GalleryViewpagerBinding((GalleryRelativeLayout) rootView, galleryBottomContent,
          galleryBottomCount, galleryBottomIndex, galleryBottomLl, galleryBottomScrollview,
          galleryBottomTitle, galleryViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
