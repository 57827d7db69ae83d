/*
 * Builds and places the floating menu shown over a text selection in the reader. The menu holds
 * highlight colours, line/erase, note, copy, translate, correction and Q&A buttons, plus an inline
 * dictionary panel. The caller constructs it with the selection points and geometry, sets flags
 * and listeners, then calls build, which inflates and wires the layout. setParams,
 * updateDictLayout and placeBySelection wait for the dictionary layout pass before sizing and
 * positioning the menu, and height changes are animated. Lookups go through a plugin dictionary or
 * DictWrapper, and the inner DictTranslateWordListener renders results into mLayoutDict and
 * triggers a relayout. Clicks become OnHighlightClickListener menu ids sent to both listeners, and
 * exposures and clicks are reported to analytics.
 */
package com.torbedor.iReader.ui.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.dict.DictParaphrasisInfo;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.dict.TranslateWordListener;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.guide.DictHighlightLinearLayout;
import com.torbedor.iReader.newidea.ExposeRecyclerViewUtil;
import com.torbedor.iReader.plugin.Dict2Plugin;
import com.torbedor.iReader.plugin.DictPlugin;
import com.torbedor.iReader.plugin.PluginBase;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.NetworkUtil;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.ListenerScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsEvent;

import org.json.JSONObject;

/**
 * menuView is the single root passed to addRoot in build. menuTop, realHeight and the other
 * geometry fields are rewritten on every layout pass, so code that reads them only sees settled
 * values after setParams or a layout callback has run.
 */
@SuppressLint("ViewConstructor")
public class WindowReadHighlight extends AbsWindow {
    /**
     * Height in dp of the colour row. build and showMenuAnimated add the same 45 dp as a literal
     * when rubber mode is on.
     */
    public static final int COLOR_LAYOUT_HEIGHT = 45;
    /**
     * Matches the literal 100 ms duration that showMenuAnimated gives its height animator.
     */
    public static final int DICT_ANIMATION_DURATION = 100;
    /**
     * Set as the view tag on baikeView, so the shared mDictListener can tell which dictionary
     * button fired by reading getTag().
     */
    public static final int DICT_BAIKE_FLAG = 3;
    public static final int DICT_ICIBA_FLAG = 4;
    /**
     * Dictionary plugin states written into mInstallDictStatus by checkDictPlugIn: 1 means nothing
     * usable, 2 means the new dictionary has a pending update, 3 means only the older dictionary
     * is installed while a newer version exists, and 4 means ready.
     */
    public static final int DICT_STATUS_INSTALLED = 4;
    public static final int DICT_STATUS_INSTALLED_OLD = 3;
    public static final int DICT_STATUS_UNINSTALL = 1;
    public static final int DICT_STATUS_UPDATE = 2;
    /**
     * Non-Chinese selections longer than this are not sent for translation. They end with a cancel
     * message or an early return instead.
     */
    public static final int DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT = 300;
    /**
     * Set as the tag on baiduDaYi in build, alongside DICT_BAIKE_FLAG on baikeView.
     */
    public static final int DICT_YD_FLAG = 5;
    /**
     * Values for windowPosition. BOTTOM re-anchors menuTop just below the selection's first point.
     * TOP and MIDDLE animate the top margin during height changes, and they place the dictionary
     * block below the colour row.
     */
    public static final int SHOW_WINDOW_POS_BOTTOM = 1;
    public static final int SHOW_WINDOW_POS_MIDDLE = 2;
    public static final int SHOW_WINDOW_POS_TOP = 0;
    /**
     * Appended to Chinese text only when the user starts the translation, so the dictionary
     * receives a marked request in that case.
     */
    public static final String TRANSLATE_SUFFIX = "##_TRANSLATE_PREFIX_##";
    /**
     * Static, so it is shared by every instance and overwritten by each constructor through
     * checkDictPlugIn.
     */
    public static int     mInstallDictStatus;                                                              // 词典插件安装状态
    /**
     * Base menu height in dp. Converted once into baseHeight and again in setParams as the
     * starting realHeight.
     */
    private static final int                      MENU_HEIGHT_DP        = 74;
    /**
     * Duration in ms of the horizontal scroll hint played by runGuideAnimation.
     */
    private static final int                      GUIDE_ANIMATION_DURATION = 1000;
    private static final int                      DEFAULT_DICT_HEIGHT_DP = 400;

    private String        bookId;
    private String        pageName;
    private Integer       chapterId;
    /**
     * Selection anchor. Only mPoint1.y is used for vertical placement, and build also passes the
     * whole value to mLayout.setPoint.
     */
    private TwoPointF     mPoint;
    /**
     * Initial left and top margins applied in build before any measured layout; startTop is
     * derived in the constructor.
     */
    private int           startLeft;
    private int           startTop;
    private int           contentWidth;
    /**
     * Pixel height of MENU_HEIGHT_DP with no dictionary content. It is the floor of realHeight.
     */
    private int           baseHeight;
    /**
     * One of the SHOW_WINDOW_POS_* values. It is replaced on every setParams call.
     */
    int                   windowPosition;
    /**
     * Live layout of menuView. menuTop and realHeight are recomputed after each dictionary layout
     * pass and then applied by showMenuAnimated.
     */
    int                   menuLeft, menuTop, menuWidth, realHeight;
    private int           dictMenuWidth;
    /**
     * Stored by setParams so that later updateDictLayout calls can reposition with the same
     * bounds. menuOpenHeight is the available vertical space that the menu is clamped into.
     */
    private int           menuOpenHeight;
    /**
     * Current highlight colour value. Both updateColorSelection and the line button's fallback
     * switch match it against the four colour constants used by the icon clicks.
     */
    private int paintColor;
    /**
     * Height and top margin last handed to menuView. showMenuAnimated animates from these values,
     * so they are updated as soon as each change starts.
     */
    private int           currentMenuHeight;
    private int           lastTopMargin;
    /**
     * Dictionary used for lookups. When it is null, lookups go to DictWrapper and the result
     * listener is flagged as CiBa.
     */
    private PluginRely.IDict mIDict;
    private OnHighlightClickListener listener;
    private OnNewHighlightClickListener listener2;
    /**
     * Kept so a second height change is ignored while one animation is still running.
     */
    private ValueAnimator            valueAnimator;
    View                  menuView;
    /**
     * Entry animation played on the menu only when showMenuAnimated is called with drag true.
     */
    private Animation        open;
    // 是否显示词典内容
    private boolean showDict;
    /**
     * When false, positionMenuAfterLayout gives the dictionary no height, so the menu keeps only
     * baseHeight.
     */
    boolean showDictLayout = false;
    // 词典数据是否加载完成
    boolean dictLoadFinish;
    ScrollView           mScrollView;
    LinearLayout mLayoutDict;
    DictHighlightLinearLayout mLayout;
    View                 mDictLayoutRl;
    TextView             mDictByDescrip;
    private TextView     mDictTitle;
    private View                 scrollShadowLeft;
    private View                 scrollShadowRight;
    private TextView noteView        ;
    private TextView copyView        ;
    private TextView translateView   ;
    private TextView errorView       ;
    private TextView baikeView;
    private TextView baiduDaYi;
    private TextView aigcText;
    private TextView lineClearView;

    private ImageView panIcon;
    private ImageView                             orangeIcon;
    private ImageView                             greenIcon;
    private ImageView                             blueIcon;
    private ImageView                             purpleIcon;
    private RelativeLayout                        colorLayoutLayout;
    private ListenerScrollView iconScrollLayout;
    View                   mSupportByContaint;
    /**
     * Single loading row reused across lookups. It is removed from mLayoutDict and re-added each
     * time showLoadingView runs.
     */
    private View mLoadingView;
    /**
     * Set by the constructors that take no rubber flag. In that mode the line button reports
     * MENU_ID_COLOR_LINE instead of a colour id.
     */
    private boolean                               lineMode;
    private boolean           showQaButton;
    private boolean           isIdeaUpdate;
    private boolean                               showErrorButton;
    /**
     * While true, touches are intercepted so the user cannot fight the guide scroll animation.
     */
    private boolean                               isGuideAnimating;
    private boolean                               isEditable = false;
    /**
     * True between showLoadingView and the next result, error or cancel. showSupportBy does
     * nothing visible while it is set.
     */
    private boolean isTranslating = false;
    /**
     * Must be set through setShowRubber before build, because build reads it for the line button's
     * icon and label, the panIcon visibility and the initial menu height.
     */
    private boolean                          showRubberMode;
    /**
     * isTapMode, isChineseSource and mUserSwitched together decide whether the support-by line
     * becomes a clickable link to the online translation page.
     */
    private boolean                          isTapMode;
    private boolean                          isChineseSource;
    private boolean                          mUserSwitched;
    private boolean                          mDictGuideHasShow;
    private boolean isCreatBottleEnabled = false;
    private boolean hideIdea = false;
    /**
     * The selected text. It is used as the lookup key and as the payload of the Q&A click.
     */
    private String                                translateKeys;
    View.OnClickListener mDictListener;
    private DictGuidePopWindow mDictGuidePopWindow;
    /**
     * Positions already reported as exposed, so each menu button is reported at most once per
     * window.
     */
    private Map<Integer, Boolean> isShownMap = new HashMap<>();
    private ExposeRecyclerViewUtil exposeRecyclerViewUtil = new ExposeRecyclerViewUtil();

