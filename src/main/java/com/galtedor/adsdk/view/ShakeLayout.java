/*
 * Wraps a ShakeDetector, created by every constructor, and forwards its shake and progress
 * callbacks to one ShakeListener. Forwarding is gated by window focus and by an optional limit on
 * progress events. Visibility changes of this view or its ancestors drive the sensor through
 * handleVisibility, which acts only when the value differs from the last one seen. Detaching stops
 * the sensor and resets that record. A child with id mh_shake_center_icon is looked up on the
 * first icon start, and the start and stop methods drive its animation.
 */
package com.galtedor.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.comm.ShakeDetector;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

/**
 * 摇一摇视图自动控制类
 */
public class ShakeLayout extends LinearLayout {
    private static final String LOG_TAG = GaltedorSDK.TAG_PREFIX + "oshake";
    private ShakeListener shakeListener;
    private ShakeDetector shakeDetector;
    /**
     * 记录上一次的visible状态.
     * 初始值为-1，区别与VISIBLE、GONE
     */
    private int lastVisibility = -1;
    private ShakeImageView shakeIcon;
    /**
     * 为true时，GONE状态下不再关闭摇动监听
     */
    private boolean unregistered = false;
    /**
     * Window focus as last reported to onWindowFocusChanged. While it is false, detector callbacks
     * are dropped and shakeCount does not advance. It starts as true so callbacks work before the
     * first focus event.
     */
    private boolean hasFocus = true;
    /**
     * Counts focused progress callbacks and is never reset. With the limit on, only the first
     * progress event is forwarded, and onShake is forwarded only after at least one progress event
     * has arrived.
     */
    private int shakeCount;//摇动进度回调次数
    /**
     * False only after setShakeParams received shakeLimit 1. Then every focused callback is
     * forwarded, whatever shakeCount is.
     */
    private boolean limitEnabled = true;

    public ShakeLayout(Context context) {
        super(context);
        initSensor(context);
    }

