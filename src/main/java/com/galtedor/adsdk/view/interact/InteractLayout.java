/*
 * Builds and hosts an ad's interaction overlay inside a FrameLayout. show clears the children and
 * can add a gift-rain layer. It then adds at most one interaction widget: the first of click,
 * slide, shake or shake-interact that the config enables. Events from these go to the single
 * InteractListener set by setListener. The view that should receive touches is kept in currentView
 * and read through getCurrentView, and the layout hides itself when nothing was added or building
 * failed. A shared touch listener turns one press and release into one onClick with integer
 * coordinates.
 */
package com.galtedor.adsdk.view.interact;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.FlowerInfo;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.bean.ShakeInfo;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.view.ClickInteractView;
import com.galtedor.adsdk.view.ShakeInteractView;
import com.galtedor.adsdk.view.ShakeLayout;
import com.galtedor.adsdk.view.gift.GiftRainView;
import com.galtedor.adsdk.view.slide.SlideHintLayout;

public class InteractLayout extends FrameLayout {
    public static final String LOG_TAG = GaltedorSDK.TAG_PREFIX+"Interact";
    private Context context;
    private LayoutInflater inflater;
    private View currentView;
    private InteractListener listener;

    /**
     * Last press and release positions recorded by touchListener, in the touched view's own
     * coordinates. The -999 start value is negative, so a release that arrives before any press
     * fails the guard in touchListener and reports nothing.
     */
    private float downX = -999f;
    private float downY = -999f;
    private float upX = -999f;
    private float upY = -999f;
    private int pendingCount = 0;

