/*
 * Gives callers typed access to thirty-nine child views of the highlight menu layout, which sits
 * under a NightShadowFrameLayout root, so other code need not repeat their id lookups. Either
 * inflate overload inflates the layout and hands the root to bind. bind checks the children one at
 * a time, in the order of its id assignments, and stops at the first absent one with a
 * NullPointerException naming it; otherwise it passes all of them to the private constructor.
 * Every field is assigned once there and is non-null afterwards, so callers can use the fields
 * without null checks.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.guide.TextViewSelector;
import com.torbedor.iReader.ui.view.widget.ListenerScrollView;
import com.torbedor.iReader.widget.InterceptScrollView;

public final class AiReadHighlightMenuBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as its exact NightShadowFrameLayout
   * type.
   */
  @NonNull
  private final NightShadowFrameLayout rootView;

  @NonNull
  public final RelativeLayout colorLayout;

  @NonNull
  public final ScrollView contentArea;

  /**
   * This is a TextViewSelector rather than a plain TextView, so the layout must declare that same
   * class under dict_baidu.
   */
  @NonNull
  public final TextViewSelector dictBaidu;

  @NonNull
  public final RelativeLayout dictBy;

  /**
   * Like highlightIconScrollLayout below, this uses a custom scroll view class, not the ScrollView
   * used for contentArea. Changing the layout's tag for this view means changing this field's type
   * as well.
   */
  @NonNull
  public final InterceptScrollView dictScroll;

  @NonNull
  public final RelativeLayout dictSearchRl;

  @NonNull
  public final TextView dictText;

  @NonNull
  public final TextView dictTitle;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final TextView highlightColorSelector;

  @NonNull
  public final ListenerScrollView highlightIconScrollLayout;

  @NonNull
  public final ImageView ivBlurbg;

  @NonNull
  public final ImageView ivQuote;

  @NonNull
  public final ImageView ivQuoteMore;

  @NonNull
  public final LinearLayout layoutDict;

  @NonNull
  public final LinearLayout layoutReadHighlightMid;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final RelativeLayout rlHighlightIconScrollLayout;

  /**
   * The two shadow views and vQuote are held as plain View, so a view of any class under their ids
   * passes bind.
   */
  @NonNull
  public final View scrollShadowLeft;

  @NonNull
  public final View scrollShadowRight;

  @NonNull
  public final TextView texReadHighlightBaike;

  /**
   * The blue, green, orange and purple entries are ImageViews, while the other tex fields are
   * TextViews. Code that handles the tex group as one must allow for the difference.
   */
  @NonNull
  public final ImageView texReadHighlightBlue;

  @NonNull
  public final TextView texReadHighlightCopy;

  @NonNull
  public final TextView texReadHighlightErr;

  @NonNull
  public final ImageView texReadHighlightGreen;

  @NonNull
  public final TextView texReadHighlightKnowledge;

  @NonNull
  public final TextView texReadHighlightLineClear;

  @NonNull
  public final TextView texReadHighlightNote;

  @NonNull
  public final ImageView texReadHighlightOrange;

  @NonNull
  public final ImageView texReadHighlightPurple;

  @NonNull
  public final TextView texReadHighlightQa;

  @NonNull
  public final TextView texReadHighlightTransalte;

  @NonNull
  public final LinearLayout topLl;

  /**
   * Its id is the camelCase R.id.tvCreatBottle, unlike the snake_case ids of the other fields.
   */
  @NonNull
  public final TextView tvCreatBottle;

  @NonNull
  public final TextView tvQuote;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTochat;

  @NonNull
  public final View vQuote;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private AiReadHighlightMenuBinding(@NonNull NightShadowFrameLayout rootView,
      @NonNull RelativeLayout colorLayout, @NonNull ScrollView contentArea,
      @NonNull TextViewSelector dictBaidu, @NonNull RelativeLayout dictBy,
      @NonNull InterceptScrollView dictScroll, @NonNull RelativeLayout dictSearchRl,
      @NonNull TextView dictText, @NonNull TextView dictTitle, @NonNull FrameLayout flBg,
      @NonNull TextView highlightColorSelector,
      @NonNull ListenerScrollView highlightIconScrollLayout, @NonNull ImageView ivBlurbg,
      @NonNull ImageView ivQuote, @NonNull ImageView ivQuoteMore, @NonNull LinearLayout layoutDict,
      @NonNull LinearLayout layoutReadHighlightMid, @NonNull LinearLayout llChat,
      @NonNull RelativeLayout rlHighlightIconScrollLayout, @NonNull View scrollShadowLeft,
      @NonNull View scrollShadowRight, @NonNull TextView texReadHighlightBaike,
      @NonNull ImageView texReadHighlightBlue, @NonNull TextView texReadHighlightCopy,
      @NonNull TextView texReadHighlightErr, @NonNull ImageView texReadHighlightGreen,
      @NonNull TextView texReadHighlightKnowledge, @NonNull TextView texReadHighlightLineClear,
      @NonNull TextView texReadHighlightNote, @NonNull ImageView texReadHighlightOrange,
      @NonNull ImageView texReadHighlightPurple, @NonNull TextView texReadHighlightQa,
      @NonNull TextView texReadHighlightTransalte, @NonNull LinearLayout topLl,
      @NonNull TextView tvCreatBottle, @NonNull TextView tvQuote, @NonNull TextView tvRight,
      @NonNull TextView tvTip, @NonNull TextView tvTochat, @NonNull View vQuote) {
    // Each parameter goes to the field of the same name. Adding a view means adding a field, a
    // parameter, an assignment here, a lookup in bind and an argument in bind's constructor call,
    // all in matching order.
    this.rootView = rootView;
    this.colorLayout = colorLayout;
    this.contentArea = contentArea;
    this.dictBaidu = dictBaidu;
    this.dictBy = dictBy;
    this.dictScroll = dictScroll;
    this.dictSearchRl = dictSearchRl;
    this.dictText = dictText;
    this.dictTitle = dictTitle;
    this.flBg = flBg;
    this.highlightColorSelector = highlightColorSelector;
    this.highlightIconScrollLayout = highlightIconScrollLayout;
    this.ivBlurbg = ivBlurbg;
    this.ivQuote = ivQuote;
    this.ivQuoteMore = ivQuoteMore;
    this.layoutDict = layoutDict;
    this.layoutReadHighlightMid = layoutReadHighlightMid;
    this.llChat = llChat;
    this.rlHighlightIconScrollLayout = rlHighlightIconScrollLayout;
    this.scrollShadowLeft = scrollShadowLeft;
    this.scrollShadowRight = scrollShadowRight;
    this.texReadHighlightBaike = texReadHighlightBaike;
    this.texReadHighlightBlue = texReadHighlightBlue;
    this.texReadHighlightCopy = texReadHighlightCopy;
    this.texReadHighlightErr = texReadHighlightErr;
    this.texReadHighlightGreen = texReadHighlightGreen;
    this.texReadHighlightKnowledge = texReadHighlightKnowledge;
    this.texReadHighlightLineClear = texReadHighlightLineClear;
    this.texReadHighlightNote = texReadHighlightNote;
    this.texReadHighlightOrange = texReadHighlightOrange;
    this.texReadHighlightPurple = texReadHighlightPurple;
    this.texReadHighlightQa = texReadHighlightQa;
    this.texReadHighlightTransalte = texReadHighlightTransalte;
    this.topLl = topLl;
    this.tvCreatBottle = tvCreatBottle;
    this.tvQuote = tvQuote;
    this.tvRight = tvRight;
    this.tvTip = tvTip;
    this.tvTochat = tvTochat;
    this.vQuote = vQuote;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type, so callers need no cast to use
   * the root as a NightShadowFrameLayout.
   */
  @Override
  @NonNull
  public NightShadowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiReadHighlightMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent: the root is not attached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiReadHighlightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still goes to the inflater so that the root's layout params match the parent's
    // type. Attaching is left to the next step so that it happens at most once.
    View root = inflater.inflate(R.layout.ai_read_highlight_menu, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception is thrown only
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static AiReadHighlightMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A labeled block: each failed lookup breaks out to the throw below, and only the path where
    // all thirty-nine views are found reaches the return.
    missingId: {
      // The lookup order decides which missing view is reported: if both color_layout and top_ll
      // are absent, the error names color_layout.
      id = R.id.color_layout;
      RelativeLayout colorLayout = rootView.findViewById(id);
      if (colorLayout == null) {
        // Breaking out leaves id set to color_layout, which is the id the throw then names.
        break missingId;
      }

      id = R.id.content_area;
      // findViewById searches rootView itself and then its descendants depth-first, so if an id
      // appears twice inside the menu, the first view in that order is used.
      ScrollView contentArea = rootView.findViewById(id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.dict_baidu;
      // The generic findViewById takes TextViewSelector as its type here. If a view of another
      // class has this id, the inserted cast throws ClassCastException, not the
      // NullPointerException below.
      TextViewSelector dictBaidu = rootView.findViewById(id);
      if (dictBaidu == null) {
        break missingId;
      }

      id = R.id.dict_by;
      RelativeLayout dictBy = rootView.findViewById(id);
      if (dictBy == null) {
        break missingId;
      }

      id = R.id.dict_scroll;
      InterceptScrollView dictScroll = rootView.findViewById(id);
      if (dictScroll == null) {
        break missingId;
      }

      id = R.id.dict_search_rl;
      RelativeLayout dictSearchRl = rootView.findViewById(id);
      if (dictSearchRl == null) {
        break missingId;
      }

      id = R.id.dict_text;
      TextView dictText = rootView.findViewById(id);
      if (dictText == null) {
        break missingId;
      }

      id = R.id.dict_title;
      TextView dictTitle = rootView.findViewById(id);
      if (dictTitle == null) {
        break missingId;
      }

      id = R.id.fl_bg;
      FrameLayout flBg = rootView.findViewById(id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.highlight_color_selector;
      TextView highlightColorSelector = rootView.findViewById(id);
      if (highlightColorSelector == null) {
        break missingId;
      }

      id = R.id.highlight_icon_scroll_layout;
      // Like the dict_scroll lookup, this one needs a view of the custom class in the field's
      // type, not just any scroll view.
      ListenerScrollView highlightIconScrollLayout = rootView.findViewById(id);
      if (highlightIconScrollLayout == null) {
        break missingId;
      }

      id = R.id.iv_blurbg;
      ImageView ivBlurbg = rootView.findViewById(id);
      if (ivBlurbg == null) {
        break missingId;
      }

      id = R.id.iv_quote;
      ImageView ivQuote = rootView.findViewById(id);
      if (ivQuote == null) {
        break missingId;
      }

      id = R.id.iv_quote_more;
      ImageView ivQuoteMore = rootView.findViewById(id);
      if (ivQuoteMore == null) {
        break missingId;
      }

      id = R.id.layout_dict;
      LinearLayout layoutDict = rootView.findViewById(id);
      if (layoutDict == null) {
        break missingId;
      }

      id = R.id.layout_read_highlight_mid;
      LinearLayout layoutReadHighlightMid = rootView.findViewById(id);
      if (layoutReadHighlightMid == null) {
        break missingId;
      }

      id = R.id.ll_chat;
      LinearLayout llChat = rootView.findViewById(id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.rl_highlight_icon_scroll_layout;
      RelativeLayout rlHighlightIconScrollLayout = rootView.findViewById(id);
      if (rlHighlightIconScrollLayout == null) {
        break missingId;
      }

      id = R.id.scroll_shadow_left;
      // Because this lookup is typed View, it can fail only when the view is absent, never because
      // of its class.
      View scrollShadowLeft = rootView.findViewById(id);
      if (scrollShadowLeft == null) {
        break missingId;
      }

      id = R.id.scroll_shadow_right;
      View scrollShadowRight = rootView.findViewById(id);
      if (scrollShadowRight == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_baike;
      TextView texReadHighlightBaike = rootView.findViewById(id);
      if (texReadHighlightBaike == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_blue;
      ImageView texReadHighlightBlue = rootView.findViewById(id);
      if (texReadHighlightBlue == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_copy;
      TextView texReadHighlightCopy = rootView.findViewById(id);
      if (texReadHighlightCopy == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_err;
      TextView texReadHighlightErr = rootView.findViewById(id);
      if (texReadHighlightErr == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_green;
      ImageView texReadHighlightGreen = rootView.findViewById(id);
      if (texReadHighlightGreen == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_knowledge;
      TextView texReadHighlightKnowledge = rootView.findViewById(id);
      if (texReadHighlightKnowledge == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_line_clear;
      TextView texReadHighlightLineClear = rootView.findViewById(id);
      if (texReadHighlightLineClear == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_note;
      TextView texReadHighlightNote = rootView.findViewById(id);
      if (texReadHighlightNote == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_orange;
      ImageView texReadHighlightOrange = rootView.findViewById(id);
      if (texReadHighlightOrange == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_purple;
      ImageView texReadHighlightPurple = rootView.findViewById(id);
      if (texReadHighlightPurple == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_qa;
      TextView texReadHighlightQa = rootView.findViewById(id);
      if (texReadHighlightQa == null) {
        break missingId;
      }

      id = R.id.tex_read_highlight_transalte;
      TextView texReadHighlightTransalte = rootView.findViewById(id);
      if (texReadHighlightTransalte == null) {
        break missingId;
      }

      id = R.id.top_ll;
      LinearLayout topLl = rootView.findViewById(id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.tvCreatBottle;
      TextView tvCreatBottle = rootView.findViewById(id);
      if (tvCreatBottle == null) {
        break missingId;
      }

      id = R.id.tv_quote;
      TextView tvQuote = rootView.findViewById(id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tochat;
      TextView tvTochat = rootView.findViewById(id);
      if (tvTochat == null) {
        break missingId;
      }

      id = R.id.v_quote;
      // This is the last lookup; reaching it means all thirty-eight earlier views were found.
      View vQuote = rootView.findViewById(id);
      if (vQuote == null) {
        break missingId;
      }

      // The root is cast to NightShadowFrameLayout, so calling bind on any other kind of root view
      // throws ClassCastException. The arguments follow the constructor's parameter order exactly.
      return new AiReadHighlightMenuBinding((NightShadowFrameLayout) rootView, colorLayout,
          contentArea, dictBaidu, dictBy, dictScroll, dictSearchRl, dictText, dictTitle, flBg,
          highlightColorSelector, highlightIconScrollLayout, ivBlurbg, ivQuote, ivQuoteMore,
          layoutDict, layoutReadHighlightMid, llChat, rlHighlightIconScrollLayout, scrollShadowLeft,
          scrollShadowRight, texReadHighlightBaike, texReadHighlightBlue, texReadHighlightCopy,
          texReadHighlightErr, texReadHighlightGreen, texReadHighlightKnowledge,
          texReadHighlightLineClear, texReadHighlightNote, texReadHighlightOrange,
          texReadHighlightPurple, texReadHighlightQa, texReadHighlightTransalte, topLl,
          tvCreatBottle, tvQuote, tvRight, tvTip, tvTochat, vQuote);
    }
    // getResourceName returns the package:type/entry form, e.g. com.vellelor.iReaderFree:id/top_ll.
    // It names only the first missing view, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    // concat puts the resource name directly after the space that ends the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
