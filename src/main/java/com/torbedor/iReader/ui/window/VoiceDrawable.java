/*
 * Draws an audiobook cover into the drawable's bounds and, while playing, five white rounded bars
 * that pulse over it. The constructor builds the bars with random phases and loads both cover
 * bitmaps. onBoundsChange then fixes each bar's position and base height. startAnim drives a
 * looping animator whose updates resize the bars and invalidate the anchor view. The playing flag
 * chooses both the cover bitmap and whether bars are drawn; the animator's start and end callbacks
 * set it, and endAnim clears it.
 */
package com.torbedor.iReader.ui.window;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.cache.VolleyLoader;

import java.util.ArrayList;
import java.util.List;

/*************
 * 封面UI
 *************/
public class VoiceDrawable extends Drawable {
    private Bitmap backgroundBitmap;// 有声书封面独有的播放态封面
    private Bitmap voiceBitmap;
    private Paint paint;// 识别区画笔
    private float lineWidth=0;// 线段宽度
    private int maxAmplitude=0;// 线段波动中心至波峰最大值距离
    private List<PlayingLine> lines;// 线段集合
    private Rect coverRect;// 封面矩形
    private ValueAnimator animator;// 动画
    private boolean playing;
    private View anchorView;
    public VoiceDrawable(View anchorView, float textSize) {
        this.anchorView = anchorView;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        lines = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            PlayingLine line = new PlayingLine();
            line.rect = new RectF();
            // Math.random() * 2π lies in [0, 6.28), so the cast leaves a whole-number phase from 0
            // to 6 radians, and the five bars peak at different moments.
            line.phase = (int) (Math.random() * 2 * Math.PI);
            lines.add(line);
        }
        backgroundBitmap = VolleyLoader.getInstance().get(anchorView.getContext(), R.drawable.cover_voice_bg);
        voiceBitmap = VolleyLoader.getInstance().get(anchorView.getContext(), R.drawable.cover_voice);
    }

    // 绘制封面
    private void drawCover(Canvas canvas, boolean isPlay) {
        Bitmap mBitmap = isPlay ? backgroundBitmap : voiceBitmap;
        canvas.drawBitmap(mBitmap, null, coverRect, null);
    }

    // <editor-fold desc="有声书识别区">

    // 绘制识别区
    private void drawLines(Canvas canvas) {

        for (int i = 0; i < lines.size(); i++) {
            PlayingLine line = lines.get(i);
            // A corner radius of half the bar width gives each bar fully rounded ends.
            canvas.drawRoundRect(line.rect, lineWidth / 2, lineWidth / 2, paint);
        }
    }

    // 计算波动线段高度
    private int computeLineHeight(int index, int maxHeight) {
        // Heights follow a symmetric 0.3, 0.5, 0.7, 0.5, 0.3 profile of maxHeight, tallest in the
        // middle. With maxHeight 80 the bars get 24, 40, 56, 40 and 24, and any index past 4 gets
        // 0.
        switch (index) {
            case 0:
                return (int) (maxHeight * 0.3);
            case 1:
                return maxHeight / 2;
            case 2:
                return (int) (maxHeight * 0.7);
            case 3:
                return maxHeight / 2;
            case 4:
                return (int) (maxHeight * 0.3);
            default:
                return 0;
        }
    }

    // 线段波动计算
    private int computeAmplitude(float fraction, int phaseShift) {
        // The swing lies between -maxAmplitude and +maxAmplitude and is truncated toward zero;
        // with maxAmplitude 16 and an angle of π/2 the result is 16.
        int ret = (int) (maxAmplitude * Math.sin(fraction + phaseShift));
        return ret;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until onBoundsChange has set a non-empty coverRect, or while the anchor
        // view is not visible.
        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE || coverRect == null || coverRect.height() == 0)
            return;
        drawCover(canvas, playing);
        if (playing)
            drawLines(canvas);
    }

    // <editor-fold desc="有声书识别区动画">
    // 结束动画
    public void endAnim() {
        if (animator != null) {
            // Update listeners are removed before cancel so the cancelled animator stops resizing
            // bars and invalidating the view. Nulling it makes the next startAnim build a fresh
            // animator.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        playing = false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        // coverRect sits at the origin with the bounds' size, not at the bounds' offset. Bars use
        // a box 80% of that size: for 100x100 bounds, w and h become 80, lineWidth is 80/16 = 5 by
        // integer division, and maxAmplitude is 16.
        coverRect = new Rect(0, 0, w, h);
        w = (int) (w * 0.8f);
        h = (int) (h * 0.8f);
        lineWidth = w / 16;
        maxAmplitude = h / 5;
        if (w > 0 && h > 0) {
            // The 80% box is split into sixths. With w 80, spaceWidth is 13 and lx starts at 50 -
            // 40 = 10, so the five bar centres land at 23, 36, 49, 62 and 75, all at centerY 50.
            int spaceWidth = w / 6;
            int lx = coverRect.centerX() - w / 2;
            for (int i = 0; i < lines.size(); i++) {
                lx += spaceWidth;
                PlayingLine line = lines.get(i);
                line.baseHeight = computeLineHeight(i, h);
                line.x = line.centerX = lx;
                line.centerY = coverRect.height() / 2;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // 重置
    public void reset() {
        endAnim();
    }


    // 开始动画
    public void startAnim() {
        if (animator == null) {
            // One pass from 0 to 1 over 500 ms, repeated without end at constant speed, becomes
            // one full sine cycle per half second below.
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // playing turns on only when the animator actually starts, so draw keeps
                    // showing the idle cover until then.
                    playing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    playing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    for (int i = 0; i < lines.size(); i++) {
                        PlayingLine line = lines.get(i);
                        // The fraction is scaled to 0..2π, and the phase is passed as an int,
                        // which is already its whole-number value.
                        int a = computeAmplitude((float) (2 * Math.PI * fraction), (int) line.phase);
                        // Bar height is baseHeight plus the swing, halved with integer division
                        // and centred on centerY: baseHeight 56 with a swing of 10 spans centerY ±
                        // 33.
                        line.rect.set(line.centerX - lineWidth / 2.0f, line.centerY - (line.baseHeight + a) / 2, line.centerX + lineWidth / 2.0f,
                                line.centerY + (line.baseHeight + a) / 2);
                    }
                    if (anchorView != null)
                        ViewCompat.postInvalidateOnAnimation(anchorView);
                }
            });
        }
        // A call while the animator is running does nothing, and without an anchor view the
        // animator is built but not started.
        if (anchorView != null && !animator.isRunning())
            animator.start();
    }
    // </editor-fold>
    // </editor-fold>

    /**
     * 读取正在播放的线段字段
     **/
    private class PlayingLine {
        private RectF rect;
        private float centerY, x, centerX;
        private int baseHeight;//保存线段的基础高度
        private float phase;//保存线段随机动画波动相位
    }
}
