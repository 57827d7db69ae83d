package com.torbedor.iReader.bookshelf.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.bookshelf.cloudshelf.ui.CloudBookState;
import com.torbedor.iReader.bookshelf.item.BookStatus;
import com.torbedor.iReader.tools.Util;

/**
 * One book cover drawn in a shelf cell: the cover picture (or the book name on a plain card when
 * there is none), its download progress and the small markers of the book's state.
 */
public class BookCoverHolder extends BookCoverDrawable {

    /**
     * Size in pixels of the book name drawn on a cover without picture.
     */
    public static float nameTextSize = Util.dipToPixel4(12);

    /**
     * Opacity of the cover from 0 to 1; the cell's animations drive it.
     */
    public float coverAlpha = 1f;
    /**
     * Aspect ratio of the cover inside its bounds (0 fills the bounds).
     */
    public int aspectWidth;
    public int aspectHeight;
    /**
     * The same aspect ratio as set by the folder grid cells.
     */
    public int markerSize;
    public int markerInset;
    /**
     * Set while the book is restored from the cloud shelf.
     */
    public CloudBookState cloudState;

    protected final Context context;
    protected final String bookName;
    protected final String bookPath;
    protected final BookStatus bookStatus;
    protected final boolean hasDownloaded;
    protected final boolean hasRead;
    protected final byte editMode;
    protected final int bookType;
    protected final int resourceType;
    protected final int resourceId;
    protected final String resourceName;
    protected final boolean noBookId;

    protected Bitmap coverBitmap;
    protected BookImageView.DisplayMode displayMode = BookImageView.DisplayMode.Normal;
    protected boolean selected;
    private boolean smallCover;
    private boolean update;
    private boolean tagged;
    private boolean showRemindTag;
    private boolean shelfRecommend;
    private boolean readFinished;
    private boolean pressed;
    private boolean playingVoice;
    private boolean offlineRead;
    private boolean localBook;
    private boolean inFolder;
    private boolean hasPlayer;
    private boolean enterEdit;

    private View host;
    private ValueAnimator voiceAnimator;
    private float voicePhase;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final Rect coverRect = new Rect();

    public BookCoverHolder(Context context, String bookName, String bookPath, Bitmap coverBitmap, BookStatus bookStatus,
                           boolean hasDownloaded, boolean hasRead, byte editMode, int bookType, int resourceType,
                           int resourceId, String resourceName, boolean noBookId) {
        this.context = context;
        this.bookName = bookName;
        this.bookPath = bookPath;
        this.coverBitmap = coverBitmap;
        this.bookStatus = bookStatus;
        this.hasDownloaded = hasDownloaded;
        this.hasRead = hasRead;
        this.editMode = editMode;
        this.bookType = bookType;
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.noBookId = noBookId;
    }

    public void setCoverBounds(int left, int top, int right, int bottom) {
        setBounds(left, top, right, bottom);
    }

    public Bitmap getCover() {
        return coverBitmap;
    }

    /**
     * Width in pixels of the cover as drawn (its bounds cut to the aspect ratio).
     */
    public int getCoverWidth() {
        computeCoverRect();
        return coverRect.width();
    }

    public int getCoverHeight() {
        computeCoverRect();
        return coverRect.height();
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        invalidateHost();
    }

    public void setDisplayMode(BookImageView.DisplayMode mode) {
        displayMode = mode == null ? BookImageView.DisplayMode.Normal : mode;
    }

    public void setSmallCover(boolean smallCover) {
        this.smallCover = smallCover;
    }

    /**
     * The book has new chapters.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    /**
     * The book's price dropped since it was added (price reminder).
     */
    public void setShowRemindTag(boolean showRemindTag) {
        this.showRemindTag = showRemindTag;
    }

    public void setShelfRecommend(boolean shelfRecommend) {
        this.shelfRecommend = shelfRecommend;
    }

    public void setReadFinished(boolean readFinished) {
        this.readFinished = readFinished;
    }

    public void setPressedState(boolean pressed) {
        this.pressed = pressed;
    }

