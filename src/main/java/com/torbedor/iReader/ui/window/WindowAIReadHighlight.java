/*
 * Builds the pop-up menu shown over selected reading text: a row of action buttons (highlight
 * colours, line or erase, note, copy, translate, baike, error, Q&A), a quote of the selection that
 * collapses to two lines, and a dictionary area that shows lookup results. Callers construct it,
 * call the setters that build reads, then call build, then setParams and setShowDictText, because
 * those two touch views that build inflates. Every button click passes through one shared listener
 * into OnNewHighlightClickListener, while lookups run through the inner DictTranslateWordListener,
 * which fills dictLayout with rows and then adds a layout listener to resize the area. The install
 * state of the dictionary plugins lives in the static mInstallDictStatus, which each construction
 * recomputes. Visible buttons and taps are reported to analytics as the user scrolls and clicks.
 */
package com.torbedor.iReader.ui.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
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
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.ai.bean.ChapterAINotesBean;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.dict.DictParaphrasisInfo;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.dict.TranslateWordListener;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.newidea.ExposeRecyclerViewUtil;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.plugin.Dict2Plugin;
import com.torbedor.iReader.plugin.DictPlugin;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.NetworkUtil;
import com.torbedor.iReader.tools.BlurUtil;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.ActivityUtil;
import com.torbedor.iReader.ui.view.widget.ListenerScrollView;
import com.torbedor.iReader.widget.InterceptScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsEvent;

/**
 * A window holding one inflated menu view; it adds touch blocking for the guide animation on top
 * of the base window's touch handling and keeps the state of the current selection, the paint
 * colour and the dictionary area.
 */
@SuppressLint("ViewConstructor")
public class WindowAIReadHighlight extends AbsWindow {

    /**
     * Length in milliseconds of the dictionary area's height animation in animateDictHeight.
     */
    public static final int DICT_ANIMATION_DURATION = 100;
    /**
     * DICT_BAIKE_FLAG and DICT_YD_FLAG are set in build as view tags on baikeButton and
     * baiduDictButton, so the single listener given to setDictListener, which both buttons share,
     * can tell them apart by tag.
     */
    public static final int DICT_BAIKE_FLAG = 3;
    public static final int DICT_ICIBA_FLAG = 4;
    /**
     * The DICT_STATUS values are the results checkDictPlugin writes into mInstallDictStatus.
     */
    public static final int DICT_STATUS_INSTALLED = 4;// 词典插件已安装
    public static final int DICT_STATUS_INSTALLED_OLD = 3;// 旧版本词典插件已安装
    public static final int DICT_STATUS_UNINSTALL = 1;// 需要安装
    public static final int DICT_STATUS_UPDATE = 2;// 词典插件需要更新
    /**
     * Non-Chinese selections longer than this are not sent to a dictionary; setShowDictText and
     * translateSelected cancel the lookup instead.
     */
    public static final int DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT = 300;   //英文最大字数
    public static final int DICT_YD_FLAG = 5;

    /**
     * Appended to the text only by translateSelected, and only when the text is Chinese and
     * autoTranslate is true; the dictionary receives the joined string.
     */
    public static final String TRANSLATE_SUFFIX = "##_TRANSLATE_PREFIX_##";
    /**
     * Static, so all instances share one value; checkDictPlugin resets it to DICT_STATUS_UNINSTALL
     * and then raises it on every construction.
     */
    public static int mInstallDictStatus;
    private static final int GUIDE_DELAY = 1000;
    /**
     * Duration of the AnimatorSet in showColorMenu; setting it on the set also applies it to every
     * animator played inside.
     */
    private static final int SET_DURATION = 400;
    /**
     * Read by build for the line button's icon and label and by updateSelectorIcon, so
     * setShowRubber must be called before build.
     */
    private boolean showRubber;// 显示划线或者橡皮擦
    /**
     * When true, build captures the current screen, blurs it and shows it behind the menu.
     */
    private boolean hasBlurBackground;
    private FrameLayout blurContainer;
    View menuView;
    ScrollView contentArea;
    private ScrollView spareScroll;
    private TextView tipView;
    private ListenerScrollView highlightIconScroll;
    private View scrollShadowLeft, scrollShadowRight;
    private TextView colorSelector, lineClearButton, noteButton, copyButton, translateButton, errorButton, knowledgeButton, baikeButton, qaButton, baiduDictButton;
    private ImageView greenButton, orangeButton, blueButton, purpleButton, quoteMoreIcon, blurBackground;
    private RelativeLayout colorLayout;
    /**
     * Highlight colour as a packed int; only the four values matched in updateColorSelection get
     * their own swatch, and any other value falls back to orange.
     */
    private int paintColor;
    LinearLayout midLayout;
    private LinearLayout chatLayout;
    private String pageKey;
    private String pageName;
    LinearLayout dictLayout;
    View dictSearchRow;
    /**
     * 底部支持视图及加载视图
     */
    View dictByView;
    private View loadingView;
    private TextView dictTitle;
    /**
     * 底部支持视图
     */
    TextView dictSupportByView;
    private ChapterAINotesBean chapterNotes;
    private TextView quoteText;
    /**
     * Button positions already reported as exposed, so each button is reported at most once per
     * window.
     */
    private final Map<Integer, Boolean> exposedItems = new HashMap<>();
    private final ExposeRecyclerViewUtil exposeTracker = new ExposeRecyclerViewUtil();
    private DictGuidePopWindow dictGuidePopup;
    private boolean showKnowledge = false;
    private OnNewHighlightClickListener highlightClickListener;
    private boolean translating = false;
    private String selectedText;
    private Animation showAnimation;
    /**
     * Target height in pixels for midLayout, loaded from a dimension resource in setParams; it is
     * zero until setParams runs.
     */
    int scrollHeight;
    /**
     * The quote task posted after the first layout; the more icon reposts it so the same task
     * reruns in expanded mode.
     */
    private LineContent lineContentTask;
    private boolean hideNote = false;
    private boolean isChinese;
    private boolean isDictShown = false;
    private boolean showQaButton = false;

    /**
     * Cap on the expanded quote's height: 244 dp converted to pixels.
     */
    private int collapsedHeightValue = Util.dipToPixel2(244);
    /**
     * Set once the more icon is tapped; it switches ellipsizeText from collapsing to showing the
     * full text.
     */
    private boolean lineExpandedPlaceholder;
    private boolean isDictWord;
    private boolean autoTranslate;
    /**
     * Scroll view for dictionary rows; build links it to contentArea as its outer scroll view.
     */
    InterceptScrollView dictScroll;
    // 当前词典区域高度
    private int currentDictHeight;
    // 词典区域高度动画
    private ValueAnimator heightAnimator;
    /**
     * Set true by the three-argument setDictText, by translateSelected and by every lookup
     * callback once it finishes; checkDictPlugin also writes it from the install status.
     */
    boolean dictReady;
    /**
     * Set by the three-argument setDictText and by translateSelected; while true
     * getDictLayoutChildrenViewMargins returns 41 dp.
     */
    private boolean dictLayoutShown = false;    //词典层是否已经显示出来
    /**
     * While true the window swallows touches so the guide slide in showGuideAnimation plays
     * without interruption.
     */
    private boolean interceptTouch;

    //弹词典 下方词典操作区域是否显示
    boolean showDictLayout = false;
    /**
     * Chooses the note button label in build: the update-note label when true, the new-note label
     * otherwise.
     */
    private boolean isClickHighlightNote;
    private PluginRely.IDict dictPlugin;
    /**
     * Measured once from the quote in full form; lineHeight is textHeight divided by lineCount, so
     * 180 px over 3 lines gives 60.
     */
    private int lineHeight, textHeight;
    private int lineCount;
    /**
     * Prevents remeasuring after collapsing, because the collapsed view would report only two
     * lines and lose the original count.
     */
    private boolean lineMeasured;
    /**
     * ellipsizeText copies this many layout lines into the collapsed text.
     */
    private int lineExpanded = 2;//收起时的行数
    /**
     * Attached to baiduDictButton and baikeButton in build only if it was set before build.
     */
    private View.OnClickListener dictClickListener;

    /**
     * Holds the menu ID constants handed to OnNewHighlightClickListener; MENU_ID_TO_CHAT is sent
     * both by the chat row and by the Q&A button.
     */
    public interface OnHighlightClickListener {
        int MENU_ID_COLOR_BLUE = 3;
        int MENU_ID_COLOR_GREEN = 2;
        int MENU_ID_COLOR_LINE = 11;
        int MENU_ID_COLOR_ORGANGE = 1;
        int MENU_ID_COLOR_PURPLE = 4;
        int MENU_ID_COPY = 7;
        int MENU_ID_DICT = 10;
        int MENU_ID_ERROR = 8;
        int MENU_ID_KNOWLEDGE = 12;
        int MENU_ID_NOTE = 6;
        int MENU_ID_RUBBER = 5;
        int MENU_ID_SHARE = 9;
        int MENU_ID_TO_CHAT = 14;
        int MENU_ID_TRANSLATE = 13;

        /**
         * menuId 点击事件Id
         */
        void onClick(int menuId);
    }

    /**
     * Receives menu clicks: colour, line and note clicks arrive at onHighLightLineClick with the
     * note bean, every other click at onClick with a text.
     */
    public interface OnNewHighlightClickListener {
        /**
         * menuId 点击事件Id
         */
        void onClick(int menuId, String selectedText);

