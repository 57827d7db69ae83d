/*
 * Shows a dialog of daily reading-reward tiers as a horizontal list, each with a gift label, a
 * progress bar and a status badge, plus a title, subtitles and buttons to continue, close or go
 * elsewhere. The caller builds it with a book id and tier list, then calls showWindow to show it
 * at once or postShowWindow to hand it to the base class's postShow. show() inflates the layout
 * and bindViews wires the views, then calls refreshView, which recomputes the state fields, feeds
 * the adapter and scrolls. The view holders read the index fields that refreshView computes, so
 * those fields must be current before the adapter redraws. Tapping a claimable tier asks
 * RightCornerFetcher for the reward and reports the outcome through onReceiveListener.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.GiftListConfig;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.TipToast;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import app.promo.RightCornerFetcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import popup.BaseWindow;

/**
 * Priority-ranked popup window on a BaseFragment. It holds its views, the tier list and state
 * derived from that list.
 */
public class WindowReadTask extends BaseWindow<BaseFragment> {
    private TextView continueButton;

    ImageView closeButton;
    String bookId;
    /**
     * Adds the current title text as window_name to every analytics report. It is reassigned on
     * each refresh and reads titleView only when a report is sent.
     */
    Function1<? super JSONObject, Unit> paramsFiller;
    /**
     * Set by the button listeners so the dialog's own dismiss callback does not report a second
     * close event. show() resets it to false after each show.
     */
    boolean clicked;
    ReadTaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView subTitle1View;
    private TextView subTitle2View;
    private TextView subTitleView;
    private TextView moreButton;
    private ZYDialog dialog;
    private int largePadding;
    private int smallPadding;
    private onMoreListener moreListener;
    /**
     * Shared by the continue and close buttons, and any view other than continueButton is reported
     * as a close. Dismissal uses postDismiss when the window was posted, matching how it was
     * shown.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clicked = true;
            if (v == continueButton) {
                ArrayList<AnalyticsEvent> eventList = new ArrayList<>();
                eventList.add(new AnalyticsEvent(continueButton.getText().toString(), "", "", "button"));
                AnalyticsTracker.reporter.reportClick("", bookId, eventList, paramsFiller);
            } else {
                ArrayList<AnalyticsEvent> eventList = new ArrayList<>();
                eventList.add(new AnalyticsEvent("关闭", "", "", "button"));
                AnalyticsTracker.reporter.reportClick("", bookId, eventList, paramsFiller);
            }
            if (isPosted) {
                postDismiss();
            } else {
                dismiss();
            }
        }
    };
    /**
     * Read only by joinRecordedIds. HashSet iteration order is unspecified, so the joined order is
     * too.
     */
    private HashSet<String> recordedIds = new HashSet<>();
    private OnDismissListener dismissListener;
    private List<GiftListConfig.GiftItem> rewardItems;
    /**
     * Starts true so that a null or empty tier list counts as all claimed. The three indices below
     * use -1 for "no such tier".
     */
    private boolean allRewardsClaimed = true;
    /**
     * Index of the last tier with status 1 or 2. The view holders use it to fill progress bars.
     */
    private int lastReceivedIndex = -1;
    /**
     * Index of the first tier with status 1. refreshView scrolls to it first.
     */
    private int firstClaimableIndex = -1;
    /**
     * Index of the first tier with status 0.
     */
    private int lockedIndex = -1;
    /**
     * Held weakly so the window keeps no strong reference to the Activity. show() does nothing
     * once it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private boolean isPosted;
    /**
     * Reports "去书城" for local books, and otherwise the button's label. The window dismisses only
     * when a moreListener is set, so without one the click only reports.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<AnalyticsEvent> eventList = new ArrayList<>();
            eventList.add(new AnalyticsEvent(Util.isLocalBookByBookId(bookId) ? "去书城" : moreButton.getText().toString(), "", "", "button"));
            AnalyticsTracker.reporter.reportClick("", bookId, eventList, paramsFiller);
            if (moreListener != null) {
                moreListener.onMore();
                if (isPosted) {
                    postDismiss();
                } else {
                    dismiss();
                }
            }
        }
    };
    RightCornerFetcher rewardRequest;
    onReceiveListener receiveListener;
    private boolean hasRewards;
    private boolean hasVipReward;
    private boolean hasCouponReward;
    private int maxCoupons;
    private int maxVipDays;

    /**
     * Converts the padding for the status badge to pixels once: 10dp for the sides of the
     * claimable badge, 2dp for the top and bottom of every state.
     */
    public WindowReadTask(BaseFragment frag, String bookId, List<GiftListConfig.GiftItem> rewards) {
        super(frag);
        this.rewardItems = rewards;
        this.bookId = bookId;
        largePadding = Util.dipToPixel2(10);
        smallPadding = Util.dipToPixel2(2);
    }

