/*
 * Full-window container that places a draggable floating ad at the right edge, where it can be
 * tapped, dragged or closed. The Activity constructor inflates the layout, loads adInfo's content
 * as the image, wires touch and close handlers and positions the float by translation from screen
 * size, bar heights and a mode-dependent offset. A touch ending within 30 px of its start fires
 * ClickCallback; otherwise the float snaps to the right edge with y clamped on screen. Closing
 * removes this view from the decor view and records the close time with FloatAdViewManager.
 */
package com.torbedor.ReadComponent.ReadModule.Float;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class FloatRootView extends RelativeLayout {

    /**
     * MODE_DEFAULT uses the larger offset (dp_150) and MODE_LARGE the smaller (dp_96), so in
     * default mode the float sits higher.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_LARGE = 1;

    /**
     * Static, so every instance shares them; the touch listener writes the last dropped x and y
     * into savedPosition.
     */
    public static float[] savedPosition = new float[]{0, 0};
    public static float[] defaultPosition = new float[]{0, 0};

    private ClickCallback clickCallback;
    /**
     * Field initializers run after the super constructor, so getContext() is available; all sizes
     * are in pixels.
     */
    private final float screenWidth = (float) Util.getScreenWidth(getContext());
    private final float screenHeight = (float) Util.getScreenHeight(getContext());
    private final int statusBarHeight = Util.getStatusBarHeight();
    private final int navigationBarHeight = Util.getNavigationBarHeight(getContext());
    /**
     * Taken from fixed dimensions rather than measurement, so the ACTION_DOWN fallback to the
     * measured width applies only when viewWidth is 0.
     */
    private int viewWidth = getContext().getResources().getDimensionPixelOffset(R.dimen
            .dp_72);
    private int viewHeight = getContext().getResources().getDimensionPixelOffset(R.dimen
            .dp_78);
    private int bottomMargin = getContext().getResources().getDimensionPixelOffset(com
            .torbedor.ui.R.dimen.dp_8);

    //右侧展示按钮的基准值
    private int offsetLarge = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_96);
    private int offsetDefault = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_150);
    private int currentOffset = offsetDefault;


    private FloatAnimView floatView;
    private boolean touchEnded = false;
    private int titleBarHeight;
    private Activity activity;

    public FloatRootView(Activity activity) {
        super(activity);

        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_titlebar_height);

        this.activity = activity;
        initView(activity);
    }

    public FloatRootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatRootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An x of 0 counts as unset, so both arrays become {0, dp_100}; applyPosition then places the
     * float from the mode offset, not from these arrays.
     */
    private void initPositions() {
        if (defaultPosition[0] == 0) {
            defaultPosition =
                    new float[]{0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100)};
        }

        if (savedPosition[0] == 0) {
            savedPosition = new float[]{0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100)};
        }

        applyPosition();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_float_root, this);
        floatView = findViewById(R.id.iv_root);
        if (floatView != null) {
            floatView.setOnTouchListener(touchListener);
            // The image is loaded only if adInfo is valid when the view is built; a later fetch
            // doesn't refresh it.
            if (FloatAdViewManager.getInstance().adInfo != null &&
                    FloatAdViewManager.getInstance().adInfo.isValid()) {
                floatView.loadImage(FloatAdViewManager.getInstance().adInfo.content);
            }

            floatView.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFromWindow();
                }
            });
        }

        // Runs after inflation so floatView exists; addFloatView calls applyPosition again once
        // the mode is set.
        initPositions();
    }


    /**
     * DOWN records the start points, MOVE adds the raw delta since the last event to the
     * translation, and UP either fires a click or snaps the float. touchEnded ignores further MOVE
     * and UP events after an UP until the next DOWN.
     */
    View.OnTouchListener touchListener = new OnTouchListener() {

        private float lastRawX;
        private float lastRawY;

        private float downX;
        private float downY;
        private float downRawX;
        private float downRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    touchEnded = false;
                    if (viewWidth == 0) {
                        viewWidth = floatView.getMeasuredWidth();
                    }

                    lastRawX = downRawX = event.getRawX();
                    lastRawY = downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchEnded) return true;

                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // Raw screen coordinates keep the float under the finger whatever its current
                    // translation.
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;

                    float tempX = view.getTranslationX() + dx;
                    float tempY = view.getTranslationY() + dy;

                    view.setTranslationX(tempX);
                    view.setTranslationY(tempY);

                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchEnded) return true;
                    touchEnded = true;

                    float rawX2 = event.getRawX();
                    float rawY2 = event.getRawY();

                    // Only the start and end points are compared, so a drag that comes back within
                    // 30 px of its start also counts as a click.
                    boolean isClick = isNearPoint(downRawX, downRawY, rawX2, rawY2);
                    if (isClick) {
                        //跳转详情页
                        if (clickCallback != null) {
                            clickCallback.onClick();
                        }
                        return true;
                    }

                    // y is the finger's raw y minus the touch offset inside the view, e.g. 900 -
                    // 20 = 880; x always snaps to the right edge, screenWidth - viewWidth.
                    float newValueY = rawY2 - downY;
                    float newValueX = screenWidth - viewWidth;

                    //限制边界值
                    //上边界
                    if (newValueY < statusBarHeight) {
                        newValueY = statusBarHeight;
                    }
                    //下边界
                    if (newValueY > screenHeight - navigationBarHeight - viewHeight) {
                        // Lower bound keeps the float above the navigation bar, e.g. 2000 - 120 -
                        // 234 = 1646 px.
                        newValueY = screenHeight - navigationBarHeight - viewHeight;
                    }

                    savedPosition[0] = newValueX;
                    savedPosition[1] = newValueY;

                    view.setTranslationX(newValueX);
                    view.setTranslationY(newValueY);
                    break;
            }
            // Every event is consumed, so the float view itself receives no ordinary click events.
            return true;
        }


    };

    /**
     * Straight-line distance under 30 px, e.g. (0,0) to (18,20) is about 26.9 and counts as a
     * click, while (0,0) to (18,24) is exactly 30 and does not.
     */
    private boolean isNearPoint(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;

        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance < 30;
    }

    /**
     * Removes this view from the decor view of the activity given to the constructor, then marks
     * the float as closed for today.
     */
    private void removeFromWindow() {
        if (activity == null) return;

        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        decorView.removeView(this);

        //标记当天已展示过
        FloatAdViewManager.getInstance().saveFloatCloseTime();
    }


    /**
     * Any mode other than MODE_DEFAULT selects offsetLarge; the change takes effect at the next
     * applyPosition call.
     */
    public void setMode(int mode) {
        if (mode == MODE_DEFAULT) {
            currentOffset = offsetDefault;
        } else {
            currentOffset = offsetLarge;
        }
    }

    public void setClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }

    /**
     * y = screenHeight - currentOffset - viewHeight + statusBarHeight, e.g. 2000 - 450 - 234 + 60
     * = 1376 px.
     */
    public void applyPosition() {
        if (floatView != null) {
            floatView.setTranslationX(screenWidth - viewWidth);
            floatView.setTranslationY(screenHeight - currentOffset - viewHeight + statusBarHeight);
        }
    }

    /**
     * show=true uses 70% of the screen height as the offset (2000 gives 1400), lifting the float
     * toward the top; false restores offsetDefault. Unlike applyPosition, y here subtracts
     * bottomMargin instead of adding the status bar height.
     */
    public void adjustPosition(boolean show) {
        LOG.D("FloatAdViewManager", "updatePosition:" + show);
        if (show) {
            //靠上
            currentOffset = (int) (screenHeight * 0.7f);
        } else {
            //这是原始值
            currentOffset = offsetDefault;
        }

        LOG.D("FloatAdViewManager", "delta:" + currentOffset + " screenH:" + screenHeight);
        if (floatView != null) {
            floatView.setTranslationX(screenWidth - viewWidth);
            floatView.setTranslationY(screenHeight - currentOffset - viewHeight - bottomMargin);
        }
    }

    public interface ClickCallback {
        void onClick();
    }
}
