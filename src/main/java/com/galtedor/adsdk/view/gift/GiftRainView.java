/*
 * Animates a timed rain of bitmaps that fall from just above the top edge to below the bottom, and
 * reports taps on them. start() ends any running rain, waits the configured delay, then builds the
 * item list from a RainConfig and begins a Choreographer loop. Each frame moves the due items by
 * their speed and invalidates, and onDraw paints the same set scaled to the target size. The loop
 * stops itself once no item is both due and on screen, which also hides the view and may recycle
 * the bitmaps. A touch listener, attached only after setup, records the down point and calls the
 * click listener on up or cancel when that point lies inside an item.
 */
package com.galtedor.adsdk.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.adsdk.comm.DimensionUtil;
import com.galtedor.adsdk.comm.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 礼物雨动画视图
 */
public class GiftRainView extends View {
    private static final String TAG2 = "flower";
    /**
     * Bitmaps from the current config; stop() recycles these when recycleOnStop is true.
     */
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final List<GiftItem> items = new ArrayList<GiftItem>();
    /**
     * Wall-clock time in ms, taken when the items are set up; every item delay is measured from
     * it.
     */
    private long startTime;
    private Random random;
    private OnGiftClickListener clickListener;
    private Paint paint;
    private Matrix matrix;
    /**
     * Base size in pixels that each bitmap is stretched to before the item's own scale is applied.
     */
    private float targetWidth;
    private boolean recycleOnStop = true;
    private float targetHeight;
    /**
     * Coordinates of the last ACTION_DOWN, read later by hitTest().
     */
    private int touchY;
    /**
     * True between the delayed setup in start() and the next stop(); it gates both frame
     * scheduling and drawing.
     */
    private boolean running;
    private int touchX;
    /**
     * Gap of 2dp, in pixels, kept between an item and each side edge.
     */
    private int margin;
    private Choreographer.FrameCallback frameCallback;
    private int startDelay;

    public GiftRainView(Context context) {
        super(context);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private GiftItem createItem(Bitmap bitmap2, int delay) {
        //随机大小 最小是原始的1倍
        float scale = (random.nextInt(100 + 1) + 100) * 1.0f / 100;
        // X is drawn so the scaled width fits between the margins: the result lies in margin ..
        // width - margin - scaledWidth - 1.
        GiftItem.GiftItemBuilder builder = new GiftItem.GiftItemBuilder()
                .setBitmap(bitmap2);
        //随机水平位置
        builder.setScale(scale).setX(random.nextInt(getWidth() - (int) (targetWidth * scale) - margin * 2) + margin);
        //初始化垂直位置 -h
        int y = (int) -Math.ceil(targetHeight * scale);
        // Starting y is minus the scaled height, so the item begins fully above the top edge.
        builder.setY(y);
        //垂直滑动一屏幕 每屏1800ms-2200ms (60fps)
        int speedY = (int) ((getHeight() - y) * 16.0f / (random.nextInt(400 + 1) + 100 * 18));
        // The divisor is 1800..2200, the travel time in ms, and times 16 ms per frame it gives
        // pixels per frame. Example: height 1000, y -150, divisor 2000 gives 1150 * 16 / 2000 =
        // 9.2, truncated to 9. A result of 0 becomes 1 so every item still falls.
        builder.setSpeedY(speedY == 0 ? 1 : speedY);
        builder.setDelay(delay);
        return builder.build();
    }

    /**
     * If updatePositions() stops the rain, the callback is still reposted once, but that next
     * frame finds running false and the loop ends.
     */
    private void scheduleFrame() {
        if (running){
            updatePositions();
            //设置下一帧任务
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * Called from the delayed runnable in start(). Its size check ensures count is never zero for
     * the modulo below.
     */
    private void setupItems(RainConfig config) {
        if (config == null){
            return;
        }
        this.targetHeight = config.targetHeight;
        this.targetWidth = config.targetWidth;
        this.startTime = System.currentTimeMillis();
        this.bitmaps.clear();
        this.bitmaps.addAll(config.bitmaps);
        this.items.clear();
        int count = bitmaps.size() ;
        int all = 1000 * 2;

        // An animationTime of 0 keeps the 2000 ms default; any other value under 500, negatives
        // included, becomes 500.
        if (config.animationTime == 0){
            Logger.d(TAG2,"change animationTime="+config.animationTime+"0    to  default=="+all);
        }else {
            if (config.animationTime < 500){
                Logger.d(TAG2,"change animationTime"+config.animationTime+" < min   to min ==500");
                all = 500;
            }else {
                all = config.animationTime;
            }
        }
        if (config.startDelay < 0){
            Logger.d(TAG2,"change animationDelayTime="+config.startDelay+"< min 0    to  0");
            startDelay = 0;
        }else {
            startDelay = config.startDelay;
        }

        //在n秒时间内召唤a个小苹果，加强随机性
        int delay = 0;
        // Each step adds two items with the same delay and bitmap, then the delay grows by 0 to
        // 199 ms, about 100 on average. A 2000 ms window gives roughly 40 items.
        while (delay < all) {
            // The bitmap is picked by the random delay value modulo count, so each pair's picture
            // follows the delays rather than a fixed rotation.
            Bitmap bitmap = bitmaps.get(delay % count);
            items.add(createItem(bitmap, delay));
            items.add(createItem(bitmap, delay));
            delay += random.nextInt(200);
        }

    }

    /**
     * Only the bottom edge counts, so items still waiting above the top with a negative y are
     * treated as on screen.
     */
    private boolean isItemOffScreen(int i) {
        GiftItem item = items.get(i);
        return item.getY() > getHeight();
    }

    private void init() {
        // A single callback instance lets stop() remove exactly the callback that was posted.
        if (frameCallback == null )
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                scheduleFrame();
            }
        };
        // Hidden until start() makes it visible.
        this.setVisibility(GONE);
        //设置为 false 才会回调 onDraw
        setWillNotDraw(false);
        initDefaults();
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//图像在任意角度下平滑的
        paint.setDither(true);//启用抖动
        matrix = new Matrix();

    }

    private void initDefaults() {
        random = new Random();
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getContext().getResources().getDisplayMetrics());

    }