    /**
     * Menu ids delivered to listeners. Colour ids double as the result of the line button when
     * neither rubber nor line mode is active.
     */
    public interface OnHighlightClickListener
    {
        int MENU_ID_PAN=0;
        int MENU_ID_COLOR_ORGANGE=1;
        int MENU_ID_COLOR_GREEN=2;
        int MENU_ID_COLOR_BLUE=3;
        int MENU_ID_COLOR_PURPLE=4;
        int MENU_ID_RUBBER=5;
        int MENU_ID_NOTE=6;
        int MENU_ID_COPY=7;
        int MENU_ID_ERROR=8;
        int MENU_ID_SHARE=9;
        int MENU_ID_DICT=10;
        int MENU_ID_COLOR_LINE=11;
        int MENU_ID_KNOWLEDGE=12;
        int MENU_ID_TRANSLATE=13;
        int MENU_ID_TO_CHAT=14;
        void onClick(int id);
    }
    /**
     * Also receives the text tied to the click: the button label, or the selection for the Q&A
     * button.
     */
    public interface OnNewHighlightClickListener
    {
        void onClick(int id,String content);
    }

    /**
     * Derives startTop from the selection: with baseHeight at 148 px and mPoint1.y at 600,
     * startTop is 674. The top and height arguments are not stored. checkDictPlugIn runs here, so
     * the static install status and dictLoadFinish are settled before build.
     */
    public WindowReadHighlight(Context context, TwoPointF point, int left, int top, int width, int height, int position, boolean showErrorButton, boolean showQaButton)
    {
        super(context);
        this.mPoint = point;
        startLeft = left;
        contentWidth = width;
        baseHeight = Util.dipToPixel(APP.getAppContext(), MENU_HEIGHT_DP);
        startTop = (int) (point.mPoint1.y + baseHeight / 2);
        windowPosition = position;
        checkDictPlugIn();
        this.showErrorButton = showErrorButton;
        this.showQaButton = showQaButton;
    }

    public WindowReadHighlight(Context context, TwoPointF point, int left, int top, int width, int height, int position,boolean showRubberMode, boolean showErrorButton,boolean showQaButton)
    {
        this(context,point,left,top,width,height,position,showErrorButton,showQaButton);
        this.isEditable = false;
    }

    /**
     * Line-mode constructor. It shows the correction button and hides the Q&A button.
     */
    public WindowReadHighlight(Context context, TwoPointF point, int left, int top, int width, int height, int position)
    {
        this(context,point,left,top,width,height,position,true,false);
        this.lineMode = true;
    }

    /**
     * Line-mode constructor for book pages. bookId, pageName and chapterId feed every analytics
     * event, and hideIdea hides the note button in build.
     */
    public WindowReadHighlight(Context context, TwoPointF point, boolean isEditable,String bookId,String pageName, int chapterId,int left, int top, int width, int height, int position,boolean hideIdea,boolean showQaButton)
    {
        this(context,point,left,top,width,height,position,true,showQaButton);
        this.lineMode = true;
        this.isEditable = isEditable;
        this.bookId = bookId;
        this.pageName = pageName;
        this.chapterId = chapterId;
        this.hideIdea = hideIdea;
    }

    /**
     * Counts the old dictionary as installed only when the plugin object exists, its plugin.meta
     * file is present in the plugin directory, and isInstall(0, false) agrees.
     */
    private boolean isDictPlugInstalled(DictPlugin dictPlugin) {
        return dictPlugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && dictPlugin.isInstall(0, false);
    }

    /**
     * Same three checks as isDictPlugInstalled, applied to the plugin_dict2 directory.
     */
    private boolean isDict2PlugInstalled(Dict2Plugin dict2Plugin) {
        return dict2Plugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict2") + "plugin.meta") && dict2Plugin.isInstall(0, false);
    }

    /**
     * Starts a lookup of translateKeys from the translate button (fromUser true) or from a retry
     * after a network failure (false). It replaces the panel with the loading row, sends the
     * request, and schedules a relayout so the menu grows to fit.
     */
    private void startTranslate(boolean fromUser) {
        if (StringUtil.isEmpty(translateKeys)) {
            return;
        }
        dictLoadFinish = true;
        mUserSwitched = fromUser;
        showDict = true;
        // The more-translation label is used when a plugin dictionary is present; otherwise the
        // default dictionary label is used.
        baiduDaYi.setText(mIDict == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate);
        DictTranslateWordListener listener = new DictTranslateWordListener(translateKeys);
        listener.setIsCiBa(mIDict == null);
        boolean isChinese = StringUtil.isChinese(translateKeys);
        String word;
        if (isChinese && fromUser) {
            // 中文内容由用户主动翻译时带上翻译标记
            word = translateKeys + TRANSLATE_SUFFIX;
        } else {
            word = translateKeys;
        }
        listener.showLoadingView();
        // Example: a 350-character English selection skips the lookup and shows the cancel text.
        // The relayout still runs so the panel shows that text.
        if (!isChinese && translateKeys.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT) {
            listener.TranslateCancel("选中内容太多，请查看百度翻译。");
            updateDictLayout();
            return;
        }
        // Takes a local copy so the null check and the call use the same dictionary.
        PluginRely.IDict dict = mIDict;
        if (dict == null) {
            DictWrapper.translateWord(word, listener);
        } else {
            dict.translateWord(word, listener);
        }
        updateDictLayout();
    }