    public void setOfflineRead(boolean offlineRead) {
        this.offlineRead = offlineRead;
    }

    public void setInFolder(boolean inFolder) {
        this.inFolder = inFolder;
    }

    public void setHasPlayer(boolean hasPlayer) {
        this.hasPlayer = hasPlayer;
    }

    /**
     * The shelf is in edit mode: no playing animation.
     */
    public void setEnterEdit(boolean enterEdit) {
        this.enterEdit = enterEdit;
        if (enterEdit) {
            pauseAnimation();
        }
    }

    public void setLocalBook(boolean localBook, View host) {
        this.localBook = localBook;
        this.host = host;
    }

    /**
     * The book is being listened to: its cover shows moving sound bars, redrawn through host.
     */
    public void setPlayingVoice(boolean playingVoice, View host) {
        this.playingVoice = playingVoice;
        this.host = host;
        if (playingVoice) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
    }

    /**
     * Shows the cover in the cell host; an invisible cover waits at opacity 0 for the cell's
     * animation.
     */
    public void loadCover(boolean invisible, View host) {
        this.host = host;
        selected = false;
        coverAlpha = invisible ? 0f : 1f;
        invalidateHost();
    }

    public void loadSelectedCover(boolean selected, View host) {
        this.host = host;
        this.selected = selected;
        coverAlpha = 1f;
        invalidateHost();
    }

