/*
 * Shows weekly reading and listening time as a small banner that slides from entry to entry. A
 * click opens the web page from ShelfSignInfo and sends a click event. setReadTimes, refresh and
 * onThemeChanged rebuild the entries with buildItems, then restart the display with
 * showCurrentItem. showDefaultItem puts in a single error entry instead. Two stacked
 * BannerItemView children take turns: cycleRunnable binds the next entry to the hidden child, and
 * a shared ValueAnimator slides it up while the shown one moves out above. Each BannerItem builds
 * its own spanned text, drawing the number with NumberSpan in colors taken from the reader skin.
 */
package com.torbedor.iReader.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import readtime.ReadTimeDisplay;
import simulgame.SimulGameManager;

public class ReadTimeBannerView extends FrameLayout implements OnThemeChangedListener, ReadTimeDisplay {
    /**
     * Distance each view travels per slide. The waiting view sits this far below (positive
     * translationY), and the leaving view ends this far above.
     */
    private final static int SLIDE_OFFSET_PX = Util.dipToPixel2(50);
    private final static int DURATION_MS = 400;
    /**
     * Pause before the first slide after showCurrentItem, and again after each slide ends. A full
     * step therefore takes 2400 ms of rest plus the 400 ms slide.
     */
    private final static int HIDE_DELAY_MS = 2400;

    @NonNull
    private final SimulGameManager dataManager = SimulGameManager.getInstance();
    /**
     * 轮播用列表，由原始列表复制而来
     */
    @NonNull
    private final List<BannerItem> items = new ArrayList<>();
    /**
     * 原始列表（临时）
     */
    @NonNull
    private final List<BannerItem> tempItems = new ArrayList<>();
    /**
     * items 轮播索引
     */
    private int currentIndex = 0;

    /**
     * The names follow the order the two children are added, not their place on screen. Which one
     * is shown swaps after every slide and is found by getActiveView. Being added last,
     * bottomItemView draws above topItemView where they overlap.
     */
    @NonNull
    private final BannerItemView topItemView;
    @NonNull
    private final BannerItemView bottomItemView;
    /**
     * top 和 bottom 切换动画
     */
    @Nullable
    private ValueAnimator slideAnimator;
    /**
     * The last values passed to setReadTimes. refresh and onThemeChanged rebuild the entries from
     * them.
     */
    private int readSeconds;
    /**
     * 分钟
     */
    private int listenMinutes;
    /**
     * 听书时长内容展示标记
     */
    private boolean listenTimeShown;

    //---------------   UI | 皮肤  ---------------
    private int textColor;
    /**
     * 时长数字颜色
     */
    private int numberColor;


    /**
     * Colors are read before anything is built, because every BannerItem copies textColor and
     * numberColor when it is created. Nothing is bound yet; setReadTimes, showDefaultItem or
     * refresh fills the views. listenTimeShown starts from the stored flag that buildItems writes.
     */
    public ReadTimeBannerView(Context context) {
        super(context);
        topItemView = new BannerItemView(getContext());
        addView(topItemView);
        bottomItemView = new BannerItemView(getContext());
        addView(bottomItemView);
        applySkinColors();
        listenTimeShown = SPHelper.getInstance().getBoolean("keyNeedShowListenTime", false);
    }

    /**
     * Restarts the carousel at index 0. Both views are hidden and reset through clearAnimation,
     * which also drops any pending step, so calling this during a slide does not leave two cycles
     * running. With one entry the bottom view stays hidden and no step is queued; with no entries
     * nothing is shown.
     */
    private void showCurrentItem() {
        topItemView.setVisibility(GONE);
        bottomItemView.setVisibility(GONE);
        clearAnimation();
        if (items.isEmpty()) return;
        topItemView.setVisibility(VISIBLE);
        currentIndex = 0;
        topItemView.bind(items.get(0));
        if (items.size() > 1) {
            bottomItemView.setVisibility(VISIBLE);
            postDelayed(cycleRunnable, HIDE_DELAY_MS);
        }
    }


