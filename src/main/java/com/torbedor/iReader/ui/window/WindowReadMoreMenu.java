/*
 * Builds the reader's "more" panel: a semi-transparent full-screen backdrop with a ReadMoreLayout
 * anchored at the bottom. Callers store state through resetMenuStatus, setBookInfo or setBookItem,
 * and setListenerSite before build runs, because build reads those fields once to configure the
 * menu. Menu actions reach the ListenerSite through onSite, and the close button sends a
 * placeholder item before closing the window. The enter and exit animations share an animating
 * flag. onOpen reports a behaviour event when bookmarks are enabled, and touch hit-testing is
 * limited to the panel's bounds.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel;
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.OnUIShareListener;
import com.torbedor.iReader.Platform.Collection.behavior.BehaviorConfig;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.knowledge.widget.ReadMoreLayout;
import com.torbedor.iReader.knowledge.widget.ReadMoreMenu;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LayoutConfig;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;

import tracking.AnalyticsEvent;
import tracking.AnalyticsTracker;

import org.json.JSONObject;

/**
 * 书籍"更多"面板窗口
 */
public class WindowReadMoreMenu extends AbsWindow {

    /**
     * The capability flags below are stored by resetMenuStatus and passed unchanged to setupMenu
     * in build.
     */
    private boolean bookmarkEnabled;
    private boolean noteEnabled;
    private boolean shareEnabled;
    private boolean copyEnabled;
    private boolean speakEnabled;
    private boolean searchEnabled;
    private boolean translateEnabled;
    /**
     * Decides which of the two string resources onOpen reports as the bookmark content.
     */
    private boolean bookmarked;

    private boolean autoPageEnabled;
    private boolean fontEnabled;
    private boolean tocEnabled;

    /**
     * Passed to the ReadMoreLayout constructor. The XML constructors leave it false.
     */
    private boolean fullMode;
    private int styleIndex;
    private BookItem bookItem;
    private ReadMoreLayout readMoreLayout;
    /**
     * Placeholder with an empty title and id -1, sent to the listener when the close view is
     * tapped.
     */
    private MenuItem closeItem;
    /**
     * Set when an animation starts. Only the enter animation's own listener clears it here; the
     * exit animation hands it to mAnimationListener.
     */
    private boolean animating;

    /**
     * Used only in the onOpen event payload.
     */
    private int chapterId;
    private BookModel bookInfo;

    public WindowReadMoreMenu(Context context, boolean fullMode) {
        super(context);
        this.fullMode = fullMode;
    }

