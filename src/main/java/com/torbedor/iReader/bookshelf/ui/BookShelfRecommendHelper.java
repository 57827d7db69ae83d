package com.torbedor.iReader.bookshelf.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.glide.ZyImageLoader;
import com.torbedor.iReader.cache.glide.ZyImageLoaderListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import app.main.ShelfRecommend;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The recommended book shown on the empty shelf: opening it, its cover, the flip between books,
 * the dialog that closes the recommendation and the tip shown after closing.
 */
public class BookShelfRecommendHelper {

    private static final String OPEN_FROM = "书架推书";
    private static final long FLIP_DURATION_MS = 400;

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void onRecommendBookClick(ShelfRecommend.ShelfRecommendBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getBookId())) {
            return;
        }
        BookShelfStats.reportRecommendClick(bean);
        PluginRely.openBookOnlineByBookId(bean.getBookId(), OPEN_FROM);
    }

    public static void loadCover(final ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        ZyImageLoader.getInstance().get(url, new ZyImageLoaderListener() {
            @Override
            public void onResponse(Bitmap bitmap, String loadedUrl, boolean isImmediate) {
                // The view may have been bound to another book meanwhile.
                if (bitmap != null && TextUtils.equals(loadedUrl, (String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Exception exception, String loadedUrl, Drawable errorDrawable) {
                if (TextUtils.equals(loadedUrl, (String) imageView.getTag())) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        }, imageView.getWidth(), imageView.getHeight());
    }

    /**
     * Puts a layer turned by playFlipAnimation back in place.
     */
    public static void resetFlipAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setRotationX(0f);
        view.setAlpha(1f);
    }

    /**
     * Flips the layer up and out of sight; onStart runs as it starts, onEnd when it is done.
     */
    public static void playFlipAnimation(final View view, final Function0<Unit> onStart, final Function0<Unit> onEnd) {
        if (view == null) {
            return;
        }
        view.setPivotY(0f);
        view.setPivotX(view.getWidth() / 2f);
        view.setRotationX(0f);
        view.setAlpha(1f);
        view.animate().rotationX(-90f).alpha(0f).setDuration(FLIP_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) {
                    onStart.invoke();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                if (onEnd != null) {
                    onEnd.invoke();
                }
            }
        }).start();
    }

    /**
     * Bottom dialog with the two ways to close the recommendation: for 7 days, or as not
     * interesting. Each reports its choice and runs its callback.
     */
    public static ZYDialog createCloseDialog(Context context, final Function0<Unit> onCloseWeek,
                                             final Function0<Unit> onNotInterested) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        float radius = dp(context, 12);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);
        final ZYDialog[] holder = new ZYDialog[1];
        addOption(context, root, "7日内关闭推荐位", new Runnable() {
            @Override
            public void run() {
                BookShelfStats.reportRecommendAction("7日内关闭推荐位");
                holder[0].dismiss();
                if (onCloseWeek != null) {
                    onCloseWeek.invoke();
                }
            }
        });
        addOption(context, root, "此类书籍不感兴趣", new Runnable() {
            @Override
            public void run() {
                BookShelfStats.reportRecommendAction("此类书籍不感兴趣");
                holder[0].dismiss();
                if (onNotInterested != null) {
                    onNotInterested.invoke();
                }
            }
        });
        addOption(context, root, "取消", new Runnable() {
            @Override
            public void run() {
                holder[0].dismiss();
            }
        });
        holder[0] = ZYDialog.newDialog(context).setGravity(Gravity.BOTTOM).setWindowWidth(-1).setRootView(root)
                .setCancelable(true).setCanceledOnTouchOutside(true).create();
        return holder[0];
    }

    private static void addOption(Context context, LinearLayout root, String text, final Runnable action) {
        TextView option = new TextView(context);
        option.setText(text);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor("#222222"));
        option.setGravity(Gravity.CENTER);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        root.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 52)));
    }

    /**
     * Builds the tip shown after the recommendation was closed and hands it to the callback.
     */
    public static void loadTipView(Context context, Function1<View, Unit> callback) {
        if (context == null || callback == null) {
            return;
        }
        RelativeLayout root = new RelativeLayout(context);
        TextView tip = new TextView(context);
        tip.setText("已关闭推荐书籍\n可在「我的-设置-书架推书」开启");
        tip.setGravity(Gravity.CENTER);
        tip.setLineSpacing(0f, 1.2f);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        int lr = dp(context, 16);
        int tb = dp(context, 8);
        tip.setPadding(lr, tb, lr, tb);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(dp(context, 8));
        tip.setBackground(background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(tip, params);
        callback.invoke(root);
    }
}