    public void resumeAnimation() {
        if (!playingVoice || enterEdit || host == null) {
            return;
        }
        if (voiceAnimator == null) {
            voiceAnimator = ValueAnimator.ofFloat(0f, 1f);
            voiceAnimator.setDuration(900);
            voiceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            voiceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    voicePhase = (float) animation.getAnimatedValue();
                    invalidateHost();
                }
            });
        }
        if (!voiceAnimator.isStarted()) {
            voiceAnimator.start();
        }
    }

    public void pauseAnimation() {
        if (voiceAnimator != null) {
            voiceAnimator.cancel();
        }
    }

    /**
     * Back to a bare cover: no picture, no markers, no animation.
     */
    public void reset() {
        pauseAnimation();
        coverBitmap = null;
        coverAlpha = 1f;
        selected = false;
        update = false;
        tagged = false;
        showRemindTag = false;
        shelfRecommend = false;
        readFinished = false;
        pressed = false;
        playingVoice = false;
        offlineRead = false;
        localBook = false;
        hasPlayer = false;
    }

    private void invalidateHost() {
        if (host != null) {
            host.postInvalidate();
        }
    }

    private void computeCoverRect() {
        Rect bounds = getBounds();
        int w = aspectWidth > 0 ? aspectWidth : markerSize;
        int h = aspectWidth > 0 ? aspectHeight : markerInset;
        coverRect.set(bounds);
        if (w <= 0 || h <= 0 || bounds.isEmpty()) {
            return;
        }
        int fitHeight = bounds.width() * h / w;
        if (fitHeight <= bounds.height()) {
            int top = bounds.bottom - fitHeight;
            coverRect.set(bounds.left, top, bounds.right, bounds.bottom);
        } else {
            int fitWidth = bounds.height() * w / h;
            int left = bounds.left + (bounds.width() - fitWidth) / 2;
            coverRect.set(left, bounds.top, left + fitWidth, bounds.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        computeCoverRect();
        if (coverRect.isEmpty()) {
            return;
        }
        int alpha = (int) (Math.max(0f, Math.min(1f, coverAlpha)) * 255);
        if (alpha == 0) {
            return;
        }
        canvas.saveLayerAlpha(coverRect.left, coverRect.top, coverRect.right, coverRect.bottom, alpha);
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            canvas.drawBitmap(coverBitmap, null, coverRect, bitmapPaint);
        } else {
            drawNameCard(canvas);
        }
        float unit = coverRect.width() / (smallCover || inFolder ? 12f : 8f);
        if (shelfRecommend) {
            drawLabel(canvas, "推荐", coverRect.left, coverRect.top, unit, 0xFFFF8A00, true);
        } else if (showRemindTag) {
            drawLabel(canvas, "降价", coverRect.left, coverRect.top, unit, 0xFFE8554D, true);
        } else if (localBook || noBookId) {
            drawLabel(canvas, "本地", coverRect.left, coverRect.top, unit, 0x99000000, true);
        }
        if (cloudState != null && cloudState.isActive()) {
            drawLabel(canvas, "云", coverRect.left, coverRect.bottom, unit, 0xFF4A90E2, false);
        } else if (readFinished) {
            drawLabel(canvas, "已读完", coverRect.left, coverRect.bottom, unit, 0x99000000, false);
        } else if (offlineRead) {
            drawLabel(canvas, "离线", coverRect.left, coverRect.bottom, unit, 0x99000000, false);
        }
        if (update || tagged) {
            fillPaint.setColor(update ? 0xFFE8554D : 0xFF4A90E2);
            canvas.drawCircle(coverRect.right - unit / 2, coverRect.top + unit / 2, unit / 3, fillPaint);
        }
        if (playingVoice || hasPlayer) {
            drawVoiceBars(canvas, unit);
        }
        drawProgress(canvas, unit);
        if (pressed || selected || displayMode == BookImageView.DisplayMode.Selected) {
            fillPaint.setColor(0x33000000);
            canvas.drawRect(coverRect, fillPaint);
        }
        canvas.restore();
    }

    private void drawNameCard(Canvas canvas) {
        fillPaint.setColor(0xFFE9E4DA);
        canvas.drawRect(coverRect, fillPaint);
        if (TextUtils.isEmpty(bookName)) {
            return;
        }
        textPaint.setColor(0xFF555555);
        textPaint.setTextSize(smallCover || inFolder ? nameTextSize / 2 : nameTextSize);
        int padding = coverRect.width() / 8;
        float maxWidth = coverRect.width() - padding * 2;
        float lineHeight = textPaint.getTextSize() * 1.3f;
        float y = coverRect.top + padding + textPaint.getTextSize();
        int start = 0;
        while (start < bookName.length() && y < coverRect.bottom - padding) {
            int count = textPaint.breakText(bookName, start, bookName.length(), true, maxWidth, null);
            if (count <= 0) {
                break;
            }
            canvas.drawText(bookName, start, start + count, coverRect.left + padding, y, textPaint);
            start += count;
            y += lineHeight;
        }
    }

    private void drawLabel(Canvas canvas, String text, int x, int y, float unit, int color, boolean top) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(unit * 0.7f);
        float width = textPaint.measureText(text) + unit / 2;
        float height = unit;
        float labelTop = top ? y : y - height;
        rectF.set(x, labelTop, x + width, labelTop + height);
        fillPaint.setColor(color);
        canvas.drawRect(rectF, fillPaint);
        canvas.drawText(text, x + unit / 4, labelTop + height * 0.75f, textPaint);
    }

    private void drawVoiceBars(Canvas canvas, float unit) {
        fillPaint.setColor(Color.WHITE);
        float barWidth = unit / 4;
        float baseX = coverRect.right - unit * 1.2f;
        float baseY = coverRect.bottom - unit / 3;
        for (int i = 0; i < 3; i++) {
            float phase = (voicePhase + i / 3f) % 1f;
            float height = unit * (0.3f + 0.7f * Math.abs(phase * 2 - 1));
            float left = baseX + i * barWidth * 1.6f;
            canvas.drawRect(left, baseY - height, left + barWidth, baseY, fillPaint);
        }
    }

    private void drawProgress(Canvas canvas, float unit) {
        if (bookStatus == null || hasDownloaded) {
            return;
        }
        float progress = bookStatus.downloadProgress;
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        float height = unit / 4;
        fillPaint.setColor(0x66000000);
        canvas.drawRect(coverRect.left, coverRect.bottom - height, coverRect.right, coverRect.bottom, fillPaint);
        fillPaint.setColor(0xFF4CAF50);
        canvas.drawRect(coverRect.left, coverRect.bottom - height, coverRect.left + coverRect.width() * progress,
                coverRect.bottom, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateHost();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