    @Override
    public void build(int flag) {
        super.build(flag);

        // Alpha 0x80 on black gives a half-transparent backdrop that fills the root.
        View layer = new View(getContext());
        layer.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layer.setLayoutParams(lp);
        addRoot(layer);

        closeItem = new MenuItem("", 0, -1);

        readMoreLayout = new ReadMoreLayout(getContext(), fullMode);
        // The exposure report is posted to the layout's queue, so it runs after build returns and
        // reads bookItem at that moment.
        readMoreLayout.post(new Runnable() {
            @Override
            public void run() {
                if (bookItem != null) {
                    AnalyticsTracker.eventReporter.reportExposure("右上角更多", bookItem.mBookID, new ArrayList<AnalyticsEvent>() {{
                        add(new AnalyticsEvent(null, null, String.valueOf(bookItem.mBookID), "book"));
                    }});
                }
            }
        });
        readMoreLayout.setPadding(LayoutConfig.getLeftInset(), 0, 0, 0);
        // A listener stored before build is attached here, because the menu only exists once the
        // layout has been created.
        if (listenerSite != null) {
            readMoreLayout.moreMenu.setSiteListener(listenerSite);
        }
        // 是否为特殊书籍
        boolean isSpecial;
        // A book of type 28 or id 0 is treated as special, and so is a missing bookItem.
        if (bookItem != null) {
            isSpecial = bookItem.mType == 28 || bookItem.mBookID == 0;
        } else {
            isSpecial = true;
        }
        // 是否支持小说书评
        boolean isNovelBookComment = false;
        // Comments count as supported only when bookInfo implements OnUIShareListener and returns
        // a non-null config that is enabled. getCommentConfig is called up to twice.
        if (bookInfo instanceof OnUIShareListener && ((OnUIShareListener) bookInfo).getCommentConfig() != null
                && ((OnUIShareListener) bookInfo).getCommentConfig().isCommentEnabled()) {
            isNovelBookComment = true;
        }

        readMoreLayout.moreMenu.setupMenu(bookmarkEnabled, noteEnabled, shareEnabled, copyEnabled, speakEnabled,
                searchEnabled, translateEnabled, bookmarked, styleIndex, autoPageEnabled, fontEnabled, tocEnabled, isSpecial, isNovelBookComment);
        readMoreLayout.bindBookItem(bookItem);

        readMoreLayout.detailView.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(listenerSite != null) {
                    // Item id 16 with the detail drawable is sent to the listener. The click
                    // report is made only when both the listener and bookItem exist.
                    MenuItem menuItem = new MenuItem("", com.vellelor.xingmei.R.drawable.menu_more_detail, 16);
                    listenerSite.onSite(menuItem);
                    if (bookItem != null) {
                        AnalyticsTracker.eventReporter.reportClick("右上角更多", bookItem.mBookID, new ArrayList<AnalyticsEvent>() {{
                            add(new AnalyticsEvent(null, null, String.valueOf(bookItem.mBookID), "book"));
                        }});
                    }
                }
            }
        });

        readMoreLayout.closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so onSite and close run once per quick burst.
                if (Util.inQuickClick()) {
                    return;
                }

                // The listener is notified before close, so it sees the window still open.
                if (listenerSite != null && closeItem != null) {
                    listenerSite.onSite(closeItem);
                }

                close();
            }
        });

        // Full width and content height, pinned to the bottom of the root.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        readMoreLayout.setLayoutParams(rlp);

        addRoot(readMoreLayout);

    }

    @Override
    protected boolean contains(float x, float y) {
        // The comparisons are strict, so a point exactly on the panel's edge counts as outside.
        int left = readMoreLayout.getLeft();
        int top = readMoreLayout.getTop();
        int height = readMoreLayout.getHeight();
        return x > left && x < left + readMoreLayout.getWidth() && y > top && y < top + height;
    }

    @Override
    public void onCloseAnimation() {

        // A second call while any animation is running is ignored.
        if (animating)
            return;

        Animation animation = AnimationUtils.loadAnimation(getContext(), com.torbedor.ui.R.anim.options_panel_exit);
        if (animation != null) {
            animating = true;
            // Overrides whatever duration the resource defines with 200ms.
            animation.setDuration(200);
            animation.setAnimationListener(mAnimationListener);
            readMoreLayout.startAnimation(animation);
        }
    }


    @Override
    public void onEnterAnimation() {

        if (animating)
            return;

        Animation animation = AnimationUtils.loadAnimation(getContext(), com.torbedor.ui.R.anim.options_panel_enter);
        if (animation != null) {
            animating = true;
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the flag here lets a later close animation start.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            readMoreLayout.startAnimation(animation);
        }
    }

    @Override
    public void onOpen() {
        super.onOpen();
        //书签埋点
        if (bookmarkEnabled) {
            // A failing put, including one caused by a null bookItem, is caught silently, and the
            // event is still sent with the fields added before the failure.
            JSONObject objectBookMark = new JSONObject();
            try {
                objectBookMark.put("page", "阅读器");
                objectBookMark.put("pointId", "8227");
                objectBookMark.put("page_type", "reading");
                objectBookMark.put("position", "书签按钮");
                objectBookMark.put("book_id", "" + bookItem.mBookID);
                objectBookMark.put("cid", "" + chapterId);
                objectBookMark.put("content", bookmarked ? APP.getString(com.vellelor.xingmei.R.string.mark_delete) : APP.getString(com.vellelor.xingmei.R.string.menu_more_read_mark));
            } catch (Exception e) {
            }
            BehaviorConfig.onEvent("get_reading_content", objectBookMark);
        }
    }

    /**
     * Only stores the flags; they take effect on the next build.
     */
    public void resetMenuStatus(boolean bookmarkEnabled, boolean noteEnabled, boolean shareEnabled,
            boolean copyEnabled, boolean speakEnabled, boolean searchEnabled, boolean translateEnabled,
            boolean bookmarked, int styleIndex, boolean autoPageEnabled, boolean fontEnabled, boolean tocEnabled) {
        this.bookmarkEnabled = bookmarkEnabled;
        this.noteEnabled = noteEnabled;
        this.shareEnabled = shareEnabled;
        this.copyEnabled = copyEnabled;
        this.speakEnabled = speakEnabled;
        this.searchEnabled = searchEnabled;
        this.translateEnabled = translateEnabled;
        this.bookmarked = bookmarked;
        this.styleIndex = styleIndex;
        this.autoPageEnabled = autoPageEnabled;
        this.fontEnabled = fontEnabled;
        this.tocEnabled = tocEnabled;
    }

    /**
     * bookItem is replaced only when bookInfo is non-null, otherwise the earlier bookItem is kept
     * while bookInfo becomes null.
     */
    public void setBookInfo(BookModel bookInfo, int chapterId) {
        this.bookInfo = bookInfo;
        this.chapterId = chapterId;
        if (bookInfo != null) {
            this.bookItem = bookInfo.getBookItem();
        }
    }

    /**
     * Leaves bookInfo unchanged, so the comment support check still uses whatever bookInfo was set
     * before.
     */
    public void setBookItem(BookItem item, int chapterId) {
        this.bookItem = item;
        this.chapterId = chapterId;
    }

    private ListenerSite listenerSite;

    /**
     * Also forwards the listener to the menu when the layout has already been built, so it works
     * before or after build.
     */
    public void setListenerSite(ListenerSite listenerSite) {
        this.listenerSite = listenerSite;
        if (readMoreLayout != null) {
            ReadMoreMenu moreMenu = readMoreLayout.moreMenu;
            if (moreMenu != null) {
                moreMenu.setSiteListener(listenerSite);
            }
        }
    }

    /**
     * XML inflation path; fullMode stays false and no flags are set until the setters run.
     */
    public WindowReadMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadMoreMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