        /**
         * menuId 点击事件Id, ChapterAINotesBean 对应的笔记信息
         */
        void onHighLightLineClick(int menuId, ChapterAINotesBean mChapterAINotesBean);
    }

    /**
     * Delegates to the one-argument constructor first, so the plugin check runs before these
     * fields are stored; build reads all of them, so it must come after construction.
     */
    public WindowAIReadHighlight(Context context, boolean showKnowledge, String pageKey, String pageName, boolean hideNote, ChapterAINotesBean mChapterAINotesBean, boolean isDictShow, boolean hasBlurBackground, boolean showQaButton) {
        this(context);
        this.showKnowledge = showKnowledge;
        this.isDictShown = isDictShow;
        this.pageKey = pageKey;
        this.pageName = pageName;
        this.hideNote = hideNote;
        this.chapterNotes = mChapterAINotesBean;
        this.hasBlurBackground = hasBlurBackground;
        this.showQaButton = showQaButton;
    }

    public WindowAIReadHighlight(Context context) {
        super(context);
        // 弹窗需要使用词典插件的内容
        checkDictPlugin();
    }

    /**
     * Left empty; the menu's entrance animation is played by animateDictHeight instead.
     */
    @Override
    public void onCloseAnimation() {
        // ignore
    }

    @Override
    public void onEnterAnimation() {
        // ignore
    }

