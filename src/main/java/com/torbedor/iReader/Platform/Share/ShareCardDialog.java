/*
 * Builds and shows a bottom-anchored, full-screen dialog that previews a book excerpt and idea as
 * image cards in a ViewPager, lets the user pick a card template with tabs or swipes, and shares
 * or saves the rendered card through a row of share channels. The constructor inflates the layout
 * and reads the Bundle made by createArguments or createArgumentsFull into fields. It then builds
 * one card per tab, or a single card in comment mode, and starts loading the cover. Showing the
 * dialog adds the QR code and sends exposure analytics; when the idea comes from an underline
 * note, show() first posts the note to a server check and displays the dialog only after
 * onCheckResult fills or clears the idea and calls show() again. Tapping a channel renders the
 * current card to a PNG in the cache directory, hands it to the Share singleton, records click
 * analytics and dismisses.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vellelor.xingmei.R;
import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.NightShadowImageView;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.ReboundScrollViewHorizontal;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tracker.AnalyticsEvent;
import tracker.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab listener, so tab taps move the pager while pager swipes select the tab,
 * keeping both in step.
 */
public class ShareCardDialog extends Dialog implements ShareTabView.TabSelectListener {
    /**
     * Bundle keys written by createArgumentsFull; readArguments reads only some of them, and
     * buildNote passes the whole Bundle to ShareUtil.getReqFromBundle, which builds the share
     * request from it.
     */
    public static final String KEY_TITLE = "Title";
    public static final String KEY_BOOK_NAME = "BookName";
    public static final String KEY_BOOK_ID = "BookId";
    public static final String KEY_DIGEST = "Digest";
    public static final String KEY_IDEA = "Idea";
    public static final String KEY_IDEA_TYPE = "IdeaType";
    public static final String KEY_AUTHOR = "Author";
    public static final String KEY_BOOK_URL = "BookUrl";
    public static final String KEY_IMAGE_URL = "ImageUrl";
    public static final String KEY_IMAGE_PATH = "ImagePath";
    public static final String KEY_VOTE_NUM = "VoteNum";
    public static final String KEY_CHAPTER_ID = "ChapterId";
    public static final String KEY_CHAPTER_NAME = "ChapterName";
    public static final String KEY_TOPIC_ID = "TopicId";
    /**
     * Initial 1-based template number, matching the initial templateName.
     */
    private static final int DEFAULT_VALUE = 1;
    ReboundScrollViewHorizontal scrollView;
    AdapterLinearLayout allShareLayout;
    ShareItemAdapter shareItemAdapter;
    private int flags;
    private int animationRes;
    private ShareMode shareMode;
    private int gravity;
    private Activity activity;
    private String imageUrl; // 封面图片URL
    private String coverPath; // 封面图片路径
    private String digest; //书摘
    private String idea; //想法
    private CharSequence ideaText; //想法
    private String bookName; //书名
    private String bookId;
    private String author;//作者
    private int ideaType;
    private String chapterName; //章节名字
    private String topicId;// 话题id
    private String noteText;// 待检测的划线想法
    private boolean ideaFromNote = false;// 是否直接来自划线想法
    /**
     * Set to false by updateCover when coverPath cannot be decoded and the default cover drawable
     * is used instead.
     */
    private boolean coverLoaded = true;
    private boolean nightMode;
    private boolean checkingNote = false;// 正在检测
    /**
     * Gates show(): while this is false and ideaFromNote is set, show() starts a check instead of
     * displaying, and showCheckFailed resets it so a later show() checks again.
     */
    private boolean noteChecked = false;// 已发起检测
    private UIShare.OnShareListener shareListener;
    private ShareActionListener uiShareListener;
    private OnShareSuccessListener shareSuccessListener;
    private Bundle args;
    private FrameLayout rootLayout;
    private ShareTabView tabView;
    private LinearLayout shareBtnLayout;
    private LinearLayout styleLayout;
    private TextView cancelView;
    private TextView titleView;
    private ViewPager viewPager;
    private List<View> shareViews;
    private ShareView shareView; // 专用于保存的view
    private Bitmap drCodeBitmap;
    private String sharePath;// 最近一次分享图片的保存路径
    private Bitmap shareBitmap;// 用于保存分享的bitmap
    private ShareAdapter shareAdapter;
    /**
     * 1-based template number; onPageSelected sets it to the page position plus one, e.g. page 2
     * gives 3 and the name "模版3", which the click trackers send as biz_model.
     */
    private int templateIndex = DEFAULT_VALUE;
    private String templateName = "模版1";

