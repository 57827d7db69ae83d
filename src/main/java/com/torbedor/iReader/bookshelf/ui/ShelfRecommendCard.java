/*
 * A recommended-book card for the shelf's stacked card view. createView inflates the card, and a
 * posted task then sizes it to cardWidth by cardHeight, loads the rounded cover and wires the
 * close button. Tapping the card opens the book online. The close button leads to a dislike dialog
 * that saves today as the turn-off day, clears the recommendation and refreshes the shelf and
 * adapter. The close button and the shading overlay are kept in opposite visibility states, driven
 * by showCloseButton.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.guide.GuideUI;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.ImageLoadSwitch;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import feature.FeeManager;
import app.main.ShelfDataManager;
import app.main.ShelfRecommend;
import app.main.TurnOffState;

public class ShelfRecommendCard extends BaseItemView {
    private static final String TAG = "ImageCardItem";
    public ShelfRecommend.ShelfRecommendBean recommend;
    int cardWidth;
    int cardHeight;
    boolean showCloseButton;
    GuideUI guide = new GuideUI();
    ImageView coverView;
    ImageView borderView;
    ImageView shaderView;
    boolean layoutPending = true;
    RelativeLayout baseLayout;
    ImageView closeView;
    StackCardsView stackView;
    ShelfAdapter adapter;
    int position;

    public ShelfRecommendCard(Context context, ShelfRecommend.ShelfRecommendBean bean, StackCardsView stackView, ShelfAdapter adapter, int i, int
            cardWidth, int cardHeight, boolean showCloseButton) {
        super(context);
        recommend = bean;
        this.stackView = stackView;
        this.adapter = adapter;
        position = i;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.showCloseButton = showCloseButton;
    }

    /**
     * Records today as the turn-off day, drops the recommendation data, reloads the shelf and
     * redraws the adapter. It then shows a toast thanking the user and saying there will be no
     * recommendations for seven days.
     */
    private void onDislikeClicked() {
        //不喜欢的行为
        TurnOffState.Companion.saveTurnOffDayToday();
        ShelfDataManager.getInstance().clearRecommend();
        ShelfDataManager.getInstance().refreshShelf();
        adapter.notifyDataSetChanged();
        PluginRely.showToast("感谢反馈，7日内将不再推荐");
    }

    @Override
    public View createView(View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.shelf_recommend_item, null);
        LOG.D("ShelfRecommendCall", "getView" + view + " shelfRecommendBean:" + recommend.toString());

        coverView = view.findViewById(R.id.img_shelf_book_cover);
        borderView = view.findViewById(R.id.img_border);
        closeView = view.findViewById(R.id.img_close);
        shaderView = view.findViewById(R.id.img_shader);
        coverView.setTag(recommend);
        baseLayout = view.findViewById(R.id.rel_base_recommend);
        // Taps are ignored while adapter.recommendInitialized is true, and for repeat taps within
        // 500 ms. A book id that is not an integer is logged instead of opening the book.
        view.setOnClickListener(v -> {
            if (adapter.recommendInitialized)
                return;
            try {
                if (PluginRely.inQuickClick(500L)) {
                    return;
                }
                FeeManager.openOnlineBook(Integer.parseInt(recommend.getBookId()), recommend.getEncStr(), false);
                BookShelfStats.reportRecommendClick(recommend);

                LOG.D("ShelfRecommend", "进入阅读器事件" + recommend.toString());
            } catch (Exception e) {
                LOG.D("onlineReadParseEnc", e.getMessage());
            }

        });

        // Runs after the current message rather than inline. The cast requires baseLayout's parent
        // in the layout to be a FrameLayout.
        baseLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseLayout.getLayoutParams();
                params.width = cardWidth;
                params.height = cardHeight;
                baseLayout.setLayoutParams(params);
                baseLayout.requestLayout();

                int width = cardWidth;
                int horizontalPadding = Util.dipToPixel2(6);
                int height = cardHeight;
                int verticalPadding = Util.dipToPixel2(8);

                // With image loading switched off, or when the load fails, the cover gets a plain
                // light gray background instead of an image.
                if (ImageLoadSwitch.isEnabled()) {
                    PluginRely.loadImage(recommend.getPicUrl(), new ZyImageLoaderListener() {
                        @Override
                        public void onResponse(Bitmap bitmap, String s, boolean b) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(coverView.getResources(), bitmap);
                            drawable.setCornerRadius(Util.dipToPixel2(2));
                            coverView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onError(Exception e, String s, Drawable drawable) {
                            coverView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888);
                } else {
                    coverView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }

                closeView.setOnClickListener(v -> {
                    // The close action is reported before the recommendInitialized check, so it is
                    // recorded even when the dialog is not shown.
                    BookShelfStats.reportRecommendAction("关闭书架推书");

                    {
                        if (adapter.recommendInitialized)
                            return;

                        // The first two dialog choices both run onDislikeClicked and differ only
                        // in the action they report. The third choice does nothing.
                        guide.showCloseShelfRecommend(PluginRely.getCurrActivity(), closeView,
                                v1 -> {
                                    onDislikeClicked();
                                    BookShelfStats.reportRecommendAction("7日内关闭推荐位");
                                    LOG.D("ShelfRecommend", "7日内关闭推荐位 ");
                                }, v12 -> {
                                    onDislikeClicked();
                                    BookShelfStats.reportRecommendAction("此类书籍不感兴趣");
                                    LOG.D("ShelfRecommend", "此类书籍不感兴趣 ");
                                },
                                v13 -> {});
                    }
                });


                // Uses the field's value when the task runs, so a setShowCloseButton call made
                // before then is respected.
                if (showCloseButton) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }

                if (!showCloseButton) {
                    shaderView.setVisibility(View.VISIBLE);
                } else {
                    shaderView.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Sizes the cover and border to the card size and zeroes the close button's right margin.
     * Views not created yet are skipped, but layoutPending is still cleared. The close button's
     * params are cast, so its parent must be a RelativeLayout.
     */
    public void resetLayout() {
        int width = cardWidth;
        int height = cardHeight;

        if (this.coverView != null) {
            this.coverView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            this.coverView.requestLayout();
        }
        if (this.borderView != null) {
            this.borderView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            this.borderView.requestLayout();
        }
        if (this.closeView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            params.rightMargin = 0;
            closeView.setLayoutParams(params);
        }
        layoutPending = false;
    }

    public ShelfRecommend.ShelfRecommendBean getRecommend() {
        return recommend;
    }


    /**
     * Applies at once to views already created, and is also stored for the pending layout task.
     * The close button and shader stay in opposite states.
     */
    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        if (closeView != null) {
            if (showCloseButton) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }

        if (shaderView != null) {
            if (!showCloseButton) {
                shaderView.setVisibility(View.VISIBLE);
            } else {
                shaderView.setVisibility(View.GONE);
            }
        }
    }

}
