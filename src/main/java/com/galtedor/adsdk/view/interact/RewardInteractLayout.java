/*
 * Shows the reward-ad interaction overlay: an optional gift-rain layer and, when the config
 * enables shake, an inflated shake prompt whose motion progress goes to the InteractListener.
 * showDefaultAnimation chooses between two shake layouts. On the non-default one, the icon
 * animation's start, end and repeat are relayed to the AnimatorListener set through
 * setAnimationListener, and the prompt is shown during the animation and hidden when it ends. The
 * ShakeLayout from the last shake branch is kept so stopShake and detachment can stop its
 * animation and sensor.
 */
package com.galtedor.adsdk.view.interact;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.FlowerInfo;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.comm.Logger;
import com.galtedor.adsdk.view.ShakeLayout;
import com.galtedor.adsdk.view.gift.GiftRainView;

public class RewardInteractLayout extends FrameLayout {
  private Context context;
  private LayoutInflater inflater;
  private InteractListener listener;
  private float downX = -999f;
  private float downY = -999f;
  private float upX = -999f;
  private float upY = -999f;
  /**
   * Set each time show takes the shake branch and not cleared otherwise, so stopShake and
   * onDetachedFromWindow act on the most recent one.
   */
  private ShakeLayout shakeLayout;
  private AnimatorListener animationListener; // 摇一摇

  private AnimatorListener secondaryAnimationListener;

  public RewardInteractLayout(@NonNull Context context) {
    super(context);
    initViews(context);
  }

  public RewardInteractLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public RewardInteractLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public RewardInteractLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  private void initViews(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  /**
   * Does nothing before a shake layout exists. It stops only the icon animation; the sensor is
   * stopped on detach.
   */
  public void stopShake() {
    if (shakeLayout != null) {
      shakeLayout.stopIconAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stopping both the animation and the sensor on detach keeps them from running for a view that
    // is no longer in a window.
    stopShake();
    if (shakeLayout != null) {
      shakeLayout.stopSensor();
    }
  }

  /**
   * Nothing here is caught, so an inflation or lookup failure reaches the caller and can leave
   * some views already added. Gift rain and shake are separate checks, so count ends at 0, 1 or 2.
   */
  public void show(InteractConfig interactConfig,
                   FlowerInfo flowerInfo,
                   String customInteractMessage,
                   boolean showDefaultAnimation) {
    if (customInteractMessage == null) customInteractMessage = "";
    removeAllViews();
    int count = 0;
    if (flowerInfo != null && flowerInfo.isValid()) {
      count++;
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
      flower.start(new GiftRainView.RainConfig.RainConfigBuilder()
              .addBitmap(getContext(), R.drawable.mh_gift_1)
              .setAnimationTime(flowerInfo.animationTime)
              .setStartDelay(flowerInfo.startDelay)
              .setTargetHeight(getContext(), 50)
              .setTargetWidth(getContext(), 50)
              .build());
    }else{
      Logger.d("flower","not show flower"+flowerInfo);
    }
    if (interactConfig != null && interactConfig.isShake()) {
      count++;
      View shakeContentView;
      // The default layout runs its icon animation with no callback, so animationListener hears
      // nothing in this case.
      if (showDefaultAnimation) {
        shakeContentView = inflater.inflate(R.layout.mh_reward_item_shake_view_new, this, true);
        shakeLayout = shakeContentView.findViewById(R.id.mh_shake_center_root);
        shakeLayout.startIconAnimation(null);
      } else {
        shakeContentView = inflater.inflate(R.layout.mh_reward_item_shake_view, this, true);
        shakeLayout = shakeContentView.findViewById(R.id.mh_shake_center_root);
        // This local shadows the listener field only inside the else block. The shake listener
        // further down still reaches the outer InteractListener.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            shakeLayout.setVisibility(VISIBLE);
            // Animation callbacks are bridged to AnimatorListener with a null argument, so
            // implementations must not use that parameter.
            if (animationListener != null) {
              animationListener.onAnimationStart(null);
            }
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // Hides the whole shake prompt once its animation finishes.
            shakeLayout.setVisibility(GONE);
            if (animationListener != null) {
              animationListener.onAnimationEnd(null);
            }
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
            if (animationListener != null) {
              animationListener.onAnimationRepeat(null);
            }
          }
        };
        shakeLayout.startIconAnimation(listener);
      }
      // Both shake layouts must contain this id, or setText throws on null.
      TextView subTitle = shakeContentView.findViewById(R.id.mh_shake_center_sub_title);
      subTitle.setText(customInteractMessage);
      Logger.d("yao", "remote value  shakeSpeed== " + interactConfig.shakeSpeed + "    yaoTriggerTime==" + interactConfig.yaoTriggerTime + "    yaoDirection==" + interactConfig.yaoDirection);
      shakeLayout.setShakeParams(interactConfig.shakeSpeed,
              interactConfig.yaoTriggerTime,
              interactConfig.yaoDirection,
              interactConfig.shakeThreshold);
      // onShake is left empty. Only progress is forwarded, and it names shakeLayout as the view.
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
    }
    // For example, a valid flowerInfo with a null config gives count 1, so the layout is VISIBLE.
    if (count > 0) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * Callbacks for the shake icon animation, fed only when the non-default shake layout is shown.
   */
  public interface AnimatorListener {
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);

    void onAnimationRepeat(Animator animation);
  }

  public void setListener(InteractListener listener) {
    this.listener = listener;
  }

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

  /**
   * The field is read when each animation callback fires, so it can be set after show has started
   * the animation.
   */
  public void setAnimationListener(AnimatorListener animationListener) {
    this.animationListener = animationListener;
  }

  public void setSecondaryAnimationListener(AnimatorListener secondaryAnimationListener) {
    this.secondaryAnimationListener = secondaryAnimationListener;
  }
}