    private void updatePositions() {
        //距开始的时间
        long elapsed = System.currentTimeMillis() - startTime;
        boolean hasValidItem = false;
        if (items!=null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GiftItem item = items.get(i);
                // Same filter as onDraw, so only the items that are drawn get moved; items not yet
                // due keep their start position.
                if (!item.getBitmap().isRecycled() && !isItemOffScreen(i)
                        && elapsed >= item.getDelay()) {
                    // This item needs to be showing on screen.
                    hasValidItem = true;
                    item.setX(item.getX() + item.getSpeedX());
                    item.setY(item.getY() + item.getSpeedY());
                }
            }
            invalidate();
        }
        // The rain ends on the first frame where no item is due, unrecycled and on screen. The
        // first item has delay 0, so a fresh run with live bitmaps always passes its first frame.
        if (!hasValidItem) {
            // There are no more valid items, no need to continue the
            // animation cycle.
            Logger.d(TAG2, "no need to draw stop");
            stop();
        }
    }

    public void start(RainConfig config) {

        Logger.d(TAG2, "start");
        // Without at least one bitmap nothing happens, and a rain already running is left as it
        // is.
        if (config == null  || config.bitmaps == null || config.bitmaps.size() == 0) {
            return;
        }

        Logger.d(TAG2, "start after time="+config.startDelay+"    animationTime=="+config.animationTime);

        // Ends the current rain first; with recycleOnStop, this recycles the previous run's
        // bitmaps before the new list replaces them.
        stop();
        setVisibility(VISIBLE);
        //防止上次没有消失 ，点击点击
        setOnTouchListener(null);
        // Items are built only when this runnable runs, so getWidth() and getHeight() are read
        // after the wait.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG2, "start ready init");
                setupItems(config);
                setOnTouchListener(touchListener);
                running = true;
                scheduleFrame();
            }
        }, config.startDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Choreographer loop, which would otherwise keep posting frames for a view that
        // is no longer attached.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
            long elapsed = System.currentTimeMillis() - startTime;
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    GiftItem item = items.get(i);
                    Bitmap bitmap = item.getBitmap();
                    if (!bitmap.isRecycled() && !isItemOffScreen(i)
                            && elapsed >= item.getDelay()) {
                        // This item needs to be showing on screen.
                        matrix.reset();
                        // The matrix first stretches the bitmap to targetWidth x targetHeight,
                        // then applies the item scale. Example: a 50x40 bitmap with target 100x100
                        // and scale 1.5 gives factors 3.0 and 3.75, so it draws 150x150 at (x, y).
                        float defaultScaleY = targetHeight / bitmap.getHeight();
                        float defaultScaleX = targetWidth / bitmap.getWidth();
                        matrix.setScale(defaultScaleX * item.getScale(),
                                defaultScaleY * item.getScale());
                        matrix.postTranslate(item.getX(), item.getY());
                        canvas.drawBitmap(bitmap, matrix, paint);
                    }
                }
            }
    }

    /**
     * Tests the point stored at ACTION_DOWN against every item in the list, using each item's own
     * hit box.
     */
    public boolean hitTest() {
        if (items != null) {
            for (GiftItem item : items) {
                if (item.isTouched(touchX, touchY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Can be called repeatedly: removing a callback that is not posted does nothing, and bitmaps
     * that are already recycled are skipped.
     */
    public void stop() {
        Logger.d(TAG2, "stop");
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        running = false;
        setVisibility(GONE);
        setOnTouchListener(null);
        if (bitmaps != null && recycleOnStop) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * With false, stop() leaves the bitmaps unrecycled so the caller can reuse them.
     */
    public void setRecycleOnStop(boolean pRecycleOnStop) {
        recycleOnStop = pRecycleOnStop;
    }

    public void setOnGiftClickListener(OnGiftClickListener pOnGiftClickListener) {
        clickListener = pOnGiftClickListener;
    }

    /**
     * Receives the down and up coordinates of a tap whose down point hit an item.
     */
    public interface OnGiftClickListener {
        void onGiftClick(View view, int downX, int downY, int upX, int upY);
    }

    /**
     * Carries the bitmaps, the target size in pixels, the rain duration in ms and the start delay
     * in ms; only RainConfigBuilder creates one.
     */
    public static class RainConfig {
        private List<Bitmap> bitmaps;
        private int targetHeight;
        private int targetWidth;
        private int animationTime;
        private int startDelay;

        private RainConfig(RainConfigBuilder builder) {
            this.bitmaps = builder.bitmaps;
            this.targetHeight = builder.targetHeight;
            this.targetWidth = builder.targetWidth;
            this.animationTime = builder.animationTime;
            this.startDelay = builder.startDelay;
        }

        public static final class RainConfigBuilder {
            private List<Bitmap> bitmaps;
            private int targetHeight;
            private int targetWidth;
            private int animationTime;
            private int startDelay;

            public RainConfigBuilder() {
            }

            public RainConfigBuilder setStartDelay(int startDelay) {
                this.startDelay = startDelay;
                return this;
            }

            public RainConfigBuilder setTargetHeight(Context ctx,int targetHeightDp) {
                this.targetHeight = DimensionUtil.dpToPx(ctx,targetHeightDp);
                return this;
            }

            public RainConfig build() {
                // An unset or non-positive size falls back to 100, and that value is used as
                // pixels, not dp.
                if (this.targetHeight <= 0) this.targetHeight = 100;
                if (this.targetWidth <= 0) this.targetWidth = 100;
                return new RainConfig(this);
            }

            public RainConfigBuilder setAnimationTime(int animationTime) {
                this.animationTime = animationTime;
                return this;
            }

            public RainConfigBuilder setTargetWidth(Context ctx,int targetWidthDp) {
                this.targetWidth = DimensionUtil.dpToPx(ctx,targetWidthDp);
                return this;
            }

            /**
             * Decodes the resource at once and appends it. The list is created on first use, so a
             * builder with no bitmaps added passes null, which start() rejects.
             */
            public RainConfigBuilder addBitmap(Context ctx,int bitmapRes) {
                if (bitmaps == null)
                    bitmaps = new ArrayList<>();
                bitmaps.add(BitmapFactory.decodeResource(ctx.getResources(), bitmapRes));
                return this;
            }
        }
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Masking strips the pointer index bits from the action, so only the plain action
                // code is compared below.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel is handled like an up, so a gesture cancelled by a parent can still
                    // report a click.
                    case MotionEvent.ACTION_CANCEL:
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();

                        if (hitTest() && clickListener != null) {
                            clickListener.onGiftClick(GiftRainView.this, touchX, touchY, upX, upY);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes every event while the listener is attached, so touches do
            // not fall through to views below the rain.
            return true;
        }
    };
}
