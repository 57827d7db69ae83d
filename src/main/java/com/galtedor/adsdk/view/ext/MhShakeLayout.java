/*
 * Inflates a shake-prompt layout and owns a ShakeDetector whose callbacks reach a ShakeListener
 * only while the window has focus, the layout is not blocked, it has an on-screen area and it is
 * shown. Visibility changes of this view or its ancestors start or stop both the icon animation
 * and the detector, and detaching stops the detector. bindAd or applyShakeInfo set blocking,
 * single or repeated delivery and the detector thresholds. Once blocked, startSensor does nothing
 * until setBlocked(false) or applyShakeInfo clears the flag.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.ShakeInfo;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.ShakeDetector;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

/**
 * 处理摇一摇的正常规则
 * 1、屏幕无摇一摇件的内容时设置 屏蔽摇一摇 不注册listener
 * 2、设置开关和阈值，并用 globalVisibleRect 判断是否可见
 */
public class MhShakeLayout extends LinearLayout {
    private static final String TAG = GaltedorSDK.TAG + "shake";
    private ShakeDetector shakeManager;
    private ShakeImageView shakeIcon;
    /**
     * Set by bindAd, applyShakeInfo and setBlocked, and checked both before starting the detector
     * and again on every callback.
     */
    private boolean blocked = false;
    private boolean windowFocused = true;
    /**
     * -1 matches no visibility constant, so the first visibility change always takes effect.
     */
    private int lastVisibility = -1;
    private boolean singleShake = true;
    /**
     * Counts shake events that passed the gate. It is only ever incremented, so in single mode
     * delivery stops after the first accepted event.
     */
    private int shakeCount;
    private ShakeListener shakeListener;

    public interface ShakeListener {

        void onShake();

        void onShakeEvent(View view, float x, float y, float z);
    }

    public MhShakeLayout(Context context) {
        super(context);
        init(context);
    }