    /**
     * 设置顶部icon
     */
    private void setIconTop(TextView tv, int id, int dp) {
        // setCompoundDrawables draws with the bounds as given, so the square bounds of dp pixels
        // must be set first or the icon has no size.
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(id);
        drawable.setBounds(0, 0, dp, dp);
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 调整菜单宽度和内边距
     */
    private void adjustContentLayout() {
        // Assumes contentArea's parent is a FrameLayout, since its params are cast to that type;
        // the padding then depends on orientation.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentArea.getLayoutParams();
        int width = computeMenuWidth();
        params.width = width;
        contentArea.setLayoutParams(params);
        if (APP.isScreenPortrait) {
            contentArea.setPadding(0, Util.dipToPixel2(80), 0, Util.dipToPixel2(20));
        } else {
            contentArea.setPadding(0, Util.dipToPixel2(25), 0, Util.dipToPixel2(10));
        }
    }

    /**
     * 计算菜单宽度
     */
    private int computeMenuWidth() {
        // Portrait uses 88% of the display width; landscape uses 80% of the longer display side.
        // For example a 1080 px wide portrait display gives (int)(1080 × 0.88) = 950, and a 2340 ×
        // 1080 landscape display gives (int)(2340 × 0.80) = 1872.
        float val;
        float percent = 0.80F;
        if (APP.isScreenPortrait) {
            val = PluginRely.getDisplayWidth();
            percent = 0.88F;
        } else {
            val = Math.max(PluginRely.getDisplayWidth(), PluginRely.getDisplayHeight());
        }
        return (int) (val * percent);
    }

    /**
     * 词典区域显示时子视图所需的额外边距
     */
    final int getDictLayoutChildrenViewMargins() {
        // The extra 41 dp applies only after setDictText or translateSelected has marked the
        // dictionary area shown; before that the result is 0.
        int margins;
        if (dictLayoutShown) {
            margins = Util.dipToPixel2(41);
        } else {
            margins = 0;
        }
        LOG.D("dict_debug", "getDictLayoutChildrenViewMargins= " + margins);
        return margins;
    }

    /**
     * 布局完成后排版引用文本
     */
    private class LineContent implements Runnable {
        /**
         * Holds the quote view and text so the posted run can collapse or expand it after layout,
         * when the view's Layout exists.
         */
        private String text;
        private TextView textView;

        public LineContent(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
        }

        @Override
        public void run() {
            // Empty text is skipped, so a window built without a selection leaves the quote
            // untouched.
            if (textView != null && !TextUtils.isEmpty(text)) {
                ellipsizeText(textView, text);
            }
        }
    }

    /**
     * 引用文本超过两行时收起并在末尾加省略号，点击更多后展开全文
     */
    private void ellipsizeText(TextView textView, String text) {
        // The line offsets read below index into text, so they are only meaningful while the view
        // still shows that same full text.
        Layout layout = textView.getLayout();
        LOG.D("huangyuanAI", "height  " + textHeight + "  lines " + lineCount + "  lineHeight  " + lineHeight);
        try {
            // Expanded mode: height is capped at collapsedHeightValue and the full text is written
            // back; the scrolling movement method set in build lets it scroll within the cap.
            if (lineExpandedPlaceholder) {//显示全部
                if (textHeight >= collapsedHeightValue) {//限制最大高度
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quoteText.getLayoutParams();
                    layoutParams.height = collapsedHeightValue;
                    quoteText.setLayoutParams(layoutParams);
                }
                setSpannableText(textView, text, true);
            } else {//默认显示
                if (!lineMeasured) {//首次测量
                    textHeight = textView.getHeight();
                    lineCount = textView.getLineCount();
                    // A view with no lines makes this division throw; the catch below logs it and
                    // the quote keeps whatever text it had.
                    lineHeight = textHeight / lineCount;
                    lineMeasured = true;
                }
                // Only text longer than two lines is collapsed; two lines or fewer hide the more
                // icon and drop its reserved margin.
                if (lineCount > 2) {
                    StringBuffer buffer = new StringBuffer();
                    // For example layout lines "abcdef" and "ghijkl" build "abcdefghijkl", which
                    // loses its last two characters and gains the ellipsis and trailing spaces,
                    // giving "abcdefghij..." plus spaces that leave room for the more icon.
                    for (int i = 0; i < lineExpanded; i++) {
                        int lineStart = layout.getLineStart(i);
                        int lineEnd = layout.getLineEnd(i);
                        String line = text.substring(lineStart, lineEnd);
                        buffer.append(line);
                    }
                    setSpannableText(textView, buffer.substring(0, buffer.length() - 2) + "...　 ", false);
                    //点击更多，展开全文
                    quoteMoreIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The margin and icon change happen on the first tap only; the flag
                            // then makes the reposted task run the expanded branch.
                            if (!lineExpandedPlaceholder) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quoteText.getLayoutParams();
                                layoutParams.rightMargin = 0;
                                quoteText.setLayoutParams(layoutParams);
                                quoteMoreIcon.setVisibility(View.GONE);
                                lineExpandedPlaceholder = true;
                            }
                            // Reposting the same task lets ellipsizeText run again, now taking the
                            // expanded branch.
                            textView.post(lineContentTask);
                        }
                    });
                } else {
                    // A short quote needs no more icon, so its right margin is removed and the
                    // text uses the full width.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quoteText.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    quoteText.setLayoutParams(layoutParams);
                    quoteMoreIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure inside, including a null layout, is only logged; the quote keeps the
            // text it already had.
            LOG.D("huangyuanAI", "e  " + e.getMessage());
        }
    }

    private void setSpannableText(TextView textView, String text, boolean isExpanded) {
        SpannableString spannableString = new SpannableString(text);
        textView.setText(spannableString);
    }

    /**
     * Shows a result whose dictSource is cishu as one row: divider shown, pronunciation and
     * language hidden, and the result text in the typeface the result carries; an empty result
     * hides the content line but the row is still added.
     */
    private void addCiShuResult(DictParaphrasisInfo info) {
        View dictView = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
        dictView.findViewById(R.id.dict_top_divider).setVisibility(View.VISIBLE);
        ((TextView) dictView.findViewById(R.id.dict_pron)).setVisibility(View.GONE);
        dictView.findViewById(R.id.dict_lang).setVisibility(View.GONE);
        TextView tvContent = ((TextView) dictView.findViewById(R.id.dict_content));
        if (TextUtils.isEmpty(info.mSearchResult)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setTypeface(info.tf);
            tvContent.setText(info.mSearchResult);
        }
        LOG.D("cishu", "showCiShuResult:" + info.mSearchResult);

        dictLayout.addView(dictView);
    }

    /**
     * With flag false and the area shorter than scrollHeight, midLayout grows to scrollHeight over
     * DICT_ANIMATION_DURATION; otherwise its height is set at once, and flag true also plays
     * showAnimation on the menu. For example, from 0 to 600 px with flag false it animates 0 to
     * 600 in 100 ms.
     */
    final void animateDictHeight(boolean flag) {
        if (!flag && currentDictHeight < scrollHeight) {
            // A call while the grow animation runs is dropped so two animators never write the
            // height together.
            if (heightAnimator != null && heightAnimator.isRunning()) {//正在动画
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            heightAnimator = ValueAnimator.ofFloat(currentDictHeight, scrollHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) midLayout.getLayoutParams();
                    param.height = (int) value;
                    midLayout.setLayoutParams(param);
                }
            });
            heightAnimator.setDuration(DICT_ANIMATION_DURATION);
            heightAnimator.start();
            // Stored when the animation starts, so a later call after it ends finds no gap and
            // takes the direct path, setting the same height again.
            currentDictHeight = scrollHeight;
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) midLayout.getLayoutParams();
        params.height = scrollHeight;
        midLayout.setLayoutParams(params);
        menuView.setVisibility(View.VISIBLE);
        // The entrance animation plays only when the caller asks; the grow path never replays it.
        if (flag) {
            menuView.startAnimation(showAnimation);
        }
        currentDictHeight = scrollHeight;
    }

    /**
     * Inflates the menu, binds views and listeners, applies the options from the constructor and
     * setters, and schedules work that needs a laid-out view: quote collapsing, scroll shadows,
     * the guide slide and exposure tracking.
     */
    @Override
    public void build(int layoutLength) {
        super.build(layoutLength);
        // Loaded here and played only from animateDictHeight when its flag is true.
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ai_highlight);
        showAnimation.setDuration(300);
        disableAnimation();
        menuView = RelativeLayout.inflate(getContext(), R.layout.ai_read_highlight_menu, null);
        // Kept invisible until animateDictHeight shows it, so the menu does not appear before its
        // height is set.
        menuView.setVisibility(View.INVISIBLE);
        contentArea = menuView.findViewById(R.id.content_area);
        adjustContentLayout();
        blurContainer = menuView.findViewById(R.id.fl_bg);
        blurBackground = menuView.findViewById(R.id.iv_blurbg);
        tipView = menuView.findViewById(R.id.tv_tip);
        chatLayout = menuView.findViewById(R.id.ll_chat);
        midLayout = menuView.findViewById(R.id.layout_read_highlight_mid);
        quoteText = menuView.findViewById(R.id.tv_quote);
        quoteMoreIcon = menuView.findViewById(R.id.iv_quote_more);
        highlightIconScroll = menuView.findViewById(R.id.highlight_icon_scroll_layout);
        scrollShadowLeft = menuView.findViewById(R.id.scroll_shadow_left);
        scrollShadowRight = menuView.findViewById(R.id.scroll_shadow_right);
        colorSelector = menuView.findViewById(R.id.highlight_color_selector);
        colorLayout = menuView.findViewById(R.id.color_layout);
        orangeButton = menuView.findViewById(R.id.tex_read_highlight_orange);
        greenButton = menuView.findViewById(R.id.tex_read_highlight_green);
        blueButton = menuView.findViewById(R.id.tex_read_highlight_blue);
        purpleButton = menuView.findViewById(R.id.tex_read_highlight_purple);
        lineClearButton = menuView.findViewById(R.id.tex_read_highlight_line_clear);
        noteButton = menuView.findViewById(R.id.tex_read_highlight_note);
        knowledgeButton = menuView.findViewById(R.id.tex_read_highlight_knowledge);
        copyButton = menuView.findViewById(R.id.tex_read_highlight_copy);
        qaButton = menuView.findViewById(R.id.tex_read_highlight_qa);
        translateButton = menuView.findViewById(R.id.tex_read_highlight_transalte);
        errorButton = menuView.findViewById(R.id.tex_read_highlight_err);
        baikeButton = menuView.findViewById(R.id.tex_read_highlight_baike);
        dictScroll = menuView.findViewById(R.id.dict_scroll);
        dictLayout = menuView.findViewById(R.id.layout_dict);

        dictTitle = menuView.findViewById(R.id.dict_title);
        dictSearchRow = menuView.findViewById(R.id.dict_search_rl);
        baiduDictButton = menuView.findViewById(R.id.dict_baidu);
        dictByView = menuView.findViewById(R.id.dict_by);
        dictSupportByView = menuView.findViewById(R.id.dict_text);


        // Links the inner dictionary scroll to the outer content scroll; how they share scrolling
        // is handled by InterceptScrollView.
        dictScroll.setOuterScrollView(contentArea);
        // An empty listener still makes the view clickable, so taps on this area are consumed
        // rather than falling through to views behind it.
        dictByView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Shared 24 dp icon size for every top icon set below.
        int dp = Util.dipToPixel(getContext(), 24);
        setIconTop(noteButton, R.drawable.icon_hignlight_idea, dp);
        setIconTop(knowledgeButton, R.drawable.icon_hignlight_knowledge, dp);
        // The erase icon appears only when setShowRubber(true) came before build.
        int resId = showRubber ? R.drawable.icon_hignlight_lineation_clear : R.drawable.icon_hignlight_lineation;
        setIconTop(lineClearButton, resId, dp);
        setIconTop(colorSelector, R.drawable.highlight_color_orange, dp);
        setIconTop(copyButton, R.drawable.icon_hignlight_copy, dp);
        setIconTop(translateButton, R.drawable.icon_highlight_translate, dp);
        setIconTop(baikeButton, R.drawable.icon_hignlight_baike, dp);
        setIconTop(errorButton, R.drawable.icon_hignlight_recovery, dp);
        setIconTop(qaButton, R.drawable.aigc_highlight_q, dp);

        // Same empty listener as dictByView, so taps on the search row are consumed.
        dictSearchRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        baiduDictButton.setText(R.string.high_line_dict_baidu);
        // Tags let the shared dictClickListener tell the two dictionary buttons apart.
        baiduDictButton.setTag(DICT_YD_FLAG);
        baikeButton.setTag(DICT_BAIKE_FLAG);
        // Only a listener passed to setDictListener before build is attached here.
        if (dictClickListener != null) {
            baiduDictButton.setOnClickListener(dictClickListener);
            baikeButton.setOnClickListener(dictClickListener);
        }
        // Runs once after the first layout: it puts the selection into the quote and posts the
        // collapse task, then removes itself, so selectedText may still be set after build as long
        // as it is before that first layout.
        quoteText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                quoteText.setText(selectedText);
                lineContentTask = new LineContent(quoteText, selectedText);
                quoteText.post(lineContentTask);
                quoteText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Scrolling movement lets the expanded quote scroll inside its height cap.
        quoteText.setVerticalScrollBarEnabled(true);
        quoteText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        quoteText.setMovementMethod(ScrollingMovementMethod.getInstance());
        //词典页开关，默认开启
        boolean isShowDict = SPHelperTemp.getInstance().getBoolean("dictionarySwitch", true);
        if (isShowDict) {
            switch (mInstallDictStatus) {
                case DICT_STATUS_UNINSTALL:
                case DICT_STATUS_UPDATE:
                case DICT_STATUS_INSTALLED_OLD:
                    baiduDictButton.setVisibility(View.GONE);
                    break;
                case DICT_STATUS_INSTALLED:
                    baiduDictButton.setVisibility(View.GONE);
                    break;
                default:
                    baiduDictButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            baiduDictButton.setVisibility(View.GONE);
        }
        // Set before build through setIsClickHighLightNote, this picks between the update-note and
        // new-note labels.
        noteButton.setText(getResources().getString(isClickHighlightNote ? R.string.high_line_update_idea : R.string.high_line_idea));

        // Shadows depend on which buttons are visible; showColorMenu and showDictResult run this
        // again after they change the row.
        setupScrollShadows();
        colorSelector.setOnClickListener(clickListener);
        orangeButton.setOnClickListener(clickListener);
        greenButton.setOnClickListener(clickListener);
        blueButton.setOnClickListener(clickListener);
        purpleButton.setOnClickListener(clickListener);
        lineClearButton.setOnClickListener(clickListener);
        noteButton.setOnClickListener(clickListener);
        knowledgeButton.setOnClickListener(clickListener);
        copyButton.setOnClickListener(clickListener);
        translateButton.setOnClickListener(clickListener);
        errorButton.setOnClickListener(clickListener);
        qaButton.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        // The menu fills the window; touch handling in this class tests points against contentArea
        // within it.
        addRoot(menuView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Knowledge and note buttons are removed with GONE so they take no room in the row.
        if (!showKnowledge) {
            knowledgeButton.setVisibility(View.GONE);
        }
        if (hideNote) {
            noteButton.setVisibility(View.GONE);
        }
        // A note bean means the selection is an existing note: its question, if any, shows in the
        // chat row, the tip is shown and the colour selector is left as the layout defines it.
        // Without a bean the label and selector follow showRubber.
        if (chapterNotes != null) {
            if (!TextUtils.isEmpty(chapterNotes.getQuestion())) {
                chatLayout.setVisibility(View.VISIBLE);
                TextView tv_tochat = menuView.findViewById(R.id.tv_tochat);
                tv_tochat.setText(chapterNotes.getQuestion());
            }
            lineClearButton.setText(APP.getString(R.string.read_line));
            tipView.setVisibility(View.VISIBLE);
        } else if (showRubber) {
            lineClearButton.setText(APP.getString(R.string.read_clear));
            updateSelectorIcon();
            tipView.setVisibility(View.GONE);
        } else {
            lineClearButton.setText(APP.getString(R.string.read_line));
            updateSelectorIcon();
            tipView.setVisibility(View.GONE);
        }
        // The Q&A button needs both the flag and a non-empty selection at build time.
        if (showQaButton && !TextUtils.isEmpty(selectedText)) {
            qaButton.setVisibility(VISIBLE);
        }
        showGuideAnimation();
        // Exposure tracking is bound 500 ms later, once the icon row has been laid out.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (highlightIconScroll == null) {
                    return;
                }
                exposeTracker.bindScrollView(highlightIconScroll, new ExposeRecyclerViewUtil.ExposeCallback() {
                    @Override
                    public void onExpose(View view, int position) {
                        // Each position is reported once per window; the name comes from the
                        // view's id, and the line button reports its current text, which is either
                        // its line or its erase label.
                        if (!exposedItems.containsKey(position) || !exposedItems.get(position)) {
                            exposedItems.put(position, true);
                            String buttonName = "";
                            int viewId = view.getId();
                            if (viewId == R.id.tex_read_highlight_line_clear) { // 划线按钮
                                if (lineClearButton != null && lineClearButton.getText() != null) {
                                    buttonName = lineClearButton.getText().toString();
                                } else {
                                    buttonName = "划线";
                                }
                            } else if (viewId == R.id.tex_read_highlight_note) {
                                buttonName = "想法";
                            } else if (viewId == R.id.tex_read_highlight_knowledge) {
                                buttonName = "全知之眼";
                            } else if (viewId == R.id.tex_read_highlight_copy) {
                                buttonName = "复制";
                            } else if (viewId == R.id.tex_read_highlight_transalte) {
                                buttonName = "翻译";
                            } else if (viewId == R.id.tex_read_highlight_baike) {
                                buttonName = "百科";
                            } else if (viewId == R.id.tex_read_highlight_err) {
                                buttonName = "纠错";
                            } else if (viewId == R.id.tvCreatBottle) {
                                buttonName = "漂流瓶";
                            } else if (viewId == R.id.highlight_color_selector) { // 颜色选择按钮
                                buttonName = "颜色";
                            }
                            // Views whose id is not listed get an empty name and are not reported.
                            if (!TextUtils.isEmpty(buttonName)) {
                                CollectionRepair.reportExpose(pageKey, buttonName, "button");
                            }
                        }
                    }
                });
            }
        }, 500);
        scrollToDict();
        // Capture and blur (radius 15) run on the calling thread; any Throwable from them hides
        // the blur layer and is logged.
        if (hasBlurBackground) {
            try {
                Bitmap bitmap = ActivityUtil.captureScreen(APP.getCurrActivity());
                blurBackground.setImageBitmap(BlurUtil.blur(getContext(), bitmap, 15.0F));
                blurContainer.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                blurContainer.setVisibility(View.GONE);
                LOG.e(e);
            }
        }
    }

    /**
     * 初始化词典区域高度并在布局完成后展示菜单
     */
    public void setParams() {
        // Must run after build because the listener is attached to dictLayout; scrollHeight is the
        // target later used by animateDictHeight.
        scrollHeight = APP.getResources().getDimensionPixelSize(R.dimen.highlight_ai_scrollview_height);
        addDictLayoutListener(true);
    }

    /**
     * Each call adds another WindowAIReadHighlightLayoutListener carrying the flag; setParams
     * passes true and relayoutDict passes false.
     */
    private void addDictLayoutListener(boolean listener) {
        // Once the dictionary content is ready, the listener measures it and animates the area.
        ViewTreeObserver viewTreeObserver = dictLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new WindowAIReadHighlightLayoutListener(this, listener));

    }

    /**
     * 重新计算词典布局大小
     */
    private void relayoutDict() {
        // Called after every change to the dictionary rows so the area is measured again.
        addDictLayoutListener(false);
    }

    /**
     * Must be set before build to reach baiduDictButton and baikeButton.
     */
    public void setDictListener(View.OnClickListener listener) {
        this.dictClickListener = listener;
    }

    public void setListener(OnNewHighlightClickListener listener) {
        this.highlightClickListener = listener;
    }

    public void setShowDictLayout(boolean showDictLayout) {
        this.showDictLayout = showDictLayout;
    }

    /**
     * 设置待翻译的文字及词典
     */
    public void setDictText(String text, PluginRely.IDict dict, boolean checkWord) {
        // Blank text changes nothing. Otherwise it stores the selection, the dictionary and the
        // word flag and marks the area shown, which turns on the margins in
        // getDictLayoutChildrenViewMargins, without starting a lookup.
        if (StringUtil.isBlank(text)) {
            return;
        }
        dictReady = true;
        selectedText = text;
        isDictWord = checkWord;
        dictPlugin = dict;
        autoTranslate = false;
        dictLayoutShown = true;
    }

    /**
     * 设置选中的文字
     */
    public void setDictText(String text) {
        // Only the selection changes; the dictionary state is kept. Blank text is ignored.
        if (StringUtil.isBlank(text)) {
            return;
        }
        selectedText = text;

    }

    /**
     * 根据选中文字设置词典区域和翻译按钮
     */
    public void setShowDictText(String text, PluginRely.IDict dict, boolean checkWord, boolean flag) {

        // Must run after build, since it touches the buttons. Flag true or a single punctuation
        // mark cancels. Without checkWord, Chinese text removes the translate button and other
        // text shows it if the new plugin is installed, neither with a lookup. With checkWord,
        // Chinese text gets the button and a lookup, other text loses the button and is looked up
        // unless the stored selection exceeds 300 characters; for example "apple" is looked up.
        if (StringUtil.isBlank(text)) {
            return;
        }
        baiduDictButton.setText(dict == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate);
        // This local listener shadows the class's click listener; each call makes a fresh one
        // bound to this text.
        DictTranslateWordListener clickListener = new DictTranslateWordListener(text);
        clickListener.setIsCiBa(dict == null);
        isChinese = StringUtil.isChinese(text);
        if (flag) {
            // A null message only removes any loading row and marks the dictionary ready.
            clickListener.TranslateCancel(null);
            translateButton.setVisibility(View.GONE);
            return;
        }
        if (text.length() == 1 && StringUtil.isPunctuation(text.charAt(0))) {
            clickListener.TranslateCancel(null);
            translateButton.setVisibility(View.GONE);
            return;
        }
        if (!checkWord) {
            if (isChinese) {
                clickListener.TranslateCancel(null);
                translateButton.setVisibility(View.GONE);
                return;
            } else {
                clickListener.TranslateCancel(null);
                updateDictButton();
                reportTranslateExpose();
                return;
            }
        } else {
            if (isChinese) {
                updateDictButton();
                reportTranslateExpose();
            } else {
                translateButton.setVisibility(View.GONE);
                // The length test reads selectedText rather than text, so it relies on setDictText
                // having stored the same selection.
                if (!StringUtil.isBlank(selectedText) && selectedText.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT) {
                    clickListener.TranslateCancel(null);
                    return;
                }
            }
        }

        // Loading is shown before the lookup so a callback that arrives at once finds the loading
        // row to replace.
        clickListener.showLoading();
        if (dict == null) {
            DictWrapper.translateWord(text, clickListener);
        } else {
            dict.translateWord(text, clickListener);
        }
        // The title is shown right away; result rows come later through the callbacks, TranslateOk
        // with info running 100 ms after it is called.
        clickListener.showDictResult();
        relayoutDict();
    }

    /**
     * The translate button shows only when the new dictionary plugin exists, its plugin.meta file
     * exists and it reports installed; in every other case it is removed.
     */
    private void updateDictButton() {
        Dict2Plugin dict2Plugin = (Dict2Plugin) PluginFactory.createPlugin("plugin_dict2");
        if (dict2Plugin == null) {
            translateButton.setVisibility(View.GONE);
            return;
        }
        boolean installed = isDict2Installed(dict2Plugin);
        if (installed) {
            translateButton.setVisibility(View.VISIBLE);
        } else {
            translateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the stored selection, from the translate button with autoTranslate true or from a
     * retry tap with false; a blank selection does nothing. It marks the area shown, resets the
     * button label, shows loading, then either cancels with a message for non-Chinese text over
     * 300 characters or sends the word to dictPlugin, or to DictWrapper when none is set, and
     * relays out the area.
     */
    private void translateSelected(boolean autoTranslate) {
        if (StringUtil.isBlank(selectedText)) {
            return;
        }
        dictReady = true;
        this.autoTranslate = autoTranslate;
        dictLayoutShown = true;
        dictLayoutLine_reset();
        DictTranslateWordListener clickListener = new DictTranslateWordListener(selectedText);
        clickListener.setIsCiBa(dictPlugin == null);
        boolean chinese = StringUtil.isChinese(selectedText);
        // Only Chinese text with autoTranslate true gets TRANSLATE_SUFFIX; a retry or non-Chinese
        // text is sent unchanged.
        String word = chinese ? autoTranslate ? selectedText + TRANSLATE_SUFFIX : selectedText : selectedText;
        // Loading must come before the length check: TranslateCancel writes its message into the
        // loading row and shows nothing if that row is missing.
        clickListener.showLoading();
        if (!chinese && selectedText.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT) {
            clickListener.TranslateCancel("选中内容太多，请查看百度翻译。");
            relayoutDict();
            return;
        }

        if (dictPlugin == null) {
            DictWrapper.translateWord(word, clickListener);
        } else {
            dictPlugin.translateWord(word, clickListener);
        }
        relayoutDict();
    }

    /**
     * 根据不同的词典，更改按钮的文字
     */
    private void dictLayoutLine_reset() {
        // With no plugin set, the default baiduDictButton label is used.
        int translateResId = dictPlugin == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate;
        baiduDictButton.setText(translateResId);

    }

    /**
     * 检查词典插件是否已经安装
     */
    private void checkDictPlugin() {
        // Starts from uninstalled and raises the status: the new plugin installed and ready gives
        // INSTALLED, lowered to UPDATE when its saved version is below the newest, the newest
        // package is downloaded and the plugin agrees it needs an update. Only if still
        // uninstalled is the old plugin checked.
        mInstallDictStatus = DICT_STATUS_UNINSTALL;
        Dict2Plugin dict2 = (Dict2Plugin) PluginFactory.createPlugin("plugin_dict2");
        if (null != dict2) {
            //判断新版本词典插件是否安装
            if (dict2.isInstall(0, false) && dict2.isDictReady()) {
                mInstallDictStatus = DICT_STATUS_INSTALLED;
                float installedVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
                double newestVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");//获取最新的插件版本
                //已安装版本低于最新版本，且新版本已下载就绪
                if (installedVersion < newestVersion &&
                        FileDownloadManager.getInstance().getProperty(FileDownloadConfig.getDownloadFullPath("plugin_dict2")) != null &&
                        dict2.needUpdate(newestVersion)) {
                    mInstallDictStatus = DICT_STATUS_UPDATE;
                }
            }
        }

        if (mInstallDictStatus == DICT_STATUS_UNINSTALL) {
            //新版本没有安装，则判断老版本是否安装
            DictPlugin plugin = (DictPlugin) PluginFactory.createPlugin("plugin_dict");
            if (null != plugin && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta")) {
                boolean isInstalled = plugin.isInstall(0, false);
                if (isInstalled) {
                    // The old plugin is judged by the new plugin's saved version key: a saved
                    // value below the newest gives INSTALLED_OLD, an equal or higher one gives
                    // INSTALLED.
                    float installedVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
                    double newestVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
                    //已安装版本号 < 最新版本号  需要升级
                    if (installedVersion < newestVersion) {
                        mInstallDictStatus = DICT_STATUS_INSTALLED_OLD;
                    } else {
                        mInstallDictStatus = DICT_STATUS_INSTALLED;
                    }
                }
            }
        }

        dictReady = 1 == mInstallDictStatus;
    }

    /**
     * 动态更新颜色选择图标
     */
    private void updateSelectorIcon() {
        // Only the rubber state shows the colour selector; its icon follows paintColor, and any
        // value other than the three listed falls to the orange icon, as the orange value does.
        if (showRubber) {
            colorSelector.setVisibility(View.VISIBLE);
            Drawable drawable;
            switch (paintColor) {
                case -10571412: // 绿色
                    drawable = getResources().getDrawable(R.drawable.highlight_color_green);
                    break;
                case -10115858: // 蓝色
                    drawable = getResources().getDrawable(R.drawable.highlight_color_blue);
                    break;
                case -5466645: // 紫色
                    drawable = getResources().getDrawable(R.drawable.highlight_color_purple);
                    break;
                case -945548: // 橙色
                default:
                    drawable = getResources().getDrawable(R.drawable.highlight_color_orange);
                    break;
            }
            if (drawable != null) {
                int dp = Util.dipToPixel(getContext(), 24);
                drawable.setBounds(0, 0, dp, dp);
                colorSelector.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            colorSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the edge shadows of the icon row in step with its scroll position and width.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollShadows() {
        // 监听滚动
        highlightIconScroll.setOnTouchListener((v, event) -> {
            // The listener returns false so the scroll view still handles the drag; the left
            // shadow shows once the row's scroll offset is at least one pixel.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (v.getScrollX() < 1) {
                    scrollShadowLeft.setVisibility(View.INVISIBLE);
                } else {
                    scrollShadowLeft.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
        // 初始化检查一次是否需要显示右侧阴影
        lineClearButton.post(() -> {
            // Posted so the check sees the laid-out row: if it can scroll right, the right shadow
            // shows and the left waits for the touch listener; otherwise both are removed.
            if (highlightIconScroll.canScrollHorizontally(1)) {
                scrollShadowLeft.setVisibility(View.INVISIBLE);
                scrollShadowRight.setVisibility(View.VISIBLE);
            } else {
                scrollShadowLeft.setVisibility(View.GONE);
                scrollShadowRight.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Puts the blank background on all four swatches before updateColorSelection marks one.
     */
    private void highlightClickListener_bg_reset() {
        orangeButton.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        greenButton.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        blueButton.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        purpleButton.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
    }

    /**
     * Marks the swatch matching paintColor with the white background; an unknown value marks
     * orange, matching updateSelectorIcon's fallback.
     */
    private void updateColorSelection() {
        highlightClickListener_bg_reset();//先重置
        switch (paintColor) {
            case -945548: {
                orangeButton.setBackgroundResource(R.drawable.img_color_white);
                break;
            }
            case -10571412: {
                greenButton.setBackgroundResource(R.drawable.img_color_white);
                break;
            }
            case -10115858: {
                blueButton.setBackgroundResource(R.drawable.img_color_white);
                break;
            }
            case -5466645: {
                purpleButton.setBackgroundResource(R.drawable.img_color_white);
                break;
            }
            default:
                orangeButton.setBackgroundResource(R.drawable.img_color_white);
        }
    }

    /**
     * Shared listener for every menu button and the chat row. The colour selector only opens the
     * swatches and reports, without calling the outer listener. Colour, line and note IDs go to
     * onHighLightLineClick with the note bean, which may be null; all other IDs, including 0 for
     * an unmatched view, go to onClick with a text.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickId = 0;
            String s = "";
            int viewId = v.getId();
            if (viewId == R.id.tex_read_highlight_orange) {
                // A swatch tap stores and marks the colour before the outer listener hears about
                // it.
                paintColor = -945548;
                updateColorSelection();
                clickId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
            } else if (viewId == R.id.tex_read_highlight_green) {
                paintColor = -10571412;
                updateColorSelection();
                clickId = OnHighlightClickListener.MENU_ID_COLOR_GREEN;
            } else if (viewId == R.id.tex_read_highlight_blue) {
                paintColor = -10115858;
                updateColorSelection();
                clickId = OnHighlightClickListener.MENU_ID_COLOR_BLUE;
            } else if (viewId == R.id.tex_read_highlight_purple) {
                paintColor = -5466645;
                updateColorSelection();
                clickId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;
            } else if (viewId == R.id.tex_read_highlight_line_clear) {
                if (showRubber) {
                    clickId = OnHighlightClickListener.MENU_ID_RUBBER;
                    CollectionRepair.reportClick(pageKey, "擦除", "button");
                } else {
                    clickId = OnHighlightClickListener.MENU_ID_COLOR_LINE;
                    CollectionRepair.reportClick(pageKey, "划线", "button");
                }
            } else if (viewId == R.id.highlight_color_selector) {
                updateColorSelection();
                showColorMenu();
                CollectionRepair.reportClick(pageKey, "颜色", "button");
                return;
            } else if (viewId == R.id.ll_chat) {
                clickId = OnHighlightClickListener.MENU_ID_TO_CHAT;
                // The chat row only becomes visible when build found a note bean with a question,
                // so the bean is present on this path.
                s = chapterNotes.getQuestion();
            } else if (viewId == R.id.tex_read_highlight_note) {
                clickId = OnHighlightClickListener.MENU_ID_NOTE;
                s = selectedText;
                CollectionRepair.reportClick(pageKey, "想法", "button");
            } else if (viewId == R.id.tex_read_highlight_qa) {
                clickId = OnHighlightClickListener.MENU_ID_TO_CHAT;
                s = selectedText;
            } else if (viewId == R.id.tex_read_highlight_copy) {
                clickId = OnHighlightClickListener.MENU_ID_COPY;
                s = selectedText;
                CollectionRepair.reportClick(pageKey, "复制", "button");
            } else if (viewId == R.id.tex_read_highlight_err) {
                clickId = OnHighlightClickListener.MENU_ID_ERROR;
                s = selectedText;
                CollectionRepair.reportClick(pageKey, "纠错", "button");
            } else if (viewId == R.id.tex_read_highlight_knowledge) {
                clickId = OnHighlightClickListener.MENU_ID_KNOWLEDGE;
                s = selectedText;
                CollectionRepair.reportClick(pageKey, "全知之眼", "button");
            } else if (viewId == R.id.tex_read_highlight_transalte) {//发起翻译
                clickId = OnHighlightClickListener.MENU_ID_TRANSLATE;
                // The lookup starts before the outer listener receives MENU_ID_TRANSLATE.
                translateSelected(true);
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_key = pageKey;
                data.page_name = pageName;
                data.cli_res_type = "btn";
                data.cli_res_name = "翻译";
                data.block_type = "window";
                data.block_name = "划线主题弹窗";
                data.station_uid = "S15673954537542";
                Util.clickEvent(data, false);
                CollectionRepair.reportClick(pageKey, "翻译", "button");
            }

            // A TextView whose branch gave no text falls back to its own label, which is reported
            // and, for onClick IDs, passed on; the translate button sends its label this way.
            // Image swatches never reach this.
            if (v instanceof TextView && StringUtil.isEmpty(s)) {
                s = ((TextView) v).getText().toString();
                CollectionRepair.reportClick(pageKey, s, "button");
            }


            if (clickId == OnHighlightClickListener.MENU_ID_COLOR_ORGANGE ||
                    clickId == OnHighlightClickListener.MENU_ID_COLOR_GREEN ||
                    clickId == OnHighlightClickListener.MENU_ID_COLOR_BLUE ||
                    clickId == OnHighlightClickListener.MENU_ID_COLOR_PURPLE ||
                    clickId == OnHighlightClickListener.MENU_ID_COLOR_LINE || clickId == OnHighlightClickListener.MENU_ID_NOTE) {
                if (null != highlightClickListener) {
                    highlightClickListener.onHighLightLineClick(clickId, chapterNotes);
                }
            } else {
                if (null != highlightClickListener) {
                    highlightClickListener.onClick(clickId, s);
                }
            }
        }
    };

    /**
     * Swaps the selector for the four swatches and plays a staggered reveal: copyButton,
     * errorButton and, when visible, baikeButton slide in from four swatch steps to the left over
     * SET_DURATION, and as that slide passes 0, 25, 50 and 75 percent the orange fade and the
     * green, blue and purple slides start.
     */
    private void showColorMenu() {
        colorSelector.setVisibility(View.GONE);
        colorLayout.setVisibility(View.VISIBLE);
        orangeButton.setVisibility(View.VISIBLE);
        greenButton.setVisibility(View.INVISIBLE);
        blueButton.setVisibility(View.INVISIBLE);
        purpleButton.setVisibility(View.INVISIBLE);
        setupScrollShadows();
        // 展开动画
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        int duration = 100;
        int colorWith = APP.getResources().getDimensionPixelSize(R.dimen.highlight_color_diameter);
        int marginLeft = APP.getResources().getDimensionPixelSize(R.dimen.highlight_color_margin_left);
        // One swatch step is diameter plus left margin; for example 30 px and 10 px give 40, so
        // the other buttons start 160 px to the left.
        float translationX = colorWith + marginLeft;

        // A final array lets the update listener record which swatch has started, so each starts
        // only once.
        final boolean[] hasSetFlag = {false, false, false, false};
        ObjectAnimator orangeAnimator = ObjectAnimator.ofFloat(orangeButton, "alpha", 0, 1);
        orangeAnimator.setInterpolator(interpolator);
        orangeAnimator.setDuration(duration);
        ObjectAnimator greenAnimator = ObjectAnimator.ofFloat(greenButton, "translationX", -translationX, 0);
        greenAnimator.setInterpolator(interpolator);
        greenAnimator.setDuration(duration);
        ObjectAnimator blueAnimator = ObjectAnimator.ofFloat(blueButton, "translationX", -translationX, 0);
        blueAnimator.setInterpolator(interpolator);
        blueAnimator.setDuration(duration);
        ObjectAnimator purpleAnimator = ObjectAnimator.ofFloat(purpleButton, "translationX", -translationX, 0);
        purpleAnimator.setInterpolator(interpolator);
        purpleAnimator.setDuration(duration);

        // This animator moves copyButton and noteAnimator moves errorButton; the first one drives
        // the swatch timing below.
        ObjectAnimator lineClearAnimator = ObjectAnimator.ofFloat(copyButton, "translationX", -4 * translationX, 0);
        ObjectAnimator noteAnimator = ObjectAnimator.ofFloat(errorButton, "translationX", -4 * translationX, 0);
        AnimatorSet actionMenuAnimatorSet = new AnimatorSet();
        actionMenuAnimatorSet.setDuration(SET_DURATION);
        actionMenuAnimatorSet.setInterpolator(interpolator);
        AnimatorSet.Builder builder = actionMenuAnimatorSet.play(lineClearAnimator);
        if (baikeButton.getVisibility() == View.VISIBLE) {
            ObjectAnimator kanbanAnimator = ObjectAnimator.ofFloat(baikeButton, "translationX", -4 * translationX, 0);
            builder.with(kanbanAnimator);
        }
        builder.with(noteAnimator);
        lineClearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                // The else-if chain starts at most one swatch per frame; a frame that jumps past
                // several thresholds leaves the rest for following frames.
                if (!hasSetFlag[0]) {
                    hasSetFlag[0] = true;
                    orangeAnimator.start();
                    orangeButton.setVisibility(View.VISIBLE);
                } else if (!hasSetFlag[1] && factor > 0.25) {
                    hasSetFlag[1] = true;
                    greenAnimator.start();
                    greenButton.setVisibility(View.VISIBLE);
                } else if (!hasSetFlag[2] && factor > 0.5) {
                    hasSetFlag[2] = true;
                    blueAnimator.start();
                    blueButton.setVisibility(View.VISIBLE);
                } else if (!hasSetFlag[3] && factor > 0.75) {
                    hasSetFlag[3] = true;
                    purpleAnimator.start();
                    purpleButton.setVisibility(View.VISIBLE);
                }
            }
        });
        actionMenuAnimatorSet.start();
    }

    /**
     * True only when the plugin object exists, the old plugin's plugin.meta file exists and the
     * plugin reports installed.
     */
    private boolean isDictInstalled(DictPlugin plugin) {
        return null != plugin && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta")
                && plugin.isInstall(0, false);
    }

    /**
     * Same test as isDictInstalled for the new plugin; updateDictButton uses it to decide the
     * translate button.
     */
    private boolean isDict2Installed(Dict2Plugin plugin) {
        return null != plugin && FILE.isExist(PluginUtil.getPlugDir("plugin_dict2") + "plugin.meta")
                && plugin.isInstall(0, false);
    }


    /**
     * Plays a one-time hint that the icon row scrolls: after layout, if the row is wider than its
     * container it slides left by the overflow and back over one second, touches are blocked
     * meanwhile, and the end is recorded. With no overflow nothing is recorded, so the hint is
     * tried again next time; a 1300 px row in a 900 px container slides 400 px.
     */
    private void showGuideAnimation() {
        interceptTouch = false;
        if (!SPHelperTemp.getInstance().getBoolean("guideHighlight", false)) {
            lineClearButton.post(new Runnable() {
                @Override
                public void run() {
                    // Assumes the line button sits directly in a LinearLayout inside a
                    // HorizontalScrollView; another structure makes these casts throw.
                    LinearLayout icons = (LinearLayout) lineClearButton.getParent();
                    HorizontalScrollView scrollContainer = (HorizontalScrollView) icons.getParent();

                    int containerWidth = scrollContainer.getWidth();
                    int contentWidth = icons.getWidth();
                    float distance = contentWidth - containerWidth;
                    if (distance > 0) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(icons, "translationX", 0, -distance, 0);
                        animator.setDuration(1000);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                interceptTouch = false;
                                SPHelperTemp.getInstance().setBoolean("guideHighlight", true);
                            }
                        });
                        animator.start();
                        // Set right after start so touches stay blocked until onAnimationEnd
                        // clears the flag.
                        interceptTouch = true;
                    }
                }
            });
        }
    }

    /**
     * While the guide plays, every touch is taken away from child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Blocked touches inside the menu area are consumed here; those outside go on to the base
        // window's handling.
        if (interceptTouch && contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean contains(float x, float y) {
        // Uses contentArea's own left, top, right and bottom, which are in its parent's
        // coordinates; the point is truncated to whole pixels.
        Rect rect = new Rect(contentArea.getLeft(), contentArea.getTop(), contentArea.getRight(),
                contentArea.getBottom());
        return rect.contains((int) x, (int) y);
    }

    public void setIsClickHighLightNote(boolean isClickHighlightNote) {
        this.isClickHighlightNote = isClickHighlightNote;
    }

    /**
     * Read by updateSelectorIcon during build and by updateColorSelection, so set it before build
     * for the selector icon to match.
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    /**
     * Returns the last selection stored by either setDictText, or null if none was stored.
     */
    public String getTranslateKeys() {
        return selectedText;
    }

    /**
     * One instance per lookup. It owns the loading row, writes result rows into dictLayout, shows
     * the title and support line, and sets dictReady whenever a callback finishes; isCiBa decides
     * whether addCCMeans adds example sentences.
     */
    public class DictTranslateWordListener implements TranslateWordListener {
        private String supportBy;
        private String word;
        private boolean isCiBa;

        public DictTranslateWordListener(String q) {
            this.word = q;
        }


        public void setIsCiBa(boolean isCiBa) {
            this.isCiBa = isCiBa;
        }

        public void setSupportBy(String supportBy) {
            this.supportBy = supportBy;
        }

        /**
         * Clears translating and removes the loading row if it is still in dictLayout.
         */
        private void hideLoading() {
            translating = false;
            View child = dictLayout.findViewById(R.id.id_dict_translate_loading);
            if (child != null) {
                dictLayout.removeView(child);
            }
            LOG.D("dict_debug", "hideTranslatingView mLayoutDict Height= " + dictLayout.getHeight());
        }

        /**
         * 展示词典结果区域
         */
        private void showDictResult() {
            // baikeButton is hidden when baiduDictButton's text already contains the same label,
            // so the two never repeat; shadows are rechecked because the row's width changed.
            if (dictTitle != null) {
                dictTitle.setText(word);
            }
            if (dictScroll != null) {
                dictScroll.setVisibility(View.VISIBLE);
                if (dictTitle != null) {
                    dictTitle.setVisibility(View.VISIBLE);
                    if (null != baikeButton) {
                        if (baiduDictButton.getText().toString().contains("百科")) {
                            baikeButton.setVisibility(View.GONE);
                        } else {
                            baikeButton.setVisibility(View.VISIBLE);
                        }
                        setupScrollShadows();
                    }
                }
            }
        }

        /**
         * The support line stays hidden while loading or with no network (type -1). Otherwise it
         * appears 100 ms later with the plugin's source text or the default, and, unless this is a
         * Chinese dictionary word looked up without auto translate, gets an arrow icon, an
         * exposure report and a tap that opens the web translation page.
         */
        private void showSupportBy() {
            if (translating ||
                    Device.getNetType() == -1) {
                dictSupportByView.setVisibility(View.INVISIBLE);
            } else {
                if (dictSupportByView.getVisibility() != View.VISIBLE) {
                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dictSupportByView.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                }
                String s = dictPlugin == null ? PluginRely.getAppContext().getString(R.string.high_line_dict_by) : dictPlugin.translateSupportBy();
                setSupportBy(s);
                dictSupportByView.setText(s);

                if (isChinese && isDictWord && !autoTranslate) {
                    dictSupportByView.setOnClickListener(null);
                } else {
                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.icon_dict_click);
                    drawable.setBounds(0, 0, Util.dipToPixel2(12), Util.dipToPixel2(12));
                    dictSupportByView.setCompoundDrawables(null, null, drawable, null);
                    EventMapData data = new EventMapData();
                    data.page_type = "reading";
                    data.page_key = pageKey;
                    data.page_name = pageName;
                    data.cli_res_type = "expose";
                    data.station_uid = "S156739830027977";
                    ExposeBlock mExposeBlock = new ExposeBlock();
                    mExposeBlock.id = "";
                    mExposeBlock.name = "查看百度翻译";
                    mExposeBlock.type = "window";
                    mExposeBlock.pos = "";
                    mExposeBlock.res = new ArrayList<>();
                    BlockRes res1 = new BlockRes();
                    res1.id = "";
                    res1.name = "查看百度翻译";
                    res1.type = "translate";
                    res1.pos = "";
                    mExposeBlock.res.add(res1);
                    data.blocks = new ArrayList<>();
                    data.blocks.add(mExposeBlock);
                    Util.showEvent(data, false);
                    dictSupportByView.setOnClickListener(new OnClickListener() {
                        /**
                         * 打开百度翻译页面
                         */
                        private void openTranslatePage() {
                            // Direction follows isChinese, which setShowDictText sets: Chinese
                            // text goes zh to en, other text en to zh. The word is URL-encoded,
                            // and if encoding throws the raw word is used.
                            String from = isChinese ? "zh" : "en";
                            String to = isChinese ? "en" : "zh";
                            String query = word;
                            try {
                                query = URLEncoder.encode(word, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String url = "https://fanyi.baidu.com/#" + from + "/" + to + "/" + query;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hideRightIcon", true);
                            EntranceRouter.openUrl(PluginRely.getCurrActivity(), url, false, bundle);
                            // Opening the page is followed by the panel enter transition and a
                            // click report.
                            Util.overridePendingTransition(PluginRely.getCurrActivity(), com.torbedor.ui.R.anim.options_panel_enter, 0);
                            EventMapData data = new EventMapData();
                            data.page_type = "reading";
                            data.page_key = pageKey;
                            data.page_name = pageName;
                            data.cli_res_type = "btn";
                            data.cli_res_name = "查看百度翻译";
                            data.cli_res_pos = "window";
                            data.block_name = "划线主题弹窗";
                            data.station_uid = "S15673971225040";
                            Util.clickEvent(data, false);
                        }

                        @Override
                        public void onClick(View v) {
                            openTranslatePage();

                        }
                    });
                }
            }
        }

        /**
         * Rewrites the loading row in place if it is still there: with no network it offers a tap
         * that retries through translateSelected(false), otherwise it shows the no-definition text
         * and clears any earlier retry tap.
         */
        private void showTranslateError() {
            translating = false;
            View child = dictLayout.findViewById(R.id.id_dict_translate_loading);
            if (child != null) {
                child.findViewById(R.id.dict_lang).setVisibility(View.GONE);
                TextView tvContent = (TextView) child.findViewById(R.id.dict_content);
                if (NetworkUtil.isNetworkUnavailable()) {
                    tvContent.setText("网络不可用，点击重试");
                    tvContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            translateSelected(false);
                        }
                    });
                } else {
                    tvContent.setText("暂无释义。");
                    tvContent.setOnClickListener(null);
                }
            }
        }

        /**
         * Reuses one loading row per window, inflated once with the application context;
         * removeAllViews clears old results and detaches that row, which must happen before
         * addView because a view can have only one parent.
         */
        private void showLoading() {
            if (dictLayout == null) {
                return;
            }
            if (loadingView == null) {
                loadingView = View.inflate(PluginRely.getAppContext(), R.layout.read_highlight_dict_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingView.setLayoutParams(params);
            }
            translating = true;
            loadingView.setId(R.id.id_dict_translate_loading);
            loadingView.findViewById(R.id.dict_top_divider).setVisibility(View.GONE);
            loadingView.findViewById(R.id.dict_pron).setVisibility(View.GONE);
            TextView tvContent = (TextView) loadingView.findViewById(R.id.dict_content);
            loadingView.findViewById(R.id.dict_lang).setVisibility(View.GONE);
            tvContent.setText("加载中…");

            dictLayout.removeAllViews();
            dictLayout.addView(loadingView);
            dictSupportByView.setVisibility(View.INVISIBLE);
        }


        /**
         * Adds one row per spelling: the bracketed pronunciation, a divider only when
         * needTopDivider is set and the spelling is present, then meanings joined by newlines and
         * the labelled extras. Without isCiBa each meaning is followed by the example at the same
         * index in mWords, so mWords must be at least as long as mMeans; means a and b with
         * examples s1 and empty give a, an s1 example line, then b.
         */
        private void addCCMeans(DictParaphrasisInfo.CCMeanInfo info, boolean needTopDivider) {
            if (info.mSpells == null) {
                return;
            }
            for (int i = 0; i < info.mSpells.length; i++) {
                DictParaphrasisInfo.CCSpell spell = info.mSpells[i];
                //发音部分布局
                View dictView = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
                View mTopLineView = dictView.findViewById(R.id.dict_top_divider);
                TextView mPronTextView = ((TextView) dictView.findViewById(R.id.dict_pron));

                // An empty spelling hides both the pronunciation and its divider.
                if (info == null || TextUtils.isEmpty(spell.mSpell)) {
                    mPronTextView.setVisibility(View.GONE);
                    mTopLineView.setVisibility(View.GONE);
                } else {
                    mPronTextView.setText("[" + spell.mSpell + "] ");
                    if (needTopDivider) {
                        mTopLineView.setVisibility(View.VISIBLE);
                    } else {
                        mTopLineView.setVisibility(View.GONE);
                    }
                }

                //释义
                String str = "";
                if (spell.mMeans != null && spell.mMeans.length > 0) {
                    for (int j = 0; j < spell.mMeans.length; j++) {
                        String mean = spell.mMeans[j];
                        if (!TextUtils.isEmpty(mean)) {
                            // An empty first meaning is skipped, so the next meaning begins with a
                            // newline.
                            if (j != 0) {
                                str += "\n";
                            }
                            str += mean;

                            if (!isCiBa) {
                                String sentence = spell.mWords[j];
                                if (!TextUtils.isEmpty(sentence)) {
                                    str += "\n";
                                    str += "例句：";
                                    str += sentence;
                                }
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(spell.mPhrase)) {
                    str += "\n";
                    str += "出自：";
                    str += spell.mPhrase;
                }

                if (!TextUtils.isEmpty(spell.mAntonym)) {
                    str += "\n";
                    str += "反义词：";
                    str += spell.mAntonym;
                }

                if (!TextUtils.isEmpty(spell.mSynonym)) {
                    str += "\n";
                    str += "同义词：";
                    str += spell.mSynonym;
                }

                if (!TextUtils.isEmpty(spell.mUsage)) {
                    str += "\n";
                    str += "用法：";
                    str += spell.mUsage;
                }

                if (!TextUtils.isEmpty(spell.mSentences)) {
                    str += "\n";
                    str += "例句：";
                    str += spell.mSentences;
                }

                TextView tvContent = (TextView) dictView.findViewById(R.id.dict_content);
                dictView.findViewById(R.id.dict_lang).setVisibility(View.VISIBLE);
                // A row with no text is still added and shows only its pronunciation.
                if (TextUtils.isEmpty(str)) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setText(str);
                }

                dictLayout.addView(dictView);
            }
        }

        /**
         * 根据返回的翻译结果更新词典布局
         */
        private void handleTranslateResult(DictParaphrasisInfo info) {
            // Runs on the handler after TranslateOk. A null result only removes the loading row
            // and marks ready. Otherwise old rows are cleared, cishu results take their own
            // layout, and other results add Chinese entries first, preferring the array over the
            // single entry, then English entries.
            hideLoading();
            if (info == null) {
                dictReady = true;
                return;
            }
            BEvent.event("auto_exp", 1);//翻译成功
            dictLayout.removeAllViews();

            LOG.D("cishu", "translateOkRunnable:" + info.dictSource);
            if ("cishu".equals(info.dictSource)) { // 辞书来源单独展示
                addCiShuResult(info);

                showDictResult();
                showSupportBy();

                dictReady = true;
                relayoutDict();
                return;
            }

            // Entries after the first get a top divider.
            if (info.mCCInfos != null) {
                for (int i = 0; i < info.mCCInfos.length; i++) {
                    DictParaphrasisInfo.CCMeanInfo ccinfo = info.mCCInfos[i];
                    if (ccinfo != null) {
                        addCCMeans(ccinfo, i > 0);
                    }
                }
            } else if (info.mCCInfo != null && info.mCCInfo.mSpells != null) {
                addCCMeans(info.mCCInfo, false);
            }

            //单词基本解释
            if (info.mYbsInfos != null) {
                //单词解释下的分割线
                if (info.mCCInfo != null && info.mCCInfo.mSpells != null) {
                    // The tiled divider is added only when the single Chinese entry had spellings;
                    // it is 1 px high with 5 dp above and below and 12 dp at each side.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.dict_h_line);
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    bd.setTileModeX(Shader.TileMode.REPEAT);
                    bd.setDither(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.topMargin = Util.dipToPixel(getContext(), 5);
                    params.bottomMargin = Util.dipToPixel(getContext(), 5);
                    params.leftMargin = Util.dipToPixel(getContext(), 12);
                    params.rightMargin = Util.dipToPixel(getContext(), 12);
                    View mTitleLineView = new View(getContext());
                    mTitleLineView.setBackgroundDrawable(bd);
                    mTitleLineView.setLayoutParams(params);
                    dictLayout.addView(mTitleLineView, params);
                }

                //基本释义
                int dividerIndex = 0;
                for (DictParaphrasisInfo.DictYbsInfo ybs : info.mYbsInfos) {
                    //发音部分布局
                    View dictView = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
                    TextView mPronTextView = ((TextView) dictView.findViewById(R.id.dict_pron));
                    View mTopLineView = dictView.findViewById(R.id.dict_top_divider);
                    // 英式
                    String pron = TextUtils.isEmpty(ybs.mDjFy) ? "" : "UK：[" + ybs.mDjFy + "] ";
                    // 美式
                    pron = TextUtils.isEmpty(ybs.mKkFy) ? pron : pron + "US：[" + ybs.mKkFy + "]";
                    // For example UK "x" and US "y" give "UK：[x] US：[y]"; a non-empty inflection
                    // list then starts on a new line and appends only the forms present.
                    pron = TextUtils.isEmpty(ybs.mCoFy) ? pron : pron + "[" + ybs.mCoFy + "]";
                    //词形变化
                    if (info.mBxInfo != null) {
                        pron += TextUtils.isEmpty(info.mBxInfo.mPast) && TextUtils.isEmpty(info.mBxInfo.mIng)
                                && TextUtils.isEmpty(info.mBxInfo.mDone) && TextUtils.isEmpty(info.mBxInfo.mThird)
                                && TextUtils.isEmpty(info.mBxInfo.mPl) ? "" : "\n";
                        pron += TextUtils.isEmpty(info.mBxInfo.mPast) ? "" : "过去式：" + info.mBxInfo.mPast;
                        pron += TextUtils.isEmpty(info.mBxInfo.mIng) ? "" : "进行时：" + info.mBxInfo.mIng;
                        pron += TextUtils.isEmpty(info.mBxInfo.mDone) ? "" : "过去分词：" + info.mBxInfo.mDone;
                        pron += TextUtils.isEmpty(info.mBxInfo.mThird) ? "" : "第三人称：" + info.mBxInfo.mThird;
                        pron += TextUtils.isEmpty(info.mBxInfo.mPl) ? "" : "复数：" + info.mBxInfo.mPl;
                    }
                    if (TextUtils.isEmpty(pron)) {
                        mPronTextView.setVisibility(View.GONE);
                    } else {
                        mPronTextView.setText(pron);
                        // Only rows with a pronunciation count for dividers, so the first such row
                        // has none.
                        if (dividerIndex > 0) {
                            mTopLineView.setVisibility(View.VISIBLE);
                        } else {
                            mTopLineView.setVisibility(View.GONE);
                        }
                        dividerIndex++;
                    }

                    //释义
                    String str = "";
                    // Each part of speech goes on its own line, then its glosses joined by
                    // full-width semicolons; part "n." with glosses A and B gives "n." then "A；B".
                    // mJxs must not be null.
                    if (ybs.mCxsInfo != null) {
                        for (int i = 0; i < ybs.mCxsInfo.length; i++) {
                            DictParaphrasisInfo.DictCxsInfo cx = ybs.mCxsInfo[i];
                            if (i != 0) {
                                str += "\n";
                            }
                            if (!TextUtils.isEmpty(cx.mCx)) {
                                str += cx.mCx + "\n";
                            }
                            for (int j = 0; j < cx.mJxs.length; j++) {
                                str += cx.mJxs[j];
                                if (j < cx.mJxs.length - 1) {
                                    str += "；";
                                }
                            }
                        }

                        TextView tvContent = (TextView) dictView.findViewById(R.id.dict_content);
                        dictView.findViewById(R.id.dict_lang).setVisibility(View.VISIBLE);
                        tvContent.setText(str);
                    }

                    // A row with neither pronunciation nor meanings is dropped.
                    if (!TextUtils.isEmpty(pron) || !TextUtils.isEmpty(str)) {
                        dictLayout.addView(dictView);
                    }
                }
            }
            showDictResult();
            showSupportBy();
            dictReady = true;
            relayoutDict();
        }

        /**
         * Rewrites the loading row with the error or retry text, shows the title and reports a
         * failed lookup.
         */
        @Override
        public void TranslateError() {
            showTranslateError();
            showDictResult();
            dictReady = true;
            BEvent.event("auto_exp", 0);//翻译出现异常
        }

        /**
         * A view result is appended after the loading row is removed; a null view only marks
         * ready.
         */
        @Override
        public void TranslateOk(View view) {
            hideLoading();
            if (view == null) {
                dictReady = true;
                return;
            }

            BEvent.event("auto_exp", 1);//翻译成功
            dictLayout.addView(view);
            showDictResult();
            showSupportBy();
            dictReady = true;
        }

        @Override
        public void TranslateOk(final DictParaphrasisInfo info) {
            // Posted 100 ms later to the application handler, where handleTranslateResult builds
            // the rows.
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTranslateResult(info);
                }
            }, 100L);
        }

        /**
         * Ends a lookup without results. A non-blank message replaces the loading row's text, or
         * offers a retry when there is no network, and shows the title; a null or blank message
         * only removes the loading row. In both cases dictReady is set.
         */
        public void TranslateCancel(String errorInfo) {
            if (!StringUtil.isBlank(errorInfo)) {
                translating = false;
                View child = dictLayout.findViewById(R.id.id_dict_translate_loading);
                if (child != null) {
                    TextView tvContent = (TextView) child.findViewById(R.id.dict_content);
                    child.findViewById(R.id.dict_lang).setVisibility(View.GONE);
                    if (NetworkUtil.isNetworkUnavailable()) {
                        tvContent.setText("网络不可用，点击重试");
                        tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                translateSelected(false);
                            }
                        });
                    } else {
                        tvContent.setText(errorInfo);
                        showSupportBy();
                    }
                }
                showDictResult();
            } else {
                hideLoading();
            }
            dictReady = true;
        }
    }


    /**
     * Lists visible buttons in a fixed order with 1-based positions counted among visible ones;
     * with the note hidden and line and copy visible, line gets 1 and copy gets 2.
     */
    public ArrayList<AnalyticsEvent> getShowContents() {
        ArrayList<AnalyticsEvent> temp = new ArrayList<>();
        if (Util.isViewVisible(noteButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(noteButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(lineClearButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(lineClearButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(colorSelector)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(colorSelector.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(copyButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(copyButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(translateButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(translateButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(baikeButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(baikeButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(knowledgeButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(knowledgeButton.getText().toString(), index + "", "", "button"));
        }
        if (Util.isViewVisible(errorButton)) {
            int index = temp.size() + 1;
            temp.add(new AnalyticsEvent(errorButton.getText().toString(), index + "", "", "button"));
        }
        return temp;
    }

    public void setShowRubber(boolean showRubber) {
        this.showRubber = showRubber;
    }

    /**
     * Reports the translate button as shown; setShowDictText calls it after updateDictButton,
     * whatever visibility that left.
     */
    private void reportTranslateExpose() {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_key = pageKey;
        data.page_name = pageName;
        data.cli_res_type = "expose";
        data.station_uid = "S156739576172950";
        ExposeBlock mExposeBlock = new ExposeBlock();
        mExposeBlock.id = "";
        mExposeBlock.name = "划线主题弹窗";
        mExposeBlock.type = "window";
        mExposeBlock.pos = "";
        mExposeBlock.res = new ArrayList<>();
        BlockRes res = new BlockRes();
        res.id = "";
        res.name = "翻译";
        res.type = "btn";
        res.pos = "";
        mExposeBlock.res.add(res);
        data.blocks = new ArrayList<>();
        data.blocks.add(mExposeBlock);
        Util.showEvent(data, false);
    }

    public void scrollToDict() {
        boolean isGuideDict = SPHelper.getInstance().getBoolean("is_show_dict_guide", false);
    }

    /**
     * Records in preferences that the dictionary guide has been seen.
     */
    public void setDictGuide() {
        SPHelperTemp.getInstance().setBoolean("guideDict", true);
    }


}
