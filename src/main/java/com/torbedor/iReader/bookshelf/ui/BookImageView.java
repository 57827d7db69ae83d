/*
 * Draws one bookshelf grid cell as a custom ImageView: either one large book cover, or a folder
 * with up to four small covers in a 2×2 grid, plus a title block below. The first onMeasure with a
 * positive width fills the shared static sizes, and every instance then reuses them for layout,
 * drawing and hit testing. The setCoverBy* methods build a BookCoverHolder for a slot from a
 * BookHolder in the books list. A loadCover* chain then fills its bitmap from memory cache, disk,
 * a cover template or the network, and setCoverBitmap stores it. The nested Animation subclasses
 * only write progress into fields such as curX0 or curColor and request a redraw; onDraw reads
 * those fields to place covers and the background, so the view itself is not transformed.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.cache.CoverCacheKeys;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.BlurUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import lf.CloudCoverManager;

import mf.CoverLoadCallback;

import pf.BookOperationStats;

import app.main.ShelfDataManager;
import app.main.ShelfMarkManager;
import app.main.ShelfRecommendManager;
import app.main.ShelfTagManager;

import sf.ReadProgressManager;

import tf.AnimationStateListener;
import tf.BookClickListener;
import tf.ShelfCallback;
import tf.ShelfStateListener;

/**
 * Covers are reached through slots 0 to 3 for the grid and SINGLE_INDEX for the large cover.
 * getCover, setCoverBitmap, setCoverItem and fadeInCover all switch on these same slot numbers and
 * ignore any other value.
 */
public class BookImageView extends ImageView {
    public static final String EMPTY = "";

    private static final String ELLIPSIS = "...";

    private static final String TAG = "BookImageView";

    /**
     * Capacity of the books list, checked by addBook and addBookFront; it is a mutable static, so
     * changing it affects every instance.
     */
    public static int maxShelfBooks = 4;

    /** 只有一本书时显示大图 */
    public static final int SINGLE_INDEX = 10;

    public static final int INDEX_0 = 0;

    public static final int INDEX_1 = 1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    public static final String SPACE = " ";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Extra vertical offset above the cover area; onMeasure copies it into topOffset, which onDraw
     * translates by before drawing covers.
     */
    public static int baseOffset = Util.dipToPixel2(APP.getAppContext(), 0);

    public static final int smallGap = Util.dipToPixel2(APP.getAppContext(), 5);

    public static final int mediumGap = Util.dipToPixel2(APP.getAppContext(), 5);

    public static final int largeGap = Util.dipToPixel2(APP.getAppContext(), 10);

    /**
     * Horizontal inset of the cover image inside the cell; onMeasure subtracts it and rightMargin
     * from the measured width to get imageWidth.
     */
    public static final int leftMargin = Util.dipToPixel2(APP.getAppContext(), 10);

    public static final int rightMargin = leftMargin;

    public static final int topMargin = Util.dipToPixel2(APP.getAppContext(), 1);

    public static final int bottomMargin = Util.dipToPixel2(APP.getAppContext(), 0);

    /**
     * Distance the background rectangle reaches past the image on each side in the padded state
     * that resetSmallLayout starts from and resetDefaultLayout ends in.
     */
    public static final int shadowOffset = Util.dipToPixel2(APP.getAppContext(), 5);

    /**
     * Left and right padding between the folder image edge and the 2×2 grid of small covers.
     */
    public static final int coverInset = Util.dipToPixel2(APP.getAppContext(), 6);

    public static final int coverInsetRight = coverInset;

    /**
     * Recomputed in onMeasure so that the two grid rows plus rowGap sit vertically centred inside
     * the image.
     */
    public static int verticalGap = coverInsetRight;

    public static int verticalGapAlt = coverInsetRight;

    public static final int columnGap = Util.dipToPixel2(APP.getAppContext(), 5);

    public static final int rowGap = columnGap;

    /**
     * Extra downward shift that drawCoverGrid applies only to the bottom row.
     */
    public static final int shadowSpacing = Util.dipToPixel2(APP.getAppContext(), 2);

    /**
     * All the -1 sizes below stay unset until the first onMeasure with a positive width; anything
     * that reads them earlier, such as the field initialisers of a new instance or
     * setFolderDrawable, sees -1.
     */
    public static int itemWidth = -1;

    public static int itemHeight = -1;

    public static int imageWidth = -1;

    public static int imageHeight = -1;

    public static int viewWidth = -1;

    public static int itemViewHeight = -1;

    public static int halfWidth = -1;

    public static int centerX = -1;

    /**
     * Final scale of the single cover in the folder-open animation; onMeasure replaces this
     * default with itemWidth / imageWidth, so the big cover shrinks to exactly one grid cell.
     */
    public static float scaleRatio = 0.4022F;

    /**
     * Also serves as the "layout computed" flag: onMeasure recomputes the shared static sizes only
     * while this is still -1.
     */
    public static int measuredHeight = -1;

    public static int centerY = -1;

    public static int extraOffset = -1;

    public static int folderCenterY = -1;

    public static int topOffset = -1;

    /**
     * Full cell height including the title block, stored on the first measure so that later
     * measures of any instance reuse it.
     */
    public static int savedItemHeight = -1;

    /**
     * These sizes and gaps are used both by computeItemHeight to reserve space and by drawTitles
     * to place the lines, so changing one side alone clips the titles or leaves a gap.
     */
    protected static int titleTextSize = Util.spToPixel(APP.getAppContext(), 12);

    protected static int subTextSize = Util.spToPixel(APP.getAppContext(), 10);

    protected static int titleGap = Util.dipToPixel2(APP.getAppContext(), 5);

    protected static int textTopGap = Util.dipToPixel2(APP.getAppContext(), 12);

    protected static int lineGap = Util.dipToPixel2(APP.getAppContext(), 4);

    private static int rowSpacing = Util.dipToPixel2(APP.getAppContext(), 2);

    private static int spacingExtra = Util.dipToPixel2(APP.getAppContext(), 3);

    private static int textExtra = Util.dipToPixel2(APP.getAppContext(), 0);

    /**
     * The status labels are loaded once, when the class is first used, and use the resources
     * active at that moment.
     */
    public static final String TEXT_READ_FINISH = APP.getAppContext().getString(R.string.shelf_book_has_read_finish);

    public static final String TEXT_READ_NEW = APP.getAppContext().getString(R.string.shelf_book_has_read_new);

    public static final String TEXT_LISTEN_NEW = APP.getAppContext().getString(R.string.shelf_voice_has_listen_new);

    public static final String TEXT_NEVER_READ = APP.getAppContext().getString(R.string.shelf_book_has_never_read);

    public static final String TEXT_NEVER_LISTEN = APP.getAppContext().getString(R.string.shelf_book_has_never_listen);

    public static final String TEXT_READ_TO = APP.getAppContext().getString(R.string.shelf_book_has_read_to);

    public static final String TEXT_READ_TO_CHAPTER = APP.getAppContext().getString(R.string.shelf_book_has_read_to_chapter);

    public static final String TEXT_CHAPTER_NOT_LISTEN = APP.getAppContext().getString(R.string.shelf_voice_chapter_not_listen);

    public static final String TEXT_CHAPTER_HAS_LISTEN = APP.getAppContext().getString(R.string.shelf_voice_chapter_has_listen);

    public static final String TEXT_CARTOON_NOT_READ = APP.getAppContext().getString(R.string.shelf_cartoon_chapter_not_read);

    public static final String TEXT_CARTOON_HAS_READ = APP.getAppContext().getString(R.string.shelf_cartoon_chapter_has_read);

    public static final String TEXT_READ_TO_PAGE = APP.getAppContext().getString(R.string.shelf_book_has_read_to_page);

    public static final String TEXT_RE_READ_TO = APP.getAppContext().getString(R.string.shelf_book_has_re_read_to);

    public static final String TEXT_RE_READ_TO_CHAPTER = APP.getAppContext()
            .getString(R.string.shelf_book_has_re_read_to_chapter);

    private Bitmap shaderBottom;

    /**
     * Fill paint for the rounded overlay that drawSelectionRing draws over a folder in edit or
     * selected mode.
     */
    protected Paint selectionPaint;

    protected Bitmap folderBackground;

    protected RectF backgroundRect;

    private Rect tempRect;

    protected Paint iconPaint;

    private BookClickListener clickListener;

    /**
     * Side of the square hit area at the bottom-right of the image; onDraw rebuilds overlayRect
     * from it on every draw.
     */
    protected int menuSize;

    protected Paint textPaint;

    private Paint badgePaint;

    /**
     * Last name given to layoutName or setBookName; drawBookName overwrites it with the holder's
     * name before drawing.
     */
    private String bookName;

    /**
     * firstLine and secondLine hold the wrapped title that layoutName produces and drawTitles
     * draws.
     */
    protected String firstLine;

    protected String secondLine;

    /**
     * Subtitle row for a single book; in folder mode drawTitles shows the book count instead.
     */
    protected String subtitle;

    /**
     * Count shown in a folder's subtitle; it is set separately from books.size(), which is capped
     * at maxShelfBooks.
     */
    protected int bookCount;

    private boolean showAiTag;

    protected boolean selectionAllowed;

    protected boolean loaded;

    protected BookHolder currentBook;

    /**
     * Created once from the size of the first template bitmap passed to drawCoverWithName and
     * reused by every later call.
     */
    private Rect contentRect;

    private Paint nameTextPaint;

    /**
     * Interpolated time of the running CoverFlipAnimation, from 0 to 1; updateCoverAlpha adds it
     * to each slot's offset in animOffsets.
     */
    public float animProgress;

    private int bgColor;

    private int bgColorDark;

    public boolean readyToAnimate;

    /**
     * In folder mode, picks drawByLayout, which uses animated positions, over the static
     * drawCoverGrid.
     */
    public boolean folderOpen;

    /**
     * When set, onDraw paints the animated background rectangle; in folder mode it replaces the
     * folder background bitmap.
     */
    public boolean showSideBar;

    /**
     * Outside folder mode, picks drawSingleCover, which applies the folder-open shift and scale,
     * over drawEditableCovers.
     */
    public boolean showSingleCover;

    /**
     * Built lazily by initGrayFilter and applied to the single cover while it is pressed.
     */
    protected ColorMatrixColorFilter grayFilter;

    public BookCoverHolder cover0;

    public BookCoverHolder cover1;

    public BookCoverHolder cover2;

    public BookCoverHolder cover3;

    protected ShelfCallback shelfListener;

    public BookCoverHolder singleCover;

    protected ShelfStateListener animationListener;

    public FolderIconDrawable folderDrawable;

    protected AnimationStateListener moveListener;

    public DownloadIconDrawable downloadIcon;

    /**
     * How many covers, from 1 to 4, drawByLayout draws at their animated positions; any other
     * value draws none.
     */
    protected int layoutMode;

    /**
     * Bottom-right hit square for hitTestFolder; onDraw refreshes its coordinates at the start of
     * every draw.
     */
    protected Rect overlayRect;

    protected RectF roundRect;

    private Bitmap shaderLeft;

    protected String shelfKey;

    private Bitmap shaderRight;

    protected Paint backgroundPaint;

    private Bitmap shaderTop;

    protected Paint borderPaint;

    /**
     * The start, end and current ShiftX and ShiftY values move the single cover during
     * FolderOpenAnimation, together with the scale fields; resetLargeLayout fills them.
     */
    protected float startShiftX = 0.0F;

