/*
 * Bottom panel for choosing the reader's auto-scroll speed and page-turn style. init supplies the
 * speed range and starting speed and must come before build, which reads them for the seek bar and
 * speed label. setAutoScrollListener must also come before build, because build hands that
 * listener to the page-type views at that moment. Speed changes from taps, long presses and the
 * seek bar are clamped to [minSpeed, maxSpeed] and stored in currentSpeed. They are reported to
 * ListenerAutoScroll through a message posted on handler after 100 ms.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.LayoutConfig;
import com.torbedor.iReader.ui.extension.view.ImageStyleView;

import theme.ColorUtils2;

public class WindowAutoScroll extends WindowBase {
    private Line_SeekBar speedSeekBar;
    private ImageView closeButton;
    private TextView titleText;
    private TextView pageTypeText;
    private TextView speedText;
    private View decelerateView;
    private View accelerateView;
    private ImageView runStateIcon;
    private TextView runStateText;
    private View runStateView;
    private ImageStyleView scrollButton;
    private ImageStyleView fullButton;
    private View scrollLayout;
    private View fullLayout;

    /**
     * This speed is shown in the label and reported to the listener; onAjust and the seek listener
     * keep it within [minSpeed, maxSpeed], but init stores it as given.
     */
    private int currentSpeed;
    private int maxSpeed;
    private int minSpeed;
    private ListenerAutoScroll autoScrollListener;
    /**
     * This listener receives clicks on both page-style buttons and the page-type text, and build
     * reads it only once.
     */
    private View.OnClickListener outerClickListener;
    public static final int SCROLL_MAX_SPPEED = 100;//最大速度，用户显示
    public static final int SCROLL_MIN_SPPEED = 1;//最小速度，用户显示
    private static final int MSG_SPEED_CHANGE = 2;

    public WindowAutoScroll(Context context) {
        super(context);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowAutoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void setupButton(ImageStyleView styleView, String text) {
        styleView.setText(text);
        styleView.setType(4);
        boolean isNight = ConfigMgr.getInstance().getReadConfig().isNightMode();
        // Night mode draws the theme colour at half opacity, otherwise at full opacity.
        styleView.setColor(ColorUtils2.applyAlpha(ColorUtils2.getThemeColor(), isNight ? 0.5f : 1f));
        styleView.setBorderPadding(Util.dipToPixel2(2));
        ColorUtils2.tintStyleView(styleView, 1f);
    }

    private void initSeekBar() {
        Aliquot leftAliquot = new Aliquot("", 0, 1, 14, getResources().getColor(R.color.color_A5FCFCFC));
        Aliquot rightAliquot = new Aliquot("", 0, 0, 14, getResources().getColor(R.color.color_A5FCFCFC));

        leftAliquot.mAliquotValue = -1;
        rightAliquot.mAliquotValue = 1;
        // This reads maxSpeed, minSpeed and currentSpeed, so init has to be called before build.
        speedSeekBar.setup(maxSpeed, minSpeed, currentSpeed, leftAliquot, rightAliquot, false);
        Drawable seekProgressDrawable = getResources().getDrawable(R.drawable.read_seek_bar_progress_drawable);

        speedSeekBar.setSeekProgressDrawable(seekProgressDrawable);
        speedSeekBar.setSeekThumb(ColorUtils2.createThumbDrawable(speedSeekBar.getContext(), false, Util.dipToPixel2(24)));
        speedSeekBar.setShowValue(false);
        speedSeekBar.setShowSideText(true);
        speedSeekBar.setSideTextPadding(Util.dipToPixel2(24));
        speedSeekBar.setLeftText("慢");
        speedSeekBar.setRightText("快");
        speedSeekBar.setShowAliquot(true);
        speedSeekBar.setTouchable(true);
        speedSeekBar.setListenerSeek(seekListener);


    }

    private void repeatAdjust(final View view, final int step) {
        // Each call moves the speed one step and, while the view stays pressed, schedules itself
        // again after 100 ms; holding accelerate for about a second from speed 10 reaches roughly
        // 20, stopping at maxSpeed. The first call after release still takes its step, then sends
        // one message with the direction.
        onAjust(step);
        if (view.isPressed()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    repeatAdjust(view, step);
                }
            }, 100);
        } else {
            sendSpeedMessage(step > 0);
        }

    }

    public void build(int type) {
        setNeedBottomShow(true);
        super.build(type);
        enableAnimation();

        ViewGroup mContentView = (ViewGroup) mInflater.inflate(R.layout.pop_auto_scroll, null);
        // Horizontal padding comes from the first and third entries of LayoutConfig.getInsets(),
        // and top and bottom stay 0.
        mContentView.setPadding(LayoutConfig.getInsets()[0], 0, LayoutConfig.getInsets()[2], 0);

        speedSeekBar = (Line_SeekBar) mContentView.findViewById(R.id.auto_speed);
        TextView tv_speed_standard = (TextView) mContentView.findViewById(R.id.tv_speed_standard);
        decelerateView = mContentView.findViewById(R.id.tv_decelerate);
        accelerateView = mContentView.findViewById(R.id.tv_accelerate);
        closeButton = (ImageView) mContentView.findViewById(R.id.iv_close);
        titleText = (TextView) mContentView.findViewById(com.torbedor.ui.R.id.tv_title);

        closeButton.setOnClickListener(clickListener);
        decelerateView.setOnClickListener(clickListener);
        accelerateView.setOnClickListener(clickListener);

        decelerateView.setOnLongClickListener(longClickListener);
        // A long press starts repeatAdjust, and returning true from the long-click listener keeps
        // the matching click from also firing.
        accelerateView.setOnLongClickListener(longClickListener);

        runStateView = mContentView.findViewById(R.id.run_scroll_state);
        runStateView.setOnClickListener(clickListener);


        speedText = (TextView) mContentView.findViewById(R.id.run_scroll_size);
        speedText.setText(APP.getString(R.string.tip_scroll_speed) + " " + currentSpeed);

        pageTypeText = (TextView) mContentView.findViewById(R.id.menu_auto_scroll_page_type_id);
        pageTypeText.setText(Html.fromHtml(APP.getString(R.string.menu_auto_scroll_page_type1)));

        runStateIcon = (ImageView) mContentView.findViewById(R.id.iv_run_scroll_state);
        runStateText = (TextView) mContentView.findViewById(R.id.tv_run_scroll_state);

        scrollButton = (ImageStyleView) mContentView.findViewById(R.id.tv_scroll);
        fullButton = (ImageStyleView) mContentView.findViewById(R.id.tv_full);
        fullLayout = mContentView.findViewById(R.id.fl_full_layout);
        scrollLayout = mContentView.findViewById(R.id.fl_scroll_layout);
        // outerClickListener is captured here, so replacing it after build does not rewire these
        // views.
        scrollButton.setOnClickListener(outerClickListener);
        fullButton.setOnClickListener(outerClickListener);
        pageTypeText.setOnClickListener(outerClickListener);

        initSeekBar();
        setupButton(scrollButton, "滚屏翻页");
        setupButton(fullButton, "覆盖翻页");
        addButtom(mContentView);
        ColorUtils2.tintTextWithAlpha(tv_speed_standard, 0.35f);
        ColorUtils2.tintText(runStateText);
        ColorUtils2.tintText(titleText);
        ColorUtils2.tintImage(runStateIcon);
        ColorUtils2.tintImage(closeButton);
        ColorUtils2.tintBackground(mContentView);
        mContentView.findViewById(R.id.line).setBackgroundColor(ColorUtils2.getDividerColor(0.1f));
        mContentView.findViewById(R.id.line1).setBackgroundColor(ColorUtils2.getDividerColor(0.1f));
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == closeButton) {
                close();
            } else if (v == runStateView) {
                if (autoScrollListener != null) {
                    autoScrollListener.changeScrollStatus(true);
                }
            } else if (v == decelerateView) {
                // onAjust returns true when the step was clamped, so a tap past a limit sends
                // nothing. At speed 100 with maxSpeed 100, + clamps back to 100 and no message
                // goes out.
                if (!onAjust(-1)) {
                    sendSpeedMessage(false);
                }
            } else if (v == accelerateView) {
                if (!onAjust(1)) {
                    sendSpeedMessage(true);
                }
            }
        }
    };

    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v == decelerateView) {
                repeatAdjust(v, -1);
            } else if (v == accelerateView) {
                repeatAdjust(v, 1);
            }
            return true;
        }
    };
    /**
     * The handler is created on the thread that builds the window and is bound to that thread's
     * looper, so speed messages and repeat runnables run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SPEED_CHANGE:
                    if (autoScrollListener != null) {
                        // This reports currentSpeed as it is when the message is handled, not when
                        // it was sent, together with the direction in arg1, which is 1 or -1.
                        autoScrollListener.changeSpeed(currentSpeed, msg.arg1);
                    }
                    break;
            }
        }
    };

    private void sendSpeedMessage(boolean accelerate) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_SPEED_CHANGE;
        msg.arg1 = accelerate ? 1 : -1;
        // Each call queues a separate message; earlier ones are not removed, so quick taps each
        // produce their own report.
        handler.sendMessageDelayed(msg, 100);
    }


    public void init(int max, int min, int speed) {
        maxSpeed = max;
        minSpeed = min;
        currentSpeed = speed;
    }

    protected boolean onAjust(int step) {
        boolean isOutSide = false;
        // This clamps currentSpeed + step into [minSpeed, maxSpeed]. With min 1 and speed 1, step
        // -1 gives 0, which is raised to 1, and the method returns true.
        int adjustKeep = step + currentSpeed;
        if (adjustKeep > maxSpeed) {
            adjustKeep = maxSpeed;
            isOutSide = true;
        } else if (adjustKeep < minSpeed) {
            adjustKeep = minSpeed;
            isOutSide = true;
        } else {
            isOutSide = false;
        }
        currentSpeed = adjustKeep;
        speedText.setText(APP.getString(R.string.tip_scroll_speed) + " " + currentSpeed);
        return isOutSide;
    }

    private ListenerSeek seekListener = new ListenerSeek() {

        @Override
        public void onSeek(View view, int level, int secondaryProgress) {
            // The seek level is clamped the same way as in onAjust, and the reported direction is
            // always -1, whichever way the bar moved.
            if (level > maxSpeed) {
                level = maxSpeed;
            } else if (level < minSpeed) {
                level = minSpeed;
            }
            currentSpeed = level;
            sendSpeedMessage(false);
        }

        @Override
        public void adjust(View view, int level, int seconndaryProgress) {
            if (level > maxSpeed) {
                level = maxSpeed;
            } else if (level < minSpeed) {
                level = minSpeed;
            }
            currentSpeed = level;
            sendSpeedMessage(false);
        }
    };

    public void setAotoScrollText(int type) {
        // Type 1 selects the scroll button with the first text, and type 0 selects the full-page
        // button with the second. Any other value keeps the text but still selects the full-page
        // button.
        if (type == 1) {
            pageTypeText.setText(Html.fromHtml(APP.getString(R.string.menu_auto_scroll_page_type1)));
        } else if (type == 0) {
            pageTypeText.setText(Html.fromHtml(APP.getString(R.string.menu_auto_scroll_page_type2)));
        }
        scrollButton.setIsSelect(type == 1);
        fullButton.setIsSelect(type == 1 ? false : true);
    }

    public void setAutoScrollListener(View.OnClickListener listener) {
        outerClickListener = listener;
    }

    public void setListenerAutoScroll(ListenerAutoScroll listener) {
        autoScrollListener = listener;
    }
}
