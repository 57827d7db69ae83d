package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.vellelor.xingmei.R;

import java.util.List;

/**
 * Dialogs shown at the bottom of the screen: the exit dialogs of the main screen, the free-mode
 * offers and the delete confirmation. Every button closes its dialog, then reports the click to
 * the listener with the button's id.
 */
public class FooterDialogHelper {

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The dialog being built: a white card of stacked parts and a row of buttons.
     */
    private static class Card {
        final Context context;
        final LinearLayout root;
        final LinearLayout buttons;
        ZYDialog dialog;

        Card(Context context) {
            this.context = context;
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = dp(context, 20);
            root.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            float radius = dp(context, 12);
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            root.setBackground(background);
            buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
        }

        Card image(Bitmap bitmap, int id) {
            if (bitmap != null) {
                ImageView image = new ImageView(context);
                if (id != 0) {
                    image.setId(id);
                    image.setOnClickListener(clickThrough);
                }
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            return this;
        }

        Card icon(int iconRes) {
            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64));
                params.gravity = Gravity.CENTER_HORIZONTAL;
                root.addView(icon, params);
            }
            return this;
        }

        Card text(CharSequence text, float sizeSp) {
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextSize(sizeSp);
                view.setTextColor(Color.parseColor("#222222"));
                view.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = dp(context, 12);
                root.addView(view, params);
            }
            return this;
        }

        Card button(int id, String text, boolean primary) {
            TextView button = new TextView(context);
            button.setId(id);
            button.setText(text);
            button.setTextSize(15);
            button.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(context, 20));
            background.setColor(primary ? Color.parseColor("#FF5A3C") : Color.parseColor("#F2F2F2"));
            button.setBackground(background);
            button.setTextColor(primary ? Color.WHITE : Color.parseColor("#222222"));
            button.setOnClickListener(clickThrough);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(context, 40), 1);
            int margin = dp(context, 6);
            params.setMargins(margin, 0, margin, 0);
            buttons.addView(button, params);
            return this;
        }

        View.OnClickListener listener;
        final View.OnClickListener clickThrough = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };

        ZYDialog show(View.OnClickListener listener) {
            this.listener = listener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(context, 20);
            root.addView(buttons, params);
            dialog = ZYDialog.newDialog(context).setGravity(Gravity.BOTTOM).setWindowWidth(-1).setRootView(root)
                    .setCancelable(true).setCanceledOnTouchOutside(true).create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Exit dialog offering free mode: open_free_bt switches it on, exit_app leaves the app.
     */
    public static ZYDialog showFreeModeDialog(Activity activity, View.OnClickListener listener) {
        return new Card(activity)
                .text("开启免费模式，海量好书免费读", 17)
                .button(R.id.exit_app, "退出", false)
                .button(R.id.open_free_bt, "开启免费模式", true)
                .show(listener);
    }

    /**
     * Free-mode offer on the main screen, over the server's background picture when given:
     * one_bt_open switches free mode on, for_detail opens its description.
     */
    public static ZYDialog showFreeModeDialog(Activity activity, Bitmap background, View.OnClickListener listener) {
        Card card = new Card(activity).image(background, 0);
        if (background == null) {
            card.text("开启免费模式，海量好书免费读", 17);
        }
        return card.button(R.id.for_detail, "了解详情", false)
                .button(R.id.one_bt_open, "一键开启", true)
                .show(listener);
    }

    /**
     * Exit dialog reminding of a gift not yet taken: stay_app (labelled subTitle) or exit_app.
     */
    public static ZYDialog showRetainDialog(Activity activity, String subTitle, int iconRes, CharSequence content,
                                           View.OnClickListener listener) {
        return new Card(activity)
                .icon(iconRes)
                .text(content, 16)
                .button(R.id.exit_app, "继续退出", false)
                .button(R.id.stay_app, TextUtils.isEmpty(subTitle) ? "留在书架" : subTitle, true)
                .show(listener);
    }

    /**
     * Exit dialog of a promoted event: its picture and text, stay_app enters the event.
     */
    public static ZYDialog showActivityDialog(Activity activity, Bitmap background, String desc,
                                             View.OnClickListener listener) {
        return new Card(activity)
                .image(background, 0)
                .text(desc, 16)
                .button(R.id.exit_app, "继续退出", false)
                .button(R.id.stay_app, "进入活动", true)
                .show(listener);
    }

    public static ZYDialog showBasicDialog(Activity activity, View.OnClickListener listener) {
        return new Card(activity)
                .text("确定要退出吗？", 17)
                .button(R.id.exit_app, "继续退出", false)
                .button(R.id.stay_app, "留在书架", true)
                .show(listener);
    }

    /**
     * Exit dialog offering a reward video: the picture (iv_video_default_bg) and open_video_bt
     * open it, exit_video_bt leaves.
     */
    public static ZYDialog showRewardVideoDialog(Activity activity, Bitmap background, String buttonText,
                                                View.OnClickListener listener) {
        return new Card(activity)
                .image(background, R.id.iv_video_default_bg)
                .button(R.id.exit_video_bt, "残忍退出", false)
                .button(R.id.open_video_bt, TextUtils.isEmpty(buttonText) ? "看视频领福利" : buttonText, true)
                .show(listener);
    }

    /**
     * A handwriting book misses pages: lists them and closes on the button.
     */
    public static ZYDialog showMissingPageDialog(Activity activity, String bookPath, List<Integer> lostPages,
                                                 int pageCount) {
        StringBuilder pages = new StringBuilder();
        if (lostPages != null) {
            for (Integer page : lostPages) {
                if (pages.length() > 0) {
                    pages.append('、');
                }
                pages.append(page);
            }
        }
        String name = bookPath == null ? "" : new java.io.File(bookPath).getName();
        return new Card(activity)
                .text("《" + name + "》共" + pageCount + "页，缺失第" + pages + "页，请重新同步后打开", 16)
                .button(R.id.app_exit_close, "知道了", true)
                .show(null);
    }

    /**
     * Delete confirmation: the positive button sends event 11 with whether the local files are
     * to be deleted too, the negative one event 12.
     */
    public static ZYDialog show(Activity activity, final IDefaultFooterListener listener) {
        Card card = new Card(activity).text("确定删除所选书籍吗？", 17);
        final CheckBox deleteFiles = new CheckBox(activity);
        deleteFiles.setText("同时删除本地文件");
        card.root.addView(deleteFiles, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return card.button(R.id.app_exit_close, "取消", false)
                .button(R.id.exit_app, "删除", true)
                .show(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        if (v.getId() == R.id.exit_app) {
                            listener.onEvent(11, deleteFiles.isChecked());
                        } else {
                            listener.onEvent(12, null);
                        }
                    }
                });
    }
}