    /**
     * Start, end and current grid positions for each slot during ShelfMoveAnimation;
     * computeAnimTargets fills them and drawCover0 to drawCover3 read them.
     */
    protected float startX0 = 0.0F;

    protected float startX1 = 0.0F;

    protected float startX2 = 0.0F;

    protected float startX3 = 0.0F;

    protected float startShiftY = 0.0F;

    protected float startY0 = 0.0F;

    protected float startY1 = 0.0F;

    protected float startY2 = 0.0F;

    protected float startY3 = 0.0F;

    protected float endShiftX = 0.0F;

    protected float endX0 = 0.0F;

    protected float endX1 = 0.0F;

    protected float endX2 = 0.0F;

    protected float endX3 = 0.0F;

    protected float endShiftY = 0.0F;

    protected float endY0 = 0.0F;

    protected float endY1 = 0.0F;

    protected float endY2 = 0.0F;

    protected float endY3 = 0.0F;

    protected float curShiftX = 0.0F;

    protected float curX0 = 0.0F;

    protected float curX1 = 0.0F;

    protected float curX2 = 0.0F;

    protected float curX3 = 0.0F;

    protected float curShiftY = 0.0F;

    protected float curY0 = 0.0F;

    protected float curY1 = 0.0F;

    protected float curY2 = 0.0F;

    protected float curY3 = 0.0F;

    /**
     * Number shown in the push badge. Any value above 0 enables drawPushNotice, until the delayed
     * reset in showPushNotice sets it back to 0.
     */
    protected int pushCount = 0;

    protected NumberBadgeDrawable pushBadge = null;

    /**
     * Unscaled badge size; drawPushNotice multiplies it by the current factor of the scale
     * animation.
     */
    protected final int badgeWidth = Util.dipToPixel2(getContext(), 32);

    protected final int badgeHeight = Util.dipToPixel2(getContext(), 32);

    /**
     * Cover area for hitTestItem, rebuilt on every onMeasure and null before the first one.
     */
    protected Rect itemRect = null;

    /**
     * Current uniform scale of the single cover; FolderOpenAnimation moves it from startScaleX to
     * endScaleX.
     */
    protected float scaleX = 1.0F;

    protected float startScaleX = 1.0F;

    protected float endScaleX = 1.0F;

    /**
     * The base and target fields bound the animated background rectangle. These initial values use
     * the static sizes at construction time, which are -1 before the first measure, so the
     * reset*Layout methods recompute them.
     */
    public float baseLeft = leftMargin;

    public float baseRight = leftMargin + imageWidth;

    public float baseTop = topMargin;

    public float baseBottom = topMargin + imageHeight;

    public float targetLeft = 0.0F;

    public float targetRight = leftMargin + imageWidth + rightMargin;

    public float targetTop = 0.0F;

    public float targetBottom = topMargin + imageHeight + bottomMargin;

    protected float curLeft = 0.0F;

    protected float curRight = 0.0F;

    protected float curTop = 0.0F;

    protected float curBottom = 0.0F;

    /**
     * Field initialisers run before init loads bgColor and bgColorDark, so these three start at 0
     * until clearBooks or a reset*Layout method sets them.
     */
    protected int fromColor = bgColor;

    protected int toColor = bgColorDark;

    protected int curColor = fromColor;

    /**
     * Reused scratch object that scaleAnimation.getTransformation fills in drawPushNotice and
     * drawDownloadIcon.
     */
    protected Transformation transformation = new Transformation();

    protected ShelfMoveAnimation shiftAnimation = new ShelfMoveAnimation();

    protected FolderOpenAnimation openAnimation = new FolderOpenAnimation();

    protected CoverColorAnimation colorAnimation = new CoverColorAnimation();

    public boolean folderMode = false;

    protected int imageBottom = -1;

    public int coverCenterY = -1;

    public int coverHeightDelta = -1;

    public int folderTopY = -1;

    protected Drawable placeholder = null;

    protected int unreadCount = 0;

    protected int maxAlpha = 64;

    /**
     * Built by startScaleAnimation without being started on the view; drawPushNotice and
     * drawDownloadIcon step it by hand from the frame clock.
     */
    protected ScaleAnimation scaleAnimation = null;

    /**
     * Books behind the slots, capped at maxShelfBooks; grid slot i and SINGLE_INDEX (book 0) both
     * resolve through getBook.
     */
    protected ArrayList<BookHolder> books = new ArrayList<>();

    public DisplayMode displayMode = DisplayMode.Normal;

    /**
     * Whether the last ACTION_DOWN landed in the folder hit area; onTouchEvent returns it for
     * every event of that gesture.
     */
    private boolean touchDown = false;

    private CoverFlipAnimation flipAnimation = new CoverFlipAnimation();

    /**
     * One entry per cover slot for the fade-in: index 0 is the single cover, and 1 to 4 are cover0
     * to cover3. -1 means the slot is not fading; any other value is progress banked from earlier
     * runs of the shared flip animation.
     */
    private float[] animOffsets = new float[] { -1.0F, -1.0F, -1.0F, -1.0F, -1.0F };

    /**
     * Each constructor ends in init, so the paints, colours and shader bitmaps exist before the
     * first measure or draw.
     */
    public BookImageView(Context context) {
        super(context);
        init(context);
    }

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Makes a slot's cover visible. When animated, it starts the shared flip animation on the
     * matching animOffsets entry, which is the slot plus one, or 0 for SINGLE_INDEX; otherwise it
     * sets full opacity at once. Empty slots are skipped.
     */
    private void fadeInCover(int index, boolean animated) {
        switch (index) {
            case 0:
                if (cover0 != null) {
                    if (animated) {
                        startCoverAnimation(flipAnimation, 1);
                    } else {
                        cover0.coverAlpha = 1.0F;
                    }
                }
                break;
            case 1:
                if (cover1 != null) {
                    if (animated) {
                        startCoverAnimation(flipAnimation, 2);
                    } else {
                        cover1.coverAlpha = 1.0F;
                    }
                }
                break;
            case 2:
                if (cover2 != null) {
                    if (animated) {
                        startCoverAnimation(flipAnimation, 3);
                    } else {
                        cover2.coverAlpha = 1.0F;
                    }
                }
                break;
            case 3:
                if (cover3 != null) {
                    if (animated) {
                        startCoverAnimation(flipAnimation, 4);
                    } else {
                        cover3.coverAlpha = 1.0F;
                    }
                }
                break;
            case 10:
                if (singleCover != null) {
                    if (animated) {
                        startCoverAnimation(flipAnimation, 0);
                    } else {
                        singleCover.coverAlpha = 1.0F;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches each edge shader bitmap only while it is still null, so repeated calls reuse the
     * bitmaps that init loaded.
     */
    private void loadShaderBitmaps() {
        if (this.shaderLeft == null)
            this.shaderLeft = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_left);
        if (this.shaderRight == null)
            this.shaderRight = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_right);
        if (this.shaderTop == null)
            this.shaderTop = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_top);
        if (this.shaderBottom == null)
            this.shaderBottom = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_shader_bottom);
    }

    /**
     * Runs when the flip animation ends and asks each existing cover holder to resume its own
     * animation.
     */
    private void finishCovers() {
        if (this.singleCover != null) {
            this.singleCover.resumeAnimation();
        }
        if (this.cover2 != null) {
            this.cover2.resumeAnimation();
        }
        if (this.cover3 != null) {
            this.cover3.resumeAnimation();
        }
        if (this.cover0 != null) {
            this.cover0.resumeAnimation();
        }
        if (this.cover1 != null) {
            this.cover1.resumeAnimation();
        }
    }

    /**
     * Copies the template into a new ARGB_8888 bitmap, so the title is drawn on the copy and the
     * template bitmap itself is not drawn on; the caller recycles the template afterwards.
     */
    private Bitmap drawCoverWithName(Bitmap bitmap, ActivityUpdateCover.CoverTemplate coverTemplate,
            BookHolder bookHolder) {
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapTemp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // contentRect is sized from the first bitmap only; later templates of another size still
        // use that first rectangle.
        if (contentRect == null) {
            contentRect = new Rect(0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());
        }
        drawBookName(canvas, coverTemplate, bookHolder);
        return bitmapTemp;
    }