    List<MessageReqNote> messageNotes = new ArrayList<>();

    private ShareTabListener tabListener;


    /**
     * Uses the dimmed dialog style and stores every argument before initViews, because initViews
     * reads args and shareMode; the view tree is complete when this returns, but the share
     * channels are only attached in onCreate.
     */
    public ShareCardDialog(Activity context, int initSelected, ShareTabListener tabListener, Bundle args, ShareMode shareMode) {
        super(context, com.torbedor.ui.R.style.DialogYesDimEnabled);
        activity = context;
        animationRes = R.style.Animation_menuAnim;
        gravity = Gravity.BOTTOM;
        flags = initSelected;
        this.tabListener = tabListener;
        this.args = args;
        this.shareMode = shareMode;
        initViews(context);
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding only the value and skipping
     * null entries and any entry with an empty key or value, then cuts off the trailing '&'.
     * Example: {content: "a b", uid: ""} gives "content=a+b"; an empty map, or one where every
     * entry is skipped, gives "". Pair order follows the map's iteration order.
     */
    private static String buildQueryString(Map<String, String> map) {
        StringBuilder builder = new StringBuilder(10);
        builder.setLength(0);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue())).append("&");
            }
        }
        String query = builder.toString();
        if (query.length() < 1) {
            return "";
        } else {
            return query.substring(0, query.length() - 1);
        }
    }

    /**
     * Order matters here: views are looked up first, shareMode is defaulted before readArguments
     * branches on it, and getShareViews needs tabView for the tab count before the adapter exists;
     * loadCover runs last because it returns early while shareViews is still empty.
     */
    private void initViews(Context context) {
        View orginView = LayoutInflater.from(activity).inflate(R.layout.share_card, null);
        setContentView(orginView);
        FrameLayout contentView = (FrameLayout) orginView;
        rootLayout = (FrameLayout) orginView;
        shareBtnLayout = (LinearLayout) contentView.findViewById(R.id.share_btn_layout);
        shareBtnLayout.setBackgroundResource(R.drawable.bg_shape_top_left_right_white);
        tabView = (ShareTabView) contentView.findViewById(R.id.share_book_tabhost);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        viewPager = (ViewPager) contentView.findViewById(R.id.share_book_viewpager);
        styleLayout = (LinearLayout) contentView.findViewById(R.id.ll_select_style);

        //分享图标控件

        scrollView = (ReboundScrollViewHorizontal) findViewById(R.id.rsv_share);
        // Horizontal strip of share channel icons; clipping is turned off so children may draw
        // outside the strip's bounds and padding.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        allShareLayout = (AdapterLinearLayout) findViewById(R.id.all_share);
        allShareLayout.setHorizontalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        allShareLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Night mode is read once, at construction, so switching it while this dialog exists does
        // not change the shadow.
        nightMode = ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
        View shadowView = orginView.findViewById(R.id.view_shadow);
        shadowView.setVisibility(nightMode ? View.GONE : View.VISIBLE);

        // 模板选择区
        styleLayout.setVisibility(View.VISIBLE);// 默认展示
        // 根据 分享模式 组织界面
        if (shareMode == null) {// 默认为想法分享
            // A null mode falls back to the idea mode, so the later comparisons in readArguments,
            // getShareViews and show() never see null.
            shareMode = ShareMode.SHARE_TYPE_IDEA;
        } else if (shareMode == ShareMode.SHARE_TYPE_COMMENT) {
            // 评论分享无视图切换滚动，不显示模版选择区
            styleLayout.setVisibility(View.GONE);
        }

        readArguments();
        bindListeners();
        shareAdapter = new ShareAdapter(getShareViews());
        viewPager.setAdapter(shareAdapter);
        // Asks the pager to keep count minus one pages on each side, so with N pages no card view
        // is destroyed when swiped away; with a single page the value 0 is raised to the ViewPager
        // minimum of 1.
        viewPager.setOffscreenPageLimit(shareAdapter.getCount() - 1);
        loadCover();
    }

    /**
     * 创建传参
     * 无toppic的参数组
     */
    public static Bundle createArguments(String title, String bookName, String bookId, String chapterID, String chapterName,
                                         String idea, String digest, String author, String bookUrl,
                                         String imageUrl, String imagePath, int voteNum, int ideaType) {

        // Passes an empty topic id, so no post_id is added to the analytics payloads.
        return createArgumentsFull(title, bookName, bookId, chapterID, chapterName, idea, digest, author, bookUrl, imageUrl, imagePath,
                "", voteNum, ideaType);
    }

    /**
     * 创建传参
     * 含有toppic的参数组
     */
    public static Bundle createArgumentsFull(String title, String bookName, String bookId, String chapterID, String chapterName,
                                             String idea, String digest, String author, String bookUrl,
                                             String imageUrl, String imagePath, String topicId, int voteNum, int ideaType) {
        // Replaces values that StringUtil.isEmpty reports as empty with "" for every string except
        // the chapter id and chapter name, which are stored as given.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, StringUtil.isEmpty(title) ? "" : title);
        args.putString(KEY_BOOK_NAME, StringUtil.isEmpty(bookName) ? "" : bookName);
        args.putString(KEY_BOOK_ID, StringUtil.isEmpty(bookId) ? "" : bookId);
        args.putString(KEY_CHAPTER_ID, chapterID);
        args.putString(KEY_CHAPTER_NAME, chapterName);
        args.putString(KEY_IDEA, StringUtil.isEmpty(idea) ? "" : idea);
        args.putString(KEY_DIGEST, StringUtil.isEmpty(digest) ? "" : digest);
        args.putString(KEY_AUTHOR, StringUtil.isEmpty(author) ? "" : author);
        args.putString(KEY_BOOK_URL, StringUtil.isEmpty(bookUrl) ? "" : bookUrl);
        args.putString(KEY_IMAGE_URL, StringUtil.isEmpty(imageUrl) ? "" : imageUrl);
        args.putString(KEY_IMAGE_PATH, StringUtil.isEmpty(imagePath) ? "" : imagePath);
        args.putString(KEY_IMAGE_PATH, StringUtil.isEmpty(imagePath) ? "" : imagePath);
        args.putString(KEY_TOPIC_ID, StringUtil.isEmpty(topicId) ? "" : topicId);
        args.putInt(KEY_VOTE_NUM, voteNum);
        args.putInt(KEY_IDEA_TYPE, ideaType);
        return args;
    }

    /**
     * Sets up the cancel button, the two share listeners, the page-change handler and the on-show
     * setup; the two listener fields are assigned only here and are read later by the item click
     * handler that onCreate installs.
     */
    private void bindListeners() {
        // tab 选择
        tabView.setTabSelectListener(this);
        // 点击取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel through shareListener first, which records the share-window
                // cancel event, before anything else happens.
                if (shareListener != null) {
                    shareListener.onCancel();
                }
                if (isShowing()) {
                    // The recycle call and the second cancel event, tagged for the underline theme
                    // window, run only when the dialog is still visible.
                    dismiss();
                    Share.getInstance().recycle();
                    EventMapData data = new EventMapData();
                    data.page_type = "reading";
                    data.page_name = bookName;
                    data.page_key = bookId;
                    data.cli_res_type = "cancel_share";
                    data.block_type = "window";
                    data.block_name = "划线主题弹窗";
                    Util.clickEvent(data);
                }
            }
        });

        uiShareListener = new ShareActionListener() {
            @Override
            public void onUIShare(ShareEnum se) {
                // buildNote runs even for SAVE, because it renders the current card into
                // shareBitmap; SAVE falls through to the normal share path only when shareBitmap
                // is still null.
                MessageReqNote mSharedNote = buildNote();
                if (se == ShareEnum.SAVE && shareBitmap != null) {
                    // 保存到图库
                    ShareUtil.saveBitmapToAlbum(shareBitmap);
                } else {
                    Share share = Share.getInstance();
                    share.onShare(activity, se, mSharedNote, new ShareStatus(), false);

                    //传入bookId
                    int bookId = 0;
                    try {
                        bookId = Integer.parseInt(ShareCardDialog.this.bookId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The instance is read right after onShare, so it is the one used for this
                    // share; its success callback is forwarded to shareSuccessListener when that
                    // is set.
                    BaseShare currShare = share.getmBase();// 获取此时使用的分享实例
                    if (currShare != null) {
                        currShare.bookId = bookId;// 设置bookId
                        // 添加分享成功刷新监听
                        currShare.setOnShareSuccessListener(new OnShareSuccessListener() {
                            @Override
                            public void onShareSuccesss() {
                                if (shareSuccessListener != null) {
                                    shareSuccessListener.onShareSuccesss();
                                }
                            }
                        });
                    }
                }
            }
        };

        // Only records analytics: onShare tags the event with the channel name that
        // ShareUtil.getShareType returns for the tapped position, then dismisses. The item click
        // handler calls it before uiShareListener, so dismiss() is requested before buildNote
        // renders the card.
        shareListener = new UIShare.OnShareListener() {
            @Override
            public void onCancel() {
                //分享页面cancel
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_name = bookName;
                data.page_key = bookId;
                data.cli_res_type = "cancel_share";
                data.block_type = "window";
                data.block_name = "分享弹窗";
                Util.clickEvent(data);
            }

            @Override
            public void onShare(int pos) {
                // 用户进行分享
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_name = bookName;
                data.page_key = bookId;
                data.cli_res_type = "share";
                data.block_type = "window";
                data.block_name = "分享弹窗";
                ArrayMap<String, String> extMap = new ArrayMap<>();
                extMap.put("share_type", ShareUtil.getShareType(pos));
                data.ext = extMap;
                Util.clickEvent(data);
                dismiss();
            }
        };
        // ViewPager绑定滚动事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                //分享模板选style-n（n为模板id）
                EventMapData data = new EventMapData();
                data.page_type = "reading";
                data.page_name = bookName;
                data.page_key = bookId;
                data.cli_res_type = "line_theme";
                data.cli_res_id = String.valueOf(pos);
                data.cli_res_name = "style-" + pos;
                Util.clickEvent(data);

                templateIndex = pos + 1;// 从零开始,1代表模版一
                templateName = "模版" + templateIndex;
                ArrayList<AnalyticsEvent> templates = new ArrayList<>();
                templates.add(new AnalyticsEvent(templateName, "" + templateIndex, "", "button"));
                // The callback adds the window name, the current templateName and, when present,
                // the topic id, reading those fields at the time it is invoked.
                AnalyticsTracker.EventReporter.trackClick("更换模版", bookId, templates, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            jsonObject.put("biz_model", templateName);
                            if (StringUtil.isNotEmpty(topicId)) {
                                jsonObject.put("post_id", topicId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });

                tabView.selectTab(pos);

            }
        });

        // Runs each time the dialog becomes visible, including the second show() after a note
        // check; the QR code bitmap is built once and reused after that.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 进行二维码 显示二维码加载
                updateDrCode();
                //二级事件 分享弹窗 window_name
                ArrayList<AnalyticsEvent> argus = new ArrayList<>();
                String managerName = "更换模版";

                //如果是编辑器分享，不需要模版数量明细
                if (shareMode == ShareMode.SHARE_TYPE_COMMENT) {
                    managerName = "图片分享";
                } else {
                    //模版参数
                    for (int i = 1; i <= 5; i++) {
                        argus.add(new AnalyticsEvent("模版" + i, "" + i, "", "button"));
                    }
                }
                //渠道参数
                for (int i = 0; i < shareItemAdapter.getCount(); i++) {
                    ShareItem shareItem = (ShareItem) shareItemAdapter.getItem(i);
                    argus.add(new AnalyticsEvent(shareItem.name, "", "", "button"));
                }
                AnalyticsTracker.EventReporter.trackExposure(managerName, bookId, argus, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            if (StringUtil.isNotEmpty(topicId)) {
                                jsonObject.put("post_id", topicId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Builds the QR bitmap for the book id once, with size argument 58, caches it in drCodeBitmap
     * and pushes it into every card; the cast relies on getShareViews filling the list only with
     * ShareView instances.
     */
    private void updateDrCode() {
        if (drCodeBitmap == null) {
            drCodeBitmap = ShareUtil.getDrCodeBitmap(getContext(), bookId, 58);
        }
        int size = shareViews.size();
        for (int i = 0; i < size; i++) {
            ((ShareView) shareViews.get(i)).setDrCode(drCodeBitmap);// 分享预览动态加载二维码
        }

    }

    /**
     * Posts the note text plus account parameters, encoded by buildQueryString as the body, to the
     * note check URL. noteChecked is set before the request, so a later show() displays the dialog
     * instead of starting another check.
     */
    private void checkNote() {

        checkingNote = true;
        noteChecked = true;

        String url = URL.appendURLParam(URL.URL_SHARE_NOTE_CHECK);
        ArrayMap<String, String> param = new ArrayMap<>();

        param.put("content", noteText);
        AccountHelper.addAccountParams(param);

        PluginRely.IPluginHttpListener pluginHttpListener = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int eventType, Object param, Object... objects) {
                // checkingNote is cleared on every event; only type 0 and type 5 lead to a failure
                // or a result, and other types leave the dialog as it is.
                checkingNote = false;
                if (eventType == 0) {
                    showCheckFailed();
                } else if (eventType == 5) {
                    if (param != null && param instanceof String) {
                        // 获取想法的状态
                        com.alibaba.fastjson.JSONObject jo = JSON.parseObject((String) param);
                        if (jo != null) {
                            // fastjson's getIntValue returns 0 for a missing key, so a missing
                            // code counts as success and a missing body as result 0, which
                            // onCheckResult treats as not passed.
                            int code = jo.getIntValue("code");

                            if (code != 0) {
                                showCheckFailed();
                            } else {
                                int jre = jo.getIntValue("body");
                                onCheckResult(jre);
                            }
                        }

                    } else {
                        showCheckFailed();
                    }
                }
            }
        };

        try {
            // postUrlString is declared to throw UnsupportedEncodingException; that path reports
            // failure the same way a failed response does.
            PluginRely.postUrlString(false, url, pluginHttpListener, null, buildQueryString(param));
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
            showCheckFailed();
        }
    }

    /**
     * Key, touch and trackball events are dispatched to the dialog rather than the host activity,
     * so each one is forwarded to the activity's onUserInteraction.
     */
    private void notifyUserInteraction() {
        activity.onUserInteraction();
    }

    /**
     * Resets noteChecked so the next show() checks again, hides the progress dialog that show()
     * opened, shows the failure toast and dismisses the dialog if it is visible.
     */
    private void showCheckFailed() {
        noteChecked = false;
        APP.hideProgressDialog();
        PluginRely.showToast(R.string.share_note_check_fail);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Result 1 means the note passed and becomes the displayed idea; any other value clears it.
     * This runs on the UI thread because it updates views and calls show(), which now finds
     * noteChecked true and displays the dialog.
     */
    private void onCheckResult(final int result) {

        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean res = result == 1 ? true : false;
                if (res) {
                    idea = noteText;
                } else {
                    idea = "";
                }
                if (!StringUtil.isEmpty(idea)) {
                    ideaText = ZyEditorHelper.fromHtml(idea);
                }
                // refreshContent rebinds the text into the existing cards, and
                // notifyDataSetChanged then refreshes the pager.
                refreshContent();
                shareAdapter.notifyDataSetChanged();

                if (!res) { // 提示不通过
                    APP.showToast(R.string.share_note_check_not_pass);
                }

                show();// 重新显示

            }
        });

    }

    // 读取传入的参数
    private void readArguments() {
        // In idea mode an idea of type 2 is kept aside as noteText for the server check, and the
        // displayed idea is cleared in every case, so the cards start with only the excerpt.
        // Comment mode parses the idea from HTML into ideaText; underline mode keeps the idea text
        // as given.
        bookId = args.getString(KEY_BOOK_ID);
        idea = args.getString(KEY_IDEA);
        coverPath = args.getString(KEY_IMAGE_PATH);
        digest = args.getString(KEY_DIGEST);
        bookName = args.getString(KEY_BOOK_NAME);
        imageUrl = args.getString(KEY_IMAGE_URL);
        author = args.getString(KEY_AUTHOR);
        ideaType = args.getInt(KEY_IDEA_TYPE);
        chapterName = args.getString(KEY_CHAPTER_NAME);
        topicId = args.getString(KEY_TOPIC_ID);
        if (ShareMode.SHARE_TYPE_IDEA == shareMode) {
            if (2 == ideaType) {
                noteText = idea;// 保存原始的添加
                ideaFromNote = true;
            }
            idea = "";// 不显示想法了
        } else if (ShareMode.SHARE_TYPE_COMMENT == shareMode) {
            if (!StringUtil.isEmpty(idea)) {
                ideaText = ZyEditorHelper.fromHtml(idea);
            }
        }
        LOG.D("xxx", ("mBookId:" + bookId
                + " mIdea:" + idea
                + " mCoverPath:" + coverPath
                + " mDigest:" + digest
                + " mBookName:" + bookName
                + " mCoverImgUrl:" + imageUrl
                + " mAutor:" + author
                + " mIdeaType:" + ideaType
                + " mType" + shareMode
        ));
    }

    /**
     * Uses the given image path or, if it is empty, a cache file named after the image URL's hash
     * code, e.g. a hash of 12345 gives cache dir + "12345" and a negative hash keeps its minus
     * sign. If the file is missing, it is downloaded from the image URL, or from the cover
     * download URL built from the book id when the image URL is blank.
     */
    private void loadCover() {
        if (shareViews == null || shareViews.size() < 1) {
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = PATH.getCacheDir() + imageUrl.hashCode();
        }
        if (!FILE.isExist(coverPath)) {
            String loadUrl = imageUrl;
            if (StringUtil.isBlank(loadUrl) && !StringUtil.isBlank(bookId)) {
                loadUrl = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookId);
            }
            CachedHttpRequest request = new CachedHttpRequest();
            request.setListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(AbstractHttpRequest req, int type, Object object) {
                    // 下载结束后刷新封面
                    switch (type) {
                        case 0:
                            // Both handled event types refresh every card from the downloaded
                            // file; any other type is ignored.
                            updateCover(true, false);
                            break;
                        case 7:
                            updateCover(true, false);
                            break;
                    }
                }
            });
            request.download(loadUrl, coverPath);
        } else {
            updateCover(false, false);
        }
    }

    /**
     * Decodes coverPath through VolleyLoader on the UI thread, falling back to the default cover
     * drawable and setting coverLoaded to false. isTempItem true skips the preview cards;
     * isSaveBitmap with a known sharePath renders shareView again and overwrites that file.
     */
    private void updateCover(final boolean isSaveBitmap, final boolean isTempItem) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coverLoaded = true;
                Bitmap loadedVoleyBitmap = VolleyLoader.getInstance().get(coverPath, 0, 0);
                if (loadedVoleyBitmap == null) {
                    coverLoaded = false;
                    loadedVoleyBitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.img_book_cover_default);
                }
                if (!isTempItem) {
                    int size = shareViews.size();
                    for (int i = 0; i < size; i++) {
                        ((ShareView) shareViews.get(i)).setCover(loadedVoleyBitmap);
                    }
                }
                if (shareView != null) {

                    shareView.setCover(loadedVoleyBitmap);
                    if (isSaveBitmap && !TextUtils.isEmpty(sharePath)) {
                        Bitmap sharedViewBitmap = BitmapUtil.createViewBitmap(shareView);
                        BitmapUtil.saveBitmap(sharedViewBitmap, sharePath);
                    }
                }
            }
        });
    }

    /**
     * Prefers the HTML-parsed ideaText over the raw idea string; the excerpt is passed along in
     * both cases.
     */
    private void bindContent(ShareView view) {
        if (view != null) {
            view.setContent(ideaText == null ? SpannableStringBuilder.valueOf(idea) : SpannableStringBuilder.valueOf(ideaText), digest);
        }
    }

    /**
     * Rebinds only the idea and excerpt on each card, since book name, author and chapter are set
     * once in getShareViews; the coverPath default repeats loadCover's rule so both use the same
     * cache file name.
     */
    private void refreshContent() {
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = PATH.getCacheDir() + imageUrl.hashCode();
        }
        for (int pos = 0; pos < shareViews.size(); pos++) {
            bindContent((ShareView) shareViews.get(pos));
        }
    }

    private void bindShareView(ShareView view) {
        view.setBookName(bookName);
        view.setAuthor(author);//作者
        view.setChapterName(chapterName);
        bindContent(view);// 想法、文摘
    }

    /**
     * Builds the cards only on the first call: a single ShareView in comment mode, otherwise one
     * indexed ShareView per tab in tab order, e.g. 5 tabs give cards 0 to 4. Later calls return
     * the same list, so every update goes through these existing views.
     */
    public List<View> getShareViews() {
        if (shareViews == null) {
            shareViews = new ArrayList<>();
            if (shareMode == ShareMode.SHARE_TYPE_COMMENT) {// 图片分享
                ShareView shareView = new ShareView(activity);
                bindShareView(shareView);
                shareViews.add(shareView);
            } else {
                int count = tabView.getTabCount();
                for (int i = 0; i < count; i++) {
                    ShareView shareView = new ShareView(activity, i);
                    bindShareView(shareView);
                    shareViews.add(shareView);
                }
            }
        }

        return shareViews;
    }

    /**
     * Builds the share request from the original Bundle, renders the current page's content view
     * to a bitmap and saves it as a PNG in the cache dir, named after the request's hash code,
     * then points the request's image URL at that file. shareBitmap and sharePath keep the latest
     * render for SAVE and for updateCover. If the page is not a ShareView, the request keeps the
     * image URL that getReqFromBundle gave it.
     */
    public MessageReqNote buildNote() {
        int idx = viewPager.getCurrentItem();
        View shareView = shareViews.get(idx);
        MessageReqNote mSharedNote = ShareUtil.getReqFromBundle(args);
        // 必须是分享界面
        if (shareView instanceof ShareView) {
            shareView = ((ShareView) shareView).getContentView();
            String screen = PATH.getCacheDir() + "screen_" + mSharedNote.hashCode() + ".png";


            shareBitmap = BitmapUtil.createViewBitmap(shareView);
            BitmapUtil.saveBitmap(shareBitmap, screen);
            mSharedNote.mImageURL = screen;
        }
        sharePath = mSharedNote.mImageURL;// 暂存
        return mSharedNote;
    }

    /**
     * Ignores tab positions beyond the cards; in comment mode only position 0 exists, so other
     * tabs do not move the pager.
     */
    @Override
    public void onTabSelected(int pos) {
        if (pos < shareViews.size()) {
            viewPager.setCurrentItem(pos);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        notifyUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * Dialog runs this on first show or create, after the constructor, so the channel row is
     * filled here; the list copies the Share singleton's channels after ShareUtil.removeKey drops
     * the "image" key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ShareItem> shareItems = new ArrayList<>();
        Share share = Share.getInstance();

        shareItems.addAll(share.getShareTypes());
        ShareUtil.removeKey(shareItems, "image");
        shareItemAdapter = new ShareItemAdapter(shareItems, activity.getApplicationContext());
        allShareLayout.setAdapter(shareItemAdapter);

        allShareLayout.setItemClickListener(new UIShare.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (shareListener != null) {
                    shareListener.onShare(pos);
                }
                ShareItem shareItem = (ShareItem) shareItemAdapter.getItem(pos);
                if (uiShareListener != null) {
                    uiShareListener.onUIShare(shareItem.getShareEnum());
                }
                //渠道参数
                ArrayList<AnalyticsEvent> argus = new ArrayList<>();
                argus.add(new AnalyticsEvent(shareItem.name, "", "", "button"));
                String managerName = "更换模版";
                //如果是编辑器分享，不需要模版数量明细
                if (shareMode == ShareMode.SHARE_TYPE_COMMENT) {
                    managerName = "图片分享";
                }
                AnalyticsTracker.EventReporter.trackClick(managerName, bookId, argus, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            jsonObject.put("biz_model", templateName);
                            if (StringUtil.isNotEmpty(topicId)) {
                                jsonObject.put("post_id", topicId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
                dismiss();
            }
        });

    }

    /**
     * Handles window setup with a delayed layout step, listener registration, and the note-check
     * gate. When the idea came from a note that has not been checked, it shows a progress dialog,
     * starts checkNote and returns without displaying; onCheckResult calls show() again once the
     * result arrives.
     */
    @Override
    public void show() {
        // 避免重复显示
        if (!isShowing()) {
            // Window fills the screen, anchored by the stored gravity (bottom), with a 0.7 dim
            // behind it.
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = gravity;
            wl.dimAmount = 0.7f;
            getWindow().setAttributes(wl);
            if (animationRes != 0) {
                getWindow().setWindowAnimations(animationRes);
            }

            // Runs 50 ms after posting and reads measured heights, which are 0 before layout; in
            // idea mode the pager is resized to fill the space above the button area.
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (shareMode == ShareMode.SHARE_TYPE_IDEA) {
                        if (rootLayout != null && shareBtnLayout != null) {
                            ViewGroup.LayoutParams vl = viewPager.getLayoutParams();
                            // E.g. a 2000 px root with a 600 px button area gives a 1400 px pager.
                            vl.height = rootLayout.getHeight() - shareBtnLayout.getHeight();
                            viewPager.setLayoutParams(vl);
                        }
                        // A guide overlay is shown only once, tracked by a preference flag, over
                        // the current card. It is centred when less than 10 dp lies between the
                        // card's bottom and the button area, otherwise it is centred vertically on
                        // the card. Any touch removes it, and because onTouch returns false the
                        // touch is not consumed.
                        if (isShowing() && !SPHelperTemp.getInstance().getBoolean("guideNew13", false)) {
                            FrameLayout guideLayout = new FrameLayout(activity);
                            ImageView img = new NightShadowImageView(activity);
                            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            img.setImageResource(R.drawable.guide_idea_share_center);
                            guideLayout.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (guideLayout.getParent() != null) {
                                        BookSHUtil.removeViewFromParent(guideLayout);
                                    }
                                    return false;
                                }
                            });
                            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(APP.getAppContext(), 64));

                            View shareView = shareViews.get(viewPager.getCurrentItem());
                            if (shareBtnLayout.getTop() - viewPager.getTop() - shareView.getBottom() < Util.dipToPixel2(APP.getAppContext(), 10)) {
                                imgParams.gravity = Gravity.CENTER;
                            } else {
                                // E.g. pager top 100, card top 40, card height 800 and an image
                                // height of 192 px give 100 + 40 + 400 - 96 = 444.
                                imgParams.topMargin = viewPager.getTop() + shareView.getTop() + shareView.getHeight() / 2 - imgParams.height / 2;
                                imgParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                            guideLayout.addView(img, imgParams);
                            rootLayout.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            SPHelperTemp.getInstance().setBoolean("guideNew13", true);
                        }
                        // Outside note mode, the privacy hint toast is shown once, also tracked by
                        // a preference flag.
                        if (isShowing() && !ideaFromNote && !SPHelperTemp.getInstance().getBoolean("privateNoe", false)) {
                            APP.showToast(R.string.share_note_private);
                            SPHelperTemp.getInstance().setBoolean("privateNoe", true);
                        }
                    }
                }
            }, 50);

        }
        // Both listeners are replaced on every show call; only the reading activity has its
        // navigation bar closed, and on dismiss its page view is refreshed first.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    if (((Activity_BookBrowser_TXT) activity).getPresenter() != null
                            && ((Activity_BookBrowser_TXT) activity).getPresenter().getView() != null) {
                        ((Activity_BookBrowser_TXT) activity).getPresenter().getView().refresh(true);
                    }
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });

        if (ideaFromNote && !TextUtils.isEmpty(noteText)) {
            // 想法第一次显示时，进行验证，验证结束后再显示
            if (!noteChecked) {
                APP.showProgressDialog("");
                checkNote();
                return;
            } else {
                // Once checked, the gate no longer blocks and the dialog displays whatever the
                // result was.
                APP.hideProgressDialog();
            }
        }
        // The progress dialog is hidden on every path that goes on to display the dialog.
        APP.hideProgressDialog();

        super.show();
    }

    /**
     * Only SHARE_TYPE_IDEA and SHARE_TYPE_COMMENT get special handling; SHARE_TYPE_UNDERLINE takes
     * the default paths: one card per tab, template area shown, idea text kept as given and no
     * delayed layout step.
     */
    public enum ShareMode {
        SHARE_TYPE_IDEA,
        SHARE_TYPE_UNDERLINE,
        SHARE_TYPE_COMMENT
    }
}