    public MhShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MhShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mh_native_item_shake_view, this, true);
        if (shakeManager == null) {
            shakeManager = new ShakeDetector(context);
            shakeManager.setCallback(new ShakeDetector.Callback2() {
                @Override
                public void onShake() {
                    // In single mode onShake is forwarded only while no accepted onShakeEvent has
                    // been counted yet.
                    if (windowFocused && !blocked && isInVisibleRect() && isShown()) {
                        if (singleShake) {
                            if (shakeCount < 1) {
                                if (shakeListener != null) {
                                    shakeListener.onShake();
                                }
                            }
                        } else {
                            if (shakeListener != null) {
                                shakeListener.onShake();
                            }
                        }
                    }
                }

                @Override
                public void onShakeEvent(float x, float y, float z) {
                    if (windowFocused && !blocked && isInVisibleRect() && isShown()) {
                        if (singleShake) {
                            if (shakeCount < 1) {
                                if (shakeListener != null) {
                                    shakeListener.onShakeEvent(MhShakeLayout.this, x, y, z);
                                }
                            }
                        } else {
                            if (shakeListener != null) {
                                shakeListener.onShakeEvent(MhShakeLayout.this, x, y, z);
                            }
                        }
                        // Incremented in both modes and after forwarding, so in single mode the
                        // first accepted event is still delivered and later ones are not.
                        shakeCount++;
                    }
                }
            });
        }
    }

    private boolean isInVisibleRect() {
        Rect visibleRect = new Rect();
        boolean rectVisible = this.getGlobalVisibleRect(visibleRect);
        // Both the boolean result and a positive area are required, so a view clipped to zero
        // width or height counts as off screen.
        if (rectVisible && visibleRect.width() > 0 && visibleRect.height() > 0) {
            AdLog.debug(TAG, "View in visible rect=" + visibleRect);
            return true;
        }
        AdLog.warn(TAG, "View not in visible rect=" + visibleRect);
        return false;
    }

    private void handleVisibilityChange(int visibility) {
        Logger.debug(TAG, "------onVisibilityChanged------------" + visibility);
        // Acts only on transitions: VISIBLE followed by VISIBLE again is ignored, while VISIBLE
        // followed by GONE stops the animation and the sensor.
        if (visibility != lastVisibility && visibility == View.VISIBLE) {
            Logger.debug(TAG, "------onVisibilityChanged------VISIBLE------" + visibility);
            startShakeAnim();
            startSensor();
        } else if (visibility != lastVisibility && visibility == View.INVISIBLE) {
            Logger.debug(TAG, "------onVisibilityChanged------INVISIBLE------" + visibility);
            stopShakeAnim();
            stopSensor();
        } else if (visibility != lastVisibility && visibility == View.GONE) {
            Logger.debug(TAG, "------onVisibilityChanged------GONE------" + visibility);
            stopShakeAnim();
            stopSensor();
        } else {
            Logger.warn(TAG, "onVisibilityChanged ignore");
        }
        // Recorded even when the change was ignored, so the next comparison is always against the
        // latest value.
        lastVisibility = visibility;
    }

    public void bindAd(NativeAdData nad) {
        AdLog.debug(TAG, "bindAd");
        // A null ad, or one without the shake effect, blocks the layout and stops the detector.
        if (nad != null && nad.isShakeInterfaceEffect()) {
            applyShakeInfo(nad.getShakeInfo());
        } else {
            blocked = true;
            stopSensor();
        }
    }

    public void startSensor() {
        // Start requests are dropped while blocked, including those from visibility changes and
        // from NativeShakeLayout.registerSensorManager.
        if (!blocked && shakeManager != null) {
            shakeManager.start();
        }
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setListener(ShakeListener listener) {
        this.shakeListener = listener;
    }

    /**
     * With null info the defaults apply: accuracy 0, interval 0, shakeNum 1 and behavior 0, which
     * means single delivery, and blocked keeps its previous value.
     */
    public void applyShakeInfo(ShakeInfo info) {
        int accuracy = 0;
        int shakeInterval = 0;
        int behavior = 0;
        int shakeNum = 1;
        if (info != null) {
            blocked = info.blockShake;
            accuracy = info.accuracy;
            shakeInterval = info.interval;
            shakeNum = info.shakeNum;
            behavior = info.behavior;
        }
        // Only behavior 1 allows repeated delivery; any other value, such as 0 or 2, selects
        // single delivery.
        if (behavior == 1) {
            singleShake = false;
        } else {
            singleShake = true;
        }
        if (shakeManager != null) {
            shakeManager.setShakeParams(accuracy, shakeInterval, shakeNum);
        }
        // Clearing the block here does not restart the detector; that takes startSensor or a
        // change to VISIBLE.
        if (blocked) {
            Logger.warn(TAG, "isBlockShakeEvent shake");
            stopSensor();
        }
    }

    public void startShakeAnim() {
        // The icon is looked up lazily and may stay null if the inflated layout lacks that id, in
        // which case no animation runs.
        if (shakeIcon == null) {
            shakeIcon = findViewById(R.id.mh_shake_center_icon);
        }
        if (shakeIcon != null) {
            shakeIcon.startShake();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AdLog.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        stopSensor();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug(TAG, "------changedView=" + changedView + "  this=" + this);
        // For an ancestor change, any non-visible state maps onto the same state for this view;
        // for example, a parent turning GONE leads to handleVisibilityChange(GONE).
        if (changedView != this) {
            //changedView is parent
            //parent invisible
            if (visibility != View.VISIBLE) {
                handleVisibilityChange(visibility != View.GONE ? View.INVISIBLE : View.GONE);
                return;
            } else {
                // parent visible, this visible next change visibility
                if (getVisibility() == VISIBLE) {
                    Logger.debug(TAG, "------DecorView visible and this view visible----");
                } else {
                    Logger.warn(TAG, "------DecorView visible  this invisible ignore---");
                    return;
                }
            }
        }
        handleVisibilityChange(visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.debug(TAG, "onWindowFocusChanged hasFocus=" + hasWindowFocus);
        // This flag gates forwarding in the callbacks, and the detector is told as well.
        windowFocused = hasWindowFocus;
        if (shakeManager != null) {
            shakeManager.setWindowFocus(hasWindowFocus);
        }
    }

    public void stopShakeAnim() {
        if (shakeIcon == null) {
            shakeIcon = findViewById(R.id.mh_shake_center_icon);
        }
        if (shakeIcon != null) {
            shakeIcon.stopShake();
        }
    }

    public void stopSensor() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    @Keep
    public void release() {
        // The icon is only stopped if an earlier start or stop already looked it up; stopShakeAnim
        // performs the lookup itself.
        if (shakeIcon != null) {
            shakeIcon.stopShake();
        }
        stopSensor();
    }
}