    /**
     * 把书名按行排到封面上，超出的部分以省略号结尾
     */
    private void drawBookName(Canvas canvas, ActivityUpdateCover.CoverTemplate coverTemplate, BookHolder bookHolder1) {
        // Returns early only when both the stored name and the holder's name are empty. Otherwise
        // the holder's name, or its story collection name, is what gets drawn.
        if (TextUtils.isEmpty(bookName) && bookHolder1.mBookName.isEmpty())
            return;
        LOG.D("BookImageView",
                "ImageView --setCoverByName -> createCover -- TextUtils.isEmpty(mBookName)  = " + TextUtils.isEmpty(bookName)
                        + " and bookName = " + bookName + "and  holderName = " + bookHolder1.mBookName
                        + " holder.hashcode() = " + bookHolder1.hashCode());
        bookName = bookHolder1.mBookName;
        if (bookHolder1.isMelneLia() && bookHolder1.isStoryCollection()) {
            bookName = bookHolder1.mStoryCollectionName;
        }
        // j is the 12 dp side padding, and the usable width is the content width minus five thirds
        // of j. Example: width 300 px with j = 36 gives 300 - 60 = 240 px per line.
        int j = Util.dipToPixel2(12);
        if (nameTextPaint == null) {
            nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        nameTextPaint.setColor(coverTemplate.textColor);
        nameTextPaint.setTextSize(BookCoverHolder.nameTextSize);
        int mContentWidth = contentRect.width() - j * 5 / 3;
        StringBuilder localStringBuilder = new StringBuilder(bookName);
        int str = localStringBuilder.length();
        // Per-character advance widths are measured once and summed to find where each line
        // overflows.
        float[] fs = new float[str];
        nameTextPaint.getTextWidths(bookName, fs);
        Paint.FontMetricsInt fontMetricsInt = nameTextPaint.getFontMetricsInt();
        int lineh = fontMetricsInt.bottom - fontMetricsInt.top;
        int paddingLeft = j + contentRect.left;
        // paddingTop is the baseline of the current line and starts 24 dp down. Drawing stops once
        // the baseline reaches bottom, which keeps the 24 dp padding plus two line heights free at
        // the foot of the cover.
        int paddingTop = Util.dipToPixel2(24);
        int bottom = contentRect.bottom - paddingTop - lineh * 2;
        float lineWidth = 0.0f;
        int lineStart = 0;
        int lastSpaceIndex = -1;
        int x;
        // x walks the characters; after each wrap it is reset to lineStart - 1, so the loop
        // resumes at the first character of the new line. lastSpaceIndex holds the index just
        // after the latest space on the current line, or -1.
        for (x = 0; x < str && paddingTop < bottom; x++) {
            char c = localStringBuilder.charAt(x);
            lineWidth += fs[x];
            float maxWidth = mContentWidth;
            if (lineWidth > maxWidth) {
                int nextTop = paddingTop + lineh;
                // There is no room for another line, so this line ends in two dots. If the
                // overflow is more than half the current character, x steps back one so the dots
                // fit. Example: max 240, lineWidth 250, fs[x] 16: the overflow of 10 is more than
                // 8, so x drops by one and the dots replace characters x and x+1.
                if (nextTop > bottom) {
                    if (lineWidth - maxWidth > fs[x] / 2.0F) {
                        --x;
                    }
                    int tempEnd = x + 1;
                    localStringBuilder.setCharAt(x, '.');
                    int drawEnd = tempEnd + 1;
                    // When the second dot would fall past the end of the text it is appended, so
                    // no character index goes out of range.
                    if (str < drawEnd) {
                        localStringBuilder.append('.');
                    } else {
                        localStringBuilder.setCharAt(tempEnd, '.');
                    }
                    canvas.drawText(localStringBuilder, lineStart, drawEnd, paddingLeft, paddingTop, nameTextPaint);
                    lineStart = tempEnd;
                } else if (c != ' ' && lastSpaceIndex >= 0) {
                    if (lastSpaceIndex > lineStart) {
                        canvas.drawText(localStringBuilder, lineStart, lastSpaceIndex, paddingLeft, paddingTop,
                                nameTextPaint);
                        lineStart = lastSpaceIndex;
                    } else {
                        c = localStringBuilder.charAt(lineStart);
                    }
                } else {
                    canvas.drawText(localStringBuilder, lineStart, x, paddingLeft, paddingTop, nameTextPaint);
                    lineStart = x;
                }
                x = lineStart - 1;
                paddingTop = nextTop;
                lineWidth = 0.0f;
                lastSpaceIndex = -1;
            }
            // A space marks a break point just after itself. Any character above U+00FF, such as
            // CJK text, clears it, so such runs break at the overflowing character rather than at
            // an earlier space.
            if (c == ' ') {
                lastSpaceIndex = x + 1;
            } else if (c > '\u00ff') {
                lastSpaceIndex = -1;
            }
        }
        // Draws the last partial line if text remains and the baseline is still inside the allowed
        // area.
        if ((lineStart < x) && (paddingTop < bottom))
            canvas.drawText(localStringBuilder, lineStart, x, paddingLeft, paddingTop, nameTextPaint);
    }

    public BookCoverHolder getSingleCover() {
        return singleCover;
    }

    public void setSelectionAllowed(boolean allow) {
        selectionAllowed = allow;
    }

    /**
     * Returns null for an index at or past the end of books; the setCoverBy* methods then do
     * nothing.
     */
    public BookHolder getBook(int index) {
        if (books.size() <= index) {
            return null;
        }
        return books.get(index);
    }

    /**
     * Story collections show the collection name instead of the given one. The two-line split is
     * computed only once imageWidth is known, which is after the first measure; before that only
     * bookName is stored, and computeItemHeight lays it out later.
     */
    public void setBookName(BookHolder bookHolder, String name) {
        bookName = name;
        if (bookHolder.isMelneLia() && bookHolder.isStoryCollection()) {
            bookName = bookHolder.mStoryCollectionName;
        }
        if (imageWidth > 0)
            layoutName(bookName, imageWidth);
    }

    public int getBookCount() {
        return books.size();
    }

    public void setClickListener(BookClickListener listener) {
        this.clickListener = listener;
    }

    public BookHolder getCurrentBook() {
        return currentBook;
    }

    /**
     * Shows a "+count" badge in the middle of a folder, or "99+" from 100 up. It scales from 0 to
     * 1.3, back to 1, stays for 300 ms, then pushCount and the badge are cleared, the view is
     * redrawn and onDone runs. Each step starts from the previous step's end callback, so the
     * chain only moves on while drawPushNotice or drawDownloadIcon are drawing.
     */
    public void showPushNotice(int count, final Runnable onDone) {
        this.pushCount = count;
        // The bounds are centred on the origin, so drawPushNotice can translate to the image
        // centre and scale around it.
        int with = badgeWidth >> 1;
        pushBadge = new NumberBadgeDrawable(getContext(), false, R.drawable.bookshelf_push_to_folder_notice, Util.sp2px(
                getContext(), 15.0F));
        pushBadge.setBounds(-with, -with, with, with);
        String str = "";
        if (count < 100) {
            str = "+" + count;
        } else {
            str = "99+";
        }
        pushBadge.setText(str);
        startScaleAnimation(0, 1.3F, 0, 1.3F, 255, 255, new Runnable() {

            public void run() {
                startScaleAnimation(1.3F, 1, 1.3F, 1, 255, 255, new Runnable() {
                    public void run() {
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                pushCount = 0;
                                pushBadge = null;
                                invalidate();
                                if (onDone != null) {
                                    onDone.run();
                                }
                            }

                        }, 300);
                    }
                });
            }
        });
    }

    /**
     * 将名字拆成两行，第二行放不下时以省略号结尾
     */
    protected void layoutName(String name, int width) {
        // Empty names and non-positive widths leave the previous lines untouched. A name that fits
        // goes entirely on firstLine, with secondLine empty.
        if ((StringUtil.isEmpty(name)) || (width <= 0))
            return;
        bookName = name;
        firstLine = name;
        secondLine = "";
        textPaint.setTextSize(titleTextSize);
        float nameWidth = textPaint.measureText(name);
        // Example with each character 20 px wide and width 100: a 12-character name measures 240,
        // and the first loop stops at k = 5 (sum 120), so firstLine is characters 0 to 4. The
        // remaining 140 px still do not fit. With a 15 px ellipsis the budget is 85, the second
        // loop stops at k = 9 (sum 100), and secondLine is characters 5 to 8 plus the ellipsis.
        if (nameWidth > width) {
            float lineWidth = 0;
            int text = 0;
            for (int k = 0; k < name.length(); k++) {
                lineWidth += textPaint.measureText(name.substring(k, k + 1));
                if (lineWidth > width) {
                    text = k;
                    break;
                }
            }
            firstLine = name.substring(0, text);
            String str = name.substring(text, name.length());
            if (textPaint.measureText(str) > width) {
                float totalWidth = width - textPaint.measureText(ELLIPSIS);
                float secondWidth = 0;
                int end = 0;
                for (int k = text; k < name.length(); k++) {
                    secondWidth += textPaint.measureText(name.substring(k, k + 1));
                    if (secondWidth > totalWidth) {
                        end = k;
                        break;
                    }
                }
                // secondLine is set only when a cut point after the first line's end was found;
                // otherwise it stays empty.
                if (end > text) {
                    secondLine = name.substring(text, end) + ELLIPSIS;
                }
            } else {
                secondLine = str;
            }
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShelfKey() {
        return shelfKey;
    }

    public void markLoaded() {
        loaded = true;
    }

    /**
     * Vertical offset that onDraw applies before the cover area and removes again before the
     * titles; subclasses can override it to shift the covers.
     */
    protected float getTopOffset() {
        return topOffset;
    }

    /**
     * Prepares the background rectangle to shrink from the image bounds padded by shadowOffset on
     * each side back to the plain image bounds, fading from the dark to the light colour.
     * CoverColorAnimation, FolderOpenAnimation and ShelfMoveAnimation all read these values.
     */
    public void resetSmallLayout() {
        baseLeft = leftMargin - shadowOffset;
        baseRight = leftMargin + imageWidth + shadowOffset;
        baseTop = topMargin - shadowOffset;
        baseBottom = topMargin + imageHeight + shadowOffset;
        targetLeft = leftMargin;
        targetRight = leftMargin + imageWidth;
        targetTop = topMargin;
        targetBottom = topMargin + imageHeight;
        fromColor = bgColorDark;
        toColor = bgColor;
    }

    /**
     * Maps a slot number to its cover holder; unknown numbers and empty slots both give null.
     */
    public BookCoverHolder getCover(int coverIndex) {
        BookCoverHolder holder = null;
        switch (coverIndex) {
            case INDEX_0:
                holder = cover0;
                break;
            case INDEX_1:
                holder = cover1;
                break;
            case INDEX_2:
                holder = cover2;
                break;
            case INDEX_3:
                holder = cover3;
                break;
            case SINGLE_INDEX:
                holder = singleCover;
                break;
        }
        return holder;
    }

    /**
     * Sets the folder-open animation to move the single cover from the image origin to cover1's
     * grid cell while scaling it from 1 down to scaleRatio. Background bounds keep whatever the
     * last reset*Layout method set. Example: with leftMargin 30, coverInset 18, itemWidth 124 and
     * columnGap 15, the cover slides to x = 187 and scales to 124/300.
     */
    public void resetLargeLayout() {
        startShiftX = leftMargin;
        startShiftY = topMargin;

        endShiftX = coverInset + leftMargin + itemWidth + columnGap;
        endShiftY = topMargin + verticalGap;

        startScaleX = 1;
        endScaleX = scaleRatio;

        fromColor = bgColor;
        toColor = bgColorDark;
    }

    protected Rect getItemRect() {
        return itemRect;
    }

    /**
     * Bounds use the current imageWidth, which is -1 before the first measure; updateCoverBounds
     * in onMeasure sets them again.
     */
    public void setFolderDrawable(FolderIconDrawable folderDrawable) {
        this.folderDrawable = folderDrawable;
        this.folderDrawable.setBounds(0, 0, imageWidth, FolderIconDrawable.PADDING);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setShelfListener(ShelfCallback cb) {
        this.shelfListener = cb;
    }

    public void incrementUnread() {
        unreadCount++;
    }

    public void setShelfStateListener(ShelfStateListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Built once and reused afterwards. The matrix applies the same scale and offset to red, green
     * and blue and passes alpha through unchanged.
     */
    protected final void initGrayFilter() {
        if (this.grayFilter != null)
            return;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[] { 0.8F, 0.0F, 0.0F, 0.0F, 0.7F, 0.0F, 0.8F, 0.0F, 0.0F, 0.7F, 0.0F, 0.0F, 0.8F,
                0.0F, 0.7F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
        grayFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * postInvalidate allows calls from any thread. Covers drawn by drawEditableCovers and
     * drawCoverGrid pick up the new mode on the next draw.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        postInvalidate();
    }

    /**
     * Loads the colours and shared bitmaps and creates each Paint the draw and measure code uses;
     * computeItemHeight already needs textPaint during the first onMeasure.
     */
    protected void init(Context context) {
        // These colours are the two ends of the background colour animation; fromColor, toColor
        // and curColor only take them when clearBooks or a reset*Layout method runs.
        this.bgColor = getResources().getColor(R.color.color_fffcfcfc);
        this.bgColorDark = getResources().getColor(R.color.color_fff0f0f0);
        backgroundRect = new RectF();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(bgColor);
        shaderLeft = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_left);
        shaderRight = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_right);
        shaderTop = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_top);
        shaderBottom = VolleyLoader.getInstance().get(context, R.drawable.bookshelf_shader_bottom);
        folderBackground = VolleyLoader.getInstance().get(context, R.drawable.book_folder_bg);
        tempRect = new Rect();
        overlayRect = new Rect();

        menuSize = Util.dipToPixel(getResources(), 40);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(getResources().getColor(R.color.color_FFE8554D));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(getResources().getColor(R.color.color_26171F2B));

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(R.color.color_99000000));

        roundRect = new RectF();

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
    }

    /**
     * Runs on every onMeasure, so covers created before the first measure, whose bounds used -1
     * sizes, get their real bounds.
     */
    protected void updateCoverBounds() {
        if (singleCover != null) {
            singleCover.setCoverBounds(0, 0, imageWidth, imageHeight);
        }
        if (cover0 != null) {
            cover0.setCoverBounds(0, 0, itemWidth, itemHeight);
        }
        if (cover1 != null) {
            cover1.setCoverBounds(0, 0, itemWidth, itemHeight);
        }
        if (cover2 != null) {
            cover2.setCoverBounds(0, 0, itemWidth, itemHeight);
        }
        if (cover3 != null) {
            cover3.setCoverBounds(0, 0, itemWidth, itemHeight);
        }
        if (folderDrawable != null) {
            folderDrawable.setBounds(0, 0, imageWidth, FolderIconDrawable.PADDING);
        }
    }

    /**
     * 先把已在进行的封面动画的进度累计下来，再从 index 对应的封面开始新的动画
     */
    public void startCoverAnimation(Animation animation, int index) {
        // Example: cover0 starts fading with slot 1 at 0. At progress 0.6 cover1 starts, so slot 1
        // becomes 0.6 and slot 2 becomes 0. The flip animation restarts at 0, so at progress 0.2
        // cover0 has alpha 0.8 and cover1 has 0.2, and cover0 reaches full opacity at progress
        // 0.4.
        int i = 0;
        while (i < animOffsets.length) {
            if (animOffsets[i] != -1.0F) {
                animOffsets[i] += animProgress;
            }
            i += 1;
        }
        // index must be 0 to 4, following the slot mapping used by fadeInCover and
        // updateCoverAlpha.
        animOffsets[index] = 0.0F;
        // The offset is recorded even when the view is hidden, but the animation starts only while
        // it is visible. Starting it replaces whatever animation the view was running, since a
        // View holds one animation at a time.
        if (getVisibility() == View.VISIBLE) {
            super.startAnimation(animation);
        }
    }

    /**
     * Like startFolderAnimation and startShiftAnimation, this replaces the view's current
     * animation, a cover fade-in included; the animation only updates fields that onDraw reads.
     */
    public void startColorAnimation(long duration) {
        colorAnimation.setDuration(duration);
        startAnimation(colorAnimation);
    }

    /**
     * Puts a book at the head of the list. When the list is full and the book is not in it, the
     * last book is dropped; a full list that already holds the book is left alone and returns
     * false. When there is room, the book is inserted without a duplicate check.
     */
    public boolean addBookFront(BookHolder book) {
        if ((books.size() == maxShelfBooks) && (!books.contains(book))) {
            books.remove(maxShelfBooks - 1);
            books.add(0, book);
            return true;
        }
        if (books.size() < maxShelfBooks) {
            books.add(0, book);
            return true;
        }
        return false;
    }

    public void startFolderAnimation(long duration) {
        openAnimation.setDuration(duration);
        startAnimation(openAnimation);
    }

    /**
     * True only for a folder in edit or selected mode with the point inside overlayRect, which
     * holds view coordinates from the last draw.
     */
    public boolean hitTestFolder(int x, int y) {
        if (folderMode) {
            if (overlayRect != null && displayMode != DisplayMode.Normal && overlayRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void startShiftAnimation(long duration) {
        shiftAnimation.setDuration(duration);
        startAnimation(shiftAnimation);
    }

    /**
     * Needs a prior onMeasure, since itemRect is null until then.
     */
    protected boolean hitTestItem(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        return getItemRect().contains(x, y);
    }

    /**
     * First tries VolleyLoader with the cover path and shows that bitmap without animation.
     * Otherwise it asks BlurUtil for the image by download name. A result that did not come from
     * cache fades in, and is put in the memory cache under a key built from the cover path and the
     * current image size. It is also handed to BlurUtil.saveBitmap with the cover path. Errors
     * leave the cover as it was.
     */
    protected void loadCoverFromNetwork(final BookHolder holder, final int index) {
        String downloadName = ShelfDataManager.getDownloadName(holder.mBookType, holder.mBookId);
        Bitmap temp = VolleyLoader.getInstance().get(getContext(), holder.mCoverPath);
        if (!BitmapUtil.isInvalid(temp)) {
            setCoverBitmap(index, temp, false);
            return;
        }
        BlurUtil.loadImage(downloadName, new BlurUtil.ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String path, boolean cached) {
                if (!BitmapUtil.isInvalid(bitmap)) {
                    setCoverBitmap(index, bitmap, !cached);
                    // Maps the -1 "not measured" size to 0, the same as loadCover's cache lookup
                    // does.
                    int w = (imageWidth == -1 ? 0 : imageWidth);
                    int n = (imageHeight == -1 ? 0 : imageHeight);
                    String key = CoverCacheKeys.makeKey(holder.mCoverPath, w, n);
                    VolleyLoader.getInstance().addCache(key, bitmap);
                    BlurUtil.saveBitmap(holder.mCoverPath, bitmap);
                }
            }

            @Override
            public void onError(Exception exception, String path, Drawable drawable) {
            }
        });
    }

    protected int computeItemHeight(int baseHeight) {
        // Splits the current bookName now that imageWidth is known, so drawTitles has lines ready.
        layoutName(bookName, imageWidth);
        textPaint.setTextSize(titleTextSize);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        LOG.D("BookImageView", "nameHeight " + (fontMetrics.descent - fontMetrics.ascent));
        int total = baseHeight + ((fontMetrics.descent - fontMetrics.ascent) * 2 + lineGap) + titleGap;
        textPaint.setTextSize(subTextSize);
        fontMetrics = textPaint.getFontMetricsInt();
        return total + (fontMetrics.descent - fontMetrics.ascent) + textExtra + textTopGap;
    }

    /**
     * Schedules the redraw for the next animation frame instead of redrawing at once.
     */
    public void invalidateLater() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Resets each existing cover holder but leaves it in its slot; clearBooks is what drops the
     * grid holders.
     */
    public void releaseCovers() {
        if (singleCover != null) {
            singleCover.reset();
        }
        if (cover2 != null) {
            cover2.reset();
        }
        if (cover3 != null) {
            cover3.reset();
        }
        if (cover0 != null) {
            cover0.reset();
        }
        if (cover1 != null) {
            cover1.reset();
        }
    }

    /**
     * Marks every slot as not fading and zeroes progress; without it, startCoverAnimation keeps
     * adding progress to offsets from earlier fades.
     */
    public void resetAnimOffsets() {
        for (int i = 0; i < this.animOffsets.length; i++) {
            this.animOffsets[i] = -1.0F;
        }
        this.animProgress = 0.0F;
    }

    /**
     * Creates a 200 ms scale animation and redraws. The animation is not started on the view:
     * drawPushNotice and drawDownloadIcon advance it from the frame clock and keep invalidating
     * until it ends. The end callback posts onEnd to the message queue, so it does not run inside
     * the draw pass that finished the animation.
     */
    public void startScaleAnimation(float fromX, float toX, float fromY, float toY, float fromAlpha, float toAlpha,
            final Runnable onEnd) {
        scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LOG.E("BookShelf", "animation onAnimationStart");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LOG.E("BookShelf", "animation Repeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LOG.E("BookShelf", "animation onAnimationEnd");
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
            }
        });
        invalidate();
    }

    /**
     * Appends only when there is room and the book is not already present; returns whether it was
     * added.
     */
    public boolean addBook(BookHolder book) {
        if ((books.size() < maxShelfBooks) && (!books.contains(book))) {
            books.add(book);
            return true;
        }
        return false;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Empties the list and the four grid slots, and puts the background bounds, colours, flags and
     * display mode back to their idle values; singleCover is kept.
     */
    public void clearBooks() {
        books.clear();
        cover0 = null;
        cover1 = null;
        cover2 = null;
        cover3 = null;
        curLeft = 0;
        curRight = 0;
        curTop = 0;
        curBottom = 0;
        fromColor = curColor = bgColor;
        toColor = bgColorDark;
        readyToAnimate = false;
        this.showSideBar = false;
        displayMode = DisplayMode.Normal;
    }

    public void setCover2(BookCoverHolder holder) {
        cover2 = holder;
    }

    /**
     * Builds a new BookCoverHolder for the slot, replacing any previous one. Grid slots get
     * aspectWidth 35 and aspectHeight 48, the small-cover flag and itemWidth × itemHeight bounds;
     * the single slot gets the full image size. A book without an id is set up as a local book,
     * otherwise the playing-voice flag is applied; both calls hand this view to the holder.
     */
    protected void setCoverItem(Context context, int index, String bookName, String bookPath, Bitmap coverBitmap,
            BookStatus bookStatus, boolean hasDownloaded, boolean hasRead, byte editMode, int bookType, int resourceType,
            int resourceId, String resourceName, boolean isShelfRecommend, boolean isPlayingVoice, boolean isNoBookId,
            boolean isTagged, boolean isShowRemindTag, boolean readFinished) {
        switch (index) {
            case 0:
                cover0 = new BookCoverHolder(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded,
                        hasRead, editMode, bookType, resourceType, resourceId, resourceName, isNoBookId);
                cover0.aspectWidth = 35;
                cover0.aspectHeight = 48;
                cover0.setSmallCover(true);
                cover0.setTagged(isTagged);
                cover0.setShelfRecommend(isShelfRecommend);
                cover0.setReadFinished(readFinished);
                cover0.setShowRemindTag(isShowRemindTag);
                cover0.setCoverBounds(0, 0, itemWidth, itemHeight);
                if (isNoBookId) {
                    cover0.setLocalBook(true, this);
                } else {
                    cover0.setPlayingVoice(isPlayingVoice, this);
                }
                break;
            case 1:
                cover1 = new BookCoverHolder(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded,
                        hasRead, editMode, bookType, resourceType, resourceId, resourceName, isNoBookId);
                cover1.aspectWidth = 35;
                cover1.aspectHeight = 48;
                cover1.setSmallCover(true);
                cover1.setTagged(isTagged);
                cover1.setReadFinished(readFinished);
                cover1.setShelfRecommend(isShelfRecommend);
                cover1.setShowRemindTag(isShowRemindTag);
                cover1.setCoverBounds(0, 0, itemWidth, itemHeight);
                if (isNoBookId) {
                    cover1.setLocalBook(true, this);
                } else {
                    cover1.setPlayingVoice(isPlayingVoice, this);
                }
                break;
            case 2:
                cover2 = new BookCoverHolder(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded,
                        hasRead, editMode, bookType, resourceType, resourceId, resourceName, isNoBookId);
                cover2.aspectWidth = 35;
                cover2.aspectHeight = 48;
                cover2.setSmallCover(true);
                cover2.setTagged(isTagged);
                cover2.setShelfRecommend(isShelfRecommend);
                cover2.setReadFinished(readFinished);
                cover2.setShowRemindTag(isShowRemindTag);
                cover2.setCoverBounds(0, 0, itemWidth, itemHeight);
                if (isNoBookId) {
                    cover2.setLocalBook(true, this);
                } else {
                    cover2.setPlayingVoice(isPlayingVoice, this);
                }
                break;
            case 3:
                cover3 = new BookCoverHolder(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded,
                        hasRead, editMode, bookType, resourceType, resourceId, resourceName, isNoBookId);
                cover3.aspectWidth = 35;
                cover3.aspectHeight = 48;
                cover3.setSmallCover(true);
                cover3.setTagged(isTagged);
                cover3.setShelfRecommend(isShelfRecommend);
                cover3.setReadFinished(readFinished);
                cover3.setShowRemindTag(isShowRemindTag);
                cover3.setCoverBounds(0, 0, itemWidth, itemHeight);
                if (isNoBookId) {
                    cover3.setLocalBook(true, this);
                } else {
                    cover3.setPlayingVoice(isPlayingVoice, this);
                }
                break;
            case SINGLE_INDEX:
                singleCover = new BookCoverHolder(context, bookName, bookPath, coverBitmap, bookStatus, hasDownloaded,
                        hasRead, editMode, bookType, resourceType, resourceId, resourceName, isNoBookId);
                singleCover.setSmallCover(false);
                singleCover.setTagged(isTagged);
                singleCover.setShelfRecommend(isShelfRecommend);
                singleCover.setReadFinished(readFinished);
                singleCover.setShowRemindTag(isShowRemindTag);
                singleCover.setCoverBounds(0, 0, imageWidth, imageHeight);
                if (isNoBookId) {
                    singleCover.setLocalBook(true, this);
                } else {
                    singleCover.setPlayingVoice(isPlayingVoice, this);
                }
                break;
            default:
                break;
        }
    }

    public void setCover0(BookCoverHolder holder) {
        cover0 = holder;
    }

    public void setCover1(BookCoverHolder holder) {
        cover1 = holder;
    }

    /**
     * The count never goes below 0.
     */
    public void decrementUnread() {
        if (--unreadCount < 0) {
            unreadCount = 0;
        }
    }

    /**
     * Sets up ShelfMoveAnimation so that each grid cover moves one slot forward in reading order.
     * cover0 moves to cover1's cell, cover1 to the start of the second row, and cover2 to cover3's
     * cell, while cover3 slides right toward viewWidth, where the clip in drawCover3 cuts it off.
     * Needs the static sizes from onMeasure.
     */
    public void computeAnimTargets() {
        startX0 = coverInset + leftMargin;
        startX1 = coverInset + leftMargin + itemWidth + columnGap;
        startX2 = coverInset + leftMargin;
        startX3 = coverInset + leftMargin + itemWidth + columnGap;

        startY0 = topMargin + verticalGap;
        startY1 = topMargin + verticalGap;
        startY2 = topMargin + verticalGap + itemHeight + rowGap;
        startY3 = topMargin + verticalGap + itemHeight + rowGap;

        endX0 = startX1;
        endX1 = startX2;
        endX2 = startX3;
        endX3 = viewWidth;

        endY0 = startY1;
        endY1 = startY2;
        endY2 = startY3;
        endY3 = startY3;
    }

    /**
     * Draws the single cover at the folder-open animation's current shift and uniform scale.
     */
    protected void drawSingleCover(Canvas canvas) {
        if (singleCover != null) {
            canvas.save();
            canvas.translate(curShiftX, curShiftY);
            canvas.scale(scaleX, scaleX);
            singleCover.draw(canvas);
            canvas.restore();
        }
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    /**
     * drawCover0 to drawCover3 each draw the lower slots first, so drawCoverN paints N+1 covers at
     * their ShelfMoveAnimation positions.
     */
    protected void drawCover0(Canvas canvas) {
        if (cover0 != null) {
            canvas.save();
            canvas.translate(curX0, curY0);
            cover0.draw(canvas);
            canvas.restore();
        }
    }

    private void fillCoverFlags(BookHolder holder) {
    }

    /**
     * Records the cover path, works out the cover's flags, builds the slot's holder and then lets
     * loadCover fetch the bitmap. SINGLE_INDEX uses book 0, and a missing book does nothing. A
     * book id of 0 counts as neither tagged nor marked.
     */
    public void setCoverByPath(Context context, int index, Bitmap bitmap, String coverPath, boolean force,
            boolean hasDownloaded, boolean hasRead, boolean animate) {
        BookHolder holder = index == SINGLE_INDEX ? getBook(0) : getBook(index);
        if (holder == null) {
            return;
        }
        BookStatus bookStatus = holder.bookStatus;
        if (bookStatus != null) {
            holder.mdownloadId = bookStatus.downloadId;
        }
        holder.mCoverPath = coverPath;
        boolean tagged = holder.mBookId != 0 && ShelfTagManager.getInstance().contains(String.valueOf(holder.mBookId));
        boolean marked = holder.mBookId != 0 && ShelfMarkManager.getInstance().contains(String.valueOf(holder.mBookId));
        // A marked book that is not tagged loses its recommend flag, but ShelfRecommendManager
        // below can set it again.
        if (!tagged && marked) {
            holder.mIsShelfRecommend = false;
        }
        ReadProgressManager progressManager = ReadProgressManager.getInstance();
        // Needs a progress manager and a non-empty position string; then either the manager's own
        // check passes, or the position string equals a fixed finished label or a single space.
        boolean readFinished = progressManager != null && holder.mReadPositionStr != null
                && holder.mReadPositionStr.length() > 0
                && (progressManager.isReadFinished(holder.mBookId, holder.mBookName)
                        || "已读完".equals(holder.mReadPositionStr) || " ".equals(holder.mReadPositionStr));
        if (ShelfRecommendManager.INSTANCE.isRecommended(holder.mBookId)) {
            holder.mIsShelfRecommend = true;
        }
        String name = holder.mBookName;
        // For these holders the remind tag, recommend, tagged, read and finished flags are all
        // forced off, and a story collection shows its collection name; the marked flag still
        // reaches the holder through tagged || marked.
        if (holder.isMelneLia()) {
            holder.mIsShowRemindTag = false;
            holder.mIsShelfRecommend = false;
            if (holder.isStoryCollection()) {
                name = holder.mStoryCollectionName;
            }
            tagged = false;
            hasRead = false;
            readFinished = false;
        }
        setCoverItem(context, index, name, holder.mBookPath, bitmap, holder.bookStatus, hasDownloaded, hasRead,
                holder.mBookEditType, holder.mBookType, holder.mResourceType, holder.mResourceId,
                holder.mResourceName, holder.mIsShelfRecommend, holder.mIsPlayingVoice, holder.mBookId == 0,
                tagged || marked, holder.mIsShowRemindTag, readFinished);
        // Reported on every call whose holder shows the remind tag.
        if (holder.mIsShowRemindTag) {
            CollectionRepair.onRemindTagShow("" + holder.mBookId, holder.mBookName);
        }
        loadCover(holder, index);
    }

    protected void drawCover1(Canvas canvas) {
        drawCover0(canvas);
        if (cover1 != null) {
            canvas.save();
            canvas.translate(curX1, curY1);
            cover1.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Fills a slot's bitmap from caches first and falls back to loadCoverFromNetwork.
     */
    protected void loadCover(final BookHolder holder, final int index) {
        // These holders look up a file cache name by title and pinyin, using the collection name
        // for a story collection. The callback tries the memory cache under that name, then loads
        // from the cover path when the name is empty or from the name otherwise, and goes to the
        // network only if all of that fails.
        if (holder.isMelneLia()) {
            String tagName = holder.mBookName;
            String pinyin = holder.mPinYin;
            if (holder.isStoryCollection()) {
                tagName = holder.mStoryCollectionName;
                pinyin = holder.getPinYinByName(tagName);
            }
            BlurUtil.getFileCache(tagName, pinyin, fileCacheName -> {
                Bitmap localBitmap = VolleyLoader.getInstance().getCachedBitmap(fileCacheName);
                if (BitmapUtil.isInvalid(localBitmap)) {
                    if (TextUtils.isEmpty(fileCacheName)) {
                        localBitmap = VolleyLoader.getInstance().get(getContext(), holder.mCoverPath);
                    } else {
                        localBitmap = VolleyLoader.getInstance().get(getContext(), fileCacheName);
                    }
                }
                if (!BitmapUtil.isInvalid(localBitmap)) {
                    setCoverBitmap(index, localBitmap, false);
                } else {
                    loadCoverFromNetwork(holder, index);
                }
            });
            return;
        }
        // Without a cover path, one is derived from the book's download name, so the lookups below
        // have a path to use.
        if (TextUtils.isEmpty(holder.mCoverPath)) {
            holder.mCoverPath = FileDownloadConfig.getDownloadFullIconPathHashCode(ShelfDataManager.getDownloadName(
                    holder.mBookType, holder.mBookId));
        }
        // Books of type 13 get no bitmap here; only a redraw is scheduled.
        if (holder.mBookType == 13) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The -1 "not measured" size is passed as 0.
            int width = imageWidth == -1 ? 0 : imageWidth;
            int height = imageHeight == -1 ? 0 : imageHeight;
            Bitmap localBitmap = VolleyLoader.getInstance().getCachedBitmap(holder.mCoverPath, width, height);
            if (!BitmapUtil.isInvalid(localBitmap)) {
                setCoverBitmap(index, localBitmap, false);
            } else {
                loadCoverFromNetwork(holder, index);
            }
        }
    }

    protected void drawCover2(Canvas canvas) {
        drawCover1(canvas);
        if (cover2 != null) {
            canvas.save();
            canvas.translate(curX2, curY2);
            cover2.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Finds the first book whose path matches, stores the new cover path and reloads that slot's
     * bitmap at the full image size. With exactly one book the single-cover slot is used. Returns
     * true on a match even when the slot has no holder, and false for an empty path or no match.
     */
    public boolean updateCoverForPath(String bookPath, String coverPath) {
        if (StringUtil.isEmpty(bookPath))
            return false;
        int count = getBookCount();
        for (int i = 0; i < count; i++) {
            BookHolder holder = getBook(i);
            LOG.I("LOF", "holder.mBookPath:" + holder.mBookPath + " bookPath:" + bookPath);
            int pos = count == 1 ? 10 : i;
            if (holder.mBookPath.equals(bookPath)) {
                holder.mCoverPath = coverPath;
                BookCoverHolder cur = getCover(pos);
                if (cur != null) {
                    cur.setCoverBitmap(VolleyLoader.getInstance().get(coverPath, imageWidth, imageHeight));
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The clip spans cover3's grid cell, widened down to imageBottom and right to the grid's inner
     * right edge, so as cover3 slides toward viewWidth it is cut off at that edge.
     */
    protected void drawCover3(Canvas canvas) {
        drawCover2(canvas);
        if (cover3 != null) {
            canvas.save();
            canvas.clipRect(coverInset + leftMargin + itemWidth + columnGap, topMargin + verticalGap + itemHeight
                    + rowGap, viewWidth - rightMargin - coverInsetRight, imageBottom);
            canvas.translate(curX3, curY3);
            cover3.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Same flag handling as setCoverByPath, except that the recommend manager is not consulted;
     * stores the cover id and loads through loadCoverById.
     */
    public void setCoverById(Context context, int index, Bitmap bitmap, String coverId, boolean force,
            boolean hasDownloaded, boolean hasRead, boolean animate) {
        BookHolder holder = index == SINGLE_INDEX ? getBook(0) : getBook(index);
        if (holder == null) {
            return;
        }
        BookStatus bookStatus = holder.bookStatus;
        if (bookStatus != null) {
            holder.mdownloadId = bookStatus.downloadId;
        }
        holder.mCoverId = coverId;
        boolean tagged = holder.mBookId != 0 && ShelfTagManager.getInstance().contains(String.valueOf(holder.mBookId));
        boolean marked = holder.mBookId != 0 && ShelfMarkManager.getInstance().contains(String.valueOf(holder.mBookId));
        if (!tagged && marked) {
            holder.mIsShelfRecommend = false;
        }
        ReadProgressManager progressManager = ReadProgressManager.getInstance();
        boolean readFinished = progressManager != null && holder.mReadPositionStr != null
                && holder.mReadPositionStr.length() > 0
                && (progressManager.isReadFinished(holder.mBookId, holder.mBookName)
                        || "已读完".equals(holder.mReadPositionStr) || " ".equals(holder.mReadPositionStr));
        String name = holder.mBookName;
        if (holder.isMelneLia()) {
            holder.mIsShowRemindTag = false;
            holder.mIsShelfRecommend = false;
            if (holder.isStoryCollection()) {
                name = holder.mStoryCollectionName;
            }
            tagged = false;
            hasRead = false;
            readFinished = false;
        }
        setCoverItem(context, index, name, holder.mBookPath, bitmap, holder.bookStatus, hasDownloaded, hasRead,
                holder.mBookEditType, holder.mBookType, holder.mResourceType, holder.mResourceId,
                holder.mResourceName, holder.mIsShelfRecommend, holder.mIsPlayingVoice, holder.mBookId == 0,
                tagged || marked, holder.mIsShowRemindTag, readFinished);
        if (holder.mIsShowRemindTag) {
            CollectionRepair.onRemindTagShow("" + holder.mBookId, holder.mBookName);
        }
        loadCoverById(holder, index);
    }

    /**
     * Paints the animated background rectangle in its current colour; the float bounds are
     * truncated to whole pixels.
     */
    protected void drawBackground(Canvas canvas) {
        backgroundRect.set((int) curLeft, (int) curTop, (int) curRight, (int) curBottom);
        backgroundPaint.setColor(curColor);
        canvas.drawRect(backgroundRect, backgroundPaint);
    }

    /**
     * Without a cover id this is plain loadCover. If a custom cover file for the id exists it is
     * used, with the holder's cover path as fallback when that file does not decode; if both fail,
     * the slot keeps its current bitmap. If no such file exists, CloudCoverManager is asked for
     * the cover, keyed by the book id, or by the local id when the book id is 0, and a failure
     * falls back to loadCover.
     */
    protected void loadCoverById(final BookHolder holder, final int index) {
        LOG.D("BookImageView", "BookImageView setCoverById BookHolder bookHolder.mName = " + holder.mBookName);
        if (TextUtils.isEmpty(holder.mCoverId)) {
            LOG.D("BookImageView",
                    "BookImageView setCoverById TextUtils.isEmpty(holder.mCoverId) bookHolder.mName = "
                            + holder.mBookName);
            loadCover(holder, index);
            return;
        }
        String cusCoverPath = BookOperationStats.getCustomCoverPath(holder.mCoverId);
        LOG.D("BookImageView", "BookImageView setCoverById cusCoverPath = " + cusCoverPath);
        if (FILE.isExist(cusCoverPath)) {
            Bitmap localBitmap2 = VolleyLoader.getInstance().get(getContext(), cusCoverPath);
            if (!BitmapUtil.isInvalid(localBitmap2)) {
                setCoverBitmap(index, localBitmap2, false);
            } else {
                String coverPath = holder.mCoverPath;
                LOG.D("BookImageView",
                        "BookImageView - setCoverById - bitmap == null from FILE.isExist(cusCoverPath) so use coverPath");
                Bitmap localBitmap3 = VolleyLoader.getInstance().get(getContext(), coverPath);
                if (!BitmapUtil.isInvalid(localBitmap3)) {
                    setCoverBitmap(index, localBitmap3, false);
                }
            }
        } else {
            CloudCoverManager.getInstance().loadCover(
                    holder.mBookId != 0 ? String.valueOf(holder.mBookId) : holder.mLocalBookId, holder.mCoverId,
                    new CoverLoadCallback() {
                        @Override
                        public void onSuccess(String path) {
                            Bitmap localBitmap = VolleyLoader.getInstance().get(getContext(), path);
                            LOG.D("BookImageView", "BookImageView setCoverById coverLoadSucCallback path = " + path);
                            if (!BitmapUtil.isInvalid(localBitmap)) {
                                LOG.D("CLOUD_SYNC", "刷新页面");
                                setCoverBitmap(index, localBitmap, false);
                            }
                        }

                        @Override
                        public void onFailure() {
                            loadCover(holder, index);
                        }
                    });
        }
    }

    protected void drawByLayout(Canvas canvas) {
        switch (layoutMode) {
            case 1:
                drawCover0(canvas);
                break;
            case 2:
                drawCover1(canvas);
                break;
            case 3:
                drawCover2(canvas);
                break;
            case 4:
                drawCover3(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Same flag handling as setCoverById, but it stores the template name, clears any cover id on
     * the holder and loads through loadCoverByName.
     */
    public void setCoverByName(Context context, int index, Bitmap bitmap, String coverName, boolean force,
            boolean hasDownloaded, boolean hasRead, boolean animate) {
        BookHolder holder = index == SINGLE_INDEX ? getBook(0) : getBook(index);
        if (holder == null) {
            return;
        }
        BookStatus bookStatus = holder.bookStatus;
        if (bookStatus != null) {
            holder.mdownloadId = bookStatus.downloadId;
        }
        holder.mCoverName = coverName;
        if (!TextUtils.isEmpty(holder.mCoverId)) {
            holder.mCoverId = "";
        }
        boolean tagged = holder.mBookId != 0 && ShelfTagManager.getInstance().contains(String.valueOf(holder.mBookId));
        boolean marked = holder.mBookId != 0 && ShelfMarkManager.getInstance().contains(String.valueOf(holder.mBookId));
        if (!tagged && marked) {
            holder.mIsShelfRecommend = false;
        }
        ReadProgressManager progressManager = ReadProgressManager.getInstance();
        boolean readFinished = progressManager != null && holder.mReadPositionStr != null
                && holder.mReadPositionStr.length() > 0
                && (progressManager.isReadFinished(holder.mBookId, holder.mBookName)
                        || "已读完".equals(holder.mReadPositionStr) || " ".equals(holder.mReadPositionStr));
        String name = holder.mBookName;
        if (holder.isMelneLia()) {
            holder.mIsShowRemindTag = false;
            holder.mIsShelfRecommend = false;
            if (holder.isStoryCollection()) {
                name = holder.mStoryCollectionName;
            }
            tagged = false;
            hasRead = false;
            readFinished = false;
        }
        setCoverItem(context, index, name, holder.mBookPath, bitmap, holder.bookStatus, hasDownloaded, hasRead,
                holder.mBookEditType, holder.mBookType, holder.mResourceType, holder.mResourceId,
                holder.mResourceName, holder.mIsShelfRecommend, holder.mIsPlayingVoice, holder.mBookId == 0,
                tagged || marked, holder.mIsShowRemindTag, readFinished);
        if (holder.mIsShowRemindTag) {
            CollectionRepair.onRemindTagShow("" + holder.mBookId, holder.mBookName);
        }
        loadCoverByName(holder, index);
    }

    /**
     * Draws a 28 × 14 dp tag at the bottom-left of the single cover, only when the tag flag is set
     * and APP.isAIUser() holds; the icon is decoded from resources on every draw.
     */
    protected void drawAiTag(Canvas canvas) {
        if (singleCover != null && showAiTag && APP.isAIUser()) {
            canvas.save();
            canvas.translate(leftMargin, topMargin);
            Rect rect = new Rect(0, imageHeight - Util.dipToPixel2(14), Util.dipToPixel2(28), imageHeight);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ai_tag), null, rect, iconPaint);
            canvas.restore();
        }
    }

    /**
     * Falls back to loadCover when no name is set or the name is not a known template. Otherwise
     * the rendered cover lives in a file named by template directory, template name and book name
     * under the cover directory. A missing file is rendered from the template background, saved,
     * cached and shown; an existing file is loaded from disk.
     */
    protected void loadCoverByName(BookHolder holder, int index) {
        if (TextUtils.isEmpty(holder.mCoverName)) {
            loadCover(holder, index);
            return;
        }
        if (!CloudCoverManager.getInstance().getTemplates().containsKey(holder.mCoverName)) {
            loadCover(holder, index);
            return;
        }
        ActivityUpdateCover.CoverTemplate coverTemplate = (ActivityUpdateCover.CoverTemplate) CloudCoverManager
                .getInstance().getTemplates().get(holder.mCoverName);
        String cpName;
        if (coverTemplate != null) {
            cpName = coverTemplate.dirName + "/" + holder.mCoverName + "/" + holder.mBookName;
        } else {
            cpName = holder.mCoverName + "/" + holder.mBookName;
        }
        // Names are cut to 63 characters, so two names that agree in their first 63 characters
        // share one file.
        String str = cpName.length() > 63 ? cpName.substring(0, 63) : cpName;
        String fullCoverPath = PATH.getCoverDir() + str;
        LOG.D("BookImageView", "BookImageView setCoverByName dstCoverPath = " + fullCoverPath);
        if (!FILE.isExist(fullCoverPath)) {
            // The template background is requested at viewWidth × measuredHeight, which are -1
            // before the first measure.
            Bitmap template = VolleyLoader.getInstance().get(getContext(), coverTemplate.background, viewWidth,
                    measuredHeight);
            LOG.D("BookImageView",
                    "BookImageView !FILE.isExist(dstCoverPath) to do drawName -- holder.mBookName"
                            + holder.mBookName + "holder.hashcode() = " + holder.hashCode());
            Bitmap namedCover = drawCoverWithName(template, coverTemplate, holder);
            BlurUtil.saveBitmap(fullCoverPath, namedCover);
            VolleyLoader.getInstance().addCache(fullCoverPath, namedCover);
            if (!BitmapUtil.isInvalid(namedCover)) {
                setCoverBitmap(index, namedCover, false);
            }
            // The template is recycled after the copy is made; the named cover is a separate
            // bitmap.
            template.recycle();
        } else {
            Bitmap localBitmap3 = VolleyLoader.getInstance().get(getContext(), fullCoverPath);
            if (!BitmapUtil.isInvalid(localBitmap3)) {
                setCoverBitmap(index, localBitmap3, false);
            }
        }
    }

    /**
     * Stretches the folder background bitmap over the image area.
     */
    protected void drawFolderBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(leftMargin, topMargin);
        backgroundRect.set(0, 0, imageWidth, imageHeight);
        canvas.drawBitmap(folderBackground, null, backgroundRect, null);
        canvas.restore();
    }

    public void setCurrentBook(BookHolder currentBook) {
        this.currentBook = currentBook;
    }

    /**
     * The draw order sets the stacking: outline, background, covers, then the folder icon,
     * selection overlay, badge and push notice on top. The cover area is drawn shifted down by
     * getTopOffset, while the titles start at imageBottom without that shift. Every draw ends by
     * reporting state 1 to shelfListener.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds the bottom-right menuSize square for hitTestFolder from the current measured
        // width.
        if (overlayRect != null) {
            overlayRect.set(getMeasuredWidth() - rightMargin - menuSize, imageHeight - menuSize, getMeasuredWidth(),
                    imageHeight);
        }

        canvas.translate(0, getTopOffset());
        drawShadow(canvas);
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
        canvas.translate(0, -getTopOffset());
        if (ShelfDataManager.getInstance().isShowName()) {
            canvas.save();
            canvas.translate(0, imageBottom);
            drawTitles(canvas);
            canvas.restore();
        }
        if (shelfListener != null) {
            shelfListener.onStateChanged(1);
        }
    }

    /**
     * The first call with a positive width computes every shared static size for all instances;
     * later calls refresh only a few per-instance values and reuse savedItemHeight. Example: width
     * 360 with 30 px margins gives imageWidth 300 and imageHeight 400. With coverInset 18 and
     * columnGap 15, itemWidth = (300 - 18 - 18 - 15) >> 1 = 124 and itemHeight = 165. With rowGap
     * 15, verticalGap = (400 - 330 - 15) >> 1 = 27.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0 && measuredHeight == -1) {
            imageWidth = width - leftMargin - rightMargin;
            imageHeight = imageWidth * 4 / 3;
            itemWidth = (imageWidth - coverInset - coverInsetRight - columnGap) >> 1;
            itemHeight = itemWidth * 4 / 3;
            verticalGap = (imageHeight - (itemHeight << 1) - rowGap) >> 1;
            verticalGapAlt = verticalGap;

            topOffset = baseOffset;
            coverCenterY = baseOffset + topMargin + (imageHeight >> 1);
            centerY = coverCenterY;
            halfWidth = width >> 1;
            scaleRatio = (float) itemWidth / imageWidth;
            imageBottom = baseOffset + topMargin + bottomMargin + imageHeight;
            measuredHeight = imageBottom;
            viewWidth = width;
            coverHeightDelta = imageBottom - coverCenterY;
            centerX = leftMargin + coverInset + (itemWidth >> 1);
            folderTopY = topMargin + verticalGap + baseOffset + (itemHeight >> 1);
            folderCenterY = folderTopY;
            itemRect = new Rect(leftMargin, baseOffset + topMargin, viewWidth - rightMargin, imageBottom - bottomMargin);
            itemViewHeight = imageBottom;
            // The title block is reserved only when names are shown and the default skin is
            // active; otherwise the cell is just the image area.
            if (ShelfDataManager.getInstance().isShowName() && ThemeManager.isDefaultSkin()) {
                itemViewHeight = computeItemHeight(imageBottom);
            }
            savedItemHeight = itemViewHeight;
            LOG.D("season", "mItemViewHeight:" + itemViewHeight + " mImageViewHeight:" + imageBottom);
        } else {
            // These per-instance values are recomputed from the shared sizes because each new view
            // starts with its own -1 copies.
            coverCenterY = baseOffset + topMargin + (imageHeight >> 1);
            imageBottom = baseOffset + topMargin + bottomMargin + imageHeight;
            coverHeightDelta = imageBottom - coverCenterY;
            folderTopY = topMargin + verticalGap + baseOffset + (itemHeight >> 1);
            itemRect = new Rect(leftMargin, baseOffset + topMargin, viewWidth - rightMargin, imageBottom - bottomMargin);
            itemViewHeight = savedItemHeight;
        }
        updateCoverBounds();
        setMeasuredDimension(width, itemViewHeight);
    }

    /**
     * Claims the gesture only when ACTION_DOWN hits the folder area; returning false on
     * ACTION_DOWN means the view gets no further events of that gesture. A click fires on
     * ACTION_UP inside the same area when a listener and a non-empty shelf key exist.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = hitTestFolder((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (hitTestFolder((int) event.getX(), (int) event.getY()) && clickListener != null
                        && !TextUtils.isEmpty(shelfKey)) {
                    clickListener.onClick(shelfKey);
                }
                break;
        }
        return touchDown;
    }

    /**
     * Draws the single cover at the image origin with the current display mode and lays the top
     * overlay over it. In edit or selected mode it then adds the matching edit icon.
     */
    protected void drawEditableCovers(Canvas canvas) {
        if (singleCover != null) {
            canvas.save();
            canvas.translate(leftMargin, topMargin);
            singleCover.setDisplayMode(displayMode);
            singleCover.draw(canvas);
            canvas.restore();
        }
        drawCoverShadowTop(canvas);
        if (displayMode == DisplayMode.Edit) {
            drawDownloadIcon(canvas, R.drawable.bookshelf_edit_unselected);
        } else if (displayMode == DisplayMode.Selected) {
            drawDownloadIcon(canvas, R.drawable.bookshelf_edit_selected);
        }
    }

    /**
     * Hands the bitmap to the slot's holder if one exists, then fades the slot in or sets it
     * opaque, and schedules a redraw; an empty slot still gets the redraw.
     */
    protected void setCoverBitmap(int coverIndex, Bitmap coverBitmap, boolean animated) {
        switch (coverIndex) {
            case INDEX_0:
                if (cover0 != null) {
                    cover0.setCoverBitmap(coverBitmap);
                }
                break;
            case INDEX_1:
                if (cover1 != null) {
                    cover1.setCoverBitmap(coverBitmap);
                }
                break;
            case INDEX_2:
                if (cover2 != null) {
                    cover2.setCoverBitmap(coverBitmap);
                }
                break;
            case INDEX_3:
                if (cover3 != null) {
                    cover3.setCoverBitmap(coverBitmap);
                }
                break;
            case SINGLE_INDEX:
                if (singleCover != null) {
                    singleCover.setCoverBitmap(coverBitmap);
                }
                break;
            default:
                break;
        }
        fadeInCover(coverIndex, animated);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Folder only: shows the unread count as a number badge at the bottom-right of the image,
     * written as 99+ from 100 up. With no unread books, an edit icon is shown there instead while
     * in edit mode.
     */
    protected void drawBadge(Canvas canvas) {
        if (!folderMode)
            return;
        canvas.save();
        if (unreadCount > 0) {
            int width = DownloadIconDrawable.ICON_WIDTH;
            NumberBadgeDrawable drawable = new NumberBadgeDrawable(getContext(), false);
            drawable.setBounds(0, 0, width, width);
            drawable.setText("" + (unreadCount < 100 ? unreadCount : "99+"));
            canvas.translate(imageWidth - (DownloadIconDrawable.ICON_WIDTH + Util.dipToPixel2(5)) + leftMargin,
                    imageHeight - DownloadIconDrawable.ICON_HEIGHT - Util.dipToPixel2(5));
            drawable.draw(canvas);
        } else if (displayMode == DisplayMode.Edit) {
            drawDownloadIcon(canvas, R.drawable.bookshelf_edit_unselected);
        }
        canvas.restore();
    }

    public void setPressedState(boolean pressed) {
        setPressed(pressed);
    }

    /**
     * Stretches the top overlay image over the single cover, as tall as the image and 5 dp wider.
     */
    protected void drawCoverShadowTop(Canvas canvas) {
        if (singleCover != null) {
            canvas.save();
            canvas.translate(leftMargin, topMargin);
            Rect rect = new Rect(0, 0, imageWidth + Util.dipToPixel2(5), imageHeight);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_book_top), null, rect, iconPaint);
            canvas.restore();
        }
    }

    /**
     * Sets each fading slot's alpha to the current progress plus its banked offset, capped at 1;
     * slots marked -1 and empty slots are left alone.
     */
    public void updateCoverAlpha() {
        if (this.animOffsets[0] != -1.0F) {
            if (this.singleCover != null) {
                this.singleCover.coverAlpha = (this.animProgress + this.animOffsets[0]);
                if (this.singleCover.coverAlpha > 1.0F)
                    this.singleCover.coverAlpha = 1.0F;
            }
        }
        if (this.animOffsets[1] != -1.0F) {
            if (this.cover0 != null) {
                this.cover0.coverAlpha = (this.animProgress + this.animOffsets[1]);
                if (this.cover0.coverAlpha > 1.0F) {
                    this.cover0.coverAlpha = 1.0F;
                }
            }
        }
        if (this.animOffsets[2] != -1.0F) {
            if (this.cover1 != null) {
                this.cover1.coverAlpha = (this.animProgress + this.animOffsets[2]);
                if (this.cover1.coverAlpha > 1.0F) {
                    this.cover1.coverAlpha = 1.0F;
                }
            }
        }

        if (this.animOffsets[3] != -1.0F) {
            if (this.cover2 != null) {
                this.cover2.coverAlpha = (this.animProgress + this.animOffsets[3]);
                if (this.cover2.coverAlpha > 1.0F) {
                    this.cover2.coverAlpha = 1.0F;
                }
            }
        }

        if (this.animOffsets[4] != -1.0F) {
            if (this.cover3 != null) {
                this.cover3.coverAlpha = (this.animProgress + this.animOffsets[4]);
                if (this.cover3.coverAlpha > 1.0F) {
                    this.cover3.coverAlpha = 1.0F;
                }
            }
        }
    }

    /**
     * Static 2×2 layout: cover0 and cover1 in the top row, cover2 and cover3 below, with the
     * bottom row pushed down by shadowSpacing. Each cover takes the view's display mode before
     * drawing.
     */
    protected void drawCoverGrid(Canvas canvas) {
        canvas.save();
        if (cover0 != null) {
            canvas.save();
            canvas.translate(coverInset + leftMargin, topMargin + verticalGap + 0);
            cover0.setDisplayMode(displayMode);
            cover0.draw(canvas);
            canvas.restore();
        }
        if (cover1 != null) {
            canvas.save();
            canvas.translate(coverInset + leftMargin + itemWidth + columnGap, topMargin + verticalGap + 0);
            cover1.setDisplayMode(displayMode);
            cover1.draw(canvas);
            canvas.restore();
        }
        if (cover2 != null) {
            canvas.save();
            canvas.translate(coverInset + leftMargin, topMargin + verticalGap + itemHeight + rowGap + 0 + shadowSpacing);
            cover2.setDisplayMode(displayMode);
            cover2.draw(canvas);
            canvas.restore();
        }
        if (cover3 != null) {
            canvas.save();
            canvas.translate(coverInset + leftMargin + itemWidth + columnGap, topMargin + verticalGap + itemHeight
                    + rowGap + 0 + shadowSpacing);
            cover3.setDisplayMode(displayMode);
            cover3.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * The opposite of resetSmallLayout: the background grows from the image bounds to the bounds
     * padded by shadowOffset, fading from the light to the dark colour.
     */
    public void resetDefaultLayout() {
        baseLeft = leftMargin;
        baseRight = leftMargin + imageWidth;
        baseTop = topMargin;
        baseBottom = topMargin + imageHeight;

        targetLeft = leftMargin - shadowOffset;
        targetRight = leftMargin + imageWidth + shadowOffset;
        targetTop = topMargin - shadowOffset;
        targetBottom = topMargin + imageHeight + shadowOffset;

        fromColor = bgColor;
        toColor = bgColorDark;
    }

    /**
     * Pressed state changes only when the parent is an AbsViewGridBookShelf; under any other
     * parent the call is ignored. While the parent is dragging, the single cover loses its filter.
     * Otherwise only the child whose position, meaning child index plus first visible position,
     * equals the parent's pressedPosition is greyed when pressed and restored when released.
     */
    @Override
    public void setPressed(boolean pressed) {
        if (getParent() == null || !(getParent() instanceof AbsViewGridBookShelf))
            return;
        AbsViewGridBookShelf absViewGridBookShelf = (AbsViewGridBookShelf) getParent();
        if (isPressed() == pressed)
            return;
        super.setPressed(pressed);
        if (singleCover == null)
            return;
        if (absViewGridBookShelf.dragging) {
            singleCover.setColorFilter(null);
            return;
        }

        if (absViewGridBookShelf.pressedPosition != absViewGridBookShelf.indexOfChild(this)
                + absViewGridBookShelf.getFirstVisiblePosition())
            return;
        if (pressed) {
            initGrayFilter();
            singleCover.setColorFilter(grayFilter);
        } else {
            singleCover.setColorFilter(null);
        }
        singleCover.setPressedState(pressed);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Any real change of visibility cancels the running animation, so an unfinished fade or move
     * stops at its current values. The single cover's filter is cleared on every call; its own
     * animation pauses on INVISIBLE and resumes on VISIBLE, while GONE leaves it as it is.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            clearAnimation();
        }
        if (singleCover != null) {
            singleCover.setColorFilter(null);
            if (View.INVISIBLE == visibility) {
                singleCover.pauseAnimation();
            } else if (visibility == View.VISIBLE) {
                singleCover.resumeAnimation();
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Shown only when names are hidden, as a strip of height FolderIconDrawable.PADDING along the
     * bottom of the image area.
     */
    protected void drawFolderIcon(Canvas canvas) {
        if (folderDrawable != null && !ShelfDataManager.getInstance().isShowName()) {
            canvas.save();
            canvas.translate(leftMargin, measuredHeight - baseOffset - bottomMargin - FolderIconDrawable.PADDING);
            folderDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setPlaceholder(int resId) {
        placeholder = IreaderApplication.getInstance().getResources().getDrawable(resId);
    }

    /**
     * Draws the push badge centred on the image. While the scale animation runs, or is held after
     * its end, the unit point (1, 1) is mapped through the current transform to read the scale
     * factor. The badge is then resized around the centre of its bounds and another frame is
     * requested. Example: badgeWidth 96 px at scale 1.3 gives 125, so the rect reaches 62 px on
     * each side of the centre.
     */
    protected void drawPushNotice(Canvas canvas) {
        if (!folderMode || pushCount <= 0)
            return;
        canvas.save();
        Rect rect = new Rect(pushBadge.getBounds());
        canvas.translate((imageWidth >> 1) + leftMargin, (imageHeight >> 1) + topMargin);
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        if (scaleAnimation != null && (!scaleAnimation.hasEnded() || scaleAnimation.getFillAfter())) {
            if (!scaleAnimation.hasStarted()) {
                // The first frame after creation fixes the start time, so the 200 ms count from
                // the first draw and not from startScaleAnimation.
                scaleAnimation.setStartTime(currentTime);
            }
            float[] temp = new float[] { 1, 1 };
            scaleAnimation.getTransformation(currentTime, transformation);
            transformation.getMatrix().mapPoints(temp);
            int newWidth = Math.round(badgeWidth * temp[0]);
            int newHeight = Math.round(badgeHeight * temp[1]);
            LOG.E("BookImageView", "new With : " + newWidth + "newHeight :\u3000" + newHeight);
            int cx = rect.centerX();
            int cy = rect.centerY();
            newWidth = newWidth / 2;
            newHeight = newHeight / 2;
            rect.set(cx - newWidth, cx - newHeight, cx + newWidth, cx + newHeight);
            invalidate();
        }
        pushBadge.setBounds(rect);
        pushBadge.draw(canvas);
        canvas.restore();
    }

    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    /**
     * Folder in edit or selected mode only: fills the image area with selectionPaint as a rounded
     * rectangle with 2 dp corners, above the covers.
     */
    protected void drawSelectionRing(Canvas canvas) {
        if (displayMode == DisplayMode.Normal || folderMode == false)
            return;
        canvas.save();
        canvas.translate(leftMargin, topMargin);
        roundRect.set(0, 0, imageWidth, imageHeight);
        canvas.drawRoundRect(roundRect, Util.dipToPixel2(2), Util.dipToPixel2(2), selectionPaint);
        canvas.restore();
    }

    public void setShelfKey(String shelfKey) {
        this.shelfKey = shelfKey;
    }

    /**
     * Draws the given edit icon at the image's bottom-right corner, 5 dp in from both edges and
     * tinted with the theme colour. It follows the same scale animation as drawPushNotice,
     * resizing the icon's bounds around their centre.
     */
    protected void drawDownloadIcon(Canvas canvas, int icon) {
        if (downloadIcon == null) {
            downloadIcon = new DownloadIconDrawable();
        }
        downloadIcon.setColorFilter(ThemeManager.getInstance().getColor(R.color.bookshelf_download_cicle),
                PorterDuff.Mode.SRC_ATOP);
        canvas.save();
        canvas.translate(imageWidth - (DownloadIconDrawable.ICON_WIDTH + Util.dipToPixel2(5)) + leftMargin,
                imageHeight - DownloadIconDrawable.ICON_HEIGHT - Util.dipToPixel2(5));
        Rect rect = new Rect(downloadIcon.getBounds());
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        if (scaleAnimation != null && (!scaleAnimation.hasEnded() || scaleAnimation.getFillAfter())) {
            if (!scaleAnimation.hasStarted()) {
                scaleAnimation.setStartTime(currentTime);
            }
            float[] temp = new float[] { 1, 1 };
            scaleAnimation.getTransformation(currentTime, transformation);
            transformation.getMatrix().mapPoints(temp);
            int newWidth = Math.round(DownloadIconDrawable.ICON_WIDTH * temp[0]);
            int newHeight = Math.round(DownloadIconDrawable.ICON_HEIGHT * temp[1]);
            LOG.E("BookImageView", "new With : " + newWidth + "newHeight :\u3000" + newHeight);
            int cx = rect.centerX();
            int cy = rect.centerY();
            newWidth = newWidth / 2;
            newHeight = newHeight / 2;
            rect.set(cx - newWidth, cy - newHeight, cx + newWidth, cy + newHeight);
            invalidate();
        }
        downloadIcon.setBounds(rect);
        downloadIcon.drawIcon(canvas, icon);
        canvas.restore();
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Strokes a 1 px rounded outline around the image area with borderPaint, beneath everything
     * else in the cell.
     */
    protected void drawShadow(Canvas canvas) {
        canvas.save();
        canvas.translate(leftMargin, topMargin);
        RectF rect = new RectF();
        rect.set(0, 0, imageWidth, imageHeight);
        canvas.drawRoundRect(rect, Util.dipToPixel2(2), Util.dipToPixel2(2), borderPaint);
        canvas.restore();
    }

    public void setMoveListener(AnimationStateListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * The canvas origin here is imageBottom, and in folder mode the shelf key is laid out as the
     * title on every draw. Each baseline is set at minus the ascent, so the text's top sits on the
     * translated origin. The second line sits one line height plus lineGap lower, and the subtitle
     * two line heights plus lineGap and titleGap below textTopGap, as computeItemHeight reserved.
     */
    protected void drawTitles(Canvas canvas) {
        if (folderMode) {
            layoutName(shelfKey, imageWidth);
        }
        String line1 = firstLine;
        String line2 = secondLine;
        int nameHeight;
        int pos;
        if (!StringUtil.isEmpty(line1)) {
            canvas.save();
            canvas.translate(leftMargin, textTopGap);
            textPaint.setColor(getResources().getColor(R.color.color_FF181A22));
            textPaint.setTextSize(titleTextSize);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            nameHeight = fontMetrics.descent - fontMetrics.ascent;
            pos = fontMetrics.descent - fontMetrics.ascent + 0;
            canvas.drawText(line1, 0, -fontMetrics.ascent, textPaint);
            canvas.restore();
        } else {
            // With no first line nameHeight is 0, so the subtitle moves up by two line heights.
            pos = 0;
            nameHeight = 0;
        }
        if (!StringUtil.isEmpty(line2)) {
            canvas.save();
            canvas.translate(leftMargin, textTopGap + pos + lineGap);
            textPaint.setColor(getResources().getColor(R.color.color_FF181A22));
            textPaint.setTextSize(titleTextSize);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            canvas.drawText(line2, 0, -fontMetrics.ascent, textPaint);
            canvas.restore();
        }
        String subTitle;
        if (folderMode) {
            // Folders show their count in this form, for example 共5本 for five books.
            subTitle = "共" + bookCount + "本";
        } else {
            subTitle = subtitle;
        }
        if (!StringUtil.isEmpty(subTitle)) {
            textPaint.setColor(getResources().getColor(R.color.color_4D171F2B));
            textPaint.setTextSize(subTextSize);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            canvas.save();
            canvas.translate(leftMargin, textTopGap + nameHeight * 2 + lineGap + titleGap);
            canvas.drawText(subTitle, 0, -fontMetrics.ascent, textPaint);
            canvas.restore();
        }
    }

    public void setAiTag(boolean b) {
        showAiTag = b;
    }

    protected boolean isFlipEnabled() {
        return false;
    }

    /**
     * Drives the cover fade-ins: each frame stores the interpolated time in animProgress,
     * recomputes the alpha of each fading slot and redraws.
     */
    private class CoverFlipAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            animProgress = interpolatedTime;
            updateCoverAlpha();
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The length is fixed at 500 ms whenever the view initializes the animation. At the
            // end, the cover holders' own animations are resumed.
            setDuration(500);
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    finishCovers();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * Animates only the background rectangle and its colour, between the base and target bounds
     * and from fromColor to toColor, and reports 1 on start and 2 on end to moveListener.
     */
    protected class CoverColorAnimation extends Animation {

        public CoverColorAnimation() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            curLeft = baseLeft + (targetLeft - baseLeft) * interpolatedTime;
            curRight = baseRight + (targetRight - baseRight) * interpolatedTime;
            curTop = baseTop + (targetTop - baseTop) * interpolatedTime;
            curBottom = baseBottom + (targetBottom - baseBottom) * interpolatedTime;
            // curColor is taken from Util.getColor at the current fraction between the two end
            // colours.
            curColor = Util.getColor(interpolatedTime, fromColor, toColor);
            ViewCompat.postInvalidateOnAnimation(BookImageView.this);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (moveListener != null) {
                        moveListener.onStateChanged(2);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (moveListener != null) {
                        moveListener.onStateChanged(1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Moves and scales the single cover along the values from resetLargeLayout and animates the
     * background as well, reporting 1 and 2 to animationListener.
     */
    protected class FolderOpenAnimation extends Animation {

        public FolderOpenAnimation() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            curShiftX = startShiftX + (endShiftX - startShiftX) * interpolatedTime;
            curShiftY = startShiftY + (endShiftY - startShiftY) * interpolatedTime;
            scaleX = startScaleX + (endScaleX - startScaleX) * interpolatedTime;

            curLeft = baseLeft + (targetLeft - baseLeft) * interpolatedTime;
            curRight = baseRight + (targetRight - baseRight) * interpolatedTime;
            curTop = baseTop + (targetTop - baseTop) * interpolatedTime;
            curBottom = baseBottom + (targetBottom - baseBottom) * interpolatedTime;
            curColor = Util.getColor(interpolatedTime, fromColor, toColor);
            invalidateLater();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animationListener != null) {
                        animationListener.onStateChanged(2);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListener != null) {
                        animationListener.onStateChanged(1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Interpolates every grid slot between the positions from computeAnimTargets and animates the
     * background, reporting to animationListener the same way as FolderOpenAnimation.
     */
    protected class ShelfMoveAnimation extends Animation {

        public ShelfMoveAnimation() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            curX0 = startX0 + (endX0 - startX0) * interpolatedTime;
            curX1 = startX1 + (endX1 - startX1) * interpolatedTime;
            curX2 = startX2 + (endX2 - startX2) * interpolatedTime;
            curX3 = startX3 + (endX3 - startX3) * interpolatedTime;
            curY0 = startY0 + (endY0 - startY0) * interpolatedTime;
            curY1 = startY1 + (endY1 - startY1) * interpolatedTime;
            curY2 = startY2 + (endY2 - startY2) * interpolatedTime;
            curY3 = startY3 + (endY3 - startY3) * interpolatedTime;

            curLeft = baseLeft + (targetLeft - baseLeft) * interpolatedTime;
            curRight = baseRight + (targetRight - baseRight) * interpolatedTime;
            curTop = baseTop + (targetTop - baseTop) * interpolatedTime;
            curBottom = baseBottom + (targetBottom - baseBottom) * interpolatedTime;
            curColor = Util.getColor(interpolatedTime, fromColor, toColor);
            invalidateLater();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setInterpolator(new AccelerateDecelerateInterpolator());
            setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animationListener != null) {
                        animationListener.onStateChanged(2);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListener != null) {
                        animationListener.onStateChanged(1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Normal draws no edit overlays; Edit and Selected enable the edit icons, the selection
     * overlay and the folder hit area.
     */
    public enum DisplayMode {
        Normal, Edit, Selected
    }
}
