/*
 * Shows the empty-bookshelf state and rebuilds itself from one of three layouts, picked by
 * teenager mode or a saved preference. In the style_1 layout it can also show a card of
 * recommended books. showRecommendBooks copies the list, reveals the card and starts
 * rotateRunnable on the shared Handler. Each tick plays a flip animation that advances index.
 * Either outcome of the close dialog calls resetEmptyState(true), which hides the card, stops
 * rotation and overlays a tip on the parent for five seconds. Views are looked up again after each
 * inflate in refreshStyle, so other methods null-check them.
 */
package com.torbedor.iReader.bookshelf.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.bookshelf.ui.BookShelfRecommendHelper;
import com.torbedor.iReader.bookshelf.ui.BookShelfStats;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.main.ShelfDataManager;
import app.main.ShelfRecommend;

public class BookShelfEmptyView extends LinearLayout {
    /**
     * Values compared with the stored "sp_key_book_shelf_style" preference; STYLE_3_KEY is also
     * forced in teenager mode.
     */
    private static final String STYLE_1_KEY = "style_1";
    private static final String STYLE_2_KEY = "style_2";
    private static final String STYLE_3_KEY = "style_3";

    public Context context;
    /**
     * Key of the layout now inflated; it is null until the first refreshStyle, so the first call
     * always inflates when context is set.
     */
    private String style;

    private View dividerView;                           // 分割线
    private RelativeLayout recommendRootView;           // 推荐区域根布局
    private RelativeLayout recommendBookLayout;         // 滚动推荐书容器
    private ImageView coverImage;                       // 推荐书封面
    private ImageView closeImage;                       // 关闭按钮
    private TextView bookNameView;                      // 书名

    private RelativeLayout dismissLayout;               // 上翻滚动动画容器
    private ImageView dismissCoverImage;                // 上翻动画封面