    public ShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSensor(context);
    }

    public ShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSensor(context);
    }

    /**
     * 开启摇动监听
     */
    private void startSensor() {
        if (shakeDetector != null) {
            shakeDetector.start();
        }
    }

    /**
     * 关闭摇摇监听
     */
    public void stopSensor() {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    /**
     * 设置摇动参数，shakeLimit为1时不限制回调次数
     */
    public void setShakeParams(int speed, int direction, int times, int shakeLimit) {
        Logger.d(LOG_TAG, "shakeLimit=" + shakeLimit);
        // Any value other than 1, such as 0 or 3, turns the limit back on. The value itself is not
        // used as a count.
        if (shakeLimit == 1) {
            limitEnabled = false;
        } else {
            limitEnabled = true;
        }
        if (shakeDetector != null) {
            shakeDetector.setParams(speed, direction, times);
        }
    }

    /**
     * 初始化摇动传感器监听
     */
    private void initSensor(Context context) {
        // The null check keeps a single detector for the view.
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(context);
            shakeDetector.setShakeCallback(new ShakeDetector.ShakeCallback() {
                @Override
                public void onShake() {
                    if (hasFocus) {
                        if (limitEnabled) {
                            // Example with the limit on: a progress event arrives, is forwarded,
                            // and shakeCount becomes 1. A later onShake then passes this check. An
                            // onShake that comes before any progress event is dropped.
                            if (shakeCount >= 1 && shakeListener != null) {
                                shakeListener.onShake();
                            }
                        } else {
                            if (shakeListener != null) {
                                shakeListener.onShake();
                            }
                        }

                    }
                }

                @Override
                public void onShakeProgress(float xAcc, float yAcc, float zAcc) {
                    if (hasFocus) {
                        if (limitEnabled) {
                            if (shakeCount < 1 && shakeListener != null) {
                                shakeListener.onShakeProgress(ShakeLayout.this, xAcc, yAcc, zAcc);
                            }
                        } else {
                            if (shakeListener != null) {
                                shakeListener.onShakeProgress(ShakeLayout.this, xAcc, yAcc, zAcc);
                            }
                        }
                        // The count rises after forwarding, so the first progress event still sees
                        // 0 and is the one forwarded under the limit.
                        shakeCount++;
                    }
                }
            });
        }
    }

    /**
     * When true, a change to GONE leaves the sensor running. INVISIBLE and detaching still stop
     * it.
     */
    public void setUnregistered(boolean unregistered) {
        this.unregistered = unregistered;
    }

    /**
     * Repeated values are ignored, so VISIBLE followed by VISIBLE starts the sensor once. A change
     * back to VISIBLE after INVISIBLE or GONE starts it again.
     */
    private void handleVisibility(int visibility) {
        AdLog.d(LOG_TAG, "------onVisibilityChanged------------" + visibility);
        if (visibility != lastVisibility && visibility == VISIBLE) {
            AdLog.d(LOG_TAG, "------onVisibilityChanged------VISIBLE------" + visibility);
            startSensor();
        } else if (visibility != lastVisibility && visibility == INVISIBLE) {
            AdLog.d(LOG_TAG, "------onVisibilityChanged------INVISIBLE------" + visibility);
            stopSensor();
        } else if (visibility != lastVisibility && visibility == GONE) {
            if (unregistered) {
                AdLog.d(LOG_TAG, "------onVisibilityChanged------no need---unregister---" + visibility);
            } else {
                AdLog.d(LOG_TAG, "------onVisibilityChanged------GONE------" + visibility);
                stopSensor();
            }
        }
        lastVisibility = visibility;
    }

    /**
     * 摇摇状态监听
     */
    public interface ShakeListener {
        void onShake();

        void onShakeProgress(View view, float xAcc, float yAcc, float zAcc);
    }

    public void setShakeListener(final ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    /**
     * Passing false stops the icon only if an earlier start found it.
     */
    public void setIconAnimating(boolean animating) {
        updateIconAnimation(animating, null);
    }

    public void startIconAnimation(Animation.AnimationListener animationListener) {
        updateIconAnimation(true, animationListener);
    }

    /**
     * The icon is looked up on the first start and then cached. If the layout has no such child,
     * starting does nothing.
     */
    private void updateIconAnimation(boolean animating, Animation.AnimationListener animationListener) {
        if (animating) {
            if (shakeIcon == null) {
                shakeIcon = findViewById(R.id.mh_shake_center_icon);
            }
            if (shakeIcon != null) {
                if (animationListener != null) {
                    shakeIcon.startShakeWithListener(animationListener);
                } else {
                    shakeIcon.startShake();
                }
            }
        } else {
            if (shakeIcon != null) {
                shakeIcon.stopShake();
            }
        }
    }

    /**
     * Stops both the icon and the sensor. The sensor runs again only on a later change to VISIBLE
     * seen by handleVisibility.
     */
    public void stopShake() {
        if (shakeIcon != null) {
            shakeIcon.stopShake();
        }
        stopSensor();
    }

    public void stopIconAnimation() {
        if (shakeIcon != null) {
            shakeIcon.stopShake();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("yao", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("yao", "onDetachedFromWindow");
        // Detaching stops the sensor regardless of the unregistered flag.
        stopSensor();
        // Reset so the visibility dispatched on the next attach starts the sensor again.
        lastVisibility = -1;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /**
         * changedView == this: 由本视图的setVisibility()产生，直接处理
         *
         * changedView != this: 由Window或父容器的visibility变化产生，
         *      VISIBLE时仅在本视图也可见时处理，GONE和INVISIBLE时直接处理
         */
        if (changedView == this) {
            handleVisibility(visibility);
            Logger.d(LOG_TAG, "----this--visibility----" + visibility);
        } else {
            if (visibility == VISIBLE) {
                if (getVisibility() == View.VISIBLE) {
                    Logger.d(LOG_TAG, "------DecorView visible and this view visible----");
                    handleVisibility(visibility);
                } else {
                    Logger.w(LOG_TAG, "------DecorView visible  this invisible ignore---");
                }
            } else if (visibility == View.GONE) {
                Logger.d(LOG_TAG, "------DecorView gone--");
                handleVisibility(visibility);
            } else {
                Logger.d(LOG_TAG, "------DecorView invisible--");
                // Any other ancestor value is passed on as INVISIBLE, which stops the sensor.
                int curVisibility = INVISIBLE;
                handleVisibility(curVisibility);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d(LOG_TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
        // This flag gates the callbacks set up in initSensor, and the detector receives it as
        // well.
        this.hasFocus = hasFocus;
        if (shakeDetector != null) {
            shakeDetector.setWindowFocus(hasFocus);
        }
    }
}
