/*
 * Builds and shows the bookshelf's cloud-sync bottom sheets: the auto-sync suggestion, delete
 * confirmation, mobile-data warning, FAQ and sync-failure notice. Each public method fills a
 * BottomSheetButtonsLayout and wires its button listeners. It then sets
 * GlobalFieldRely.isShowingCloudSyncDialog, hands the view to the DialogManager singleton, and
 * clears the flag in the dismiss listener. The auto-sync, traffic and failure sheets also switch
 * off DialogManager's allow-show-other setting while open and switch it back on at dismissal.
 * Choices are written to SPHelper preferences or passed to a caller's callback, and every sheet
 * but the FAQ reports its showing and most clicks through logPopEvent and logClickEvent.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.setting.ui.view.BottomSheetButtonsLayout;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import dialog.DialogManager;

import sync.SyncTrafficCallback;

import org.json.JSONObject;

import stats.BookOperationStats;

/**
 * 书架云同步弹窗管理类 (Cloud Sync Dialogs Manager)
 * 负责：显示各种与书架和本地书云同步相关的弹窗，如流量同步提示、同步失败提示、
 *       自动同步提示、删除确认、常见问题等。
 */
public class CloudSyncDialogs {

    /**
     * 弹窗点击埋点上报
     * @param moduleId 埋点ID
     * @param position 所处位置描述
     * @param windowName 弹窗名称
     * @param barTab 顶栏Tab (如 "书架")
     * @param content 具体按钮内容文本
     * @param isSelect 是否被选中（勾选状态等），为空时不上报
     */
    private static void logClickEvent(int moduleId, String position, String windowName, String barTab, String content, String isSelect) {
        // Builds the click_window parameters; is_Select is added only for a non-empty value, so
        // plain button taps pass null and the delete confirmation passes a "true" or "false"
        // string.
        try {
            JSONObject params = new JSONObject();
            params.put("pointId", String.valueOf(moduleId));
            params.put("position", position);
            params.put("window_name", windowName);
            params.put("bar_tab", barTab);
            params.put("content", content);
            if (!StringUtil.isEmpty(isSelect)) {
                params.put("is_Select", isSelect);
            }
            BehaviorConfig.trackEvent("click_window", params);
        } catch (Exception e) {
            // Any failure while building or sending the event is logged and swallowed, so tracking
            // cannot interrupt the click handler that called it.
            LOG.e(e);
        }
    }