    public InteractLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public InteractLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InteractLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InteractLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the overlay from scratch on each call. flowerInfo adds a gift-rain layer whatever
     * the config says. The config branches form an else-if chain, so count ends at 0, 1 or 2.
     * style matters only in the shake branch, where 1 selects the layout with a click area. A null
     * message becomes an empty string before it is shown.
     */
    public void show(InteractConfig interactConfig,
                     FlowerInfo flowerInfo,
                     String customInteractMessage,
                     int style) {
        if (customInteractMessage == null) customInteractMessage = "";
        try {
            // Clearing first makes repeated calls replace the overlay instead of stacking widgets
            // on top of old ones.
            removeAllViews();
            int count = 0;
            if (flowerInfo != null && flowerInfo.isValid()) {
                count++;
                // Added before any interaction widget, so the FrameLayout draws it underneath.
                // Gift taps arrive as plain onClick, the same callback the click widget uses.
                GiftRainView flower = new GiftRainView(getContext());
                flower.setOnGiftClickListener(new GiftRainView.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(View view, int down_x, int down_y, int up_x, int up_y) {
                        if (listener != null) {
                            listener.onClick(view, down_x, down_y, up_x, up_y);
                        }
                    }
                });
                addView(flower, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Rain uses one drawable with a 50 by 50 target size, and takes its timing
                // straight from flowerInfo.
                flower.start(new GiftRainView.RainConfig.RainConfigBuilder()
                        .addBitmap(getContext(), R.drawable.mh_gift_1)
                        .setAnimationTime(flowerInfo.animationTime)
                        .setStartDelay(flowerInfo.startDelay)
                        .setTargetHeight(getContext(), 50)
                        .setTargetWidth(getContext(), 50)
                        .build());
            }
            if (interactConfig != null && interactConfig.isClick()) {
                count++;
                ClickInteractView clickView = new ClickInteractView(getContext());
                View clickContentView = clickView;
                addView(clickContentView);
                // Touches on the click widget go through touchListener, so they reach the listener
                // as onClick with the recorded press and release points.
                clickView.setTouchListener(touchListener);
                clickView.start();
                // currentView prefers the inner clickable area and falls back to the whole widget
                // when there is none.
                View temp = clickView.getClickView();
                if (temp != null) {
                    currentView = temp;
                } else {
                    currentView = clickContentView;
                }
            } else if (interactConfig != null && interactConfig.isSlide()) {
                count++;
                // getLayoutParams() is null until this view has params from a parent. In that case
                // the exception goes to the catch below, which clears the layout and hides it.
                ViewGroup.LayoutParams params = getLayoutParams();
                // Widens this layout to its parent's width so the slide hint can span it.
                params.width = LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
                SlideHintLayout slideHintLayout = new SlideHintLayout(getContext());
                slideHintLayout.setDirection(interactConfig.slideDirection);
                addView(slideHintLayout);
                // A tap on the hint maps to onSlideClick and a slide-up to onSlideOpen. Both are
                // dropped while no listener is set.
                slideHintLayout.setListener(new SlideHintLayout.SlideEventListener() {
                    @Override
                    public void onTap(View view, int down_x, int down_y, int up_x, int up_y) {
                        if (listener != null) {
                            listener.onSlideClick(view, down_x, down_y, up_x, up_y);
                        }
                    }

                    @Override
                    public void onSlideUp(View view, int down_x, int down_y, int up_x, int up_y) {
                        if (listener != null) {
                            listener.onSlideOpen(view, down_x, down_y, up_x, up_y);
                        }
                    }
                });
                slideHintLayout.setMessage(customInteractMessage);
                View temp = slideHintLayout.getSlideArea();
                if (temp != null) {
                    currentView = temp;
                } else {
                    currentView = slideHintLayout;
                }
            } else if (interactConfig != null && interactConfig.isShake()) {
                count++;
                View shakeView;
                //        shake 样式分为 有点击效果和 无点击效果
                View clickView = null;
                if (style == 1) {
                    // With attachToRoot true, inflate returns this layout rather than the inflated
                    // root, so the findViewById calls below search all children. Because
                    // removeAllViews already ran, no earlier copy with the same id can be found
                    // instead.
                    shakeView = inflater.inflate(R.layout.mh_splash_item_shake_view, this, true);
                    TextView tvDesc = shakeView.findViewById(R.id.mh_shake_center_sub_title);
                    tvDesc.setText(customInteractMessage);
                    // Touches on this area go through touchListener as onClick, and the area
                    // becomes currentView.
                    clickView = shakeView.findViewById(R.id.mh_shake_click_layout);
                    clickView.setOnTouchListener(touchListener);
                } else {
                    shakeView = inflater.inflate(R.layout.mh_no_click_item_shake_view, this, true);
                }
                // Both shake layouts must contain this id. Otherwise the lookup gives null,
                // setShakeParams throws, and the catch hides the layout.
                ShakeLayout shakeLayout = shakeView.findViewById(R.id.mh_shake_center_root);
                shakeLayout.setShakeParams(interactConfig.shakeSpeed,
                        interactConfig.yaoTriggerTime,
                        interactConfig.yaoDirection,
                        interactConfig.shakeThreshold);
                // Only progress is forwarded, and it names shakeLayout as the view rather than the
                // v passed in.
                shakeLayout.setShakeListener(new ShakeLayout.ShakeListener() {
                    @Override
                    public void onShake() {

                    }

                    @Override
                    public void onShakeProgress(View v, float x, float y, float z) {
                        if (listener != null) {
                            listener.onShake(shakeLayout, x, y, z);
                        }
                    }
                });
                if (clickView != null) {
                    currentView = clickView;
                } else {
                    currentView = shakeLayout;
                }
            } else if (interactConfig != null && interactConfig.isShakeInteract()) {
                count++;
                // Needs layout params from a parent, just like the slide branch. Without them this
                // throws and the catch hides the layout.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
                ShakeInteractView shakeInteractView = new ShakeInteractView(getContext());
                View cView = shakeInteractView;
                addView(cView);
                // Takes the same four config values the shake branch passes to setShakeParams,
                // wrapped in a ShakeInfo.
                shakeInteractView.setShakeInfo(
                        new ShakeInfo(interactConfig.shakeSpeed,
                                interactConfig.yaoTriggerTime,
                                interactConfig.yaoDirection,
                                interactConfig.shakeThreshold
                        ));
                // Relays every callback to the outer listener, logging all of them except
                // onSlideClick.
                shakeInteractView.setInteractListener(new InteractListener() {
                    @Override
                    public void onClick(View view, int down_x, int down_y, int up_x, int up_y) {
                        Logger.d(LOG_TAG, "onClick down_x=" + down_x + " down_y=" + down_y + "  up_x=" + up_x + " up_y=" + up_y);
                        if (listener != null) {
                            listener.onClick(view, down_x, down_y, up_x, up_y);
                        }
                    }

                    @Override
                    public void onSlideOpen(View view, int down_x, int down_y, int up_x, int up_y) {
                        Logger.d(LOG_TAG, "onSlideOpen down_x=" + down_x + " down_y=" + down_y + "  up_x=" + up_x + " up_y=" + up_y);
                        if (listener != null) {
                            listener.onSlideOpen(view, down_x, down_y, up_x, up_y);
                        }
                    }

                    @Override
                    public void onShake(View view, float x, float y, float z) {
                        Logger.d(LOG_TAG, "onShake x=" + x + " y=" + y + "  z=" + z);
                        if (listener != null) {
                            listener.onShake(view, x, y, z);
                        }
                    }

                    @Override
                    public void onSlideClick(View view, int down_x, int down_y, int up_x, int up_y) {
                        if (listener != null) {
                            listener.onSlideClick(view, down_x, down_y, up_x, up_y);
                        }
                    }
                });

                View temp = shakeInteractView.getInteractView();
                if (temp == null) {
                    currentView = cView;
                } else {
                    currentView = temp;
                }

            }
            // Visible only if at least one layer was added. For example, a null config with an
            // invalid flowerInfo leaves count at 0, so the layout is GONE.
            if (count > 0) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while building leaves no half-built overlay: children are cleared,
            // currentView is nulled and the layout goes GONE. The error is logged, not rethrown.
            Logger.d(LOG_TAG, "show interaction failed: " + e);
            e.printStackTrace();
            removeAllViews();
            currentView = null;
            setVisibility(View.GONE);
        }

    }

    /**
     * Null after a failed show. Otherwise it is the view chosen by the most recent interaction
     * branch that ran.
     */
    public View getCurrentView() {
        return currentView;
    }

    /**
     * The field is read when each event fires, so a listener set after show still gets events.
     * While it is null, events are dropped.
     */
    public void setListener(InteractListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true for every action claims the whole gesture, so the view keeps receiving events
     * through ACTION_UP. Example: a press at (12.7, 30.2) and a release at (15.9, 31.4) give
     * onClick(v, 12, 30, 15, 31), because the casts truncate.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // A release to the left of or above the view has negative coordinates. It is
                    // dropped without a callback but still consumed.
                    if (downX < 0 || downY < 0 || upX < 0 || upY < 0) return true;
                    int down_x = (int) downX;
                    int down_y = (int) downY;
                    int up_x = (int) upX;
                    int up_y = (int) upY;
                    if (listener != null) {
                        listener.onClick(v, down_x, down_y, up_x, up_y);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Keep
    public void release() {
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