    TextView titleView;                                 // 空列表TextView
    private LinearLayout emptyTipLayout;                // 空提示布局
    /**
     * Carries both the rotation ticks and the delayed removal of the tip view;
     * removeCallbacks(rotateRunnable) cancels only the former.
     */
    private Handler handler = new Handler();            // 翻书定时器
    /**
     * Only ever incremented and always read modulo books.size(), so it stays in range when the
     * list is replaced; for example, index 5 with 3 books selects book 2.
     */
    private int index = 0;                              // 轮播索引
    private List<ShelfRecommend.ShelfRecommendBean> books = new ArrayList<>();
    /**
     * Reschedules itself every 4000 ms while books is non-empty, so one removeCallbacks breaks the
     * whole chain.
     */
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (books != null && !books.isEmpty()) {
                showNextBook(); // 显示下一本并准备下一次切换
                handler.postDelayed(this, 4000);
            }
        }
    };
    /**
     * True from the flip animation's first callback until its end callback; clicks and showDialog
     * are ignored while it is set.
     */
    private boolean animating = false;                  // 动画状态
    /**
     * Created on first use and reused for later close clicks.
     */
    private ZYDialog dialog;                            // 关闭推荐弹窗

    public TextView importText;
    public TextView goText;
    public LinearLayout importLayout;
    public LinearLayout goLayout;

    public BookShelfEmptyView(Context context) {
        this(context, null);
    }

    public BookShelfEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookShelfEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Runs only for style_1. The cover, close and name views are looked up inside
     * recommendBookLayout, and the second iv_book_cover inside dismissLayout, because both
     * containers reuse that id.
     */
    private void initViews() {
        dividerView = findViewById(R.id.divider);
        recommendRootView = findViewById(R.id.recommend_root_view);
        recommendBookLayout = findViewById(R.id.recommend_book);
        if (recommendBookLayout != null) {
            coverImage = recommendBookLayout.findViewById(R.id.iv_book_cover);
            closeImage = recommendBookLayout.findViewById(R.id.img_close);
            bookNameView = recommendBookLayout.findViewById(R.id.tv_book_name);
            if (bookNameView != null) {
                bookNameView.setVisibility(VISIBLE);
            }
        }
        // 点击封面时处理当前推荐书
        if (coverImage != null) {
            coverImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped during a rapid repeat click or a running flip; index % books.size()
                    // is the book currently on the card.
                    if (!PluginRely.inQuickClick() && !animating) {
                        if (!books.isEmpty()) {
                            BookShelfRecommendHelper.onRecommendBookClick(books.get(index % books.size()));
                        }
                    }
                }
            });
        }

        dismissLayout = findViewById(R.id.dismiss_view);
        if (dismissLayout != null) {
            dismissCoverImage = dismissLayout.findViewById(R.id.iv_book_cover);
        }
        if (closeImage != null) {
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the close click, then asks for confirmation instead of hiding the
                    // card at once.
                    if (!PluginRely.inQuickClick() && !animating) {
                        BookShelfStats.onCloseClick();
                        showDialog();
                    }
                }
            });
        }
    }

    private void setup(Context context) {
        this.context = context;
        refreshStyle();
    }

    private void showDialog() {
        if (dialog == null) {
            // Both dialog callbacks do the same thing, so either choice hides the recommendations
            // and shows the tip overlay.
            dialog = BookShelfRecommendHelper.createCloseDialog(context, () -> {
                resetEmptyState(true);
                return null;
            }, () -> {
                resetEmptyState(true);
                return null;
            });
        }
        // Not shown again while already visible or while a flip is in progress.
        if (!dialog.isShowing() && !animating) {
            BookShelfStats.onCloseDialogShow();
            dialog.show();
        }
    }

    /**
     * 切换到下一个书籍
     */
    private void showNextBook() {
        if (books != null && !books.isEmpty()) {
            // 启动动画前 恢复原有动画
            if (recommendBookLayout != null) {
                // Clears any earlier flip state on the card before a new animation starts.
                BookShelfRecommendHelper.resetFlipAnimation(recommendBookLayout);
            }

            // 显示上翻动画容器，执行上翻动画
            if (dismissLayout != null) {
                dismissLayout.setVisibility(VISIBLE);

                if (dismissCoverImage != null) {
                    // The overlay gets the outgoing book, read before index advances, so it flips
                    // away while the card underneath already shows the next one.
                    BookShelfRecommendHelper.loadCover(dismissCoverImage, books.get(index % books.size()).getPicUrl());
                }

                // The first callback swaps the card to the next book; the second clears animating
                // and hides the overlay. With 3 books and index 2, the overlay shows book 2, index
                // becomes 3, and the card shows 3 % 3 = 0.
                BookShelfRecommendHelper.playFlipAnimation(dismissLayout, () -> {
                    animating = true;
                    int currentIndex = ++index;

                    // 更新为下一本书的封面和书名
                    if (coverImage != null) {
                        BookShelfRecommendHelper.loadCover(coverImage, books.get(currentIndex % books.size()).getPicUrl());
                    }
                    if (bookNameView != null) {
                        // index already equals currentIndex here, so the name matches the new
                        // cover.
                        bookNameView.setText(books.get(index % books.size()).getBookName());
                    }
                    return null;
                }, () -> {
                    animating = false;
                    // 动画结束后，隐藏dismiss布局
                    if (dismissLayout != null) {
                        dismissLayout.setVisibility(View.GONE);
                    }
                    return null;
                });
            }
        }
    }

    /**
     * 根据是否展示推荐书调整提示布局位置
     *
     * @param isTwoParts 是否同时展示推荐书
     */
    private void setTipCentered(boolean isTwoParts) {
        // emptyTipLayout is assigned only in the style_1 branch, so other styles return here.
        if (emptyTipLayout == null) {
            return;
        }
        // The cast requires the tip's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) emptyTipLayout.getLayoutParams();
        if (isTwoParts) {
            // With the card shown, the tip sits 72 dp from the top and is only horizontally
            // centred. Each branch removes the other rule because rules persist in the reused
            // params.
            params.topMargin = Util.dipToPixel2(72);
            // 清除居中规则
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            // 添加水平居中规则
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            emptyTipLayout.setLayoutParams(params);
        } else {
            params.topMargin = 0;
            // 清除水平居中规则
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            // 添加居中规则
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyTipLayout.setLayoutParams(params);
        }
    }

    /**
     * 恢复到空状态
     */
    public void resetEmptyState(boolean isOnResume) {
        // Hides every recommendation view, recentres the tip, restores the default title and stops
        // rotation; with isOnResume false it ends there.
        if (recommendBookLayout != null) {
            recommendBookLayout.setVisibility(GONE);
        }
        if (dismissLayout != null) {
            dismissLayout.setVisibility(GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(GONE);
        }
        if (recommendRootView != null) {
            recommendRootView.setVisibility(GONE);
        }
        setTipCentered(false);
        if (titleView != null) {
            titleView.setText("重拾阅读习惯，从添加一本书开始");
        }
        handler.removeCallbacks(rotateRunnable);

        if (!isOnResume) {
            return;
        }
        // 加载提示View并临时添加到父布局中
        BookShelfRecommendHelper.loadTipView(context, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (view == null) {
                    return null;
                }
                // 1. 从原父布局中移除
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // 2. 添加到本视图的父布局最上层
                if (getParent() != null) {
                    ViewGroup BookShelfEmptyViewRootView = (ViewGroup) getParent();
                    BookShelfEmptyViewRootView.addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // 3. 5秒后移除
                    handler.postDelayed(() -> {
                        // Runs even after stopRotation or a later reset, since only rotateRunnable
                        // is ever cancelled.
                        BookShelfEmptyViewRootView.removeView(view);
                    }, 5000);
                }
                return null;
            }
        });
    }

    /**
     * 设置空文字
     *
     * @param type 类型
     */
    public void setEmptyText(int type) {
        String emptyTextStr;
        String btnTextStr;
        // Type 9 prompts adding a book. Any other positive type means an empty category and offers
        // all books, so type 3 gives "此分类下无书籍". Zero or negative types offer to find books.
        if (type == 9) {
            emptyTextStr = "重拾阅读习惯，从添加一本书开始";
            btnTextStr = "去添加";
        } else if (type > 0) {
            emptyTextStr = "此分类下无书籍";
            btnTextStr = "全部书籍";
        } else {
            emptyTextStr = "重拾阅读习惯，从添加一本书开始";
            btnTextStr = "去找书";
        }

        if (titleView != null) {
            titleView.setText(emptyTextStr);
        }

        if (goText != null) {
            goText.setText(btnTextStr);
        }
    }

    /**
     * 为文字按钮设置点击监听
     *
     * @param l 点击监听
     */
    public void setButtonClickListener(OnClickListener l) {
        // No null checks, so refreshStyle must have found both layouts first.
        goLayout.setOnClickListener(l);
        importLayout.setOnClickListener(l);
    }

    /**
     * 展示推荐书籍
     *
     * @param bookList 推荐书籍列表
     */
    public void showRecommendBooks(List<ShelfRecommend.ShelfRecommendBean> bookList) {
        // A null or empty list, or recommendations switched off, leaves the current state and any
        // running rotation untouched.
        if (bookList == null || bookList.isEmpty()) {
            return;
        }

        if (!ShelfDataManager.getInstance().isShelfRecommendEnabled()) {
            return;
        }

        // Copies the elements so later changes to the caller's list do not reach the rotation;
        // index is kept, so the first book shown is index % size.
        books.clear();
        books.addAll(bookList);

        // 显示布局
        if (recommendRootView != null) {
            recommendRootView.setVisibility(VISIBLE);
        }
        if (recommendBookLayout != null) {
            recommendBookLayout.setVisibility(VISIBLE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(VISIBLE);
        }
        // 调整提示布局位置
        setTipCentered(true);
        // 首次显示初始书籍
        if (coverImage != null) {
            // Shows the current book immediately; the first flip comes 4000 ms later.
            BookShelfRecommendHelper.loadCover(coverImage, books.get(index % books.size()).getPicUrl());
        }
        if (bookNameView != null) {
            bookNameView.setText(books.get(index % books.size()).getBookName());
        }

        // 启动定时轮播，每4秒切换一本
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, 4000);
        if (titleView != null) {
            titleView.setText("推荐书不感兴趣？去添加一本书吧");
        }

    }

    /**
     * 停止轮播
     */
    public void stopRotation() {
        // Cancels only the next tick; a flip that has already started still finishes.
        handler.removeCallbacks(rotateRunnable);
    }

    /**
     * 刷新样式
     */
    public void refreshStyle() {
        String tempStyle;
        // Teenager mode overrides the saved preference.
        if (PluginRely.isCurrentTeenagersMode()) {
            tempStyle = STYLE_3_KEY;
        } else {
            tempStyle = PluginRely.getSPString("sp_key_book_shelf_style", STYLE_1_KEY);
        }
        // Returning when the style is unchanged makes repeated calls cheap and keeps the current
        // views and listeners.
        if (context == null || tempStyle.equals(style)) return;
        // Drops the old layout before inflating the new one into this view.
        removeAllViews();
        style = tempStyle;

        switch (style) {
            case STYLE_2_KEY: {
                setOrientation(LinearLayout.HORIZONTAL);
                // Horizontal layout without a title or recommendation views; titleView is not
                // looked up here.
                LayoutInflater.from(context).inflate(R.layout.view_bookshelf_empty_style_2, this);
                importText = findViewById(R.id.tv_bookshelf_empty_import);
                importLayout = findViewById(R.id.ll_bookshelf_empty_import);
                break;
            }
            case STYLE_3_KEY: {
                setOrientation(LinearLayout.VERTICAL);
                // Reuses the style_1 layout but hides import and skips initViews, so no
                // recommendation card is wired.
                LayoutInflater.from(context).inflate(R.layout.view_bookshelf_empty_style_1, this);
                titleView = findViewById(R.id.tv_bookshelf_empty_title);
                importLayout = findViewById(R.id.ll_bookshelf_empty_import);
                importLayout.setVisibility(GONE);
                break;
            }
            case STYLE_1_KEY: {
                setOrientation(LinearLayout.VERTICAL);
                LayoutInflater.from(context).inflate(R.layout.view_bookshelf_empty_style_1, this);

                titleView = findViewById(R.id.tv_bookshelf_empty_title);
                importText = findViewById(R.id.tv_bookshelf_empty_import);
                importLayout = findViewById(R.id.ll_bookshelf_empty_import);
                emptyTipLayout = findViewById(R.id.empty_tip);
                initViews();
                break;
            }
            // An unrecognised stored value inflates nothing, so goText and goLayout below come
            // back null.
            default:
                break;
        }

        setGravity(Gravity.CENTER);
        // Looked up after the switch in whichever layout was just inflated.
        goText = findViewById(R.id.tv_bookshelf_empty_go);
        goLayout = findViewById(R.id.ll_bookshelf_empty_go);
    }
}