    /**
     * One carousel step. Each run advances currentIndex and, while it is still inside items, binds
     * that entry to the hidden view and slides it in; onAnimationEnd queues the next run. Once
     * currentIndex reaches items.size() the run does nothing, so the cycle stops on the last
     * entry. Example: read and listen give items [read, listen, read, listen]. The runs show
     * indexes 1, 2 and 3, then the fourth run sees 4 and stops with listen shown.
     */
    private final Runnable cycleRunnable = new Runnable() {

        // Shared with the animator listeners below. Those listeners are created once but read
        // these fields, so every slide moves the pair chosen by the current run.
        private BannerItemView activeView;
        private BannerItemView inactiveView;

        @Override
        public void run() {
            currentIndex++;
            if (items.size() > currentIndex) {
                activeView = getActiveView();
                inactiveView = getInactiveView();
                inactiveView.bind(items.get(currentIndex));
                // The animator and its listeners are created on the first step only and then
                // reused.
                if (slideAnimator == null) {
                    slideAnimator = ValueAnimator.ofInt(0, 1).setDuration(DURATION_MS);
                    slideAnimator.setInterpolator(new OvershootInterpolator());
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Sets the start positions. After the previous slide, the view now
                            // coming in sits SLIDE_OFFSET_PX above, so it is moved below before it
                            // slides up.
                            activeView.setTranslationY(0);
                            inactiveView.setTranslationY(SLIDE_OFFSET_PX);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Chains the next step after the pause. The runnable never reposts
                            // itself, so the loop goes on only through this callback.
                            postDelayed(cycleRunnable, HIDE_DELAY_MS);
                        }
                    });
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The fraction passes through the OvershootInterpolator, so near the
                            // end it rises past 1 and both views go a little beyond their rest
                            // spots before settling. Example with an offset of 150 px at fraction
                            // 0.5: the leaving view is at -75 px and the entering one at +75 px.
                            // At fraction 1 they reach -150 and 0.
                            final float fraction = animation.getAnimatedFraction();
                            activeView.setTranslationY(-SLIDE_OFFSET_PX * fraction);
                            inactiveView.setTranslationY(SLIDE_OFFSET_PX * (1 - fraction));
                        }
                    });
                }
                slideAnimator.setIntValues(0, 1);
                slideAnimator.start();
            }
        }
    };

    /**
     * 构建轮播内容：阅读时长、听书时长及文字内容
     */
    private void buildItems() {
        tempItems.clear();
        // hasData becomes the showArrow flag of every entry built here.
        final boolean hasData = hasReadTimeData();
        final BannerItem readItem = BannerItem.createRead(readSeconds, textColor, numberColor, hasData);
        tempItems.add(readItem);
        // The listen entry turns on the first time listenMinutes reaches 4, and the flag is
        // stored. After that it stays on even when listenMinutes drops below 4.
        if (!listenTimeShown && listenMinutes >= 4) {
            //听书时长达到4展示
            listenTimeShown = true;
            SPHelper.getInstance().setBoolean("keyNeedShowListenTime", true);
        }
        final BannerItem listenItem = listenTimeShown ? BannerItem.createListen(listenMinutes, textColor, numberColor, hasData) : null;
        if (listenItem != null) {
            // The larger raw value goes first, and on a tie the read entry keeps first place.
            // Example: readSeconds 10 and listenMinutes 12 give [listen, read].
            if (listenMinutes > readSeconds) {
                tempItems.add(0, listenItem);
            } else {
                tempItems.add(listenItem);
            }
        }
        final BannerItem gameItem ;
        if (isSimulGame()) {
            gameItem = BannerItem.createText(dataManager.getText(), textColor, hasData);
            tempItems.add(gameItem);
        }
        // items is rebuilt from tempItems. With more than one entry the list is appended twice, so
        // the carousel walks through every entry two times before stopping. A single entry stays
        // single and never slides.
        items.clear();
        items.addAll(tempItems);
        if (tempItems.size() > 1) {
            items.addAll(tempItems);
        }
    }

    @NonNull
    private BannerItemView getInactiveView() {
        // The view at rest is the one whose translationY is exactly 0. clearAnimation sets this
        // for the top view. A finished slide sets it for the incoming view, because at fraction 1
        // the update gives SLIDE_OFFSET_PX * 0.
        return topItemView.getTranslationY() == 0 ? bottomItemView : topItemView;
    }

    @NonNull
    private BannerItemView getActiveView() {
        return topItemView.getTranslationY() == 0 ? topItemView : bottomItemView;
    }

    /**
     * True when the game entry is on, or when free mode is off and ShelfSignManager has sign info.
     * onClickReadTime needs that same info before it opens anything.
     */
    private boolean hasReadTimeData() {
        return isSimulGame() || (!FreeControl.getInstance().isCurrentFreeMode() && ShelfSignManager.getInstance().getShelfSignInfo() != null);
    }

    private boolean isSimulGame() {
        // 该入口当前关闭
        return false;
    }

    /**
     * Does nothing when StringUtil finds the url empty. The context is cast to Activity, and any
     * exception, a failed cast included, is swallowed.
     */
    private void openUrl(@Nullable String url) {
        try {
            if (StringUtil.isNotEmpty(url)) {
                PluginRely.startActivityOrFragment((Activity) getContext(), PluginRely.appendURLParam(url), null);
            }
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Maps the reader skin name to a text color and a number color. Most skins use one color for
     * both. 经典白 and any unknown name use time_color_jingdianbai with the separate
     * time_num_color_jingdianbai for numbers.
     */
    private void applySkinColors() {
        int textColor;
        int numberColor;
        switch (ConfigMgr.getInstance().getGeneralConfig().mReaderSkin) {
            case "缤纷粉":
                textColor = APP.getResources().getColor(R.color.time_color_binfencai);
                numberColor = APP.getResources().getColor(R.color.time_color_binfencai);
                break;

            case "鹅卵灰":
                textColor = APP.getResources().getColor(R.color.time_color_eluanhui);
                numberColor = APP.getResources().getColor(R.color.time_color_eluanhui);
                break;

            case "艾绿":
                textColor = APP.getResources().getColor(R.color.time_color_ailv);
                numberColor = APP.getResources().getColor(R.color.time_color_ailv);
                break;

            case "青蓝":
                textColor = APP.getResources().getColor(R.color.time_color_qinglan);
                numberColor = APP.getResources().getColor(R.color.time_color_qinglan);
                break;

            case "经典木纹":
                textColor = APP.getResources().getColor(R.color.time_color_jingdianmuwen);
                numberColor = APP.getResources().getColor(R.color.time_color_jingdianmuwen);
                break;

            case "经典白":
                textColor = APP.getResources().getColor(R.color.time_color_jingdianbai);
                numberColor = APP.getResources().getColor(R.color.time_num_color_jingdianbai);
                break;

            case "2019新春":
            case "2018新春":
                textColor = APP.getResources().getColor(R.color.time_color_xinchun);
                numberColor = APP.getResources().getColor(R.color.time_color_xinchun);
                break;

            case "原木简约":
                textColor = APP.getResources().getColor(R.color.time_color_yuanmujianyue);
                numberColor = APP.getResources().getColor(R.color.time_color_yuanmujianyue);
                break;

            default:
                textColor = APP.getResources().getColor(R.color.time_color_jingdianbai);
                numberColor = APP.getResources().getColor(R.color.time_num_color_jingdianbai);
                break;
        }
        this.textColor = textColor;
        this.numberColor = numberColor;
    }

    private void refreshDisplay() {
        buildItems();
        showCurrentItem();
    }

    //  -----  API  ----- //
    @Override
    public void setReadTimes(int readSeconds, int listenMinutes) {
        // Stores both values and rebuilds. Any running cycle is reset and starts again from the
        // first entry.
        this.readSeconds = readSeconds;
        this.listenMinutes = listenMinutes;
        refreshDisplay();
    }

    /**
     * Replaces the entries with one error entry without calling buildItems, so there is no arrow
     * and no sliding. The stored times are untouched, and the next refresh, setReadTimes or theme
     * change brings the normal entries back.
     */
    @Override
    public void showDefaultItem() {
        items.clear();
        items.add(BannerItem.createError(textColor));
        showCurrentItem();
    }

    /**
     * Overrides View.clearAnimation. Besides cancelling the slide, it puts the top view back in
     * place, parks the bottom view below and drops any queued step, the one that the cancelled
     * slide's onAnimationEnd queues included.
     */
    @Override
    public void clearAnimation() {
        topItemView.setTranslationY(0);
        bottomItemView.setTranslationY(SLIDE_OFFSET_PX);
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        removeCallbacks(cycleRunnable);
    }

    //---------------------- INTERFACE / THEME --------------------//
    @Override
    public void onThemeChanged(boolean isNightMode) {
        // The colors must be reread and the entries rebuilt, because each BannerItem keeps the
        // colors it was created with.
        applySkinColors();
        refreshDisplay();
    }

    //----------------------    书架 item 点击  -----------------------//
    public void onClickReadTime(@NonNull BookShelfFragment fragment) {
        // Util.inQuickClick filters rapid repeat taps before anything is opened or reported.
        if (Util.inQuickClick()) return;
        final EventMapData eventData = new EventMapData();
        if (isSimulGame()) {
            openUrl(dataManager.getUrl());
            dataManager.markClicked();
            eventData.cli_res_type = "simulgame";
        } else {
            final ShelfSignInfo info = ShelfSignManager.getInstance().getShelfSignInfo();
            // Without sign info the click does nothing at all, not even the click event below.
            if (info == null) return;
            final Intent intent = new Intent(fragment.getActivity(), ActivityWeb.class);
            intent.putExtra("url", info.jumpUrl);
            intent.putExtra("hideRightIcon", true);
            // Started from the fragment, so the result comes back to BookShelfFragment under
            // request code 8453.
            fragment.startActivityForResult(intent, 8453);
            Util.overridePendingTransition(fragment.getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            eventData.cli_res_type = "read_time";
            eventData.cli_res_id = info.activityId;
        }
        // 统计
        try {
            // Any exception while filling or sending the event is swallowed, after the page has
            // already been started.
            eventData.station_uid = "11-201-301-400-501-c";
            eventData.page_type = "bookshelf";
            eventData.page_name = "书架页";

            // The reported name is the text of the view that getActiveView picks at the moment of
            // the click.
            eventData.cli_res_name = getActiveView().textView.getText().toString();
            final Map<String, String> map = new HashMap<>();
            map.put("click_pos", "bs_top_text");
            eventData.ext = map;
            Util.clickEvent(eventData, true);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Rebuilds from the last stored times and current colors without rereading the skin.
     */
    public void refresh() {
        refreshDisplay();
    }
    //---------------------- /INTERFACE / THEME --------------------//


    //  -----  层叠的文字内容  ----- //
    private static class BannerItemView extends LinearLayout {
        TextView textView;
        ImageView iconView;
        ImageView arrowView;

        /**
         * The layout is inflated with attachToRoot true, so its views become children of this
         * LinearLayout and rootView is this view itself.
         */
        public BannerItemView(Context context) {
            super(context);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final View rootView = inflater.inflate(R.layout.read_time_item_view, this, true);
            iconView = rootView.findViewById(R.id.icon);
            textView = rootView.findViewById(R.id.text);
            arrowView = rootView.findViewById(R.id.moreArrow);
        }

        /**
         * The same views serve every entry type, so each branch sets both states. The icon is
         * shown and tinted with item.color, or removed. The arrow is shown, or made INVISIBLE,
         * which keeps its space so the text does not shift.
         */
        void bind(@NonNull BannerItem item) {
            final int iconRes = item.getIconRes();
            if (iconRes != 0) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(iconRes);
                iconView.setColorFilter(item.color);
            } else {
                iconView.setVisibility(GONE);
            }
            if (item.showArrow) {
                arrowView.setVisibility(VISIBLE);
                arrowView.setColorFilter(item.color);
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
                // content is set only for text entries, so read and listen entries get the 1 dp
                // margin.
                if (StringUtil.isEmpty(item.content)) {
                    params.bottomMargin = Util.dipToPixel2(1);
                } else {
                    params.bottomMargin = Util.dipToPixel2(2);
                }
            } else {
                arrowView.setVisibility(INVISIBLE);

            }
            textView.setTextColor(item.color);
            textView.setText(item.getText());
            // Sizes are in sp. The digits inside read and listen text keep NumberSpan's own 22 sp
            // whatever size is set here.
            if (item.type == BannerItem.TYPE_TEXT || item.type == BannerItem.TYPE_ERROR) {
                textView.setTextSize(12);
            } else {
                textView.setTextSize(10);
            }
        }
    }

    //  -----  数据类型  ----- //
    private static class BannerItem {
        /**
         * type picks the icon, the text layout and the text size; TYPE_ERROR has no icon.
         */
        private static final int TYPE_READ = 1;
        private static final int TYPE_LISTEN = 2;
        private static final int TYPE_TEXT = 3;
        private static final int TYPE_ERROR = -1;

        int type;
        /**
         * value: 本周阅读时长 或 本周听书时长
         */
        int value;
        @Nullable
        String content;
        int color;
        /**
         * 时长数字颜色
         */
        int numberColor;
        /**
         * There is one builder per item, cleared and refilled by each getText call. The
         * CharSequence it returns is rewritten by the next call on the same item.
         */
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        boolean showArrow;

        public BannerItem(int type, int value, @Nullable String content, int color, int numberColor, boolean showArrow) {
            this.type = type;
            this.value = value;
            this.content = content;
            this.color = color;
            this.numberColor = numberColor;
            this.showArrow = showArrow;
        }

        /**
         * Error entries carry no value, no content, number color 0 and no arrow.
         */
        static BannerItem createError(int textColor) {
            return new BannerItem(TYPE_ERROR, 0, null, textColor, 0, false);
        }

        static BannerItem createRead(int readSeconds, int textColor, int numberColor, boolean showArrow) {
            return new BannerItem(TYPE_READ, readSeconds, null, textColor, numberColor, showArrow);
        }

        static BannerItem createListen(int listenMinutes, int textColor, int numberColor, boolean showArrow) {
            return new BannerItem(TYPE_LISTEN, listenMinutes, null, textColor, numberColor, showArrow);
        }

        static BannerItem createText(@NonNull String content, int textColor, boolean showArrow) {
            return new BannerItem(TYPE_TEXT, 0, content, textColor, 0, showArrow);
        }

        /**
         * 0 means no icon, and bind then hides the icon view.
         */
        int getIconRes() {
            if (type == TYPE_READ) {
                return R.drawable.icon_bookshelf_top_read;
            } else if (type == TYPE_LISTEN) {
                return R.drawable.icon_bookshelf_top_listen;
            } else if (type == TYPE_TEXT) {
                return R.drawable.icon_bookshelf_top_yueyue;
            }
            return 0;
        }

        CharSequence getText() {
            text.clear();
            if (type == TYPE_READ) {
                //阅读时长
                final String s = value + "";
                text.append(APP.getString(R.string.shelf_digest_readtime_week)).append(String.valueOf(value));
                // The span covers exactly the digits just appended. With value 35 the text ends in
                // "35", so the span runs from length - 2 to length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // the minute label appended next outside the span.
                text.setSpan(newSpan(numberColor), text.length() - s.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(APP.getString(R.string.shelf_digest_readtime_minute));
            } else if (type == TYPE_LISTEN) {
                //听书时长
                final String s = value + "";
                // Same layout as the read text, with a fixed prefix string in place of a resource.
                text.append("本周听").append(String.valueOf(value));
                text.setSpan(newSpan(numberColor), text.length() - s.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(APP.getString(R.string.shelf_digest_readtime_minute));
            } else if (type == TYPE_TEXT) {
                text.append(content);
            } else if (type == TYPE_ERROR) {
                text.append(APP.getString(R.string.shelf_digest_readtime_error));
            }
            return text;
        }

        /**
         * Each number gets its own span, because a NumberSpan stores the width measured for its
         * own text.
         */
        private NumberSpan newSpan(int numberColor) {
            NumberSpan numberSpan = new NumberSpan();
            numberSpan.color = numberColor;
            return numberSpan;
        }

        //  -----  数字样式  ----- //
        private static class NumberSpan extends ReplacementSpan {
            private float width;
            @ColorInt
            public int color;
            @Nullable
            public Typeface typeface = Util.getNumberTypeFace();
            /**
             * A fixed 22 sp, larger than the text around it; the padding fields add 2 dp on each
             * side of the width.
             */
            public float textSize = Util.sp2px(APP.getAppContext(), 22);
            public int paddingLeft = Util.dipToPixel2(2);
            public int paddingRight = Util.dipToPixel2(2);
            private final RectF bounds = new RectF();

            @Override
            public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
                // Sets size and typeface on the paint passed in before measuring, so the width
                // matches how draw renders the digits. This paint is changed in place.
                paint.setTextSize(textSize);
                if (typeface != null) paint.setTypeface(typeface);
                width = paint.measureText(text, start, end) + paddingLeft + paddingRight;
                return (int) width;
            }

            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                paint.setAntiAlias(true);
                bounds.setEmpty();
                bounds.left = x + paddingLeft;
                bounds.top = y + fm.top;
                bounds.right = x + width - paddingRight;
                bounds.bottom = y + fm.bottom;
                paint.setColor(color);
                paint.setTextSize(textSize);
                if (typeface != null) paint.setTypeface(typeface);
                // Drawn on the baseline y of the surrounding text, shifted right by paddingLeft,
                // so the larger digits share the line's baseline.
                canvas.drawText(text, start, end, bounds.left, y, paint);
            }
        }
        //  -----  /数字样式  ----- //
    }
    //  -----  /数据类型  ----- //
}
