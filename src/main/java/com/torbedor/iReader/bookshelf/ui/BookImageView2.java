/*
 * Draws one bookshelf cell: either a single book cover, or a folder showing up to four small
 * covers in a two-by-two grid, with title text below. onMeasure derives every layout size from the
 * available width, with the image area at a 3:4 ratio. onDraw then branches on folderMode,
 * painting the covers, border, badges, selection tint and edit icons over the image area, and
 * finally the titles under it. setCoverItem fills the cover slots (0-3 for the grid, 10 for the
 * single cover) and passes this view to each cover's load call. Inherited fields such as gaps,
 * paints, rects and the display mode are the state shared between measuring and drawing.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import app.main.ShelfDataManager;
import shelfevent.ShelfCallback;

public class BookImageView2 extends BookImageView {

  private static final String TAG2 = "BookImageView2";
  private Paint        backgroundPaint;
  private RectF        borderRect;
  private Paint        borderPaint;
  private Bitmap       badgeBitmap;
  private Paint        badgePaint2;

  public BookImageView2(Context context) {
    this(context, null);
  }

  public BookImageView2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Converts the text sizes and gaps from sp/dip to pixels using the application context, and sets
   * the selection paint to a resource color. drawTitles and drawSelectionRing read these values.
   */
  public BookImageView2(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    titleTextSize = Util.spToPixel(APP.getAppContext(), 13);
    subTextSize = Util.spToPixel(APP.getAppContext(), 12);
    titleGap = Util.dipToPixel2(APP.getAppContext(), 7);
    selectionPaint.setColor(context.getResources().getColor(R.color.color_80000000));
    lineGap = (int) Util.dipToPixel3(APP.getAppContext(), 3.5f);
    textTopGap = Util.dipToPixel2(APP.getAppContext(), 11);
  }

  /**
   * Returns the same unread count that drawBadge renders as a number.
   */
  public int getBadgeCount() {
    return unreadCount;
  }

  /**
   * Indices 0-3 build a grid cover sized itemWidth by itemHeight, with a fixed marker size and
   * inset and the in-folder flag set. Index 10 builds the single cover sized to the whole image
   * area and leaves the marker fields untouched. Any other index does nothing. Bounds come from
   * the sizes onMeasure computes, so a call before the first real measure uses whatever those
   * fields hold then. Selected items load through loadSelectedCover, and the others load through
   * loadCover with the invisible flag.
   */
  @Override
  protected void setCoverItem(Context context, int index, String cover, String extra, Bitmap bitmap, BookStatus status, boolean recommend, boolean freeedition, byte mediatype, int issue, int subscribed, int units, String title, boolean hasplayer, boolean invisible, boolean selected, boolean enteredit,boolean offlineread,boolean isupdate) {
    switch (index) {
      case 0:
        cover0 = new BookItemView(context, cover, extra, bitmap, status, recommend, freeedition, mediatype, issue, subscribed, units, title, selected);
        cover0.markerSize = 35;
        cover0.markerInset = 48;
        cover0.setInFolder(true);
        cover0.setEnterEdit(enteredit);
        cover0.setHasPlayer(hasplayer);
        cover0.setUpdate(isupdate);
        cover0.setOfflineRead(offlineread);
        cover0.setCoverBounds(0, 0,
                itemWidth,
                itemHeight);
        if (selected) {
          cover0.loadSelectedCover(true, this);
        } else {
          cover0.loadCover(invisible,
                  this);
        }
        break;
      case 1:
        cover1 = new BookItemView(context, cover, extra, bitmap, status, recommend, freeedition, mediatype, issue, subscribed, units, title, selected);
        cover1.markerSize = 35;
        cover1.markerInset = 48;
        cover1.setInFolder(true);
        cover1.setEnterEdit(enteredit);
        cover1.setUpdate(isupdate);
        cover1.setHasPlayer(hasplayer);
        cover1.setOfflineRead(offlineread);
        cover1.setCoverBounds(0, 0,
                itemWidth,
                itemHeight);
        if (selected) {
          cover1.loadSelectedCover(true, this);
        } else {
          cover1.loadCover(invisible,
                  this);
        }
        break;
      case 2:
        cover2 = new BookItemView(context, cover, extra, bitmap, status, recommend, freeedition, mediatype, issue, subscribed, units, title, selected);
        cover2.markerSize = 35;
        cover2.markerInset = 48;
        cover2.setInFolder(true);
        cover2.setEnterEdit(enteredit);
        cover2.setHasPlayer(hasplayer);
        cover2.setUpdate(isupdate);
        cover2.setOfflineRead(offlineread);
        cover2.setCoverBounds(0, 0,
                itemWidth,
                itemHeight);
        if (selected) {
          cover2.loadSelectedCover(true, this);
        } else {
          cover2.loadCover(invisible,
                  this);
        }
        break;
      case 3:
        cover3 = new BookItemView(context, cover, extra, bitmap, status, recommend, freeedition, mediatype, issue, subscribed, units, title, selected);
        cover3.markerSize = 35;
        cover3.markerInset = 48;
        cover3.setInFolder(true);
        cover3.setEnterEdit(enteredit);
        cover3.setHasPlayer(hasplayer);
        cover3.setUpdate(isupdate);
        cover3.setOfflineRead(offlineread);
        cover3.setCoverBounds(0, 0,
                itemWidth,
                itemHeight);
        if (selected) {
          cover3.loadSelectedCover(true, this);
        } else {
          cover3.loadCover(invisible,
                  this);
        }
        break;
      case 10:
        // single (non-folder) cover fills the whole image area
        singleCover = new BookItemView(context, cover, extra, bitmap, status, recommend, freeedition, mediatype, issue, subscribed, units, title, selected);
        singleCover.setInFolder(false);
        singleCover.setEnterEdit(enteredit);
        singleCover.setHasPlayer(hasplayer);
        singleCover.setUpdate(isupdate);
        singleCover.setOfflineRead(offlineread);
        singleCover.setCoverBounds(0, 0,
                imageWidth,
                imageHeight);
        if (selected) {
          singleCover.loadSelectedCover(true, this);
        } else {
          singleCover.loadCover(invisible,
                  this);
        }
        break;
    }
  }

  @Override
  protected void drawFolderBackground(Canvas canvas) {
    // Fills a rounded rect of the image area, then strokes a 1dp outline with the same paint, both
    // with 4dp corners. Style, width and color are set before each pass because one Paint serves
    // both. The topMargin shift keeps the background aligned with the covers drawn in
    // drawCoverGrid.
    canvas.save();
    canvas.translate(0, topMargin);
    backgroundRect.set(0, 0, imageWidth, imageHeight);
    if (backgroundPaint == null)
      backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(Color.parseColor("#FAFAFA"));
    canvas.drawRoundRect(backgroundRect, Util.dipToPixel2(4), Util.dipToPixel2(4), backgroundPaint);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(Util.dipToPixel2(1));
    backgroundPaint.setColor(Color.parseColor("#0D000000"));
    canvas.drawRoundRect(backgroundRect, Util.dipToPixel2(4), Util.dipToPixel2(4), backgroundPaint);
    canvas.restore();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Every frame, overlayRect is moved to the menuSize square at the bottom-right corner of the
    // image area, using the current measured width.
    if (overlayRect != null) {
      overlayRect.set(getMeasuredWidth() - menuSize, imageHeight - menuSize, getMeasuredWidth(), imageHeight);
    }
    if (!folderMode) {
      if (showSideBar) {
        drawBackground(canvas);
      }

      if (showSingleCover) {
        drawSingleCover(canvas);
      } else {
        drawEditableCovers(canvas);
      }
    } else {
      // In folder mode the sidebar background replaces the folder background. Overlays follow in a
      // fixed order (icon, selection tint with top-state icon, badge, push notice), so each later
      // one paints over the earlier ones.
      if (showSideBar) {
        drawBackground(canvas);
      } else {
        drawFolderBackground(canvas);
      }

      if (folderOpen) {
        drawByLayout(canvas);
      } else {
        drawCoverGrid(canvas);
      }

      drawFolderIcon(canvas);
      drawSelectionRing(canvas);
      drawBadge(canvas);
      drawPushNotice(canvas);
    }
    // This shift is not wrapped in save/restore, so it stays in effect for the title block, which
    // is then moved down by imageBottom.
    canvas.translate(0, -getTopOffset());
    if (ShelfDataManager.getInstance().isShowBookName()) {
      canvas.save();
      canvas.translate(0, imageBottom);
      drawTitles(canvas);
      canvas.restore();
    }
    // The listener is told after every draw, always with the value 1.
    if (shelfListener != null)
      shelfListener.notifyDrawn(1);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // the shared layout metrics are computed only on the first real measure
    if (width > 0 && measuredHeight == -1) {
      imageWidth = width;
      // Example: width 300 gives imageHeight 400.
      imageHeight = imageWidth * 4 / 3;
      // Two columns share what is left after the insets and the column gap. If coverInset,
      // coverInsetRight and columnGap sum to 30, each item is (300-30)>>1 = 135 wide and 180 tall.
      itemWidth = (imageWidth - coverInset - coverInsetRight - columnGap) >> 1;
      itemHeight = itemWidth * 4 / 3;
      // The grid is centered vertically. With imageHeight 400, two items of 180 and a rowGap of
      // 10, verticalGap = (400-360-10)>>1 = 15.
      verticalGap = (imageHeight - (itemHeight << 1) - rowGap) >> 1;
      verticalGapAlt = verticalGap;
      topOffset = baseOffset;
      coverCenterY = centerY = baseOffset + topMargin + (imageHeight >> 1);
      halfWidth = width >> 1;
      // Ratio of a grid item to the full image width, for example 135/300 = 0.45.
      scaleRatio = (float) itemWidth / (float) imageWidth;
      // Setting measuredHeight here moves it off -1, so every later measure takes the else branch,
      // even if the width changes.
      measuredHeight = imageBottom = baseOffset + topMargin + bottomMargin + imageHeight;
      viewWidth = width;
      coverHeightDelta = imageBottom - coverCenterY;
      centerX = coverInset + (itemWidth >> 1);
      folderCenterY = folderTopY = topMargin + verticalGap + baseOffset + (itemHeight >> 1);
      itemRect = new Rect(0, baseOffset + topMargin, viewWidth, imageBottom - bottomMargin);
      itemViewHeight = imageBottom;
      // Only when book names are shown and the default skin is active does the height grow to fit
      // the text below the image, plus vertical padding. Otherwise the view ends at imageBottom.
      if (ShelfDataManager.getInstance().isShowBookName() && ThemeManager.isDefaultSkin()) {
        itemViewHeight = computeItemHeight(imageBottom) + getPaddingBottom()
                + getPaddingTop();
      }
      savedItemHeight = itemViewHeight;
      LOG.D("kestrel", "mItemViewHeight:" + itemViewHeight + " mImageViewHeight:" + imageBottom);
    } else {
      // Recomputes positions from the stored image sizes, so margin or offset changes take effect
      // while the sizes stay fixed. This branch also runs for a zero width before any real
      // measure, and then reuses whatever sizes and saved height are held.
      centerY = baseOffset + topMargin + (imageHeight >> 1);
      imageBottom = baseOffset + topMargin + bottomMargin + imageHeight;
      coverHeightDelta = imageBottom - centerY;
      folderTopY = topMargin + verticalGap + baseOffset + (itemHeight >> 1);
      itemRect = new Rect(0, baseOffset + topMargin, viewWidth, imageBottom - bottomMargin);
      itemViewHeight = savedItemHeight;
    }
    updateCoverBounds();
    // The width is passed through from the spec size whatever its mode.
    setMeasuredDimension(width, itemViewHeight);
  }

  /**
   * Non-folder path: draws the single cover shifted by topMargin with the current display mode and
   * selection flag, then the border on top. An edit icon follows: unselected in Edit mode,
   * selected in Selected mode, and none in any other mode.
   */
  @Override
  protected void drawEditableCovers(Canvas canvas) {
    if (singleCover != null) {
      BookItemView coverItem = (BookItemView)singleCover;
      coverItem.setSelectionAllowed(selectionAllowed);
      canvas.save();
      canvas.translate(0, topMargin);
      singleCover.setDisplayMode(displayMode);
      singleCover.draw(canvas);
      canvas.restore();
    }
    drawBorder(canvas);
    if (displayMode == DisplayMode.Edit) {
      drawDownloadIcon(canvas,R.drawable.bookshelf_edit_unselected);
    } else if (displayMode == DisplayMode.Selected) {
      drawDownloadIcon(canvas,R.drawable.bookshelf_edit_selected);
    }
  }

  /**
   * Draws only a 1dp translucent rounded outline, with no fill, over the image area. The RectF and
   * Paint are created on first use and reused afterwards.
   */
  private void drawBorder(Canvas canvas) {
    canvas.save();
    canvas.translate(0, topMargin);
    if (borderRect == null)
      borderRect = new RectF();
    borderRect.set(0, 0, imageWidth, imageHeight);
    if (borderPaint == null)
      borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(Util.dipToPixel2(1));
    borderPaint.setColor(Color.parseColor("#0D000000"));
    canvas.drawRoundRect(borderRect, Util.dipToPixel2(4), Util.dipToPixel2(4), borderPaint);
    canvas.restore();
  }

  /**
   * Only draws in folder mode. A positive unread count takes priority over the Edit-mode icon, and
   * both share the bottom-right slot. With a count of zero or less outside Edit mode, nothing is
   * drawn.
   */
  @Override
  protected void drawBadge(Canvas canvas) {
    if (!folderMode)
      return;
    canvas.save();
    int r = DownloadIconDrawable.WIDTH;
    if (unreadCount > 0) {
      // Counts under 100 use 12dp text; from 100 up the smaller 9dp size fits the "99+" label set
      // below.
      NumberBadgeDrawable drawable = new NumberBadgeDrawable(getContext(), false, R.drawable.bookshelf_edit_num_new, Util.dipToPixel2(unreadCount < 100 ? 12 : 9));
      drawable.setBounds(0, 0, r, r);
      String str = "";
      str += (unreadCount < 100 ? unreadCount : "99+");
      drawable.setText(str);
      // Places the badge 3dp in from the bottom-right corner of the image area, the same spot
      // drawDownloadIcon uses.
      canvas.translate(imageWidth - (DownloadIconDrawable.WIDTH + Util.dipToPixel2(3)), imageHeight - DownloadIconDrawable.HEIGHT - Util.dipToPixel2(3));
      drawable.draw(canvas);
    } else if (displayMode == DisplayMode.Edit) {
      drawDownloadIcon(canvas,R.drawable.bookshelf_edit_unselected);
    }
    canvas.restore();
  }

  /**
   * Lays out a two-by-two grid. The left column sits at coverInset and the right at
   * coverInset+itemWidth+columnGap (10+135+10 = 155 in the sizes above). The second row adds
   * itemHeight+rowGap+shadowSpacing. A null slot is skipped and leaves its cell empty.
   */
  @Override
  protected void drawCoverGrid(Canvas canvas) {
    canvas.save();
    if (cover0 != null) {
      canvas.save();
      canvas.translate(coverInset, topMargin + verticalGap + 0);
      cover0.setDisplayMode(displayMode);
      cover0.draw(canvas);
      canvas.restore();
    }
    if (cover1 != null) {
      canvas.save();
      canvas.translate(coverInset + itemWidth + columnGap, topMargin + verticalGap + 0);
      cover1.setDisplayMode(displayMode);
      cover1.draw(canvas);
      canvas.restore();
    }
    if (cover2 != null) {
      canvas.save();
      canvas.translate(coverInset, topMargin + verticalGap + itemHeight + rowGap + 0+shadowSpacing);
      cover2.setDisplayMode(displayMode);
      cover2.draw(canvas);
      canvas.restore();
    }
    if (cover3 != null) {
      canvas.save();
      canvas.translate(coverInset + itemWidth + columnGap, topMargin + verticalGap + itemHeight + rowGap + 0+shadowSpacing);
      cover3.setDisplayMode(displayMode);
      cover3.draw(canvas);
      canvas.restore();
    }
    canvas.restore();
  }

  /**
   * The folder icon is drawn only while book names are hidden, anchored near the bottom of the
   * image area using the first measured height.
   */
  @Override
  protected void drawFolderIcon(Canvas canvas) {
    if (folderDrawable != null && !ShelfDataManager.getInstance().isShowBookName()) {
      canvas.save();
      canvas.translate(0, measuredHeight - baseOffset - bottomMargin - FolderIconDrawable.PADDING);
      folderDrawable.draw(canvas);
      canvas.restore();
    }
  }

  /**
   * Draws nothing unless selection is allowed. The bitmap is decoded once and cached, then drawn
   * flush with the view's top-right corner.
   */
  private void drawTopState(Canvas canvas) {
    if (!selectionAllowed)
      return;
    if (badgeBitmap == null)
      badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_state);
    if (badgePaint2 == null)
      badgePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    canvas.save();

    //画顶部icon
    canvas.translate(getMeasuredWidth() - badgeBitmap.getWidth(), 0);
    canvas.drawBitmap(badgeBitmap, 0, 0, badgePaint2);
    canvas.restore();

  }

  /**
   * The top-state icon is drawn first and on its own terms. The translucent tint over the image
   * area then appears only in folder mode, and only when the cell is Selected or has unread items.
   */
  @Override
  protected void drawSelectionRing(Canvas canvas) {
    drawTopState(canvas);
    if (!(displayMode == DisplayMode.Selected || unreadCount > 0) || !folderMode)
      return;
    canvas.save();
    canvas.translate(0, topMargin);
    roundRect.set(0, 0, imageWidth, imageHeight);
    canvas.drawRoundRect(roundRect, Util.dipToPixel2(4), Util.dipToPixel2(4), selectionPaint);
    canvas.restore();
  }

  /**
   * Tints the lazily created icon with a theme color and places it 3dp in from the bottom-right
   * corner. While scaleAnimation runs, or has ended with fill-after, the point (1,1) is mapped
   * through the animation matrix to get the x and y scale factors.
   */
  @Override
  protected void drawDownloadIcon(Canvas canvas,int res) {
    if (downloadIcon == null)
      downloadIcon = new DownloadIconDrawable();
    downloadIcon.setColorFilter(ThemeManager.getInstance().getColor(R.color.bookshelf_download_cicle), PorterDuff.Mode.SRC_ATOP);
    canvas.save();
    canvas.translate(imageWidth - (DownloadIconDrawable.WIDTH + Util.dipToPixel2(3)), imageHeight - DownloadIconDrawable.HEIGHT - Util.dipToPixel2(3));
    Rect bounds = new Rect(downloadIcon.getBounds());
    long cur = AnimationUtils.currentAnimationTimeMillis();
    // The start time is set on the first frame drawn, so the animation begins when the icon is
    // first painted.
    if (scaleAnimation != null && (!scaleAnimation.hasEnded() || scaleAnimation.getFillAfter())) {
      if (!scaleAnimation.hasStarted())
        scaleAnimation.setStartTime(cur);
      float[] vectors = new float[]{1.0f, 1.0f};
      scaleAnimation.getTransformation(cur, transformation);
      transformation.getMatrix().mapPoints(vectors);
      // Sizes are derived from the fixed icon size, not from the previous bounds, and only the old
      // center is kept, so the scale does not compound across frames. For example, a scale of 0.5
      // on a 40px icon gives a 20px box centered on the same point.
      int newWidth = Math.round(DownloadIconDrawable.WIDTH * vectors[0]);
      int newHeight = Math.round(DownloadIconDrawable.HEIGHT * vectors[1]);
      LOG.E("BookImageView", "new With : " + newWidth + "newHeight :　" + newHeight);
      int l = bounds.centerX();
      int t = bounds.centerY();
      int width = newWidth / 2;
      int height = newHeight / 2;
      bounds.set(l - width, t - height, l + width, t + height);
      // Requests another frame so the animation keeps advancing.
      invalidate();
    }
    downloadIcon.setBounds(bounds);
    downloadIcon.drawIcon(canvas,res);
    canvas.restore();
  }

  /**
   * In folder mode layoutName is called with the shelf key and image width before the line fields
   * are read. Up to two title lines are drawn in a medium black face. A smaller, lighter sub line
   * follows: the book count in folder mode, the subtitle field otherwise.
   */
  @Override
  protected void drawTitles(Canvas canvas) {
    if (folderMode)
      layoutName(shelfKey, imageWidth);
    textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    int firstTop = 0;
    int firstBottom = 0;
    if (!StringUtil.isEmpty(firstLine)) {
      canvas.save();
      canvas.translate(0, textTopGap);
      textPaint.setColor(Color.parseColor("#000000"));
      textPaint.setTextSize(titleTextSize);
      Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
      // Line height is descent minus ascent, where ascent is negative. For example, ascent -30 and
      // descent 8 give 38.
      firstBottom = fm.descent - fm.ascent;
      firstTop = firstTop + firstBottom;
      // The baseline is drawn at -ascent so that the text's top edge lands on the translated
      // origin.
      canvas.drawText(firstLine, 0, -fm.ascent, textPaint);
      canvas.restore();
    }
    int secondTop = 0;
    if (!StringUtil.isEmpty(secondLine)) {
      canvas.save();
      // The second line starts one first-line height plus lineGap below the first. If firstLine is
      // empty, firstTop stays 0 and this line moves up.
      canvas.translate(0, textTopGap + firstTop + lineGap);
      textPaint.setColor(Color.parseColor("#000000"));
      textPaint.setTextSize(titleTextSize);
      Paint.FontMetricsInt fmFirst = textPaint.getFontMetricsInt();
      secondTop = fmFirst.descent;
      canvas.drawText(secondLine, 0, -fmFirst.ascent, textPaint);
      canvas.restore();
    }
    String subText = "";
    if (folderMode) {
      subText = "共" + bookCount + "本";
    } else {
      subText = subtitle;
    }
    if (!StringUtil.isEmpty(subText)) {
      textPaint.setTypeface(Typeface.DEFAULT);
      textPaint.setColor(Color.parseColor("#59000000"));
      textPaint.setTextSize(subTextSize);
      Paint.FontMetricsInt fmSecond = textPaint.getFontMetricsInt();
      canvas.save();
      // The sub line's offset is textTopGap plus one or two title-line heights, plus lineGap, plus
      // 2dp for one title line or titleGap for two. With textTopGap 33, a height of 38 and lineGap
      // 10, one line puts it at 81px plus 2dp.
      canvas.translate(0, textTopGap + (firstBottom)
              * (TextUtils.isEmpty(secondLine) ? 1 : 2) + lineGap + (TextUtils.isEmpty(secondLine) ? Util.dipToPixel2(2) : titleGap));
      canvas.drawText(subText, 0, -fmSecond.ascent, textPaint);
      canvas.restore();
    }
  }
}
