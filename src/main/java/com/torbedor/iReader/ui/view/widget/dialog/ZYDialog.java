package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vellelor.xingmei.R;

/**
 * The app's dialog. It is built with {@link #newDialog(Context)}; the root view fills the window,
 * and key events go to the {@link OnZYKeyListener} before the dialog handles them.
 */
public class ZYDialog extends Dialog {

    private OnZYKeyListener mKeyListener;

    protected ZYDialog(Context context, int theme) {
        super(context, theme);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mKeyListener != null && mKeyListener.onKeyCallback(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final Context mContext;
        private int mTheme = R.style.ZYDialog;
        private View mRootView;
        private int mGravity = Gravity.CENTER;
        private int mWindowWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mContentHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean mFullScreen;
        private boolean mImmersive;
        private boolean mSupportDiffScreen;
        private boolean mTransparent;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private int mWindowFormat;
        private int mAnimationId;
        private float mDimAmount = -1F;
        private int mOffsetY;
        private OnZYKeyListener mKeyListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        public Builder setRootView(View view) {
            mRootView = view;
            return this;
        }

        public Builder setContent(View view) {
            return setRootView(view);
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setWindowWidth(int width) {
            mWindowWidth = width;
            return this;
        }

        public Builder setContentHeight(int height) {
            mContentHeight = height;
            return this;
        }

        /**
         * The window loses its frame padding, so the root view reaches the window edges.
         */
        public Builder setDialogViewFullScreen(boolean fullScreen) {
            mFullScreen = fullScreen;
            return this;
        }

        /**
         * The window lays out behind a transparent status bar, like an immersive activity.
         */
        public Builder setImmersive(boolean immersive) {
            mImmersive = immersive;
            return this;
        }

        /**
         * On a landscape or wide screen the width is kept to the shorter side of the display.
         */
        public Builder setSupportDiffScreen(boolean support) {
            mSupportDiffScreen = support;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            mTransparent = transparent;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setWindowFormat(int format) {
            mWindowFormat = format;
            return this;
        }

        public Builder setAnimationId(int animationId) {
            mAnimationId = animationId;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            mOffsetY = offsetY;
            return this;
        }

        public Builder setOnZYKeyCallbackListener(OnZYKeyListener listener) {
            mKeyListener = listener;
            return this;
        }

        public ZYDialog create() {
            ZYDialog dialog = new ZYDialog(mContext, mTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.mKeyListener = mKeyListener;
            if (mRootView != null) {
                if (mRootView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mRootView.getParent()).removeView(mRootView);
                }
                dialog.setContentView(mRootView);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            Window window = dialog.getWindow();
            if (window != null) {
                if (mTransparent || mFullScreen) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (mFullScreen) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                if (mWindowFormat != 0) {
                    window.setFormat(mWindowFormat);
                }
                if (mAnimationId != 0) {
                    window.setWindowAnimations(mAnimationId);
                }
                window.setGravity(mGravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                int width = mWindowWidth;
                if (mSupportDiffScreen) {
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
                    if (width == WindowManager.LayoutParams.MATCH_PARENT || width > shortSide) {
                        width = shortSide;
                    }
                }
                lp.width = width;
                lp.height = mContentHeight;
                lp.y = mOffsetY;
                if (mDimAmount >= 0F) {
                    lp.dimAmount = mDimAmount;
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setAttributes(lp);
                if (mImmersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
            return dialog;
        }
    }
}