    /**
     * dip is already in pixels: callers pass Util.dipToPixel output. The drawable is drawn above
     * the label.
     */
    private void setIconDrawable(TextView text,int resId,int dip) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, dip, dip);
        text.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Renders the cishu result as one item with its top divider shown and its pronunciation and
     * language rows hidden. The content uses the result's own typeface and is hidden when the
     * result text is empty.
     */
    private void addCiShuItem(DictParaphrasisInfo seInfo) {
        View view = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
        View topDividerView = view.findViewById(R.id.dict_top_divider);
        topDividerView.setVisibility(View.VISIBLE);
        TextView dictTv = (TextView) view.findViewById(R.id.dict_pron);
        dictTv.setVisibility(View.GONE);
        View langView = view.findViewById(R.id.dict_lang);
        langView.setVisibility(View.GONE);
        TextView content = (TextView) view.findViewById(R.id.dict_content);

        if (!TextUtils.isEmpty(seInfo.mSearchResult)) {
            content.setTypeface(seInfo.tf);
            content.setText(seInfo.mSearchResult);
        } else {
            content.setVisibility(View.GONE);
        }

        LOG.D("cishu", "showCiShuResult:" + seInfo.mSearchResult);
        mLayoutDict.addView(view);
    }

    /**
     * Sends one get_reading_content event for each visible TextView inside the icon strip. Any
     * exception from building the JSON or sending it is swallowed, so opening the window never
     * fails on analytics.
     */
    private void reportVisibleMenuText() {
        try {
            if (iconScrollLayout != null) {

                List<TextView> viewList = new ArrayList<>();
                getAllMenuText(iconScrollLayout, viewList);

                for (TextView viewMenuItem : viewList) {
                    JSONObject extraInfo = new JSONObject();
                    extraInfo.put("page", "阅读器");
                    extraInfo.put("pointId", "8232");
                    extraInfo.put("page_type", "reading");
                    extraInfo.put("position", "工具");
                    extraInfo.put("book_id", bookId);
                    extraInfo.put("cid", "" + chapterId);
                    extraInfo.put("content", viewMenuItem.getText().toString());
                    BehaviorConfig.onEvent("get_reading_content", extraInfo);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Applies realHeight and menuTop to menuView. It jumps straight there when drag is true or the
     * menu is shrinking or unchanged. It animates over 100 ms when the menu grows. mMs receives
     * windowPosition from its caller.
     */
    final void showMenuAnimated(boolean drag, int mMs) {

        // Adds the colour row height on top of the measured height. For the top position the menu
        // also moves up by that amount so its bottom edge stays put.
        if(showRubberMode) {
            realHeight += Util.dipToPixel2(45);
            if(windowPosition == 0) {
                menuTop -= Util.dipToPixel2(45);
            }
        }
        // Example: currentMenuHeight 300 and a new realHeight 250 set the layout at once. A new
        // realHeight of 500 animates 300 to 500 instead.
        if(drag || currentMenuHeight >= realHeight) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(menuWidth, realHeight);
            layoutParams.leftMargin = menuLeft;
            layoutParams.topMargin = menuTop;
            menuView.setLayoutParams(layoutParams);
            menuView.setVisibility(View.VISIBLE);
            if (drag) {
                menuView.startAnimation(open);
            }
            currentMenuHeight = realHeight;
            lastTopMargin = menuTop;
        } else {
            // A growth request made while the animator is still running is dropped.
            // currentMenuHeight already holds the running target.
            if (valueAnimator != null &&
                    valueAnimator.isRunning()) {
                return;
            }
            menuView.setVisibility(View.VISIBLE);

            // Captured before currentMenuHeight and lastTopMargin are overwritten below, so the
            // animator interpolates from the old values.
            final int start = currentMenuHeight;
            final int end = realHeight;
            final int startmMenuTop = lastTopMargin;
            final int endmMenuTop = menuTop;
            final int ms = mMs;

            valueAnimator = ValueAnimator.ofFloat(start, end);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float fraction = animation.getAnimatedFraction();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(menuWidth, (int) value);
                    layoutParams.leftMargin = menuLeft;
                    // Top and middle menus slide their top margin with the same fraction as the
                    // height. A bottom menu keeps its final top margin for the whole animation.
                    if (ms == SHOW_WINDOW_POS_TOP || ms == SHOW_WINDOW_POS_MIDDLE) {
                        layoutParams.topMargin = (int) (startmMenuTop + (endmMenuTop - startmMenuTop) * fraction);
                    } else {
                        layoutParams.topMargin = endmMenuTop;
                    }
                    menuView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(100);
            valueAnimator.start();
            // Recorded at start rather than at end, so the next call compares against the target
            // height.
            currentMenuHeight = realHeight;
            lastTopMargin = menuTop;
        }
    }

    /**
     * Reports one exposure of the translate button inside the highlight window block, keyed by
     * book and page.
     */
    private void reportTranslateExpose() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "reading";
        eventMapData.page_key = bookId;
        eventMapData.page_name = pageName;
        eventMapData.cli_res_type = "expose";
        eventMapData.station_uid = "S156739576172950";

        ExposeBlock block = new ExposeBlock();
        block.id ="";
        block.name = "划线主题弹窗";
        block.type = "window";
        block.pos = "";
        block.res = new ArrayList<>();

        BlockRes res = new BlockRes();
        res.id = "";
        res.name = "翻译";
        res.type = "btn";
        res.pos = "";
        block.res.add(res);
        eventMapData.blocks = new ArrayList<>();
        eventMapData.blocks.add(block);
        Util.showEvent(eventMapData, false);
    }

    /**
     * Re-measures and repositions with the stored bounds, using a 5 dp top margin and a 10 dp
     * bottom margin. drag is false, so growth is animated and no entry animation plays.
     */
    private void updateDictLayout() {
        final int dimPx = Util.dipToPixel(PluginRely.getAppContext(), 10);
        Util.dipToPixel(PluginRely.getAppContext(), 60);
        int top = Util.dipToPixel(PluginRely.getAppContext(), 5);
        positionMenuAfterLayout(mPoint, dictMenuWidth, menuOpenHeight, windowPosition, top, dimPx, false);
    }

    /**
     * Waits for the next layout of mLayoutDict, then sizes the scroll area to fit its content and
     * clamps the menu inside menuOpenHeight minus the margins. Finally it hands the result to
     * showMenuAnimated.
     */
    private void positionMenuAfterLayout(final TwoPointF point, final int menuWidth, final int menuOpenHeight,
            final int position, final int topMargin, final int bottomMargin, final boolean positionMenu)
    {
        mLayoutDict.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // One-shot: the listener removes itself so later layouts do not reposition the
                // menu again.
                mLayoutDict.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int dictHeight = 0;
                if (showDictLayout && mScrollView != null) {
                    // Content height plus the title margin from getDictChildMargin. This stays 0
                    // when the panel is hidden.
                    dictHeight = mLayoutDict.getHeight() + getDictChildMargin();
                    // 词典区域不能超出可用高度
                    int maxDictHeight = menuOpenHeight - topMargin - bottomMargin - baseHeight;
                    if (dictHeight > maxDictHeight) {
                        dictHeight = Math.max(maxDictHeight, 0);
                    }
                    ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                    if (lp != null) {
                        lp.height = dictHeight;
                        mScrollView.setLayoutParams(lp);
                    }
                }
                // Continuing the example, realHeight is 1245. A bottom menu anchored at y 900
                // first gets top 915. Since 915 + 1245 exceeds 1970, it moves up to 725, which is
                // still at least the top margin of 15.
                realHeight = baseHeight + dictHeight;
                if (windowPosition == SHOW_WINDOW_POS_BOTTOM) {
                    menuTop = (int) point.mPoint1.y + topMargin;
                }
                if (menuTop + realHeight > menuOpenHeight - bottomMargin) {
                    menuTop = menuOpenHeight - bottomMargin - realHeight;
                }
                if (menuTop < topMargin) {
                    menuTop = topMargin;
                }
                // Row order must be fixed before the menu is shown, because the colour row and the
                // dictionary block swap places by position.
                layoutColorRow();
                showMenuAnimated(positionMenu, windowPosition);
            }
        });
    }

    /**
     * Shows the colour row and every colour icon. It then re-runs setScrollListeners, because the
     * strip width changes.
     */
    private void showColorLayout() {
        colorLayoutLayout.setVisibility(View.VISIBLE);
        orangeIcon.setVisibility(View.VISIBLE);
        greenIcon.setVisibility(View.VISIBLE);
        blueIcon.setVisibility(View.VISIBLE);
        purpleIcon.setVisibility(View.VISIBLE);
        setScrollListeners();
    }

    /**
     * True only while the current activity is running and its class name contains ActivityPDF2.
     * Any error while checking is logged and treated as false.
     */
    private boolean isPdfActivity() {
        Activity currActivity = PluginRely.getCurrActivity();
        if (currActivity != null) {
            try {
                if (!currActivity.isFinishing() && currActivity.getLocalClassName().contains("ActivityPDF2")) {
                    return true;
                }
            } catch (Throwable e) {
                LOG.E("WindowReadHighlight", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Sends a click_reading_content event with the given text. JSON errors are ignored, but the
     * event is still sent with whatever fields were added.
     */
    private void reportContentClick(String text) {
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("page", "阅读器");
            extraInfo.put("pointId", "8233");
            extraInfo.put("page_type", "reading");
            extraInfo.put("position", "工具");
            extraInfo.put("book_id", bookId);
            extraInfo.put("cid", "" + chapterId);
            extraInfo.put("content", text);
        } catch (Exception e) {

        }
        BehaviorConfig.onEvent("click_reading_content", extraInfo);
    }

    /**
     * Shows the translate button only when the plugin_dict2 plugin exists and passes the installed
     * check.
     */
    private void updateDict2Visibility() {
        Dict2Plugin plugin = (Dict2Plugin) PluginFactory.createPlugin("plugin_dict2");
        if(plugin == null) {
            translateView.setVisibility(View.GONE);
            return;
        }
        if(isDict2PlugInstalled(plugin)){
            translateView.setVisibility(View.VISIBLE);
        }else {
            translateView.setVisibility(View.GONE);
        }
    }

    /**
     * Reserves 41 dp for the dictionary title row once a lookup is active (showDict). It returns 0
     * otherwise.
     */
    final int getDictChildMargin() {
        int dictChildMargin = showDict ? Util.dipToPixel2(41) : 0;
        LOG.D("dict_debug", "getDictLayoutChildrenViewMargins= " + dictChildMargin);
        return dictChildMargin;
    }

    /**
     * Plays the horizontal scroll hint once per install of the guideHighlight flag. The flag is
     * saved only after the hint actually runs, so a strip that fits without scrolling leaves it
     * unset and the check repeats next time.
     */
    private void runGuideAnimation() {
        isGuideAnimating = false;
        if (!SPHelperTemp.getInstance().getBoolean("guideHighlight", false)) {
            // Posted so the strip and its scroll container have been measured before their widths
            // are read.
            lineClearView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout linearLayout = (LinearLayout) lineClearView.getParent();
                    HorizontalScrollView scrollView = (HorizontalScrollView) linearLayout.getParent();
                    // Overflow width. Example: content 1400 px in a 1080 px viewport gives v 320,
                    // so the strip slides 320 px left and back.
                    final float v = linearLayout.getWidth() - scrollView.getWidth();
                    if (v > 0) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationX", 0, -v, 0);
                        animator.setDuration(GUIDE_ANIMATION_DURATION);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                isGuideAnimating = false;
                                SPHelperTemp.getInstance().setBoolean("guideHighlight", true);
                            }
                        });
                        animator.start();
                        // Set after start so touches are blocked for the animation's length. The
                        // end listener clears the flag again.
                        isGuideAnimating = true;
                    }
                }
            });
        }
    }

    /**
     * Resets all four icons to unselected, then marks the one matching paintColor. Any
     * unrecognised colour, including the default 0, marks orange.
     */
    private void updateColorSelection() {
        orangeIcon.setImageResource(R.drawable.img_color_orange);
        greenIcon.setImageResource(R.drawable.img_color_green);
        blueIcon.setImageResource(R.drawable.img_color_blue);
        purpleIcon.setImageResource(R.drawable.img_color_purple);

        switch (paintColor) {
            case -10571412: {
                greenIcon.setImageResource(R.drawable.img_color_green_selected);
                break;
            }
            case -10115858: {
                blueIcon.setImageResource(R.drawable.img_color_blue_selected);
                break;
            }
            case -5466645: {
                purpleIcon.setImageResource(R.drawable.img_color_purple_selected);
                break;
            }
            case -945548: {
                orangeIcon.setImageResource(R.drawable.img_color_orange_selected);
                break;
            }
            default:
                orangeIcon.setImageResource(R.drawable.img_color_orange_selected);
                break;
        }
    }

    /**
     * Decides mInstallDictStatus. The new dictionary counts as ready only if installed and
     * isDictReady; it is marked for update when a newer version exists, its download is queued and
     * needUpdate agrees. Otherwise the old plugin is checked. The stored version is read as 0 when
     * absent.
     */
    private void checkDictPlugIn() {
        mInstallDictStatus = DICT_STATUS_UNINSTALL;
        Dict2Plugin dict2Plugin = (Dict2Plugin)(PluginFactory.createPlugin("plugin_dict2"));
        if (dict2Plugin != null && dict2Plugin.isInstall(0, false) && dict2Plugin.isDictReady()) {
            mInstallDictStatus = DICT_STATUS_INSTALLED;
            float localVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
            double newVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
            if (localVersion < newVersion) {
                String key = FileDownloadConfig.getDownloadFullPath("plugin_dict2");
                // 新版本已在下载队列中时标记为待更新
                if (FileDownloadManager.getInstance().getProperty(key) != null && dict2Plugin.needUpdate(newVersion)) {
                    mInstallDictStatus = DICT_STATUS_UPDATE;
                }
            }
        }
        if (mInstallDictStatus == DICT_STATUS_UNINSTALL) {
            PluginBase dictPlugin = (DictPlugin)(PluginFactory.createPlugin("plugin_dict"));
            if (dictPlugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && dictPlugin.isInstall(0, false)){
                // The old plugin's state is judged against the new dictionary's stored and newest
                // versions. A newer plugin_dict2 makes it INSTALLED_OLD.
                float localVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
                double newVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
                if (localVersion < newVersion) {
                    mInstallDictStatus = DICT_STATUS_INSTALLED_OLD;
                } else {
                    mInstallDictStatus = DICT_STATUS_INSTALLED;
                }
            }
        }
        // With no dictionary available there is nothing to wait for, so loading counts as
        // finished.
        if (DICT_STATUS_UNINSTALL == mInstallDictStatus) {
            dictLoadFinish = true;
        } else {
            dictLoadFinish = false;
        }
    }

    /**
     * Rubber mode shows the colour row with the current colour selected. Otherwise the row is
     * removed from layout.
     */
    private void updateRubberVisibility() {
        if(showRubberMode) {
            updateColorSelection();
            showColorLayout();
        }else{
            colorLayoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the position to mLayout. It also picks the entry animation from the opposite side: a
     * top menu opens with the bottom animation and a bottom menu with the top animation. A middle
     * menu keeps the animation loaded in build.
     */
    final void loadAnimation() {
        mLayout.setWindowPosition(windowPosition);
        if (SHOW_WINDOW_POS_TOP == windowPosition) {
            open = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_bottom);
            open.setDuration(300);
        } else if (SHOW_WINDOW_POS_BOTTOM == windowPosition){
            open = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_top);
            open.setDuration(300);
        }
    }

    /**
     * For top and middle, the dictionary block sits below the colour row; for bottom, the colour
     * row sits below it. Rules are added to the existing params, so earlier rules stay in place.
     */
    final void layoutColorRow() {
        if (SHOW_WINDOW_POS_MIDDLE == windowPosition || SHOW_WINDOW_POS_TOP == windowPosition) {
            RelativeLayout.LayoutParams dictLp = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
            if (dictLp == null) {
                dictLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dictLp.addRule(RelativeLayout.BELOW, R.id.color_layout);
            mLayout.setLayoutParams(dictLp);
        } else {
            RelativeLayout.LayoutParams dictLp = (RelativeLayout.LayoutParams) colorLayoutLayout.getLayoutParams();
            if (dictLp == null) {
                dictLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dictLp.addRule(RelativeLayout.BELOW, R.id.layout_read_hight_mid);
            colorLayoutLayout.setLayoutParams(dictLp);
        }
    }

    /**
     * The left shadow tracks horizontal scroll during drags. After layout, both shadows are hidden
     * when the strip cannot scroll right, or only the right shadow is shown when it can.
     */
    private void setScrollListeners() {
        iconScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A scrollX below 1 means the strip is at its start, so there is nothing
                    // hidden on the left.
                    if(v.getScrollX() < 1) {
                        scrollShadowLeft.setVisibility(View.INVISIBLE);
                    }else {
                        scrollShadowLeft.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        lineClearView.post(new Runnable() {
            @Override
            public void run() {
                if(iconScrollLayout.canScrollHorizontally(1)) {
                    scrollShadowLeft.setVisibility(View.INVISIBLE);
                    scrollShadowRight.setVisibility(View.VISIBLE);
                }else {
                    scrollShadowLeft.setVisibility(View.GONE);
                    scrollShadowRight.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates read_highlight_menu, looks up every child, and sets icons, labels and initial
     * layout from the flags set before this call. It wires clicks, adds the root and schedules the
     * guide and exposure reporting. setShowRubber, setDictListener, setIsClickHighLightNote and
     * setPaintColor must all be called before this.
     */
    @Override
    public void build(int currMode) {
        super.build(currMode);
        // Default entry animation. loadAnimation replaces it for top and bottom positions.
        open = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_top);
        open.setDuration(300);

        disableAnimation();

        View root = RelativeLayout.inflate(getContext(), R.layout.read_highlight_menu, null);
        menuView = root;
        // Kept invisible until showMenuAnimated gives it a measured size and position.
        menuView.setVisibility(View.INVISIBLE);

        aigcText        = (TextView) root.findViewById(R.id.tex_read_highlight_qa);
        panIcon         = (ImageView) root.findViewById(R.id.tex_read_highlight_pan);
        iconScrollLayout = (ListenerScrollView) root.findViewById(R.id.highlight_icon_scroll_layout);
        scrollShadowLeft = root.findViewById(R.id.scroll_shadow_left);
        scrollShadowRight = root.findViewById(R.id.scroll_shadow_right);
        colorLayoutLayout = (RelativeLayout) root.findViewById(R.id.color_layout);
        orangeIcon      = (ImageView) root.findViewById(R.id.tex_read_highlight_orange);
        greenIcon       = (ImageView) root.findViewById(R.id.tex_read_highlight_green);
        blueIcon        = (ImageView) root.findViewById(R.id.tex_read_highlight_blue);
        purpleIcon      = (ImageView) root.findViewById(R.id.tex_read_highlight_purple);
        lineClearView   = (TextView) root.findViewById(R.id.tex_read_highlight_line_clear);
        noteView        = (TextView) root.findViewById(R.id.tex_read_highlight_note);
        copyView        = (TextView) root.findViewById(R.id.tex_read_highlight_copy);
        translateView   = (TextView) root.findViewById(R.id.tex_read_highlight_transalte);
        errorView       = (TextView) root.findViewById(R.id.tex_read_highlight_err);
        baikeView       = (TextView) root.findViewById(R.id.tex_read_highlight_baike);

        mLayout = (DictHighlightLinearLayout) root.findViewById(R.id.layout_read_hight_mid);
        // Starts at content width and base height. setShowDictText widens it to match parent once
        // a lookup is shown.
        mLayout.setLayoutParams(new RelativeLayout.LayoutParams(contentWidth, baseHeight));

        mScrollView = (ScrollView) root.findViewById(R.id.dict_scroll);
        mLayoutDict = (LinearLayout) root.findViewById(R.id.layout_dict);
        mDictTitle = (TextView) root.findViewById(R.id.dict_title);
        mDictLayoutRl = root.findViewById(R.id.dict_search_rl);

        baiduDaYi = (TextView) root.findViewById(R.id.dict_baidu);
        mSupportByContaint = root.findViewById(R.id.dict_by);
        mDictByDescrip = (TextView) root.findViewById(R.id.dict_text);

        // The empty listeners make these areas clickable, so taps on them are consumed there
        // instead of reaching the views behind.
        mSupportByContaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 20 dp in pixels, used as the square icon size for every button.
        final int DIMEn = Util.dipToPixel(getContext(),20);
        setIconDrawable(noteView,R.drawable.icon_hignlight_idea,DIMEn);
        setIconDrawable(lineClearView, showRubberMode ? R.drawable.icon_hignlight_lineation_clear : R.drawable.icon_hignlight_lineation, DIMEn);
        setIconDrawable(copyView,R.drawable.icon_hignlight_copy,DIMEn);
        setIconDrawable(translateView, R.drawable.icon_highlight_translate,DIMEn);
        setIconDrawable(baikeView ,R.drawable.icon_hignlight_baike,DIMEn);
        setIconDrawable(errorView, R.drawable.icon_hignlight_recovery,DIMEn);
        setIconDrawable(aigcText, R.drawable.aigc_highlight_q, DIMEn);

        mLayout.setPoint(mPoint);

        mDictLayoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        baiduDaYi.setText(R.string.high_line_dict_baidu);
        baiduDaYi.setTag(DICT_YD_FLAG);
        baikeView.setTag(DICT_BAIKE_FLAG);

        // Only attached if a listener was set before build. Setting one later does not reach these
        // buttons.
        if(mDictListener != null) {
            baiduDaYi.setOnClickListener(mDictListener);
            baikeView.setOnClickListener(mDictListener);
        }

        if (!showRubberMode) {
            lineClearView.setText(APP.getString(R.string.read_line));
        }
        int menuHeight;
        // Rubber mode turns the line button into an erase button, hides panIcon and adds the 45 dp
        // colour row to the initial height.
        if(showRubberMode)
        {
            lineClearView.setText(APP.getString(R.string.read_clear));
            panIcon.setVisibility(View.GONE);
            menuHeight = baseHeight + Util.dipToPixel2(45);
        }else{
            lineClearView.setText(APP.getString(R.string.read_line));
            menuHeight = baseHeight;
        }

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(contentWidth, menuHeight);
        layoutParams.leftMargin=startLeft;
        layoutParams.topMargin=startTop;
        menuView.setLayoutParams(layoutParams);
        // baiduDaYi ends GONE on every branch. The branches differ only in whether TaskMgr
        // receives feature task 1: that happens inside the PDF activity when the dictionary is
        // installed or the dictionary switch is off.
        if(SPHelperTemp.getInstance().getBoolean("dictionarySwitch", true)){
            if (mInstallDictStatus == DICT_STATUS_INSTALLED ) {
                if(isPdfActivity()) {
                    TaskMgr.getInstance().addFeatureTask(1);
                }
                baiduDaYi.setVisibility(View.GONE);
            } else if (mInstallDictStatus == DICT_STATUS_UPDATE || mInstallDictStatus == DICT_STATUS_INSTALLED_OLD) {
                baiduDaYi.setVisibility(View.GONE);
            } else {
                baiduDaYi.setVisibility(View.GONE);
            }
        } else {
            if(isPdfActivity()) {
                TaskMgr.getInstance().addFeatureTask(1);
            }
            baiduDaYi.setVisibility(View.GONE);
        }
        // Shows the update-note label when setIsClickHighLightNote(true) was called before build.
        noteView.setText(getResources().getString(isIdeaUpdate? R.string.high_line_update_idea : R.string.high_line_idea));

        // Shadows, colour row and entry animation must be set up before addRoot, so the first
        // layout already has them.
        setScrollListeners();
        updateRubberVisibility();
        loadAnimation();
        panIcon.setOnClickListener(menuClickListener);
        orangeIcon.setOnClickListener(menuClickListener);
        greenIcon.setOnClickListener(menuClickListener);
        blueIcon.setOnClickListener(menuClickListener);
        purpleIcon.setOnClickListener(menuClickListener);
        lineClearView.setOnClickListener(menuClickListener);
        noteView.setOnClickListener(menuClickListener);
        copyView.setOnClickListener(menuClickListener);
        translateView.setOnClickListener(menuClickListener);
        errorView.setOnClickListener(menuClickListener);
        aigcText.setOnClickListener(menuClickListener);
        addRoot(menuView);
        // Visibility overrides are applied last, so they win over the defaults set from the
        // layout.
        if(!showErrorButton) {
            errorView.setVisibility(View.GONE);
        }
        if (hideIdea) {
            noteView.setVisibility(View.GONE);
        }
        if(showQaButton){
            aigcText.setVisibility(View.VISIBLE);
        }

        runGuideAnimation();
        // Exposure tracking is bound 500 ms later, on a Handler for the thread running build.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (exposeRecyclerViewUtil != null && iconScrollLayout != null ) {
                    exposeRecyclerViewUtil.bindScrollView(iconScrollLayout, new ExposeRecyclerViewUtil.ExposeCallback()
                    {
                        @Override
                        public void onExpose(View view, int position )
                        {
                            // A missing key and a false value both count as not yet shown. The
                            // position is marked before reporting, so repeated scroll callbacks
                            // report each button once.
                            if (!isShownMap.containsKey(position) || !isShownMap.get(position)){
                                // 防止爆炸式上报
                                isShownMap.put(position, true);

                                String text;
                                switch (view.getId()){
                                    case R.id.color_layout:
                                    {
                                        text = "颜色";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_baike:
                                    {
                                        text = "百科";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_copy:
                                    {
                                        text = "复制";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_err:
                                    {
                                        text = "纠错";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_line_clear:
                                    {
                                        // The line button is reported with its current label, line
                                        // or erase, so the report follows rubber mode.
                                        if(lineClearView!=null && lineClearView.getText()!=null) {
                                            text = lineClearView.getText().toString();
                                        }else{
                                            text = "划线";
                                        }
                                        break;
                                    }
                                    case R.id.tex_read_highlight_note:
                                    {
                                        text = "想法";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_pan:
                                    {
                                        text = "书签";
                                        break;
                                    }
                                    case R.id.tex_read_highlight_transalte: {
                                        text = "翻译";
                                        break;
                                    }
                                    case R.id.tvCreatBottle:
                                    {
                                        text = "漂流瓶";
                                        break;
                                    }
                                    default:
                                        text = "";
                                        break;
                                }
                                // Views with no label mapping resolve to an empty string and are
                                // not reported.
                                if(!TextUtils.isEmpty(text)) {
                                    CollectionRepair.reportExpose(bookId,text, "button");
                                }
                            }
                        }
                    });
                }

            }
        }, 500);

        if (!isPdfActivity()) {
            scrollToDict();
        }
    }

    /**
     * Hit test against menuView's current bounds in its parent's coordinates. It is used to
     * swallow touches on the menu while the guide animation runs.
     */
    @Override
    protected boolean contains(float x, float y) {
        Rect rect = new Rect(menuView.getLeft(), menuView.getTop(), menuView.getRight(), menuView.getBottom());
        return rect.contains((int) x, (int) y);
    }

    /**
     * Walks the tree depth-first and collects TextViews that are themselves VISIBLE. Only each
     * view's own visibility is checked.
     */
    public void getAllMenuText(ViewGroup viewGroup, List<TextView> viewList) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
                viewList.add((TextView) child);
            if (child instanceof ViewGroup)
                getAllMenuText((ViewGroup) child, viewList);
        }
    }

    /**
     * Returns the dictionary title area's position in window coordinates as an array of x and y.
     */
    public int[] getNoteLocationOnScreen(){
        int localtion[] = new int[2];
        mDictLayoutRl.getLocationInWindow(localtion);
        return localtion;
    }

    /**
     * Lists visible buttons in a fixed order with 1-based positions counted over visible items
     * only. Example: with the note hidden, and the line and copy buttons visible, line gets "1"
     * and copy gets "2".
     */
    public ArrayList<AnalyticsEvent> getShowContents() {
        ArrayList<AnalyticsEvent> analyticsEvents = new ArrayList<>();
        if (Util.isViewVisible(noteView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(noteView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(lineClearView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(lineClearView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(colorLayoutLayout)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent("颜色", index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(copyView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(copyView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(translateView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(translateView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(baikeView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(baikeView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        if (Util.isViewVisible(errorView)) {
            int index = analyticsEvents.size() + 1;
            AnalyticsEvent event = new AnalyticsEvent(errorView.getText().toString(), index + "", "", "button");
            analyticsEvents.add(event);
        }
        return analyticsEvents;
    }

    public String getTranslateKeys() {
        return translateKeys;
    }

    public void hideError() {
        if(errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * During the guide animation every touch is intercepted here, so child buttons never receive
     * it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isGuideAnimating) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        reportVisibleMenuText();
    }

    /**
     * Touches inside the menu are consumed during the guide animation. Touches outside it fall
     * through to AbsWindow.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isGuideAnimating && contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void scrollToDict() {
        if (SPHelper.getInstance().getBoolean("is_show_dict_guide", false)) {
        }
    }

    /**
     * A false value records the dictionary guide as seen by saving guideDict true.
     */
    public void setDictGuide(boolean isDictGuide) {
        if(!isDictGuide){
            SPHelperTemp.getInstance().setBoolean("guideDict", true);
        }
        mDictGuideHasShow = isDictGuide;
    }

    public void setDictListener(View.OnClickListener listener) {
        mDictListener = listener;
    }

    /**
     * Only records the lookup state: text, tap mode, dictionary, and showDict for the title
     * margin. It does not start a lookup. Empty text leaves everything unchanged.
     */
    public void setDictText(String text, PluginRely.IDict dict, boolean isTap) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        dictLoadFinish = true;
        translateKeys = text;
        isTapMode = isTap;
        mIDict = dict;
        mUserSwitched = false;
        showDict = true;
    }

    public void setEnableCreatBottle(boolean enableCreatBottle) {
        this.isCreatBottleEnabled = enableCreatBottle;
    }

    public void setIsClickHighLightNote(boolean isClickHighLightNote) {
        this.isIdeaUpdate = isClickHighLightNote;
    }

    public void setListener(OnHighlightClickListener l) {
        listener = l;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /**
     * Sets bounds and a provisional position, then waits for layout to size the dictionary and
     * clamp the menu. top and height are not used. realHeight restarts at the base height so the
     * measurement starts clean.
     */
    public void setParams(int left, int top, int width, int height, TwoPointF point, int dictMenuWidth, int menuOpenHeight, int position, int topMargin, int bottomMargin) {
        this.dictMenuWidth = dictMenuWidth;
        this.menuOpenHeight = menuOpenHeight;
        menuLeft = left;
        menuWidth = width;
        realHeight = Util.dipToPixel(APP.getAppContext(), MENU_HEIGHT_DP);
        float y = point.mPoint1.y + baseHeight / 2;
        // 超出可见范围时菜单居中
        menuTop = (int) (y < 0 || y > menuOpenHeight ? menuOpenHeight - realHeight >> 1 : y);
        windowPosition = position;
        // drag true places the menu at once and plays the entry animation.
        positionMenuAfterLayout(point, dictMenuWidth, menuOpenHeight, position, topMargin, bottomMargin, true);
    }

    /**
     * Places the menu by the selection once the dictionary has loaded: below the selection when
     * there is room, else above it, else centred; at most windowWidth - widthOffset wide.
     */
    public void placeBySelection(int windowWidth, int widthOffset, int screenHeight, TwoPointF selection, int verticalOffset) {
        // Width is reset to the content width before the listener measures the dictionary.
        menuWidth = contentWidth;
        mLayoutDict.getViewTreeObserver().addOnGlobalLayoutListener(new HighlightLayoutListener(this, windowWidth,
                widthOffset, screenHeight, selection, verticalOffset, true));
    }

    public void setShowDictLayout(boolean show) {
        showDictLayout = show;
    }

    /**
     * Decides whether to look the text up and whether to show the translate button. Forced online,
     * single punctuation, and not-tap cases cancel without a lookup. Tap cases load, query the
     * dictionary and show the result panel.
     */
    public void setShowDictText(String text, PluginRely.IDict dict, boolean fromTap, boolean forceOnline) {
        if (StringUtil.isEmpty(text)) return;

        // The menu body switches to full width and wrap height, so the dictionary panel can grow.
        mLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        baiduDaYi.setText(dict == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate);
        DictTranslateWordListener listener = new DictTranslateWordListener(text);
        listener.setIsCiBa(dict == null);
        isChineseSource = StringUtil.isChinese(text);
        if (forceOnline) {
            listener.TranslateCancel(null);
            translateView.setVisibility(View.GONE);
        } else {
            // A single punctuation mark has nothing to look up, so the translate button is hidden.
            if (text.length() == 1 && StringUtil.isPunctuation(text.charAt(0))) {
                listener.TranslateCancel(null);
                translateView.setVisibility(View.GONE);
            } else {
                // A non-tap selection never looks up directly. English text still offers the
                // translate button, if plugin_dict2 is installed, and reports its exposure.
                if (!fromTap) {
                    if (isChineseSource) {
                        listener.TranslateCancel(null);
                        translateView.setVisibility(View.GONE);
                    } else {
                        listener.TranslateCancel(null);
                        updateDict2Visibility();
                        reportTranslateExpose();
                    }
                } else {
                    // For a tapped Chinese word the lookup runs and translation is also offered.
                    // For a tapped English word only the lookup runs.
                    if (isChineseSource) {
                        updateDict2Visibility();
                        reportTranslateExpose();
                    }else {
                        translateView.setVisibility(View.GONE);
                        // The limit is checked on translateKeys, which setDictText(word) sets from
                        // the same word before calling here.
                        if (!StringUtil.isEmpty(translateKeys) && translateKeys.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT) {
                            listener.TranslateCancel(null);
                            return;
                        }
                    }
                    // The loading row is shown before the request, so a synchronous answer can
                    // replace it. Inside the PDF activity the menu is not relaid out here.
                    listener.showLoadingView();
                    if (dict == null) {
                        DictWrapper.translateWord(text, listener);
                    } else {
                        dict.translateWord(text, listener);
                    }
                    listener.showDictResult();
                    if (!isPdfActivity()) {
                        updateDictLayout();
                    }
                }
            }
        }
    }

    public void setShowRubber(boolean b) {
        showRubberMode = b;
    }

    public void setListener(OnNewHighlightClickListener listener)
    {
        this.listener2 = listener;
    }

    /**
     * Picks plugin_dict2's dictionary when installed, or null to fall back to DictWrapper. It
     * proceeds only when either dictionary passes its installed check. Otherwise nothing changes
     * and no panel is shown.
     */
    public void setDictText(String word) {
        Dict2Plugin plugin2 = (Dict2Plugin) PluginFactory.createPlugin("plugin_dict2");
        DictPlugin plugin = (DictPlugin) PluginFactory.createPlugin("plugin_dict");
        PluginRely.IDict dictPlugin;
        if (plugin2 != null && plugin2.isInstall(0, false)) {
            dictPlugin = plugin2.getDict();
        } else {
            dictPlugin = null;
        }
        if (isDictPlugInstalled(plugin) || isDict2PlugInstalled(plugin2)) {
            // Online-only mode is forced when the user turned the dictionary switch off. It is
            // also forced when plugin_dict2's meta version is below 4.0.
            boolean userSwitched = !SPHelperTemp.getInstance().getBoolean("dictionarySwitch", true);
            if (!userSwitched && plugin2 != null && plugin2.getPluginMeta() != null && plugin2.getPluginMeta().getVersion() < 4.0) {
                userSwitched = true;
            }
            this.setShowDictLayout(true);
            // State is recorded first, because setShowDictText reads translateKeys for the length
            // check.
            setDictText(word, dictPlugin, true, userSwitched);
            setShowDictText(word, dictPlugin, true, userSwitched);
        }
    }

    /**
     * Same state update as the three-argument overload.
     */
    public void setDictText(String text, PluginRely.IDict dict, boolean isTap, boolean isNoneZh) {
        if (StringUtil.isEmpty(text)) {
            return;
        }
        dictLoadFinish = true;
        translateKeys = text;
        isTapMode = isTap;
        mIDict = dict;
        mUserSwitched = false;
        showDict = true;
    }

    @Override
    public void onCloseAnimation() {

    }

    @Override
    public void onEnterAnimation() {

    }

    /**
     * Maps the clicked view to a menu id and applies colour changes. Labelled buttons also have
     * their label reported. The id goes to listener and the id plus text to listener2. An
     * unrecognised view gives id 0.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String textContent = "";
            int menuId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;

            int id = v.getId();
            if(id ==R.id.tex_read_highlight_pan) {
                menuId = OnHighlightClickListener.MENU_ID_PAN;

                CollectionRepair.reportClick(bookId, "书签", "button");
            } else if(id ==R.id.tex_read_highlight_orange) {
                menuId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
                paintColor = -945548;

                updateColorSelection();
            } else if(id ==R.id.tex_read_highlight_green) {
                menuId = OnHighlightClickListener.MENU_ID_COLOR_GREEN;
                paintColor = -10571412;

                updateColorSelection();
            }  else if(id ==R.id.tex_read_highlight_blue) {
                menuId = OnHighlightClickListener.MENU_ID_COLOR_BLUE;
                paintColor = -10115858;
                updateColorSelection();
            } else if(id ==R.id.tex_read_highlight_purple) {
                menuId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;
                paintColor = -5466645;
                updateColorSelection();
            } else if(id ==R.id.tex_read_highlight_line_clear) {
                // Rubber mode takes priority over line mode. With neither, the line button reports
                // the id of the current colour.
                if (showRubberMode) {
                    menuId = OnHighlightClickListener.MENU_ID_RUBBER;
                    CollectionRepair.reportClick(bookId, "擦除", "button");
                } else if(lineMode) {
                    menuId = OnHighlightClickListener.MENU_ID_COLOR_LINE;
                    CollectionRepair.reportClick(bookId, "划线", "button");
                } else{
                    // 按当前画笔颜色划线
                    switch (paintColor){
                        case -10571412: {
                            menuId = OnHighlightClickListener.MENU_ID_COLOR_GREEN;
                            break;
                        }
                        case -10115858: {
                            menuId = OnHighlightClickListener.MENU_ID_COLOR_BLUE;
                            break;
                        }
                        case -5466645: {
                            menuId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;
                            break;
                        }
                        default: {
                            menuId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
                            break;
                        }
                    }
                }
            } else if(id ==R.id.tex_read_highlight_note) {
                menuId = OnHighlightClickListener.MENU_ID_NOTE;
                CollectionRepair.reportClick(bookId, "想法", "button");

            } else if(id ==R.id.tex_read_highlight_copy) {
                menuId = OnHighlightClickListener.MENU_ID_COPY;
                CollectionRepair.reportClick(bookId, "复制", "button");

            } else if(id ==R.id.tex_read_highlight_err) {
                menuId = OnHighlightClickListener.MENU_ID_ERROR;
                CollectionRepair.reportClick(bookId, "纠错", "button");

                reportContentClick("词典");

            }else if (id ==R.id.tex_read_highlight_qa){
                textContent = translateKeys;
                menuId = OnHighlightClickListener.MENU_ID_TO_CHAT;
            }else if(id ==R.id.tex_read_highlight_transalte){
                menuId = OnHighlightClickListener.MENU_ID_TRANSLATE;
                // The translation starts before the listeners are told, so the panel is already
                // loading when they run.
                startTranslate(true);
                EventMapData eventMapData = new EventMapData();
                eventMapData.page_type = "reading";
                eventMapData.page_key = bookId;
                eventMapData.page_name = pageName;
                eventMapData.cli_res_type = "btn";
                eventMapData.cli_res_name = "翻译";
                eventMapData.block_type = "window";
                eventMapData.block_name = "划线主题弹窗";
                eventMapData.station_uid = "S15673954537542";
                Util.clickEvent(eventMapData, false);

                CollectionRepair.reportClick(bookId, "翻译", "button");
            } else {
                menuId = 0;
            }

            // Labelled buttons report their own text as both a repair click and a content click.
            // For these, listener2 receives the label.
            if (v instanceof TextView && StringUtil.isBlank(textContent)) {
                textContent = ((TextView) v).getText().toString();
                CollectionRepair.reportClick(bookId, textContent, "button");
                reportContentClick(textContent);
            }

            if(listener != null) {
                listener.onClick(menuId);
            }

            if(listener2 != null) {
                listener2.onClick(menuId, textContent);
            }
        }
    };

    /**
     * Receives dictionary callbacks for one word and renders them into mLayoutDict. It clears
     * isTranslating, sets dictLoadFinish and, for full results, triggers a relayout. The loading
     * row carries id_dict_translate_loading, so cancel and error handling can find it.
     */
    public class DictTranslateWordListener implements TranslateWordListener {

        private String mSupportBy;
        private boolean isCiBa;
        private String word;

        public DictTranslateWordListener(String word) {
            this.word = word;
        }

        /**
         * 隐藏翻译中状态
         */
        private void hideTranslatingView() {
            // Only the loading row is removed. Any result rows already added stay in place.
            isTranslating = false;
            View layoutDictLoading = mLayoutDict.findViewById(R.id.id_dict_translate_loading);
            if (layoutDictLoading != null) {
                mLayoutDict.removeView(layoutDictLoading);
            }
            LOG.D("dict_debug", "hideTranslatingView mLayoutDict Height= " + mLayoutDict.getHeight());
        }

        /**
         * 显示词典结果
         */
        private void showDictResult() {

            // Shows the scroll area and title for the word. baikeView is hidden when the
            // dictionary label already mentions the encyclopedia. The scroll shadows are
            // re-checked because the strip may have changed.
            if (mDictTitle != null) {
                mDictTitle.setText(word);
            }

            if (mScrollView != null) {
                mScrollView.setVisibility(View.VISIBLE);
                if (mDictTitle != null) {
                    mDictTitle.setVisibility(View.VISIBLE);
                    if (baikeView != null) {
                        if (baiduDaYi.getText().toString().contains("百科")) {
                            baikeView.setVisibility(View.GONE);
                        }else {
                            baikeView.setVisibility(View.VISIBLE);
                        }
                        setScrollListeners();
                    }
                }
            }
        }

        /**
         * Shows the dictionary attribution line after a lookup, when not loading and a network
         * type is reported. Depending on how the lookup started, the line may link to the online
         * translation page. Otherwise it is made invisible.
         */
        private void showSupportBy() {
            if (!isTranslating && Device.getNetType() != -1) {
                if (mDictByDescrip.getVisibility() != View.VISIBLE) {
                    // The line appears 100 ms later, so it shows up after the result rows are laid
                    // out.
                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDictByDescrip.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                String text;
                if (mIDict == null) {
                    text = PluginRely.getAppContext().getString(R.string.high_line_dict_by);
                } else {
                    text =  mIDict.translateSupportBy();
                }

                setSupportBy(text);
                mDictByDescrip.setText(text);

                // A Chinese word looked up by tap, without a user switch, gets a plain line. Every
                // other case gets an arrow icon, an exposure report and a click handler.
                if (isChineseSource && isTapMode && !mUserSwitched) {
                    mDictByDescrip.setOnClickListener(null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_dict_click);
                    drawable.setBounds(0, 0, Util.dipToPixel2(12), Util.dipToPixel2(12));
                    mDictByDescrip.setCompoundDrawables(null, null, drawable, null);
                    EventMapData eventMapData = new EventMapData();
                    eventMapData.page_type = "reading";
                    eventMapData.page_key = bookId;
                    eventMapData.page_name = pageName;
                    eventMapData.cli_res_type = "expose";
                    eventMapData.station_uid = "S156739830027977";

                    ExposeBlock block = new ExposeBlock();
                    block.id ="";
                    block.name = "查看百度翻译";
                    block.type = "window";
                    block.pos = "";
                    block.res = new ArrayList<>();

                    BlockRes res = new BlockRes();
                    res.id = "";
                    res.name = "查看百度翻译";
                    res.type = "translate";
                    res.pos = "";
                    block.res.add(res);
                    eventMapData.blocks = new ArrayList<>();
                    eventMapData.blocks.add(block);
                    Util.showEvent(eventMapData, false);
                    mDictByDescrip.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 打开翻译页面
                         */
                        private void openBaiduTranslate() {

                            // Direction follows the source language: Chinese text goes zh to en,
                            // and anything else goes en to zh.
                            String from = isChineseSource ? "zh" : "en";
                            String to = isChineseSource ? "en" : "zh";

                            String query = word;

                            // If encoding fails, the raw word is used as the query.
                            try {
                                query = URLEncoder.encode(word, "utf-8");
                            } catch (UnsupportedEncodingException exception) {
                                exception.printStackTrace();
                            }

                            String url = "https://fanyi.baidu.com/#" + from + "/" + to + "/" + query;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hideRightIcon", true);
                            // Opens the page with the right icon hidden, slides the options panel
                            // in, then reports the click.
                            EntranceRouter.openUrl(PluginRely.getCurrActivity(), url, false, bundle);
                            Util.overridePendingTransition(PluginRely.getCurrActivity(),
                                    com.torbedor.ui.R.anim.options_panel_enter, 0);

                            EventMapData eventMapData = new EventMapData();
                            eventMapData.page_type = "reading";
                            eventMapData.page_key = bookId;
                            eventMapData.page_name = pageName;
                            eventMapData.cli_res_type = "btn";
                            eventMapData.cli_res_name = "查看百度翻译";
                            eventMapData.cli_res_pos = "window";
                            eventMapData.block_name = "划线主题弹窗";
                            eventMapData.station_uid = "S15673971225040";
                            Util.clickEvent(eventMapData, false);
                        }

                        @Override
                        public void onClick(View v) {
                            openBaiduTranslate();
                        }
                    });
                }
                return;
            }
            mDictByDescrip.setVisibility(View.INVISIBLE);
        }

        /**
         * 查词失败
         */
        private void handleTranslateError() {
            // Turns the loading row into an error message. When there is no network, tapping it
            // retries through startTranslate(false); otherwise it shows a no-definition message.
            // Nothing changes if the row is already gone.
            isTranslating = false;
            View viewLoading = mLayoutDict.findViewById(R.id.id_dict_translate_loading);
            if (viewLoading == null) {
                return;
            }
            View langView = viewLoading.findViewById(R.id.dict_lang);
            langView.setVisibility(View.GONE);
            TextView contentView = (TextView) viewLoading.findViewById(R.id.dict_content);
            if (NetworkUtil.isNetInvalid()) {
                contentView.setText("网络不可用，点击重试");
                contentView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        startTranslate(false);
                    }
                });

            } else {
                contentView.setText("暂无释义。");
                contentView.setOnClickListener(null);
            }
        }

        /**
         * Replaces everything in mLayoutDict with the single loading row. The row is inflated
         * once, then reused with its divider, pronunciation and language parts hidden. The
         * attribution line is hidden until a result arrives.
         */
        private void showLoadingView() {
            if (mLayoutDict == null) {
                return;
            }
            if (mLoadingView == null) {
                mLoadingView = View.inflate(PluginRely.getAppContext(), R.layout.read_highlight_dict_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLoadingView.setLayoutParams(params);
            }
            isTranslating = true;
            // The fixed id is what hideTranslatingView, TranslateCancel and handleTranslateError
            // look up later.
            mLoadingView.setId(R.id.id_dict_translate_loading);
            View topDividerView = mLoadingView.findViewById(R.id.dict_top_divider);
            topDividerView.setVisibility(View.GONE);
            View dictTv = mLoadingView.findViewById(R.id.dict_pron);
            dictTv.setVisibility(View.GONE);
            TextView content = (TextView) mLoadingView.findViewById(R.id.dict_content);
            View lang = mLoadingView.findViewById(R.id.dict_lang);
            lang.setVisibility(View.GONE);
            content.setText("加载中…");
            mLayoutDict.removeAllViews();
            mLayoutDict.addView(mLoadingView);
            mDictByDescrip.setVisibility(View.INVISIBLE);
        }

        /* 绘制 CCEnglish 结果 */
        private void addCCMeanSpells(DictParaphrasisInfo.CCMeanInfo cc, boolean showLine) {
            // Adds one item per spelling: a bracketed pronunciation, numbered meanings joined by
            // newlines and, for non-CiBa sources, an example after each meaning. Phrase, antonym,
            // synonym, usage and sentence fields follow when present. The divider shows only when
            // showLine is set and the spelling has a pronunciation.
            if (cc.mSpells == null) {
                return;
            }
            for (int i = 0; i < cc.mSpells.length; i++) {
                DictParaphrasisInfo.CCSpell spell = cc.mSpells[i];
                View view = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);

                View topDividerView = view.findViewById(R.id.dict_top_divider);
                TextView dictTv = (TextView) view.findViewById(R.id.dict_pron);
                if (cc != null && !TextUtils.isEmpty(spell.mSpell)) {
                    dictTv.setText("[" + spell.mSpell + "] ");
                    if (showLine)
                        topDividerView.setVisibility(View.VISIBLE);
                    else
                        topDividerView.setVisibility(View.GONE);

                } else {
                    dictTv.setVisibility(View.GONE);
                    topDividerView.setVisibility(View.GONE);
                }

                String content = "";
                // Empty meanings are skipped, but the newline check uses j. Example: meanings "a",
                // "", "c" give "a\n\nc" only if the empty one comes first; here they give "a\nc".
                if (spell.mMeans != null && spell.mMeans.length > 0) {
                    for (int j = 0; j < spell.mMeans.length; j++) {
                        if (!TextUtils.isEmpty(spell.mMeans[j])) {
                            if (j != 0)
                                content += "\n";
                            content += spell.mMeans[j];
                            if (!isCiBa) {
                                if (!TextUtils.isEmpty(spell.mWords[j])) {
                                    content += "\n";
                                    content += "例句：";
                                    content += spell.mWords[j];
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(spell.mPhrase)) {
                    content += "\n";
                    content += "出自：";
                    content += spell.mPhrase;
                }
                if (!TextUtils.isEmpty(spell.mAntonym)) {
                    content += "\n";
                    content += "反义词：";
                    content += spell.mAntonym;
                }
                if (!TextUtils.isEmpty(spell.mSynonym)) {
                    content += "\n";
                    content += "同义词：";
                    content += spell.mSynonym;
                }
                if (!TextUtils.isEmpty(spell.mUsage)) {
                    content += "\n";
                    content += "用法：";
                    content += spell.mUsage;
                }
                if (!TextUtils.isEmpty(spell.mSentences)) {
                    content += "\n";
                    content += "例句：";
                    content += spell.mSentences;
                }
                TextView langView = (TextView) view.findViewById(R.id.dict_content);
                View langViewMargin = view.findViewById(R.id.dict_lang);
                langViewMargin.setVisibility(View.VISIBLE);
                // The language marker is always shown, but the content row is hidden when nothing
                // was collected.
                if (TextUtils.isEmpty(content)) {
                    langView.setVisibility(View.GONE);
                } else {
                    langView.setText(content);
                }

                mLayoutDict.addView(view);

            }
        }

        /**
         * 更新翻译结果
         */
        private void handleTranslateResult(DictParaphrasisInfo seInfo) {
            // Builds the result panel from a parsed lookup: a cishu result as one item, otherwise
            // CC meanings followed by phonetic and part-of-speech items. It then shows the title
            // and attribution and relays out the menu. A null result only ends loading.
            hideTranslatingView();
            if (seInfo == null) {
                dictLoadFinish = true;
                return;
            }
            // A value of 1 records a successful automatic lookup; TranslateError records 0.
            BEvent.event("auto_exp", 1);
            mLayoutDict.removeAllViews();
            LOG.D("cishu", "translateOkRunnable:" + seInfo.dictSource);
            // Results from the cishu source take their own single-item path and return early.
            if ("cishu".equals(seInfo.dictSource)) {

                addCiShuItem(seInfo);
                showDictResult();
                showSupportBy();
                dictLoadFinish = true;
                updateDictLayout();
                return;
            }
            // The array of meanings wins over the single one. Each item after the first shows a
            // divider.
            if (seInfo.mCCInfos != null) {
                for (int i = 0; i < seInfo.mCCInfos.length; i++) {
                    DictParaphrasisInfo.CCMeanInfo ccinfo = seInfo.mCCInfos[i];
                    if (ccinfo != null)
                        addCCMeanSpells(ccinfo, i > 0);
                }

            } else {
                DictParaphrasisInfo.CCMeanInfo ccinfo = seInfo.mCCInfo;
                if (ccinfo != null && ccinfo.mSpells != null) {
                    addCCMeanSpells(ccinfo, false);
                }
            }
            if (seInfo.mYbsInfos != null) {

                // The horizontal line between meanings and phonetics is drawn only when the single
                // CC info has spellings.
                if (seInfo.mCCInfo != null && seInfo.mCCInfo.mSpells != null) {
                    // 释义与音标之间的分隔线
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dict_h_line);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    drawable.setTileModeX(Shader.TileMode.REPEAT);
                    drawable.setDither(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.topMargin = Util.dipToPixel(getContext(), 5);
                    params.bottomMargin = Util.dipToPixel(getContext(), 5);
                    params.leftMargin = Util.dipToPixel(getContext(), 12);
                    params.rightMargin = Util.dipToPixel(getContext(), 12);
                    View v = new View(getContext());
                    v.setBackgroundDrawable(drawable);
                    v.setLayoutParams(params);
                    mLayoutDict.addView(v, params);
                }
                DictParaphrasisInfo.DictYbsInfo[] infos = seInfo.mYbsInfos;
                int index = 0;
                // index counts only items with a phonetic line, so the divider appears above the
                // second and later of those.
                for (DictParaphrasisInfo.DictYbsInfo info : infos) {
                    View view = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);

                    TextView dictTv = (TextView) view.findViewById(R.id.dict_pron);
                    View topDividerView = view.findViewById(R.id.dict_top_divider);

                    String str = "";
                    String phonetic = "";
                    // Example: UK "ab" and US "cd" give "UK：[ab] US：[cd]". Inflections from
                    // mBxInfo go on a new line after it.
                    if (!TextUtils.isEmpty(info.mDjFy)) {
                        phonetic = "UK：" + "[" + info.mDjFy + "] ";
                    }
                    if (!TextUtils.isEmpty(info.mKkFy)) {
                        phonetic += "US：" + "[" + info.mKkFy + "]";
                    }
                    if (!TextUtils.isEmpty(info.mCoFy)) {
                        phonetic += "[" + info.mCoFy + "]";
                    }
                    if (seInfo.mBxInfo != null) {
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mPast) || !TextUtils.isEmpty(seInfo.mBxInfo.mIng) || !TextUtils.isEmpty(seInfo.mBxInfo.mDone) || !TextUtils.isEmpty(seInfo.mBxInfo.mThird)
                                || !TextUtils.isEmpty(seInfo.mBxInfo.mPl)) {
                            phonetic += "\n";
                        }
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mPast)) {
                            phonetic += "过去式：" + seInfo.mBxInfo.mPast;
                        }
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mIng)) {
                            phonetic += "进行时：" + seInfo.mBxInfo.mIng;
                        }
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mDone)) {
                            phonetic += "过去分词：" + seInfo.mBxInfo.mDone;
                        }
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mThird)) {
                            phonetic += "第三人称：" + seInfo.mBxInfo.mThird;
                        }
                        if (!TextUtils.isEmpty(seInfo.mBxInfo.mPl)) {
                            phonetic += "复数：" + seInfo.mBxInfo.mPl;
                        }
                    }

                    if (TextUtils.isEmpty(phonetic)) {
                        dictTv.setVisibility(View.GONE);
                    } else {
                        dictTv.setText(phonetic);
                        if (index > 0)
                            topDividerView.setVisibility(View.VISIBLE);
                        else
                            topDividerView.setVisibility(View.GONE);
                        index++;
                    }

                    // Each part of speech goes on its own line, followed by its definitions joined
                    // with a full-width semicolon.
                    if (info.mCxsInfo != null) {
                        for (int k = 0; k < info.mCxsInfo.length; k++) {
                            DictParaphrasisInfo.DictCxsInfo cxInfo = info.mCxsInfo[k];
                            if (k != 0)
                                str += "\n";
                            if (!TextUtils.isEmpty(cxInfo.mCx)) {
                                str += cxInfo.mCx + "\n";
                            }
                            for (int index2 = 0; index2 < cxInfo.mJxs.length; index2++) {
                                str += cxInfo.mJxs[index2];
                                if (index2 < (cxInfo.mJxs.length - 1))
                                    str += "；";

                            }

                        }
                        TextView content = (TextView) view.findViewById(R.id.dict_content);
                        View langView = view.findViewById(R.id.dict_lang);
                        langView.setVisibility(View.VISIBLE);
                        content.setText(str);
                    }
                    // Items with neither phonetics nor definitions are not added.
                    if (!TextUtils.isEmpty(phonetic) || !TextUtils.isEmpty(str)) {
                        mLayoutDict.addView(view);
                    }
                }
            }
            showDictResult();
            showSupportBy();
            dictLoadFinish = true;
            updateDictLayout();
        }

        /**
         * A non-empty message replaces the loading text: a retry prompt when the network is
         * unavailable, otherwise the message with attribution. The panel is then shown. A null or
         * empty message only removes the loading row. In every case loading is marked finished.
         */
        public void TranslateCancel(String msg) {
            if (!StringUtil.isEmpty(msg)) {
                isTranslating = false;
                View viewLoading = mLayoutDict.findViewById(R.id.id_dict_translate_loading);
                if (viewLoading != null) {
                    TextView contentView = (TextView) viewLoading.findViewById(R.id.dict_content);
                    viewLoading.findViewById(R.id.dict_lang).setVisibility(View.GONE);
                    if (NetworkUtil.isNetInvalid()) {
                        contentView.setText("网络不可用，点击重试");
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTranslate(false);
                            }
                        });
                    } else {
                        contentView.setText(msg);
                        showSupportBy();
                    }
                }
                showDictResult();
            } else {
                hideTranslatingView();
            }
            dictLoadFinish = true;
        }

        /**
         * Shows the error text in the loading row, keeps the panel visible and records the failed
         * automatic lookup.
         */
        @Override
        public void TranslateError() {
            handleTranslateError();
            showDictResult();
            dictLoadFinish = true;
            BEvent.event("auto_exp", 0);
        }

        /**
         * Rendering is posted with a 100 ms delay to the application handler, so it runs there
         * whichever thread delivered the result.
         */
        @Override
        public void TranslateOk(final DictParaphrasisInfo seInfo)
        {
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTranslateResult(seInfo);
                }
            }, 100);
        }

        /**
         * When true, the example after each meaning is left out of addCCMeanSpells.
         */
        public void setIsCiBa(boolean isCiBa) {
            this.isCiBa = isCiBa;
        }

        public void setSupportBy(String supportBy) {
            mSupportBy = supportBy;
        }

        /**
         * Receives a ready-made result view. It removes the loading row, appends the view, then
         * shows the title and attribution. A null view only ends loading.
         */
        @Override
        public void TranslateOk(View view) {
            hideTranslatingView();
            if (view == null) {
                dictLoadFinish = true;
                return;
            }
            BEvent.event("auto_exp", 1);
            mLayoutDict.addView(view);
            showDictResult();
            showSupportBy();
            dictLoadFinish = true;
        }
    }
}