    /**
     * 弹窗曝光埋点
     */
    private static void logPopEvent(int moduleId, String position, String windowName, String barTab) {
        // Same parameters as the click event minus content and is_Select, sent as pop_window right
        // after a sheet is shown.
        try {
            JSONObject params = new JSONObject();
            params.put("pointId", String.valueOf(moduleId));
            params.put("position", position);
            params.put("window_name", windowName);
            params.put("bar_tab", barTab);
            BehaviorConfig.trackEvent("pop_window", params);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 回调监听接口：用户点击删除按钮操作结果
     * (Callback Interface: Confirm deletion choices)
     */
    interface ConfirmListener {
        /**
         * 确认删除回调
         * @param isDeleteLocal 是否同时删除本地文件
         */
        void onConfirm(boolean isDeleteLocal);
    }

    /**
     * 显示自动同步开启引导提示弹窗
     * (Show auto-sync opening suggestion dialogue)
     * @return 返回 true 代表条件不满足、未显示弹窗，false 代表已显示弹窗
     */
    public static boolean showAutoSyncDialog(Context context) {
        // Any one of these conditions returns true before anything is built: no context, not
        // logged in, auto sync already on, the feature switched off, another bookshelf dialog
        // showing, the saved never-show choice, or the suggestion not yet due.
        if ((context == null || !PluginRely.isLoginSuccess()
                || BookOperationStats.isAutoSyncOpened()
                || !BookOperationStats.autoSyncDialogEnabled
                || GlobalFieldRely.isShowingDialogOnBookshelf()
                || SPHelper.getInstance().getBoolean("key_always_unshow_auto_sync_dialog", false)
                || !BookOperationStats.isAutoSyncDialogDue())) {
            return true;
        } else {
            BottomSheetButtonsLayout view = new BottomSheetButtonsLayout(context);
            view.setTitle("书籍同步");
            view.setContent("是否需要开启书架书籍自动同步？开启后多设备可共享书架书籍").setGravity(Gravity.LEFT);
            view.setButtonCount(2);
            view.setButtonTexts("开启自动同步", "暂不开启", "");
            // The header band is full width and 148dp tall, with the cloud image and a shadow
            // strip layered inside a RelativeLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(148));
            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundResource(R.drawable.bg_cloud_header_low);
            ImageView header = new ImageView(context);
            header.setImageResource(R.drawable.ic_cloud_header);
            RelativeLayout.LayoutParams hp = new RelativeLayout.LayoutParams(Util.dipToPixel2(144), Util.dipToPixel2(118));
            // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL, so
            // the 144x118dp image sits centered on the band's bottom edge.
            hp.addRule(12);
            hp.addRule(14);
            layout.addView(header, hp);
            ImageView shadow = new ImageView(context);
            shadow.setImageResource(R.drawable.bg_cloud_header_shadow);
            // FIT_XY stretches the shadow over its whole 48dp strip, which is also pinned to the
            // bottom and drawn over the image because it is added after it.
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(48));
            sp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(shadow, sp);
            view.addHeaderView(layout, params);
            view.setButtonListeners(new BottomSheetButtonsLayout.ButtonClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismiss();
                    // Accepting sets both the local-book and the bookshelf sync preferences to
                    // true; declining writes no preference and only tells the user where to turn
                    // it on later.
                    SPHelper.getInstance().setBoolean("auto_sync_local_book", true);
                    SPHelper.getInstance().setBoolean("auto_sync_book_shelf", true);
                    APP.showToast("已开启多设备同步书架书籍");
                    logClickEvent(9068, "本地书同步弹窗", "本地书同步弹窗", "书架", "开启自动同步", null);
                }
            }, new BottomSheetButtonsLayout.ButtonClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismiss();
                    APP.showToast("后续可在「设置-书架备份与同步」中开启");
                    logClickEvent(9068, "本地书同步弹窗", "本地书同步弹窗", "书架", "暂不开启", null);
                }
            }, null);
            // All of this state is set before showing: the busy flag, the show time in
            // milliseconds under key_show_auto_sync_dialog_time, and the block on other
            // DialogManager dialogs.
            GlobalFieldRely.isShowingCloudSyncDialog = true;
            SPHelper.getInstance().setLong("key_show_auto_sync_dialog_time", System.currentTimeMillis());
            DialogManager.getInstance().setAllowShowOther(false);
            DialogManager.getInstance().show(view, context, new DialogManager.DismissListener() {
                @Override
                public void onDismiss() {
                    // The dismiss listener lifts the flag and the block, then notifies
                    // BookOperationStats.
                    GlobalFieldRely.isShowingCloudSyncDialog = false;
                    DialogManager.getInstance().setAllowShowOther(true);
                    BookOperationStats.onAutoSyncDialogDismiss();
                }
            });
            logPopEvent(9069, "本地书同步弹窗", "本地书同步弹窗", "书架");
            return false;
        }
    }

    /**
     * 显示删除确认弹窗
     * (Show delete confirmation dialogue)
     * @param isAddToCloud 目标图书是否已加入到了云空间
     * @param showLocal 是否显示“同时删除本地文件”勾选项
     * @param listener 确认结果的回调分发器
     */
    public static void showDeleteConfirmDialog(Context context, boolean isAddToCloud, boolean showLocal, final ConfirmListener listener) {
        BottomSheetButtonsLayout view = new BottomSheetButtonsLayout(context);
        view.setTitle("确认删除");
        // Only the content line varies: it names the cloud space as well when isAddToCloud is
        // true.
        String title = isAddToCloud ? "书籍将从书架和云空间中删除" : "书籍将从书架删除";
        view.setContent(title);
        view.setButtonCount(2);
        view.setButtonTexts("确认", "取消", "");

        if (showLocal) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ZyCheckBox cb = new ZyCheckBox(context);
            cb.setBackgroundResource(R.drawable.selector_checkbox_bookshelf);
            cb.setButtonDrawable(null);
            // The checkbox gets a fixed id so the confirm handler can look it up by that id rather
            // than holding a reference.
            cb.setId(com.kwad.sdk.R.id.checkbox);

            TextView tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            tv.setText("同时删除本地文件");

            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(Util.dipToPixel2(18), Util.dipToPixel2(18));
            cp.setMargins(0, 0, Util.dipToPixel2(4), 0);
            layout.addView(cb, cp);
            layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.addContentView(layout);
        }

        view.setButtonListeners(new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm only dismisses: no result is delivered and no click is
                // logged.
                if (listener != null) {
                    CheckBox checkBox = (ZyCheckBox) v.findViewById(com.kwad.sdk.R.id.checkbox);
                    // With the checkbox offered, the result is its checked state, or false when
                    // the lookup finds nothing. Without it, confirm always reports true, so the
                    // local file is deleted as well.
                    if (showLocal) {
                        listener.onConfirm(checkBox != null ? checkBox.isChecked() : false);
                    } else {
                        listener.onConfirm(true);
                    }
                    // The logged is_Select is "true" when a checked box was found or no box was
                    // offered. For example, showLocal false gives "true", and showLocal true with
                    // the box unchecked gives "false".
                    String status = (checkBox != null && checkBox.isChecked()) || !showLocal ? "true" : "false";
                    logClickEvent(9071, "确认删除弹窗", "确认删除弹窗", "书架", "确认", status);
                }
                DialogManager.getInstance().dismiss();
            }
        }, new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and logs; the listener is not called.
                DialogManager.getInstance().dismiss();
                logClickEvent(9071, "确认删除弹窗", "确认删除弹窗", "书架", "取消", null);
            }
        }, null);

        // Only the busy flag is set and cleared here; unlike the sync sheets, this one leaves
        // DialogManager's allow-show-other setting as it is.
        GlobalFieldRely.isShowingCloudSyncDialog = true;
        DialogManager.getInstance().show(view, context, new DialogManager.DismissListener() {
            @Override
            public void onDismiss() {
                GlobalFieldRely.isShowingCloudSyncDialog = false;
            }
        });
        logPopEvent(9070, "确认删除弹窗", "确认删除弹窗", "书架");
    }

    /**
     * 显示本地书同步流量提醒弹窗
     * (Show traffic consumption warning)
     */
    public static void showTrafficSyncDialog(Context context, final SyncTrafficCallback callback) {
        BottomSheetButtonsLayout view = new BottomSheetButtonsLayout(context);
        view.setTitle("本地书同步流量提醒");
        view.setContent("当前不是无线网络环境，是否允许使用流量同步本地书？").setGravity(Gravity.LEFT);
        view.setButtonCount(3);
        // The text order matches the listener order below: always allow, cancel, allow this time.
        view.setButtonTexts("始终允许", "取消", "本次允许");
        view.setButtonListeners(new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // 防抖拦截
                if (com.torbedor.iReader.plugin.PluginRely.inQuickClick()) {
                    return;
                }
                DialogManager.getInstance().dismiss();
                // Always allow stores 1 in use_mobile_traffic_sync_book and reports result 1 to
                // the callback, if one was given.
                SPHelper.getInstance().setInt("use_mobile_traffic_sync_book", 1);
                APP.showToast("始终允许使用流量同步书籍");
                if (callback != null) {
                    callback.onResult(1);
                }
                logClickEvent(9080, "本地书同步流量提醒弹窗", "本地书同步流量提醒弹窗", "书架", "始终允许", null);
            }
        }, new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // 防抖拦截
                if (PluginRely.inQuickClick()) {
                    return;
                }
                // Cancel stores -1 and reports result 2, the only path that gives the callback
                // something other than 1.
                SPHelper.getInstance().setInt("use_mobile_traffic_sync_book", -1);
                DialogManager.getInstance().dismiss();
                if (callback != null) {
                    callback.onResult(2);
                }
                logClickEvent(9080, "本地书同步流量提醒弹窗", "本地书同步流量提醒弹窗", "书架", "取消", null);
            }
        }, new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Allow this time stores 0 but still reports 1, granting the single allowance
                // through the static BookOperationStats.allowMobileTrafficOnce flag.
                SPHelper.getInstance().setInt("use_mobile_traffic_sync_book", 0);
                BookOperationStats.allowMobileTrafficOnce = true;
                DialogManager.getInstance().dismiss();
                if (callback != null) {
                    callback.onResult(1);
                }
                logClickEvent(9080, "本地书同步流量提醒弹窗", "本地书同步流量提醒弹窗", "书架", "本次允许", null);
            }
        });
        GlobalFieldRely.isShowingCloudSyncDialog = true;
        DialogManager.getInstance().setAllowShowOther(false);
        DialogManager.getInstance().show(view, context, new DialogManager.DismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal the busy flag, BookOperationStats.trafficDialogShowing and the
                // block on other dialogs are all reset.
                GlobalFieldRely.isShowingCloudSyncDialog = false;
                BookOperationStats.trafficDialogShowing = false;
                DialogManager.getInstance().setAllowShowOther(true);
            }
        });
        logPopEvent(9079, "本地书同步流量提醒弹窗", "本地书同步流量提醒弹窗", "书架");
    }

    /**
     * 显示云同步常见问题弹窗
     * (Show common QA)
     */
    public static void showCommonQuestions(Context context) {
        BottomSheetButtonsLayout view = new BottomSheetButtonsLayout(context);
        view.setTitle("常见问题");
        view.setContent("");
        view.setButtonCount(1);
        view.setButtonTexts("我知道了", "", "");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each string in the cloud_sync_qa array becomes one TextView, in array order; an empty
        // array adds only the empty container.
        String[] questions = context.getResources().getStringArray(R.array.cloud_sync_qa);
        if (questions != null && questions.length > 0) {
            for (int i = 0; i < questions.length; i++) {
                String qa = questions[i];
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                // Entries containing 客服反馈 get a clickable span over the four characters of 联系客服,
                // e.g. a phrase starting at index 20 is spanned from 20 to 24.
                if (qa != null && qa.contains("客服反馈")) {
                    SpannableString span = new SpannableString(qa);
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View v) {
                            // Tapping the link closes the sheet first, then opens the
                            // help-feedback page from the current activity with hideRightIcon set.
                            DialogManager.getInstance().dismiss();
                            String URL_HELP_FEED_BACK = URL.appendURLParam(URL.URL_HELP_FEED_BACK);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hideRightIcon", true);
                            PluginRely.startActivityOrFragment(APP.getCurrActivity(), URL_HELP_FEED_BACK, bundle);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // Draws the link in the accent color and drops the default underline.
                            ds.setColor(ContextCompat.getColor(context, R.color.colorTextAccent));
                            ds.setUnderlineText(false);
                        }
                    }, qa.indexOf("联系客服"), qa.indexOf("联系客服") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(span);
                    // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without
                    // it the link would not respond.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tv.setText(qa != null ? qa : "");
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Entries containing "." are treated as question headings: black, bold, with an 8dp
                // gap above except for the first entry. Other entries are body text.
                if (qa != null && qa.contains(".")) {
                    tv.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
                    tv.setTypeface(null, Typeface.BOLD);
                    lp.setMargins(0, i == 0 ? 0 : Util.dipToPixel2(8), 0, Util.dipToPixel2(8));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.color_D9000000));
                    tv.setTypeface(null, Typeface.NORMAL);
                    // TextView.setLineHeight exists only from API 28, so older devices keep the
                    // default line spacing for body entries.
                    if (Build.VERSION.SDK_INT >= 28) {
                        tv.setLineHeight(Util.dipToPixel2(22));
                    }
                    lp.setMargins(0, 0, 0, Util.dipToPixel2(8));
                }
                tv.setLayoutParams(lp);
                layout.addView(tv);
            }
        }
        view.addContentView(layout);
        // The close icon and the single button both just dismiss. This sheet sends no tracking
        // events and does not block other dialogs.
        view.setCloseButton(true, new BottomSheetButtonsLayout.ViewClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismiss();
            }
        });
        view.setButtonListeners(new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismiss();
            }
        }, null, null);
        GlobalFieldRely.isShowingCloudSyncDialog = true;
        DialogManager.getInstance().show(view, context, new DialogManager.DismissListener() {
            @Override
            public void onDismiss() {
                GlobalFieldRely.isShowingCloudSyncDialog = false;
            }
        });
    }

    /**
     * 显示书籍同步失败提示弹窗
     * (Show sync failed warning)
     */
    public static void showSyncFailedDialog(Context context, boolean isSyncedFull, String content, boolean showImg) {
        BottomSheetButtonsLayout view = new BottomSheetButtonsLayout(context);
        view.setTitle("书籍同步失败提醒");
        // setContent returns the content TextView, used here only to left-align the text when
        // showImg is true; showImg has no other effect.
        TextView textView = view.setContent(content);
        if (showImg) {
            textView.setGravity(Gravity.LEFT);
        }
        view.setButtonCount(1);
        view.setCloseButton(true, new BottomSheetButtonsLayout.ViewClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismiss();
            }
        });
        // When isSyncedFull is false, the button text changes to the upgrade action and the VIP
        // layout is added below the content; when true, the sheet only acknowledges.
        if (isSyncedFull) {
            view.setButtonTexts("我知道了", "", "");
        } else {
            view.setButtonTexts("立即开通", "", "");
        }

        if (!isSyncedFull) {
            View vipView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_vip_modular, null);
            view.addContentView(vipView);
            // Tapping the VIP layout opens the VIP page and leaves the sheet open, while the
            // button below dismisses first. The two paths pass labels ending in 1 and 2 to
            // getVipUrl.
            vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logClickEvent(9078, "书籍同步失败提醒弹窗", "书籍同步失败提醒弹窗", "书架", "立即开通", null);
                    PluginRely.startActivityOrFragmentForResult(APP.getCurrActivity(),
                            URL.getVipUrl("书籍同步失败提醒弹窗 1", "&logOrderOrigin=vip_cloud_1_0"),
                            null, 12297, true);
                }
            });
        }
        view.setButtonListeners(new BottomSheetButtonsLayout.ButtonClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismiss();
                if (!isSyncedFull) {
                    logClickEvent(9078, "书籍同步失败提醒弹窗", "书籍同步失败提醒弹窗", "书架", "立即开通", null);
                    PluginRely.startActivityOrFragmentForResult(APP.getCurrActivity(),
                            URL.getVipUrl("书籍同步失败提醒弹窗 2", "&logOrderOrigin=vip_cloud_1_0"),
                            null, 12297, true);
                } else {
                    logClickEvent(9078, "书籍同步失败提醒弹窗", "书籍同步失败提醒弹窗", "书架", "我知道了", null);
                }
            }
        }, null, null);
        GlobalFieldRely.isShowingCloudSyncDialog = true;
        // Records the show time in milliseconds under key_show_volume_full_dialog_time and blocks
        // other dialogs until dismissal, when the flag and the block are reset.
        SPHelper.getInstance().setLong("key_show_volume_full_dialog_time", System.currentTimeMillis());
        DialogManager.getInstance().setAllowShowOther(false);
        DialogManager.getInstance().show(view, context, new DialogManager.DismissListener() {
            @Override
            public void onDismiss() {
                GlobalFieldRely.isShowingCloudSyncDialog = false;
                DialogManager.getInstance().setAllowShowOther(true);
            }
        });
        logPopEvent(9077, "书籍同步失败提醒弹窗", "书籍同步失败提醒弹窗", "书架");
    }
}
