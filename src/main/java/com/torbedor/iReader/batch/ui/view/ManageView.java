/*
 * A download header bar, built entirely in code, that shows a count and storage label with a
 * manage button and can swap to a clear button with a start/pause toggle or to a select-all box.
 * It keeps two pieces of state: mode, set by setEditMode, which picks the layout through
 * updateMode, and the selecting flag, which switchManageMode and updateToggleState draw. Each
 * click changes the local layout first and then calls the ManageActionListener if one is set, so a
 * callback can read the new state through isSelecting and isAllSelected. The data setters store
 * count and storageSpace and reformat both labels.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.ui.R;

import java.util.Locale;

import util.ColorUtils2;

public class ManageView extends RelativeLayout {

    /**
     * MODE_NORMAL shows count, space and the manage button. MODE_CLEAR hides them, shows the
     * toggle, and reuses manageText and manageIcon as a clear button.
     */
    private static final int      MODE_NORMAL    = 0;
    private static final int      MODE_CLEAR     = 1;

    /**
     * Used two ways: as the icon alpha while its paired label is pressed, and as the alpha factor
     * for the pressed text colors built in initViews and updateToggleState.
     */
    private static final float    PRESSED_ALPHA  = 0.5f;
    private static final float    NORMAL_ALPHA   = 1f;

    /**
     * Kept because updateMode and the public setters have no context parameter of their own.
     */
    private Context               context;

    private TextView              countText;
    private TextView              spaceText;
    private TextView              manageText;
    private ImageView             manageIcon;

    private RelativeLayout        toggleLayout;
    private ImageView             toggleIcon;
    private TextView              toggleText;

    private TextView              selectAllText;
    private ThreeStateCheckBox    selectAllBox;

    /**
     * Starts at 0, which initViews formats into countText before any setter runs; refreshCount
     * reformats from this stored value.
     */
    private int                   count          = 0;
    private int                   mode           = MODE_NORMAL;

    /**
     * One flag shared by the manage button and the start/pause toggle. In MODE_NORMAL, true means
     * the select-all layout is showing. In MODE_CLEAR, true makes the toggle show the start label.
     * Only the button of the current mode flips it, and setEditMode(true) starts it over as false.
     */
    private boolean               selecting      = false;

    /**
     * Formatted into spaceText at construction and reused by refreshStorageSpace until a setter
     * replaces it.
     */
    private String                storageSpace   = "";


    /**
     * Stays null until setActionListener is called; every click path checks for null before
     * calling it.
     */
    private ManageActionListener  actionListener;

    /**
     * Each callback runs after the bar has redrawn itself, so an implementation sees the
     * post-click layout.
     */
    public interface ManageActionListener {

        /**
         * 开始所有下载
         */
        void onStartAll();

        /**
         * 全选改变时
         */
        void onSelectAllChanged(boolean all);

        /**
         * 清空
         */
        void onClear();

        /**
         * 进入管理模式
         */
        void onEnterManage();

        /**
         * 暂停所有下载
         */
        void onPauseAll();

        /**
         * 退出管理模式
         */
        void onExitManage();
    }

    public ManageView(Context context) {
        this(context, null);
    }

    public ManageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before updateMode, because updateMode touches every child view field and
     * those are null until initViews assigns them.
     */
    public ManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        updateMode(mode);
    }

    private void initViews(final Context context) {
        // One base text color drives most labels: pressed is the same color at 50% alpha and
        // disabled at 30%, via ColorUtils2.withAlpha.
        int color = getResources().getColor(R.color.item_h2_text_color);
        int pressedColor = ColorUtils2.withAlpha(color, PRESSED_ALPHA);
        int disabledColor = ColorUtils2.withAlpha(color, 0.3f);
        this.context = context;

        // Full width and a fixed height of 36 dp, with 20 dp of horizontal padding on both sides.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel(context, 36)));
        this.setPadding(Util.dipToPixel(context, 20), 0, Util.dipToPixel(context, 20), 0);
        this.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

        //计数
        countText = new TextView(context);
        // The id is required because spaceText's RIGHT_OF rule below looks countText up by this
        // id.
        countText.setId(com.vellelor.xingmei.R.id.id_download_tv_album_count);
        // Formats the count field, which is still 0 here.
        countText.setText(this.context.getString(com.vellelor.xingmei.R.string.download_book_count, count));
        countText.setTextColor(PluginRely.getColor(R.color.item_h2_text_color));
        countText.setTextSize(12f);
        countText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) countText.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        ((LayoutParams) countText.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ((LayoutParams) countText.getLayoutParams()).leftMargin = Util.dipToPixel(context, 3);

        //空间
        spaceText = new TextView(context);
        spaceText.setId(com.vellelor.xingmei.R.id.id_download_tv_album_space);
        spaceText.setText(this.context.getString(com.vellelor.xingmei.R.string.download_storage_space, storageSpace));
        spaceText.setTextColor(Color.parseColor("#59222222"));
        spaceText.setTextSize(10f);
        spaceText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) spaceText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, countText.getId());
        ((LayoutParams) spaceText.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        //管理
        manageText = new TextView(context) {
            // Reads the manageIcon field at press time, so the assignment made later in initViews
            // is the one it sees; pressing the label also dims the icon.
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    manageIcon.setAlpha(PRESSED_ALPHA);
                } else {
                    manageIcon.setAlpha(NORMAL_ALPHA);
                }
            }
        };
        // This id anchors manageIcon's LEFT_OF rule.
        manageText.setId(com.vellelor.xingmei.R.id.id_download_tv_manage);
        manageText.setText(context.getString(com.vellelor.xingmei.R.string.manage));
        // Builds a state list from the normal, pressed and disabled colors, so the label dims on
        // its own when pressed.
        manageText.setTextColor(Util.createColorStateList(color, pressedColor, disabledColor));
        manageText.setTextSize(12f);
        manageText.setGravity(Gravity.CENTER);
        manageText.setPadding(Util.dipToPixel(context, 3), 0, Util.dipToPixel(context, 3), 0);
        manageText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) manageText.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
        ((LayoutParams) manageText.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        //点击触发器
        manageIcon = new ImageView(context);
        manageIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_manage);
        // 16 dp wide and as tall as the bar; CENTER_INSIDE keeps the drawable unscaled or shrinks
        // it to fit.
        manageIcon.setLayoutParams(new LayoutParams(Util.dipToPixel(context, 16), ViewGroup.LayoutParams.MATCH_PARENT));
        manageIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((LayoutParams) manageIcon.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        ((LayoutParams) manageIcon.getLayoutParams()).addRule(LEFT_OF, manageText.getId());
        ((LayoutParams) manageIcon.getLayoutParams()).rightMargin = Util.dipToPixel(context, 4);

        // In MODE_NORMAL selecting flips even when no listener is set, but the layout switch and
        // the callbacks run only when one is set. In MODE_CLEAR a tap only reports onClear and
        // leaves the toggle's flag alone.
        manageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_NORMAL)
                    selecting = !selecting;
                if (actionListener != null) {
                    switch (mode) {
                        case MODE_NORMAL:
                            switchManageMode(context, selecting);
                            if (selecting) {
                                actionListener.onEnterManage();
                            } else {
                                actionListener.onExitManage();
                            }
                            break;
                        case MODE_CLEAR:
                            actionListener.onClear();
                            break;
                    }
                }
            }
        });
        // Same logic as manageText's listener, so a tap on either target behaves the same; any
        // change has to be made in both.
        manageIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_NORMAL)
                    selecting = !selecting;
                if (actionListener != null) {
                    switch (mode) {
                        case MODE_NORMAL:
                            switchManageMode(context, selecting);
                            if (selecting) {
                                actionListener.onEnterManage();
                            } else {
                                actionListener.onExitManage();
                            }
                            break;
                        case MODE_CLEAR:
                            actionListener.onClear();
                            break;
                    }
                }
            }
        });

        //暂停全部(全部下载按钮合并)
        toggleLayout = new RelativeLayout(context);
        // It has no position rules, so it sits at the parent's top-left, the spot countText and
        // spaceText leave empty when MODE_CLEAR hides them.
        toggleLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Flips the same selecting flag as the manage button, then redraws the toggle and calls
        // back with the action its label offered. On the first tap the stop-all label is tapped:
        // it goes from false to true, onPauseAll fires and the label becomes start-all.
        toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selecting = !selecting;
                updateToggleState(context, selecting);
                if (actionListener != null) {
                    if (selecting) {
                        actionListener.onPauseAll();
                    } else {
                        actionListener.onStartAll();
                    }


                }
            }
        });
        // Dims itself while pressed. The child views are not clickable, so pressing toggleLayout
        // passes the pressed state down to them and triggers this override.
        toggleIcon = new ImageView(context) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    toggleIcon.setAlpha(PRESSED_ALPHA);
                } else {
                    toggleIcon.setAlpha(NORMAL_ALPHA);
                }
            }
        };
        // The id anchors toggleText's RIGHT_OF rule inside toggleLayout.
        toggleIcon.setId(com.vellelor.xingmei.R.id.id_download_tv_pause);
        // Starts with the pause icon, to match the stop-all label and selecting being false.
        toggleIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_pause);
        toggleIcon.setLayoutParams(new LayoutParams(Util.dipToPixel(context, 16), LayoutParams.MATCH_PARENT));
        toggleIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((LayoutParams) toggleIcon.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        ((LayoutParams) toggleIcon.getLayoutParams()).addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ((LayoutParams) toggleIcon.getLayoutParams()).rightMargin = Util.dipToPixel(context, 8);
        ((LayoutParams) toggleIcon.getLayoutParams()).leftMargin = Util.dipToPixel(context, 7);

        // Dims the icon, not itself, on press; its own color comes from the state list set below.
        toggleText = new TextView(context) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    toggleIcon.setAlpha(PRESSED_ALPHA);
                } else {
                    toggleIcon.setAlpha(NORMAL_ALPHA);
                }
            }
        };
        // The stop-all label matches the toggle's starting state; updateToggleState swaps it
        // later.
        toggleText.setText(context.getString(com.vellelor.xingmei.R.string.download_stop_all));
        toggleText.setTextColor(Util.createColorStateList(color, pressedColor, disabledColor));
        toggleText.setTextSize(12f);
        toggleText.setGravity(Gravity.CENTER);
        toggleText.setPadding(Util.dipToPixel(context, 3), 0, Util.dipToPixel(context, 3), 0);
        toggleText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) toggleText.getLayoutParams()).addRule(RIGHT_OF, toggleIcon.getId());
        ((LayoutParams) toggleText.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);

        toggleLayout.addView(toggleIcon);
        toggleLayout.addView(toggleText);
        //全选
        selectAllBox = new ThreeStateCheckBox(context);
        // The id anchors selectAllText's RIGHT_OF rule.
        selectAllBox.setId(com.vellelor.xingmei.R.id.id_download_ck_select_all);
        selectAllBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) selectAllBox.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
        ((LayoutParams) selectAllBox.getLayoutParams()).addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        // A tap on the box runs ThreeStateCheckBox.onClick, which calls this only when toggle()
        // succeeds; here that result is forwarded as onSelectAllChanged.
        selectAllBox.setOnStateChangeListener(new ThreeStateCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (actionListener != null) {
                    actionListener.onSelectAllChanged(isChecked);
                }
            }
        });

        //全选文本
        selectAllText = new TextView(context);
        // A literal label, not a string resource.
        selectAllText.setText("全选");
        selectAllText.setTextColor(Util.createColorStateList(color, pressedColor, disabledColor));
        selectAllText.setTextSize(14f);
        selectAllText.setGravity(Gravity.CENTER);
        selectAllText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) selectAllText.getLayoutParams()).leftMargin = getResources()
                .getDimensionPixelSize(com.vellelor.xingmei.R.dimen.slid_head_item_margin_bottom);
        ((LayoutParams) selectAllText.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, selectAllBox.getId());
        // A tap on the label toggles the box itself, then reads isChecked() afterward rather than
        // toggle()'s return value, so the callback carries the box's current checked flag.
        selectAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllBox.toggle();
                if (actionListener != null) {
                    actionListener.onSelectAllChanged(selectAllBox.isChecked());
                }
            }
        });

        // Every anchor and every dependent view is added to this same parent, because
        // RelativeLayout resolves RIGHT_OF and LEFT_OF only among sibling views.
        this.addView(countText);
        this.addView(spaceText);
        this.addView(manageText);
        this.addView(manageIcon);
        this.addView(toggleLayout);
        this.addView(selectAllBox);
        this.addView(selectAllText);
        // Starts the select-all show animation and sets visibilities for the selecting layout. The
        // constructor's updateMode call that follows resets the visibilities to MODE_NORMAL,
        // hiding the box and its label.
        this.switchManageMode(context, true);

    }

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * Reads the inner CheckBox rather than the three-state value. After setState(STATE_DISABLED)
     * this returns whatever checked flag the inner box already held.
     */
    public boolean isAllSelected() {
        return selectAllBox.getCheckBox().isChecked();
    }

    /**
     * 非普通模式时跳过
     */
    public void unselectAll() {
        if(mode != MODE_NORMAL) {
            return;
        }
        // setState does not notify the box's listener, so no onSelectAllChanged is sent.
        selectAllBox.setState(ThreeStateCheckBox.STATE_UNCHECKED);
    }

    public void setAllSelected(boolean checked) {
        // Goes through ThreeStateCheckBox.setChecked, so no callback fires and a disabled box
        // keeps its disabled state.
        selectAllBox.setChecked(checked);
    }

    /**
     * 切换管理模式/普通模式
     *
     * @param context
     */
    private void switchManageMode(Context context, boolean selecting) {
        // With selecting true, the manage button becomes cancel and the select-all controls
        // replace the count and space labels; with false, the reverse happens.
        if (selecting) {
            manageText.setText(context.getString(com.vellelor.xingmei.R.string.cancel));
            manageIcon.setVisibility(GONE);
            selectAllBox.setVisibility(VISIBLE);
            selectAllText.setVisibility(VISIBLE);
            countText.setVisibility(GONE);
            spaceText.setVisibility(GONE);

            // Alpha is set to 0 before the delayed start, so the box doesn't show at full opacity
            // during the 100 ms delay.
            selectAllBox.setAlpha(0f);
            ObjectAnimator showSelectScaleX = ObjectAnimator.ofFloat(selectAllBox, "scaleX", 0f, 1f);
            ObjectAnimator showSelectScaleY = ObjectAnimator.ofFloat(selectAllBox, "scaleY", 0f, 1f);
            ObjectAnimator showSelectAlpha = ObjectAnimator.ofFloat(selectAllBox, "alpha", 0f, 1f);
            showSelectScaleX.setStartDelay(100);
            showSelectScaleY.setStartDelay(100);
            showSelectAlpha.setStartDelay(100);

            AnimatorSet showSelectSet = new AnimatorSet();
            // Chaining play().with() across the two calls ties scaleX, scaleY and alpha into a
            // single group that starts together.
            showSelectSet.play(showSelectScaleX).with(showSelectScaleY);
            showSelectSet.play(showSelectScaleY).with(showSelectAlpha);
            // The set's duration overrides each child, so all three run for 200 ms, starting after
            // the 100 ms delay.
            showSelectSet.setDuration(200);
            showSelectSet.start();

        } else {
            manageText.setText(context.getString(com.vellelor.xingmei.R.string.manage));
            manageIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_manage);
            manageIcon.setVisibility(VISIBLE);
            // The label hides at once, but the box stays visible until the animation ends so it
            // can shrink out.
            selectAllText.setVisibility(GONE);
            countText.setVisibility(VISIBLE);
            spaceText.setVisibility(VISIBLE);

            ObjectAnimator hideSelectScaleX = ObjectAnimator.ofFloat(selectAllBox, "scaleX", 1f, 0f);
            ObjectAnimator hideSelectScaleY = ObjectAnimator.ofFloat(selectAllBox, "scaleY", 1f, 0f);
            // Alpha starts at 0.5, not 1, so the box drops to half opacity as it begins to shrink.
            ObjectAnimator hideSelectAlpha = ObjectAnimator.ofFloat(selectAllBox, "alpha", 0.5f, 0f);
            ObjectAnimator spaceTextShowAlpha = ObjectAnimator.ofFloat(spaceText, "alpha", 0f, 1f);
            ObjectAnimator spaceTextShowScaleX = ObjectAnimator.ofFloat(spaceText, "scaleX", 0f, 1f);
            ObjectAnimator spaceTextShowScaleY = ObjectAnimator.ofFloat(spaceText, "scaleY", 0f, 1f);
            ObjectAnimator countTextShowAlpha = ObjectAnimator.ofFloat(countText, "alpha", 0f, 1f);
            ObjectAnimator countTextShowScaleX = ObjectAnimator.ofFloat(countText, "scaleX", 0f, 1f);
            ObjectAnimator countTextShowScaleY = ObjectAnimator.ofFloat(countText, "scaleY", 0f, 1f);

            AnimatorSet showSelectSet = new AnimatorSet();
            // There are no before or after links, so the hide group and both show groups all start
            // together and run for 200 ms with no delay.
            showSelectSet.play(hideSelectScaleX).with(hideSelectScaleY);
            showSelectSet.play(hideSelectScaleY).with(hideSelectAlpha);
            showSelectSet.play(spaceTextShowAlpha).with(spaceTextShowScaleX).with(spaceTextShowScaleY);
            showSelectSet.play(countTextShowAlpha).with(countTextShowScaleX).with(countTextShowScaleY);
            showSelectSet.setDuration(200);
            showSelectSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // An Animator also calls onAnimationEnd after a cancel, so the box ends up
                    // GONE even if the set is cancelled.
                    selectAllBox.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            showSelectSet.start();
        }
    }
    /**
     * 更新暂停/开始
     *
     * @param context
     * @param selecting
     */
    private void updateToggleState(Context context, boolean selecting) {
        // True shows the start-all label in a fixed ARGB color; false shows stop-all in the theme
        // color from ThemeManager. Both derive pressed and disabled colors the same way initViews
        // does, and both branches force toggleIcon visible.
        if (selecting) {
            //全部下载
            toggleText.setText(context.getString(com.vellelor.xingmei.R.string.download_start_all));
            int color = Color.parseColor("#FFE8554D");
            int pressedColor = ColorUtils2.withAlpha(color, PRESSED_ALPHA);
            int disabledColor = ColorUtils2.withAlpha(color, 0.3f);
            toggleText.setTextColor(Util.createColorStateList(color, pressedColor, disabledColor));
            toggleIcon.setVisibility(VISIBLE);
            toggleIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_start);
        } else {
            //全部停止
            toggleText.setText(context.getString(com.vellelor.xingmei.R.string.download_stop_all));
            int color = ThemeManager.getInstance().getColor(R.color.item_h2_text_color);
            int pressedColor = ColorUtils2.withAlpha(color, PRESSED_ALPHA);
            int disabledColor = ColorUtils2.withAlpha(color, 0.3f);
            toggleText.setTextColor(Util.createColorStateList(color, pressedColor, disabledColor));
            toggleIcon.setVisibility(VISIBLE);
            toggleIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_pause);
        }
    }

    /**
     * 普通模式/编辑模式
     */
    public void setEditMode(boolean normalMode) {
        // true gives MODE_NORMAL and false gives MODE_CLEAR. MODE_NORMAL starts selecting over as
        // false, as updateMode draws the manage label; MODE_CLEAR leaves it to the toggle.
        mode = normalMode ? MODE_NORMAL : MODE_CLEAR;
        if (normalMode)
            selecting = false;
        updateMode(mode);
    }

    /**
     * Sets each child's visibility directly, with no animation, so it overrides whatever
     * switchManageMode last drew. Because MODE_CLEAR reuses the manage views as the clear button,
     * their click handlers branch on mode.
     */
    private void updateMode(int mode) {
        switch (mode) {
            case MODE_NORMAL:
                manageText.setText(context.getString(com.vellelor.xingmei.R.string.manage));
                manageIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_manage);
                manageIcon.setVisibility(VISIBLE);
                spaceText.setVisibility(VISIBLE);
                countText.setVisibility(VISIBLE);
                selectAllBox.setVisibility(GONE);
                selectAllText.setVisibility(GONE);
                toggleText.setVisibility(GONE);
                toggleIcon.setVisibility(GONE);
                break;
            case MODE_CLEAR:
                toggleText.setVisibility(VISIBLE);
                toggleIcon.setVisibility(VISIBLE);
                // Resets the icon to pause; the label text and color of toggleText are left as
                // they were.
                toggleIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_pause);
                spaceText.setVisibility(GONE);
                countText.setVisibility(GONE);
                selectAllBox.setVisibility(GONE);
                selectAllText.setVisibility(GONE);
                manageText.setText(context.getString(com.vellelor.xingmei.R.string.clear));
                manageIcon.setImageResource(com.vellelor.xingmei.R.drawable.icon_clear);
                manageIcon.setVisibility(VISIBLE);
                break;
        }
    }

    public void setActionListener(ManageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Type 28 picks the download_cart_count string and any other type picks download_book_count.
     * For example, count 5 with type 28 formats download_cart_count with 5. Locale.CHINESE fixes
     * the number formatting.
     */
    public void setDownloadInfo(int count, String space, int type) {
        this.count = count;
        this.storageSpace = space;
        this.countText.setText(String.format(Locale.CHINESE,
                type == 28
                ? context.getString(com.vellelor.xingmei.R.string.download_cart_count)
                : context
                .getString(com.vellelor.xingmei.R.string.download_book_count),
                this.count));
        spaceText.setText(String.format(Locale.CHINESE, context.getString(com.vellelor.xingmei.R.string.download_storage_space), this.storageSpace));
    }

    /**
     * Same as setDownloadInfo but with chapter strings: type 28 picks
     * download_cartoon_chapter_count, and any other type picks download_chapter_count.
     */
    public void setChapterInfo(int count, String space, int type) {
        this.count = count;
        this.storageSpace = space;
        this.countText.setText(String.format(Locale.CHINESE, context.getString(
                type == 28 ? com.vellelor.xingmei.R.string.download_cartoon_chapter_count : com.vellelor.xingmei.R.string.download_chapter_count), this.count));
        spaceText.setText(String.format(Locale.CHINESE, context.getString(com.vellelor.xingmei.R.string.download_storage_space), storageSpace));
    }

    public void refreshCount() {
        // Reformats from the stored count with download_chapter_count; type is not stored.
        this.countText.setText(String.format(Locale.CHINESE, context.getString(com.vellelor.xingmei.R.string.download_chapter_count), this.count));
    }

    public void refreshStorageSpace() {
        // Unlike the setters, this String.format call passes no locale, so the default locale
        // applies.
        spaceText.setText(String.format(context.getString(com.vellelor.xingmei.R.string.download_storage_space), storageSpace));
    }

    /**
     * Only sets the flag and redraws the toggle: it runs no switchManageMode animation and fires
     * no callback.
     */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        this.updateToggleState(context, selecting);
    }
    /**
     * Does nothing outside MODE_NORMAL; otherwise it flips selecting and animates like a manage
     * tap, but fires neither onEnterManage nor onExitManage.
     */
    public void toggleManageMode() {
        if(mode != MODE_NORMAL) {
            return;
        }
        this.selecting = !this.selecting;
        switchManageMode(context, selecting);
    }
}
