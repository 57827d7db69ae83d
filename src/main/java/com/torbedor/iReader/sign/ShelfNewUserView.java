/*
 * Shows the bookshelf's new-user task card: a description with enlarged numbers, a countdown or
 * remaining-card tag, and a progress button whose state, label and click action depend on the
 * task. refresh() reads the SignInfo held by NewUserManager, picks the day to show, binds that
 * day's first task and reports its exposure once per day. bindTask sends each task type to a bind
 * method, and most of these go through bindClaimAction, which handles claimable and finished gifts
 * and otherwise runs a task-specific Runnable such as LoginTask or BookStoreTask. Those helpers
 * reach back into this view through its package-private fields and methods. A weakly referenced
 * Handler redraws the countdown every minute until the free period ends or the view is detached.
 */
package com.torbedor.iReader.sign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShelfNewUserView extends FrameLayout {
    /**
     * Drives the once-a-minute countdown redraw, and each constructor creates a new one for its
     * view.
     */
    public Handler handler;
    /**
     * Null when the context isn't an Activity, in which case login, openUrl, runAfterLogin and
     * BookStoreAction do nothing.
     */
    @Nullable
    Activity activity;
    NewUserManager manager = NewUserManager.getInstance();
    @NonNull
    private TextView descView;
    /**
     * First task of the day last shown. refreshData sets it, and updateTimeText reads it for the
     * remaining-card tag.
     */
    @Nullable
    private SignInfo.SignDay.SignTask currentTask;
    /**
     * Shared with the LoginTask, EditUserInfoTask and BookStoreTask helpers, which set its state,
     * text and click action.
     */
    @NonNull
    NewUserReadTimeProgressBar progressButton;
    private SpannableStringBuilder descText;
    /**
     * Pads each countdown field to at least two digits, e.g. 5 becomes "05".
     */
    private DecimalFormat timeFormat;
    @NonNull
    private TextView buttonDescView;
    @NonNull
    private TextView tagView;
    private SpannableStringBuilder timeText;
    public final static int PROGRESS_MESSAGE = 1;
    /**
     * configDay values whose exposure this view instance has already reported, so each day is
     * reported at most once.
     */
    @NonNull
    private HashSet<Integer> shownTaskIds = new HashSet<>();
    private static long DAY_MILLIS        = TimeUnit.DAYS.toMillis(1);
    private static long HOUR_MILLIS       = TimeUnit.HOURS.toMillis(1);
    private static long MINUTE_MILLIS     = TimeUnit.MINUTES.toMillis(1);
    /**
     * Matches runs of digits that don't start with 0, e.g. "30" in a description. Leading zeros
     * are left out of the match, so "05" matches only "5".
     */
    private Pattern numberPattern;
    /**
     * Shown only while the progress button ends up in ENABLE state after bindTask.
     */
    @NonNull
    private View buttonShadow;

    /**
     * All three constructors do the same set-up: they inflate the layout into this view, find the
     * child views, capture the Activity if the context is one, and create the span builders, the
     * format, the pattern and a new RefreshHandler.
     */
    public ShelfNewUserView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.shelf_new_user, this);
        tagView = findViewById(R.id.tvTag);
        descView = findViewById(R.id.tvDesc);
        progressButton = findViewById(R.id.progressButton);
        progressButton.setBackground(Util.getItemBackground());
        buttonDescView = findViewById(R.id.buttonDescText);
        buttonShadow=findViewById(R.id.buttonShadow);
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        timeText = new SpannableStringBuilder();
        timeFormat = new DecimalFormat("00");
        descText=new SpannableStringBuilder();
        numberPattern=Pattern.compile("([1-9]\\d*)");
        handler = new RefreshHandler(this);
    }

    public ShelfNewUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.shelf_new_user, this);
        tagView = findViewById(R.id.tvTag);
        descView = findViewById(R.id.tvDesc);
        progressButton = findViewById(R.id.progressButton);
        progressButton.setBackground(Util.getItemBackground());
        buttonDescView = findViewById(R.id.buttonDescText);
        buttonShadow=findViewById(R.id.buttonShadow);
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        timeText = new SpannableStringBuilder();
        timeFormat = new DecimalFormat("00");
        descText=new SpannableStringBuilder();
        numberPattern=Pattern.compile("([1-9]\\d*)");
        handler = new RefreshHandler(this);

    }

    public ShelfNewUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.shelf_new_user, this);
        tagView = findViewById(R.id.tvTag);
        descView = findViewById(R.id.tvDesc);
        progressButton = findViewById(R.id.progressButton);
        progressButton.setBackground(Util.getItemBackground());
        buttonDescView = findViewById(R.id.buttonDescText);
        buttonShadow=findViewById(R.id.buttonShadow);
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        timeText = new SpannableStringBuilder();
        timeFormat = new DecimalFormat("00");
        descText=new SpannableStringBuilder();
        numberPattern=Pattern.compile("([1-9]\\d*)");
        handler = new RefreshHandler(this);
    }

    final void login() {
        if (activity != null) {
            PluginRely.login(activity);
        }
    }


    /**
     * Drops any pending refresh before posting a new one, so repeated refresh() calls keep a
     * single once-a-minute chain instead of stacking them.
     */
    private void scheduleRefresh() {
        final Message message=handler.obtainMessage(PROGRESS_MESSAGE);
        handler.removeMessages(PROGRESS_MESSAGE);
        handler.sendMessage(message);
    }

    /**
     * comboInfo.timestamp is in seconds and is scaled to milliseconds before it is compared with
     * the current time. Returns false when there is no SignInfo or no combo info.
     */
    private boolean isLimitedFreeActive() {
        return manager.getSignInfo() != null
                && manager.getSignInfo().comboInfo != null
                && ( manager.getSignInfo().comboInfo.timestamp * 1000L)
                > Util.getServerTimeOrPhoneTime();
    }
    /**
     * True only when the day's first task is finished and its gift is rewarded and can no longer
     * be drawn. Returns false for an empty or missing list, or for a task that lacks its detail or
     * gift. When it is true, refreshData moves on to the next day.
     */
    private boolean isFirstTaskClaimable(@NonNull SignInfo.SignDay day) {
        boolean b=false;
        if(day.taskList!=null&&!day.taskList.isEmpty()){
            SignInfo.SignDay.SignTask task=day.taskList.get(0);
            if(task.task!=null&&task.gift!=null){
                b=task.task.isFinished&&task.gift.isRewarded&&!task.gift.canDrawed;
            }
        }
        return b;
    }

    /**
     * Does nothing without an Activity or with an empty page. The url goes through appendURLParam
     * before it is opened.
     */
    final void openUrl(@Nullable String page) {
        if (activity != null && !StringUtil.isEmpty(page)) {
            PluginRely.startActivityOrFragment(activity, PluginRely.appendURLParam(page), null);
        }
    }

    /**
     * The builder is reused across refreshes, so it is cleared first or old text and spans would
     * remain.
     */
    private void showDescription(@Nullable String desc) {
        descText.clear();
        if (!StringUtil.isEmpty(desc)) {
            descText.append(desc);
            // enlarge every number inside the description
            final  Matcher matcher= numberPattern.matcher(desc);
            // start tracks where the search continues, so a number that appears twice gets a span
            // at each of its own positions, e.g. "30 min, 30 coins" enlarges the "30" at 0 and the
            // one at 8.
            int start=0;
            while (matcher.find()) {
                String txt = matcher.group(1);
                if (txt != null) {
                    start = desc.indexOf(txt, start);
                    int end=start+txt.length();
                    if (start > -1) {
                        // The true flag makes 24 a dip size. Each match gets its own span over
                        // [start, end).
                        descText.setSpan(new AbsoluteSizeSpan(24, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start+=txt.length();
                }
            }
        }
        // An empty or null description hides the view instead of showing blank text.
        if (descText.length() == 0) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(descText);
        }
    }

    /**
     * Replaces any earlier listener. When Util.inQuickClick() returns true, the click is dropped
     * without running the task.
     */
    final void setProgressClick(@NonNull final Runnable task) {
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.inQuickClick()) {
                    return;
                }
                task.run();
            }
        });
    }

    /**
     * Builds the tag text. Without SignInfo the tag is hidden.
     */
    private void updateTimeText() {
        if (manager.getSignInfo() == null) {
            tagView.setVisibility(GONE);
            return;
        }
        final SignInfo.ComboInfo combo = manager.getSignInfo().comboInfo;
        timeText.clear();
        // Missing combo info yields 0, which never lies after the current time, so the countdown
        // branch is skipped.
        final long timestamp = combo != null ? combo.timestamp * 1000L : 0L;
        if (timestamp > Util.getServerTimeOrPhoneTime()) {
            timeText.append("新人限免还剩");
            long millis = timestamp - Util.getServerTimeOrPhoneTime();
            // Splits the remaining time: e.g. 90,061,000 ms gives 1 day, 1 hour and 1 minute,
            // shown as "01天01时01分".
            long day = millis / DAY_MILLIS;
            long hour = (millis % DAY_MILLIS) / HOUR_MILLIS;
            long min = ((millis % DAY_MILLIS) % HOUR_MILLIS) / MINUTE_MILLIS;
            // This local timeText shadows the builder field, which is why the field is written as
            // this.timeText.
            String timeText = this.timeFormat.format(day);
            this.timeText.append(timeText);
            // The day span uses the formatted length because the day count can exceed two digits.
            // Hours stay below 24 and minutes below 60, so their spans use 2.
            this.timeText.setSpan(createTimeStyle(), this.timeText.length() -
                    timeText.length(), this.timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.timeText.append("天");
            timeText = this.timeFormat.format(hour);
            this.timeText.append(timeText);
            this.timeText.setSpan(createTimeStyle(), this.timeText.length() - 2,
                this.timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.timeText.append("时");
            timeText = this.timeFormat.format(min);
            this.timeText.append(timeText);
            this.timeText.setSpan(createTimeStyle(), this.timeText.length() - 2,
                this.timeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.timeText.append("分");
        } else if(currentTask!=null&&currentTask.gift!=null&&currentTask.gift.canDrawed&&
            currentTask.gift.remainNum>-1) {
            // Reached only when no free period is running. It shows the current gift's remaining
            // count if that gift is claimable and remainNum isn't negative.
            timeText.append(getContext().getString(R.string.new_user_gift_remain_card,
                    currentTask.gift.remainNum));
        }
        if (timeText.length() == 0) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(timeText);
        }
    }

    /**
     * For browse-style tasks, shows "current/quota" text under the button when there is a positive
     * quota and the type isn't "browse". bindClaimAction then decides the button state and falls
     * back to BookStoreTask.
     */
    private void showReadProgress(@NonNull final SignInfo.SignDay parent,
        @NonNull final SignInfo.SignDay.SignTask.TaskDetail detail,
        @NonNull final SignInfo.SignDay.SignTask.TaskGift gift) {
        if (detail.quota > 0
                && !"browse".equals(detail.taskTypeStr)) {
            buttonDescView.setVisibility(VISIBLE);
            buttonDescView.setText(getContext()
                    .getString(R.string.new_user_gift_task_desc_progress, detail.current, detail.quota));
        } else {
            buttonDescView.setVisibility(GONE);
        }
        Runnable update = new BookStoreTask(this,gift, detail);
        bindClaimAction(parent, detail, gift, update);
    }
    /**
     * b is true only when the shown day is the current day. Any other day gets a disabled button
     * whose click shows a "not yet time to claim" toast.
     */
    private void bindTask(boolean b, @NonNull SignInfo.SignDay parent,
                          @NonNull SignInfo.SignDay.SignTask task) {
        // Without a task detail or gift, the button and its description are hidden, and the shadow
        // keeps its previous visibility.
        if (task.task == null || task.gift == null) {
            progressButton.setVisibility(GONE);
            buttonDescView.setVisibility(GONE);
            return;
        }
        buttonDescView.setVisibility(GONE);
        if (b) {
            // "vip", "graduation" and "welfare" each have their own binding, "task" is split
            // further by taskTypeStr, and any other type gets bindUnsupportedTask.
            if ("vip".equals(task.task.type)) {
                bindVipTask(parent, task.task, task.gift);
            } else if ("graduation".equals(task.task.type)) {
                bindGraduationTask(parent, task.task, task.gift);
            } else if ("welfare".equals(task.task.type)) {
                bindWelfareTask(parent, task.task, task.gift);
            } else if ("task".equals(task.task.type)) {
                if ("read".equals(task.task.taskTypeStr)) {
                    bindReadTask(parent, task.task, task.gift);
                } else if ("login".equals(task.task.taskTypeStr)) {
                    bindLoginTask(parent, task.task, task.gift);
                } else if ("editUserInfo".equals(task.task.taskTypeStr)) {
                    bindEditUserInfoTask(parent, task.task, task.gift);
                } else if ("browseDetails".equals(task.task.taskTypeStr)||
                    "addBookshelf".equals(task.task.taskTypeStr)||
                        "browse".equals(task.task.taskTypeStr)) {
                    showReadProgress(parent, task.task, task.gift);
                } else {
                    bindUnsupportedTask(parent, task.task, task.gift);
                }
            }else{
                bindUnsupportedTask(parent, task.task, task.gift);
            }
        } else {
            progressButton.setState(NewUserReadTimeProgressBar.State.DISABLE);
            progressButton.setButtonText(task.gift.buttonText);
            setProgressClick(new Runnable() {
                @Override
                public void run() {
                    APP.showToast("未到领取时间");
                }
            });
            buttonDescView.setVisibility(GONE);
        }
        // Runs after every branch, so the shadow follows the final button state.
        if(progressButton.getState()== NewUserReadTimeProgressBar.State.ENABLE){
            buttonShadow.setVisibility(VISIBLE);
        }else{
            buttonShadow.setVisibility(GONE);
        }
    }

    private void bindLoginTask(@NonNull SignInfo.SignDay parent,
        @NonNull SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull SignInfo.SignDay.SignTask.TaskGift gift) {
        // The login flow runs only when the gift isn't claimable and the task isn't finished.
        Runnable then = new LoginTask(this, gift, task);
        bindClaimAction(parent, task, gift, then);
    }

    private void bindEditUserInfoTask(@NonNull SignInfo.SignDay parent,
        @NonNull SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull SignInfo.SignDay.SignTask.TaskGift gift) {
        Runnable then = new EditUserInfoTask(this, gift, task);
        bindClaimAction(parent, task, gift, then);
    }

    private void bindReadTask(@NonNull final SignInfo.SignDay parent,
        @NonNull final SignInfo.SignDay.SignTask.TaskDetail detail,
        @NonNull final SignInfo.SignDay.SignTask.TaskGift gift) {

        // Progress binding used when the reading gift isn't claimable yet: e.g. quota 30 and
        // current 10 give the text "再读20分钟可领" and progress 10 of 30.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                progressButton.setState(NewUserReadTimeProgressBar.State.PROGRESS);
                // current and max are copied only for a positive quota, so a zero quota leaves the
                // bar's previous values.
                if(detail.quota>0){
                    progressButton.currentProgress=detail.current;
                    progressButton.maxProgress=detail.quota;
                }
                if (detail.current == 0) {
                    progressButton.setButtonText("读" + detail.quota + "分钟可领");
                } else {
                    progressButton.setButtonText("再读" + (detail.quota - detail.current) + "分钟可领");
                }
                setProgressClick(new Runnable() {
                    @Override
                    public void run() {
                        // A click only does something before any reading has been recorded.
                        if (detail.current == 0) {
                            APP.showToast("开始免费阅读吧");
                        }
                    }
                });
            }
        };
        bindClaimAction(parent, detail, gift, task);
    }

    // Claimable gift: enable the button; finished task: disable it; otherwise run the task-specific binding.
    private void bindClaimAction(@NonNull final SignInfo.SignDay parent,
        @NonNull final SignInfo.SignDay.SignTask.TaskDetail detail,
        @NonNull final SignInfo.SignDay.SignTask.TaskGift gift, @Nullable Runnable then) {
        if (gift.canDrawed) {
            progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
            progressButton.setButtonText(gift.buttonText);
            setProgressClick(new Runnable() {
                @Override
                public void run() {
                    // Combo gifts are claimed without a login check. Any other gift needs a
                    // logged-in user, and otherwise login is started instead of the claim.
                    if("combo".equals(gift.giftType)||
                        PluginRely.isLoginSuccess()){
                        manager.receiveGift(parent, detail, gift);
                    }else{
                        login();
                    }
                    reportClick(detail);
                }
            });
        } else if (detail.isFinished) {
            progressButton.setState(NewUserReadTimeProgressBar.State.DISABLE);
            progressButton.setButtonText(gift.buttonText);
        } else {
            // When then is null, the button keeps whatever state it was previously bound with.
            if (then != null) {
                then.run();
            }
        }
    }

    /**
     * Reset first, so a SignInfo with no displayable day leaves currentTask null for
     * updateTimeText.
     */
    private void refreshData(SignInfo signInfo) {
        currentTask = null;
        if (signInfo.taskInfo != null && !signInfo.taskInfo.isEmpty()) {
            // index stays -1 when there is no current day or the day isn't in taskInfo.
            SignInfo.SignDay day=NewUserManager.getCurrentDay(signInfo);
            int b=-1;
            int index=-1;
            if(day!=null){
                index=signInfo.taskInfo.indexOf(day);
            }
            // show the current day, or the next one once today's gift has been taken
            if(index!=-1) {
                if (isFirstTaskClaimable(day)) {
                    // Clamped to the last day: with 7 days and the current day at index 6 already
                    // taken, b stays 6, so index == b and the card still binds as the current day.
                    b = index + 1;
                    if (b > signInfo.taskInfo.size() - 1) {
                        b = signInfo.taskInfo.size() - 1;
                    }
                } else {
                    b = index;
                }
            }else{
                // Without a current day, the first day at or after subDay is shown, and bindTask
                // then gets false because index is -1.
                b=findDisplayIndex(signInfo);
            }
            if (b > -1) {
                final SignInfo.SignDay parent = signInfo.taskInfo.get(b);
                final List<SignInfo.SignDay.SignTask> taskList = parent.taskList;
                if (taskList != null && !taskList.isEmpty()) {
                    final SignInfo.SignDay.SignTask task = taskList.get(0);
                    currentTask = task;
                    if (task.task != null) {
                        showDescription(task.task.name);
                        // Exposure is keyed by configDay, so it is sent once per day even when
                        // refresh runs again.
                        reportExposure(task.task, parent.configDay);
                    }
                    // Only the day's first task is ever bound.
                    bindTask(index==b, parent, task);
                }
            }
        }
    }

    /**
     * Any type without its own binding gets an enabled button, unless its gift is claimable or the
     * task is finished, and a click only shows an "unsupported task" toast.
     */
    private void bindUnsupportedTask(@NonNull final SignInfo.SignDay parent,
        @NonNull final SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull final SignInfo.SignDay.SignTask.TaskGift gift) {
        Runnable then = new Runnable() {
            @Override
            public void run() {
                progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
                progressButton.setButtonText(gift.buttonText);
                setProgressClick(new Runnable() {
                    @Override
                    public void run() {
                        APP.showToast("不支持的任务");
                    }
                });
            }
        };
        bindClaimAction(parent, task, gift, then);
    }

    private void bindGraduationTask(@NonNull SignInfo.SignDay parent,
        @NonNull SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull SignInfo.SignDay.SignTask.TaskGift gift) {
        // Enabled whatever the claim state, and the click goes to GiftTask.
        progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
        progressButton.setButtonText(gift.buttonText);
        setProgressClick(new GiftTask(this, task, gift));
    }

    private void bindVipTask(@NonNull SignInfo.SignDay parent,
        @NonNull SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull SignInfo.SignDay.SignTask.TaskGift gift) {
        progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
        // A vipStatus of 0 offers activation through VipTask. Any other value shows the activated
        // label and removes the click listener.
        if (task.vipStatus == 0) {
            progressButton.setButtonText("去开通");
            setProgressClick(new VipTask(this, task));
        } else {
            progressButton.setButtonText("已开通");
            progressButton.setOnClickListener(null);
        }
    }

    private void bindWelfareTask(@NonNull SignInfo.SignDay parent,
        @NonNull SignInfo.SignDay.SignTask.TaskDetail task,
        @NonNull SignInfo.SignDay.SignTask.TaskGift gift) {
        // Always enabled. The label depends on canDrawed, and clicks go to ShowNewUserTask in both
        // cases.
        progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
        if (gift.canDrawed) {
            progressButton.setButtonText("立即领取");
        } else {
            progressButton.setButtonText("去使用");
        }
        setProgressClick(new ShowNewUserTask(this, gift, parent, task));
    }

    private RoundedTagSpan createTimeStyle() {
        // Each call creates a new span because a span object can be attached to a Spannable only
        // once, and reusing one would move it instead of styling another field.
        RoundedTagSpan span = new RoundedTagSpan();
        span.textColor = getResources().getColor(com.torbedor.ui.R.color.item_h2_text_color);
        span.color = Color.parseColor("#FDFDFD");
        span.typeface = Util.getNumberTypeFace();
        return span;
    }

    final void runAfterLogin(Runnable task) {
        // Does nothing when there is no Activity.
        if (activity != null) {
            PluginRely.doAfterLogin(activity, task);
        }
    }

    // Refreshes the countdown once a minute while the limited-free period lasts.
    private  static class RefreshHandler extends Handler{
        /**
         * A weak reference keeps queued messages from holding a detached view in memory, and once
         * the view is collected the chain ends.
         */
        private final WeakReference<ShelfNewUserView> viewRef;
        RefreshHandler(ShelfNewUserView view){
            viewRef=new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ShelfNewUserView view=viewRef.get();
            if(view==null){
                return;
            }
            if (msg.what == PROGRESS_MESSAGE) {
                // The next message is posted only while the free period is active, so the chain
                // stops by itself once the period expires.
                if (view.isLimitedFreeActive()) {
                    view.updateTimeText();
                    sendMessageDelayed(obtainMessage(PROGRESS_MESSAGE), MINUTE_MILLIS);
                }
            }

        }
    }

    /**
     * Removes queued refresh messages. It is called on detach, so no redraw stays queued for a
     * view that has left the window.
     */
    private void cancelRefresh() {
        handler.removeMessages(PROGRESS_MESSAGE);
    }

    /**
     * Returns the index of the first day whose configDay is at least subDay, e.g. subDay 3 with
     * days 1, 2 and 4 gives index 2. Returns -1 when taskInfo is null, subDay is negative or no
     * day qualifies.
     */
    private int findDisplayIndex(SignInfo signInfo) {
        int index=-1;
        if (signInfo.taskInfo != null) {
            if(signInfo.subDay>-1){
                for (int i=0;i<signInfo.taskInfo.size();i++) {
                    SignInfo.SignDay day=signInfo.taskInfo.get(i);
                    if (day.configDay >=signInfo.subDay) {
                        return i;
                    }
                }
            }
        }
        return index;
    }

    public void reportExposure(@Nullable SignInfo.SignDay.SignTask.TaskDetail task,int day) {
        try {
            // Skips null details and days already reported. An exception from building or sending
            // the event is printed and swallowed, and the day is then left unmarked.
            if(task==null||shownTaskIds.contains(day)){
                return;
            }
            EventMapData data=new EventMapData();
            data.page_type="bookshelf";
            data.page_name="书架页";
            data.cli_res_type="expose";
            data.block_type="new_task";
            data.block_id=StringUtil.emptyIfNull(task.id);
            data.block_name=StringUtil.emptyIfNull(task.name);
            Util.showEvent(data,true);
            // The day is marked only after showEvent returns, so a failed report is tried again on
            // the next refresh.
            shownTaskIds.add(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * refreshData has to run before updateTimeText because the tag's remaining-card text reads
     * currentTask. scheduleRefresh comes last and starts the minute-by-minute countdown. Without
     * SignInfo nothing changes.
     */
    public void refresh() {
        final SignInfo signInfo = manager.getSignInfo();
        if (signInfo == null) {
            return;
        }
        refreshData(signInfo);
        updateTimeText();
        scheduleRefresh();
    }



    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown chain when the view leaves the window. A later refresh() starts it
        // again.
        super.onDetachedFromWindow();
        cancelRefresh();
    }
    public void reportClick(@Nullable SignInfo.SignDay.SignTask.TaskDetail task) {
        // A null detail is ignored. Failures while building or sending the click event are printed
        // and swallowed.
        if(task==null){
            return;
        }
        try {
            EventMapData data=new EventMapData();
            data.page_type="bookshelf";
            data.page_name="书架页";
            data.cli_res_type="draw";
            data.cli_res_id=StringUtil.emptyIfNull(task.id);
            data.cli_res_name=StringUtil.emptyIfNull(task.name);
            Map<String,String> ext=new HashMap<>();
            ext.put("activity","new_task");
            data.ext=ext;
            Util.clickEvent(data,true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
