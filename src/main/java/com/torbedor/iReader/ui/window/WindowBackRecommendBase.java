package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fetcher.Model.BackRecommendBean;
import com.torbedor.iReader.ui.view.newuserundertake.NewUserUndertakeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit-reader retention pop-up showing recommended books. Subclasses lay out the books in
 * initView (run by build, after setData) and name their page for the reports; the clicks and
 * exposures of the books go out under that page.
 */
public abstract class WindowBackRecommendBase extends AbsWindow {

    protected Context mContext;
    /** the panel; touches outside it close the window */
    protected LinearLayout mRootView;
    protected List<BackRecommendBean> data = new ArrayList<>();
    /** index into data of the page before the one shown; each page moves it on */
    protected int mCurrentDataIndex;
    protected OnBottomBtnClickListener onBottomBtnClickListener;

    public interface OnBottomBtnClickListener {
        /** the close button: leave the reader */
        void onCancel();
    }

    public WindowBackRecommendBase(Context context) {
        super(context);
        mContext = context;
    }

    public WindowBackRecommendBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WindowBackRecommendBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(List<BackRecommendBean> data) {
        this.data = data;
    }

    public void setOnBottomBtnClickListener(OnBottomBtnClickListener listener) {
        this.onBottomBtnClickListener = listener;
    }

    @Override
    public void build(int type) {
        super.build(type);
        initView();
    }

    abstract void initView();

    public abstract String getPage();

    public abstract String getPageType();

    /**
     * The window was shown.
     */
    public void report() {
        EventMapData event = event("window", getPage());
        Util.showEvent(event);
    }

    @Override
    protected boolean contains(float x, float y) {
        return mRootView != null && y > mRootView.getTop() && y < mRootView.getBottom();
    }

    @Override
    public void onEnterAnimation() {
        if (mRootView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), com.torbedor.ui.R.anim.options_panel_enter);
        if (animation != null) {
            animation.setDuration(200);
            mRootView.startAnimation(animation);
        }
    }

    /**
     * Opens the book's page and closes the window.
     */
    protected void jump(String bookId) {
        NewUserUndertakeUtil.openBookPageInternal(bookId, null, false);
        close();
    }

    /** the close button was tapped */
    protected void clickMultiBack() {
        Util.clickEvent(event("button", "关闭"));
    }

    /** the three books on screen were exposed together (ids and titles comma-separated) */
    protected void getContentMultiple(String bookIds, String bookTitles) {
        EventMapData event = event("bk_list", bookTitles);
        event.cli_res_id = bookIds;
        Util.showEvent(event);
    }

    /** "换一换" was tapped while these books were on screen */
    protected void clickContentMultiple(String bookIds, String bookTitles) {
        EventMapData event = event("button", "换一换");
        event.cli_res_id = bookIds;
        Util.clickEvent(event);
    }

    /** one book was exposed */
    protected void getMultiContent(String bookId, String bookName) {
        EventMapData event = event("bk", bookName);
        event.cli_res_id = bookId;
        Util.showEvent(event);
    }

    /** one book was tapped */
    protected void clickMultiContent(String bookId, String bookName) {
        EventMapData event = event("bk", bookName);
        event.cli_res_id = bookId;
        Util.clickEvent(event);
    }

    /** the close and "换一换" buttons were exposed */
    protected void enterMultiButton() {
        Util.showEvent(event("button", "关闭,换一换"));
    }

    private EventMapData event(String resType, String resName) {
        EventMapData event = new EventMapData();
        event.page_type = getPageType();
        event.page_name = getPage();
        event.block_type = "window";
        event.block_name = getPage();
        event.cli_res_type = resType;
        event.cli_res_name = resName;
        return event;
    }
}
