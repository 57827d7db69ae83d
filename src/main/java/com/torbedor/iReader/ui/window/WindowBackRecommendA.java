/*
 * Shows a bottom-aligned exit-retention panel over a dimmed full-screen layer, with three
 * recommended books, each with a cover, a title in 《》 and a promo line. initView builds the layers
 * and the three item views, then reports exposure. bookIds, bookTitles and currentIndex are shared
 * between addItemViews, changeData, the click listener and report. The "change" button calls
 * changeData, which moves the shared index forward by three and rebinds the existing views with a
 * staggered cover swap and a text fade. Tapping an item reports the click, sets page info and
 * jumps to that book.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.BackRecommendBean;
import com.torbedor.ui.R;

import java.util.ArrayList;
import java.util.Random;

public class WindowBackRecommendA extends WindowBackRecommendBase {
    /**
     * Split on "\n" in initView into 21 promo lines; item index modulo the line count picks each
     * item's line.
     */
    private final String promoText = "救命！这本书让我通宵到天亮，困死也要看完最后一章！\n看完怅然若失，像和一群老朋友说了再见…\n作者绝对是细节控！连路人甲都让我记了三个月！\n后劲比白酒还上头！刷完空虚到想立刻二刷！\n节奏快得像坐过山车！每章结尾都吊人胃口！\n文笔像4D电影！闭上眼睛画面自动播放！\n除了吃饭睡觉都在看！电子榨菜变正餐！\n跪求代餐！同类型再找不到这种品质了！\n笑到捶床、哭湿枕头！情绪过山车实锤！\n代入感超强！半夜惊醒还在想剧情！\n开篇直接王炸！三章内必入坑！\n文风独特到上瘾！看完说话都带书里味儿！\n年度TOP1预定！刷完书荒三个月起步！\n连夜追平最新章节！空虚到想给作者寄刀片！\n私心不希望它火！但更怕作者为爱发电…\n熬夜两天刷完！黑眼圈都值得！\n逢人就安利！成功带歪整个办公室！\n节奏爽到飞起！根本找不到地方断章！\n后劲太大！刷完三天没缓过来…\n文风又野又细腻！矛盾得让人上头！\n作者脑洞突破天际！牛顿棺材板都压不住！";
    /**
     * Holds 21 nulls until initView replaces it with the split promo lines, so no item may bind
     * before that split.
     */
    private String[] contentLines = new String[21];
    private final int coverRadius;
    private final int coverWidth;
    private final int coverHeight;
    /**
     * Comma-separated ids of the three books on screen; rebuilt on each bind and read by the
     * report calls.
     */
    private StringBuilder bookIds = new StringBuilder();
    /**
     * Titles of the on-screen books, each wrapped in 《》 and comma-separated, in the same order as
     * bookIds.
     */
    private StringBuilder bookTitles = new StringBuilder();
    /**
     * Index of the first book on screen; items use currentIndex, +1 and +2, each taken modulo
     * data.size().
     */
    private int currentIndex = 0;
    private final float screenWidth = Util.getScreenWidth(getContext());

    public static double getPreciseRandom() {
        // 生成随机数（98.1-99.8）
        Random random = new Random();
        // For example, if nextInt returns 5, the result is (5 + 981) / 10.0 = 98.6.
        double decimalPart = (random.nextInt(18) + 981) / 10.0; // 981-998
        return decimalPart;
    }

    /**
     * Every branch reads data modulo data.size(), so data must be non-empty before any click.
     */
    View.OnClickListener clickListener = view -> {
        if (view.getId() == com.vellelor.xingmei.R.id.iv_cancel) {
            clickMultiBack();
            if (onBottomBtnClickListener != null) {
                onBottomBtnClickListener.onCancel();
            }
        } else if (view.getId() == com.vellelor.xingmei.R.id.tv_change) {
            // The click is reported with the old ids and titles before changeData replaces the
            // builders; swapping these two lines would report the new books as clicked.
            clickContentMultiple(bookIds.toString(), bookTitles.toString());
            changeData();

            // Reports exposure for each of the three newly shown books, using the index changeData
            // just advanced.
            for (int i = 0; i < 3; ++i) {
                BackRecommendBean backRecommendBean = data.get((currentIndex + i) % data.size());
                getMultiContent(String.valueOf(backRecommendBean.getBookId()), backRecommendBean.getBookName());
            }
            getContentMultiple(bookIds.toString(), bookTitles.toString());
        } else if (view.getId() == com.vellelor.xingmei.R.id.tv_more || view.getId() == com.vellelor.xingmei.R.id.layout_root) {
            // Falls back to position 0 when the view has no Integer tag; addItemViews and
            // changeData tag both layout_root and tv_more with the item's data index.
            int position = 0;
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                position = (int) tag;
            }
            BackRecommendBean backRecommendBean = data.get(position % data.size());
            clickMultiContent(String.valueOf(backRecommendBean.getBookId()), backRecommendBean.getBookName());
            // Page info is set before jump so it is in place when the book page opens.
            reportPageInfo();
            jump(String.valueOf(backRecommendBean.getBookId()));
        }

    };

    public WindowBackRecommendA(Context context) {
        super(context);

        // Pixel sizes come from the application resources and are passed to every image load as
        // the target size.
        coverRadius = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        coverWidth = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_69);
        coverHeight = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_92);

    }

    public WindowBackRecommendA(Context context, AttributeSet attrs) {
        super(context, attrs);

        coverRadius = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        coverWidth = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_69);
        coverHeight = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_92);
    }

    public WindowBackRecommendA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        coverRadius = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        coverWidth = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_69);
        coverHeight = APP.getAppContext().getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.dp_92);
    }

    /**
     * Rebinds the three item views built by addItemViews in place, so it needs those views as
     * children 0–2 of ll_container.
     */
    private void changeData() {
        bookIds = new StringBuilder();
        bookTitles = new StringBuilder();
        // Advances the base class's shared index by three and copies it. For example, 3 becomes 6,
        // showing data[6..8] modulo the size, so with 7 books the items are books 6, 0 and 1.
        currentIndex = mCurrentDataIndex += 3;
        LOG.E("WindowBackRecommendBase", "changeData:" + currentIndex + " size:" + data.size());


        LinearLayout layout_container = mRootView.findViewById(com.vellelor.xingmei.R.id.ll_container);

        for (int i = 0; i < 3; i++) {
            int index = currentIndex + i;
            ViewGroup view_book = (ViewGroup) layout_container.getChildAt(i);
            ViewGroup layout = view_book.findViewById(com.vellelor.xingmei.R.id.layout_root);
            // Retags with the new index so a later tap opens the newly shown book, not the old
            // one.
            layout.setTag(index);
            TextView textView = view_book.findViewById(com.vellelor.xingmei.R.id.tv_more);
            textView.setTag(index);
            // A local that hides the promoText field; it is one line picked by the item index.
            String promoText = contentLines[index % contentLines.length];
            BackRecommendBean backRecommendBean = data.get(index % data.size());
            // Passing true selects the animated path in bindItem.
            bindItem(i, true, view_book, promoText, backRecommendBean);
            if (i != 0) {
                bookIds.append(",");
                bookTitles.append(",");
            }
            bookIds.append(backRecommendBean.getBookId());
            bookTitles.append("《").append(backRecommendBean.getBookName()).append("》");
        }


    }

    private int getCoverHeight() {
        // Height is width / 0.75, a 3:4 cover; for example, a width of 138 gives 184.
        return (int) (getCoverWidth() / 0.75);
    }

    private int getCoverWidth() {
        // Scales 69 units against a 360-unit-wide screen; for example, a 720 px screen gives 720 *
        // 69 / 360 = 138 px.
        return (int) (this.screenWidth * 69.0f / 360.0f);
    }

    /**
     * Inflates the first three item views and fills bookIds and bookTitles; it needs mRootView and
     * contentLines already set.
     */
    private void addItemViews() {
        bookIds = new StringBuilder();
        bookTitles = new StringBuilder();
        LinearLayout layout_container = mRootView.findViewById(com.vellelor.xingmei.R.id.ll_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        for (int i = 0; i < 3; i++) {
            int index = currentIndex + i;
            // 创建单个item
            ViewGroup view_book = (ViewGroup) inflater.inflate(com.vellelor.xingmei.R.layout.layout_item_new_backconfirm_a, null);

            ViewGroup layout = view_book.findViewById(com.vellelor.xingmei.R.id.layout_root);
            layout.setTag(index);
            layout.setOnClickListener(clickListener);

            BookView bookCover = (BookView) view_book.findViewById(com.vellelor.xingmei.R.id.iv_book_cover);
            bookCover.setShowRoundCover(true);
            bookCover.setNeedRoundShadow(false);
            bookCover.setNoShadow();
            bookCover.setShowRoundCover(true, coverRadius);

            TextView textView = view_book.findViewById(com.vellelor.xingmei.R.id.tv_more);
            textView.setTag(index);
            textView.setOnClickListener(clickListener);

            String promoText = contentLines[index % contentLines.length];
            BackRecommendBean backRecommendBean = data.get(index % data.size());

            // Passing false selects the static path, which also installs the ImageSwitcher factory
            // that later animated rebinds rely on.
            bindItem(i, false, view_book, promoText, backRecommendBean);
            layout_container.addView(view_book);
            if (i != 0) {
                bookIds.append(",");
                bookTitles.append(",");
            }

            bookIds.append(backRecommendBean.getBookId());
            bookTitles.append("《").append(backRecommendBean.getBookName()).append("》");
        }
    }


    /**
     * The index i, counting 0–2 within the row, staggers the animations; changeData selects the
     * animated swap or the first static bind.
     */
    private void bindItem(int i, boolean changeData, ViewGroup view_book, String promoText, BackRecommendBean backRecommendBean) {

        LOG.D("WindowBackRecommendBase", "backRecommendBean:" + backRecommendBean);

        BookView bookImageView = view_book.findViewById(com.vellelor.xingmei.R.id.iv_book_cover);
        TextView contentView = view_book.findViewById(com.vellelor.xingmei.R.id.tv_content);
        TextView titleView = view_book.findViewById(R.id.tv_title);
        ImageSwitcher imageSwitcher = view_book.findViewById(com.vellelor.xingmei.R.id.img_switch);

        LOG.E("yocnyocn", "changeData:" + changeData);

        if (changeData) {

            // Each item starts i * 100 ms later, so the three covers swap one after another.
            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
            slideIn.setInterpolator(new CustomBounceInterpolator());
            slideIn.setStartOffset(i * 100);
            imageSwitcher.setInAnimation(slideIn);

            Animation slideOut = AnimationUtils.loadAnimation(getContext(), com.vellelor.xingmei.R.anim.slide_out_bottom_2);
            slideOut.setInterpolator(new CustomBounceInterpolator());
            slideOut.setStartOffset(i * 100);
            imageSwitcher.setOutAnimation(slideOut);

            // The switcher shows covers from here on, and the static cover view is hidden.
            imageSwitcher.setVisibility(VISIBLE);
            bookImageView.setVisibility(GONE);
            // Fades from 1 to 0 over 400 ms, then repeats once in reverse, fading back in over 400
            // ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(1);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // The text is swapped at the repeat point, when the views are fully
                    // transparent, so the change is hidden by the fade.
                    contentView.setText(promoText);
                    String bookName = "《" + backRecommendBean.getBookName() + "》";
                    titleView.setText(bookName);

                }
            });

            // The same animation instance drives both the promo and title views, so they fade
            // together.
            contentView.startAnimation(alphaAnimation);
            titleView.startAnimation(alphaAnimation);

            // The new cover loads asynchronously, and nothing swaps until a bitmap arrives;
            // onError does nothing, so the old cover stays on failure.
            PluginRely.loadImage(backRecommendBean.getPic(), new ZyImageLoaderListener() {
                @Override
                public void onResponse(Bitmap bitmap, String url, boolean isCache) {
                    try {
                        // Posted to the switcher so the view changes run on its thread.
                        imageSwitcher.post(new Runnable() {
                            @Override
                            public void run() {
                                // The factory from the first bind created the switcher's two
                                // views, so the next view is the one not on screen; showNext plays
                                // the in and out animations set above.
                                BookView imageView = (BookView) imageSwitcher.getNextView();
                                imageView.setShowRoundCover(true);
                                imageView.setNeedRoundShadow(false);
                                imageView.setNoShadow();
                                imageView.setShowRoundCover(true, coverRadius);
                                imageView.setImageBitmap(bitmap);
                                imageSwitcher.showNext();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e, String url, Drawable drawable) {
                }

            }, coverWidth, coverHeight, Bitmap.Config.ARGB_8888);


        } else {

            // ViewSwitcher.setFactory creates both child views immediately, each a rounded
            // BookView with no shadow.
            imageSwitcher.setFactory(() -> {
                BookView imageView = new BookView(mContext);
                imageView.setShowRoundCover(true);
                imageView.setNeedRoundShadow(false);
                imageView.setNoShadow();
                imageView.setShowRoundCover(true, coverRadius);
                return imageView;
            });
            bookImageView.setVisibility(VISIBLE);
            contentView.setText(promoText);
            String bookName = "《" + backRecommendBean.getBookName() + "》";
            titleView.setText(bookName);

            // The same cover is loaded into the static view and the switcher's current view, so a
            // later swap starts from the image already shown.
            PluginRely.loadImage(backRecommendBean.getPic(), bookImageView, coverWidth, coverHeight);
            PluginRely.loadImage(backRecommendBean.getPic(), (ImageView) imageSwitcher.getCurrentView(), coverWidth, coverHeight);
        }
    }

    private void reportPageInfo(){
        // The page and page_type values match getPage and getPageType.
        Bundle bundle = new Bundle();
        bundle.putString("page", "阅读器退出挽留弹窗多本");
        bundle.putString("page_type", "backcontentmultiple");
        PluginRely.setPageInfo(bundle);
    }

    @Override
    void initView() {
        // Each show of the panel moves the shared index forward by three; for example, 0 becomes
        // 3, so the first items are data[3..5] modulo the size.
        currentIndex = mCurrentDataIndex += 3;
        LOG.D("WindowBackRecommendBase", "initView:" + currentIndex);
        // Must run before addItemViews, which reads contentLines.
        contentLines = promoText.split("\n");
        View shadowView = new View(getContext());
        shadowView.setBackgroundColor(Color.parseColor("#80000000"));
        shadowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty listener makes the dim layer clickable, so taps on it are used up and don't
        // reach the views beneath.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addRoot(shadowView);

        mRootView = (LinearLayout) View.inflate(mContext, com.vellelor.xingmei.R.layout.dialog_new_backconfirm_a, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content panel sits at the bottom of the full-screen layer.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.setLayoutParams(layoutParams2);
        addRoot(mRootView);
        // Must follow the mRootView inflate, since it looks up ll_container there.
        addItemViews();

        TextView tv_percent = mRootView.findViewById(com.vellelor.xingmei.R.id.tv_percent);
        tv_percent.setText(getPreciseRandom() + "%");
        ImageView imageView = mRootView.findViewById(com.vellelor.xingmei.R.id.iv_cancel);
        TextView tv_change = mRootView.findViewById(com.vellelor.xingmei.R.id.tv_change);
        imageView.setOnClickListener(clickListener);
        tv_change.setOnClickListener(clickListener);
        // Runs after addItemViews, so bookIds and bookTitles already hold the three shown books.
        report();
    }

    @Override
    public void report() {
        super.report();
        LOG.D("WindowBackRecommendBase", "report mCurrentIndex:" + currentIndex);
        // Reports the three books as one group, then the button exposure, then each book on its
        // own, using the same currentIndex modulo the data size as the views.
        getContentMultiple(bookIds.toString(), bookTitles.toString());
        enterMultiButton();
        for (int i = 0; i < 3; ++i) {
            BackRecommendBean backRecommendBean = data.get((currentIndex + i) % data.size());
            getMultiContent(String.valueOf(backRecommendBean.getBookId()), backRecommendBean.getBookName());
        }
    }

    @Override
    public String getPage() {
        return "阅读器退出挽留弹窗多本";
    }

    @Override
    public String getPageType() {
        return "backcontentmultiple";
    }
}