    /**
     * Puts commas only between ids, so {"a","b"} gives "a,b" and an empty set gives an empty
     * string.
     */
    private String joinRecordedIds() {
        Iterator<String> iterator = recordedIds.iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            if (sb.length() == 0) {
                sb.append(iterator.next());
                continue;
            }
            sb.append("," + iterator.next());
        }
        return sb.toString();
    }

    /**
     * Required because updateTitleAndState adds to maxCoupons and maxVipDays. Without this reset,
     * each refresh would add the same tiers to the totals again.
     */
    private void resetState() {
        allRewardsClaimed = true;
        hasRewards = false;
        hasCouponReward = false;
        hasVipReward = false;
        maxCoupons = 0;
        maxVipDays = 0;
        lastReceivedIndex = -1;
        firstClaimableIndex = -1;
        lockedIndex = -1;
    }

    /**
     * Needs bindViews to have run, because it writes to the title views. Example: statuses
     * [2,2,1,0,0] give lastReceivedIndex 2, firstClaimableIndex 2, lockedIndex 3 and
     * allRewardsClaimed false.
     */
    private void updateTitleAndState() {
        resetState();
        if (rewardItems != null) {
            // Integer.parseInt throws on an amount that is not a number. The catch logs it and
            // ends the loop early, so the totals cover only the tiers already scanned, while the
            // title is still set below.
            try {
                // status: 0 未完成, 1 可领取, 2 已领取
                for (int i = 0; i < rewardItems.size(); i++) {
                    GiftListConfig.GiftItem item = rewardItems.get(i);
                    if (item != null) {
                        if (item.status != 2) {
                            allRewardsClaimed = false;
                        }
                        if (item.status == 1 || item.status == 2) {
                            hasRewards = true;
                            lastReceivedIndex = i;
                            if (item.status == 1 && firstClaimableIndex < 0) {
                                firstClaimableIndex = i;
                            }
                        } else {
                            // Set only once, so it holds the first locked position.
                            if (lockedIndex < 0) {
                                lockedIndex = i;
                            }
                        }
                        if (item.gift != null) {
                            // Type 9047 amounts are summed as coupons and type 742 vipDay values
                            // as member days, and other types affect only status. Example: amounts
                            // "5" and "10" plus one 3-day tier give maxCoupons 15 and maxVipDays
                            // 3.
                            if (item.gift.typeId == 9047) {
                                maxCoupons += Integer.parseInt(item.gift.amount);
                                hasCouponReward = true;
                            } else if (item.gift.typeId == 742) {
                                maxVipDays += item.gift.vipDay;
                                hasVipReward = true;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                LOG.E("devlog", "WindowReadTask initTitle error:" + throwable.getMessage());
            }
        }
        // For online books subTitle2 becomes INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        if (allRewardsClaimed) {
            titleView.setText("今日奖励已经领完");
            if (Util.isLocalBookByBookId(bookId)) {
                subTitle1View.setVisibility(View.VISIBLE);
                subTitle2View.setVisibility(View.GONE);
            } else {
                subTitle1View.setVisibility(View.GONE);
                subTitle2View.setVisibility(View.INVISIBLE);
            }
        } else {
            if (Util.isLocalBookByBookId(bookId)) {
                titleView.setText("阅读本地书，领奖励");
                subTitle1View.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("阅读领奖励");
                subTitle1View.setVisibility(View.GONE);
            }
            subTitle2View.setVisibility(View.VISIBLE);
        }
        // Each text is set only when its total is positive. If no branch matches, subTitleView
        // keeps the text it already had, from the layout or an earlier refresh.
        if (allRewardsClaimed == false) {
            if (maxCoupons > 0 && maxVipDays > 0) {
                subTitleView.setText("最高可领" + maxCoupons + "代金券+" + maxVipDays + "天会员");
            } else if (maxCoupons > 0) {
                subTitleView.setText("最高可领" + maxCoupons + "代金券");
            } else if (maxVipDays > 0) {
                subTitleView.setText("最高可领" + maxVipDays + "天会员");
            }
        } else if (hasCouponReward) {
            subTitleView.setText("代金券可直接购买书籍，不花钱看好书");
        } else if (hasVipReward) {
            subTitleView.setText("代金券可直接购买书籍，不花钱看好书");
        }

        // Built after the title is set. Because the lambda reads titleView when it runs, reports
        // sent after a later refresh carry the newer title.
        paramsFiller = jsonObject -> {
            try {
                jsonObject.put("window_name", titleView.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        };
    }

    /**
     * One warning drawable, sized 11dp, is shared by both subtitles. setCompoundDrawables draws
     * with the drawable's bounds, so those bounds must be set first.
     */
    private void bindViews(View contentView) {
        Drawable drawable = PluginRely.getDrawable(R.drawable.icon_local_book_read_task_warning);
        drawable.setBounds(0, 0, Util.dipToPixel2(11), Util.dipToPixel2(11));
        titleView = contentView.findViewById(com.torbedor.ui.R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);

        subTitle1View = contentView.findViewById(R.id.tv_sub_title1);
        subTitle1View.setCompoundDrawables(drawable, null, null, null);
        subTitle1View.setCompoundDrawablePadding(Util.dipToPixel2(3));
        subTitle2View = contentView.findViewById(R.id.tv_sub_title2);
        subTitle2View.setCompoundDrawablePadding(Util.dipToPixel2(3));
        subTitle2View.setCompoundDrawables(drawable, null, null, null);
        recyclerView = contentView.findViewById(R.id.rv_read_task);


        // TopLayoutManager makes the smooth scrolls in refreshView align the target tier with the
        // list's start edge instead of scrolling it only into view.
        LinearLayoutManager linearLayoutManager = new TopLayoutManager(contentView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        taskAdapter = new ReadTaskAdapter(contentView.getContext());
        recyclerView.setAdapter(taskAdapter);

        moreButton = contentView.findViewById(R.id.btn_more);
        // Only local books override the label. Other books keep the text from the layout.
        if (Util.isLocalBookByBookId(bookId)) {
            moreButton.setText("去书城读书");
        }

        continueButton = contentView.findViewById(R.id.btn_continue);
        closeButton = contentView.findViewById(R.id.iv_read_task_close);
        moreButton.setOnClickListener(moreClickListener);
        continueButton.setOnClickListener(buttonClickListener);
        closeButton.setOnClickListener(buttonClickListener);
        refreshView();
    }

    /**
     * Blocks a second show while the dialog is up.
     */
    @Override
    public boolean canShow() {
        return !isShowing();
    }

    /**
     * Calls dismissListener even when no dialog exists. Nulling dialog makes isShowing false, so
     * setListBeans stops refreshing views that are no longer shown.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        this.dialog = null;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void postDismiss() {
        super.postDismiss();
    }

    @Override
    public void postShow() {
        super.postShow();
    }

    /**
     * Sets isPosted so the button handlers later call postDismiss instead of dismiss.
     */
    public void postShowWindow(Activity activity) {
        if (activity == null) return;
        activityRef = new WeakReference<>(activity);
        isPosted = true;
        postShow();
    }

    /**
     * Scroll choice: [2,0,1] scrolls to claimable index 2. [2,2,0,0] has nothing claimable,
     * lastReceivedIndex 1 and lockedIndex 2, which equals 1+1, so it scrolls to 2. A list starting
     * with status 0 does not scroll.
     */
    public void refreshView() {
        updateTitleAndState();
        taskAdapter.setListBeans(rewardItems);
        // The adapter's setListBeans only swaps data, so this notify is what makes the rows rebind
        // against the new index fields.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (firstClaimableIndex >= 0) {
            recyclerView.smoothScrollToPosition(firstClaimableIndex);
        } else if (lastReceivedIndex >= 0 && lastReceivedIndex + 1 == lockedIndex) {
            recyclerView.smoothScrollToPosition(lockedIndex);
        }
    }

    /**
     * 上报每个任务项的展现事件
     */
    public void reportExposeEvent(String refPage) {
        ArrayList<AnalyticsEvent> list = new ArrayList<>();
        int count = recyclerView.getAdapter().getItemCount();
        String content;
        GiftListConfig.GiftItem giftItem;
        for (int i = 0; i < count; i++) {
            giftItem = null;
            if (rewardItems != null && i < rewardItems.size()) {
                giftItem = rewardItems.get(i);
            }
            if (giftItem == null) continue;
            if (giftItem.status == 0) {
                content = giftItem.quota + "分钟可领";
            } else if (giftItem.status == 2) {
                content = "已领取";
            } else {
                content = "可领取";
            }
            list.add(new AnalyticsEvent(content, "", "" + giftItem.id, "task"));
        }
        AnalyticsTracker.reporter.reportExpose("", refPage, list, paramsFiller);
    }


    /**
     * Stores the new list every time, but redraws only while the dialog is showing. Otherwise the
     * next show() binds it.
     */
    public void setListBeans(List<GiftListConfig.GiftItem> listBeanList) {
        this.rewardItems = listBeanList;
        if (isShowing()) {
            refreshView();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setOnMoreListener(onMoreListener listener) {
        this.moreListener = listener;

    }

    public void setOnReceiveListener(onReceiveListener listener) {
        this.receiveListener = listener;
    }

    /**
     * The dialog can be cancelled by touching outside it or by the back key. Those paths skip the
     * buttons, which is why the dismiss callback reports a close only when clicked is still false.
     */
    @Override
    public void show() {
        Activity activity = activityRef.get();
        if (activity == null) return;
        View view = View.inflate(activity, R.layout.window_read_task, null);
        bindViews(view);
        dialog = ZYDialog.newDialog(activity).setTheme(com.torbedor.ui.R.style.DialogYesDimEnabled).setRootView(view).setSupportDiffScreen(true)
                .setCanceledOnTouchOutside(true).setCancelable(true).create();
        dialog.show();
        clicked = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!clicked) {
                    ArrayList<AnalyticsEvent> eventList = new ArrayList<>();
                    eventList.add(new AnalyticsEvent("关闭", "", "", "button"));
                    AnalyticsTracker.reporter.reportClick("", bookId, eventList, paramsFiller);
                }
            }
        });
    }

    /**
     * Shows at once. isPosted is not changed here.
     */
    public void showWindow(Activity activity) {
        if (activity == null) return;
        activityRef = new WeakReference<>(activity);
        show();
    }

    @Override
    public int getPriority() {
        return 4;
    }

    public interface onReceiveListener {
        void onReceive(boolean success);
    }

    public interface onMoreListener {
        void onMore();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Copies the given tiers into its own list, so later changes to the caller's list appear only
     * after another setListBeans.
     */
    class ReadTaskAdapter extends RecyclerView.Adapter<ReadTaskViewHolder> {
        List<GiftListConfig.GiftItem> items = new ArrayList<>();
        Context context;

        ReadTaskAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setListBeans(List<GiftListConfig.GiftItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public void onBindViewHolder(ReadTaskViewHolder holder, int position) {
            holder.bindView(position, items);
        }

        @Override
        public ReadTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_read_task, parent, false);
            return new ReadTaskViewHolder(view);
        }
    }

    class ReadTaskViewHolder extends RecyclerView.ViewHolder {

        TextView giftText;
        LinearLayout progressLayout;
        ImageView progressIcon;
        ProgressBar progressBar;
        TextView statusText;

        public ReadTaskViewHolder(View itemView) {
            super(itemView);
            progressLayout = itemView.findViewById(R.id.ll_read_task_progress);
            giftText = itemView.findViewById(R.id.tv_read_task_gift);
            progressIcon = itemView.findViewById(R.id.iv_read_task_progress);
            progressBar = itemView.findViewById(R.id.pb_gift);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        /**
         * Fills progress from the outer lastReceivedIndex. With 5 tiers and index 2, positions 0–1
         * get 100, position 2 gets 50 and positions 3–4 get 0. Index 0 gives position 0 the value
         * 44, and receiving the last tier gives it 100.
         */
        public void bindView(int position, List<GiftListConfig.GiftItem> items) {
            GiftListConfig.GiftItem item = items.get(position);
            if (item == null) {
                return;
            }
            if (position <= lastReceivedIndex) {
                progressIcon.setSelected(true);
                giftText.setSelected(true);
                if (lastReceivedIndex == 0) {
                    progressBar.setProgress(44);
                } else if (position < lastReceivedIndex) {
                    progressBar.setProgress(100);
                } else {
                    if (lastReceivedIndex == items.size() - 1) {
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(50);
                    }
                }
            } else {
                giftText.setSelected(false);
                progressIcon.setSelected(false);
                progressBar.setProgress(0);
            }
            // Renders the number in bold monospace above its unit. Gift types other than the two
            // handled produce empty text.
            if (item.gift != null) {
                String html = "";
                if (item.gift.typeId == 9047) {
                    html = "<b><tt>" + item.gift.amount + "</tt></b><br>代金券";
                } else if (item.gift.typeId == 742) {
                    html = "<b><tt>" + item.gift.vipDay + "</tt></b>天<br>会员";
                }
                giftText.setText(Html.fromHtml(html));
            }

            // Only the claimable badge gets a background and wider side padding. The other two
            // states clear the background and differ only in text and color alpha.
            if (item.status == 0) {
                statusText.setText(item.quota + "分钟可领");
                statusText.setBackground(null);
                statusText.setPadding(0, smallPadding, 0, smallPadding);
                statusText.setTextColor(Color.parseColor("#A6222222"));
            } else if (item.status == 2) {
                statusText.setText("已领取");
                statusText.setBackground(null);
                statusText.setPadding(0, smallPadding, 0, smallPadding);
                statusText.setTextColor(Color.parseColor("#59222222"));
            } else {
                statusText.setText("可领取");
                statusText.setPadding(largePadding, smallPadding, largePadding, smallPadding);
                statusText.setBackgroundResource(R.drawable.bg_read_task_gift_complete);
                statusText.setTextColor(Color.parseColor("#ffffff"));
            }

            // The first tier and position 9 get end-cap drawables and an 8dp margin on their outer
            // side. Every other position resets both margins, because recycled holders keep values
            // from earlier binds.
            if (position == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.leftMargin = Util.dipToPixel2(8);
                layoutParams.rightMargin = 0;
                progressBar.setLayoutParams(layoutParams);
                progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.bg_read_task_left_progress));
            } else if (position == 9) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.rightMargin = Util.dipToPixel2(8);
                layoutParams.leftMargin = 0;
                progressBar.setLayoutParams(layoutParams);
                progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.bg_read_task_right_progress));
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                progressBar.setLayoutParams(layoutParams);
                progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.bg_read_task_progress));
            }

            // Acts only on status 1. One fetcher is created lazily and reused for every tier. The
            // click report is sent as soon as the request starts, before its outcome is known.
            View.OnClickListener listener = (view) -> {
                if (item.status == 1) {
                    if (rewardRequest == null) {
                        rewardRequest = new RightCornerFetcher();
                    }
                    rewardRequest.drawReward("" + item.id, new RightCornerFetcher.RightCornerTaskListener() {
                        @Override
                        public void onLoadFail(String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipToast.show(msg);
                                    }
                                });
                            }
                            if (receiveListener != null) {
                                receiveListener.onReceive(false);
                            }
                        }

                        @Override
                        public void onLoadSuccess() {
                            if (receiveListener != null) {
                                receiveListener.onReceive(true);
                            }
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (item.gift != null) {
                                        if (item.gift.typeId == 9047) {
                                            TipToast.show(item.gift.amount + "代金券已到帐");
                                        } else if (item.gift.typeId == 742) {
                                            TipToast.show(item.gift.vipDay + "天会员已到帐");
                                        }
                                    }
                                }
                            });
                        }
                    });
                    ArrayList<AnalyticsEvent> list = new ArrayList<>();
                    String content = "";
                    if (item.gift != null) {
                        if (item.gift.typeId == 9047) {
                            content = item.gift.amount + "代金券";
                        } else if (item.gift.typeId == 742) {
                            content = item.gift.vipDay + "天会员";
                        }
                    }
                    list.add(new AnalyticsEvent(content, "", "" + item.id, "task"));
                    AnalyticsTracker.reporter.reportClick("", bookId, list, paramsFiller);
                }
            };
            giftText.setOnClickListener(listener);
            statusText.setOnClickListener(listener);
        }
    }

    /**
     * Changes only smooth scrolling: each request uses a TopSmoothScroller targeting the given
     * position.
     */
    public class TopLayoutManager extends LinearLayoutManager {

        public TopLayoutManager(Context context) {
            super(context);
        }

        public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSmoothScroller extends LinearSmoothScroller {

            TopSmoothScroller(Context context) {
                super(context);
            }

            // 滚动时让目标项与列表起始处对齐
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and moves the view's start onto the list's start.
                // Example: viewStart 300 and boxStart 0 give -300.
                return (boxStart - viewStart);
            }
        }
    }
}
