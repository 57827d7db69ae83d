/*
 * Back-press confirmation popup: a half-transparent full-screen backdrop with a dialog pinned to
 * the bottom edge, holding a title, a picture, and exit and go-look buttons. build creates both
 * layers and wires the three clickable views to this class's onClick, which forwards to an
 * OnBottomBtnClickListener. Enter and exit animations share the animating flag, and a request is
 * ignored while it is set. The title and picture setters work only after build has found their
 * views.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ImageViewWithDefaultPlaceHolder;

/**
 * 返回提示弹框
 */
public class WindowBackConfirm extends AbsWindow implements View.OnClickListener {

    private TextView titleView; // 文本提示语, 自定义字符串，或固定推荐语

    private ImageViewWithDefaultPlaceHolder picView;
    private LinearLayout dialogView;

    private OnBottomBtnClickListener bottomBtnClickListener;
    /**
     * Every constructor sets this, and build uses it to inflate the dialog layout.
     */
    private Context context;

    private boolean animating;// 正在播放动画的标志位


    @Override
    public void build(int style) {
        super.build(style);
        //背景灰色半透明
        View background = new View(getContext());
        background.setBackgroundColor(0x80000000);
        background.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addRoot(background);

        dialogView = (LinearLayout) View.inflate(context, R.layout.dialog_backconfirm, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is pinned to the parent's bottom at full width, with its height taken from
        // the layout content.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dialogView.setLayoutParams(params);
        addRoot(dialogView);

        bindViews();

    }

    @Override
    protected boolean contains(float x, float y) {
        // Strict comparisons mean points exactly on the dialog's edges count as outside. The
        // bounds come from the last layout, so before the first layout the test fails for every
        // point.
        int left = dialogView.getLeft();
        int top = dialogView.getTop();
        int height = dialogView.getHeight();
        return x > left && x < left + dialogView.getWidth() && y > top && y < top + height;
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when no listener is set or when Util.inQuickClick() returns true.
        if (bottomBtnClickListener == null) return;
        if (Util.inQuickClick()) return;

        if (v.getId() == R.id.btn_exit)
            bottomBtnClickListener.onExitClick();
        else if (v.getId() == R.id.btn_golook)
            bottomBtnClickListener.onGoLookClick();
        else if (v.getId() == R.id.iv_withdefault)
            bottomBtnClickListener.onPicClick();
    }

    @Override
    public void onCloseAnimation() {
        // The request is ignored while another animation runs. The flag is set before starting,
        // and clearing it is left to mAnimationListener.
        if (animating)
            return;
        Animation animation = AnimationUtils.loadAnimation(getContext(), com.torbedor.ui.R.anim.options_panel_exit);
        // If the animation cannot be loaded, nothing plays and the flag stays unchanged.
        if (animation != null) {
            animating = true;
            animation.setDuration(200);
            animation.setAnimationListener(mAnimationListener);
            dialogView.startAnimation(animation);
        }
    }

    @Override
    public void onEnterAnimation() {
        if (animating)
            return;
        Animation animation = AnimationUtils.loadAnimation(getContext(), com.torbedor.ui.R.anim.options_panel_enter);
        if (animation != null) {
            animating = true;
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag when the enter animation ends lets the close animation
                    // start afterwards.
                    animating = false;
                }
            });
            dialogView.startAnimation(animation);
        }
    }

    public void setImageResource(String imgUrl) {
        // picView is assigned in bindViews, so calls made before build are ignored.
        if (picView == null) {
            return;
        }
        picView.loadImage(imgUrl);
    }

    public interface OnBottomBtnClickListener {
        void onExitClick();

        void onGoLookClick();

        void onPicClick();
    }

    public void setOnBottomBtnClickListener(OnBottomBtnClickListener onBottomBtnClickListener) {
        this.bottomBtnClickListener = onBottomBtnClickListener;
    }

    /**
     * 设置提示语
     *
     * @param content 为null显示默认提示语
     */
    public void setTvTitle(String content) {
        // Null or empty content returns early and leaves whatever text the title already shows.
        if (TextUtils.isEmpty(content)) return;
        titleView.setText(content);
    }

    /**
     * init、按钮、监听事件
     */
    private void bindViews() {
        TextView exitBtn, goLookBtn;
        exitBtn = (TextView) dialogView.findViewById(R.id.btn_exit);// 继续退出按钮
        goLookBtn = (TextView) dialogView.findViewById(R.id.btn_golook);// 去看看按钮
        titleView = (TextView) dialogView.findViewById(com.torbedor.ui.R.id.tv_title);
        picView = (ImageViewWithDefaultPlaceHolder) dialogView.findViewById(R.id.iv_withdefault);
        // All three views share this listener, and onClick tells them apart by ID.
        picView.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        goLookBtn.setOnClickListener(this);
    }


    public WindowBackConfirm(Context context) {
        super(context);
        this.context = context;
    }

    public WindowBackConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WindowBackConfirm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

}
