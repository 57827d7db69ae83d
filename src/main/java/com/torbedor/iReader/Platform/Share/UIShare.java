/*
 * Shows a bottom-sheet share dialog: an optional scrollable preview on top, then a recommendation
 * line, a horizontal row of share targets, a divider and a cancel button. Callers set the request,
 * flags and listeners through the setters and setShareData, then call show(). At first show,
 * onCreate filters the share types by request kind and flags. Tapping a target notifies the
 * listeners, reports analytics and runs the action that setShareData installed. That action either
 * renders the preview to a cached PNG (and for SAVE writes it to the album) or passes the request
 * to the Share singleton.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.ReboundScrollViewHorizontal;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.AnalyticsEvent;
import analytics.EventReporter;
import org.json.JSONObject;
import imaging.BitmapUtils;

/**
 * 分享界面dialog
 **/
public class UIShare extends Dialog {

    private View contentView;

    private ScrollView scrollView;

    private LinearLayout scrollContent;

    private LinearLayout bottomLayout;

    private ShareView shareView;

    private ShareRecommendView recommendView;

    private ShareBookImageView bookImageView;

    /**
     * Read only when BaseShare reports success, so a listener set after setShareData still
     * receives that callback.
     */
    private OnShareSuccessListener shareSuccessListener;

    /**
     * When set, its bitmap is used ahead of the stored bitmap or any rendered preview view for
     * image requests.
     */
    private ImageProvider imageProvider;

    /**
     * Called from the dismiss listener that show() installs, after the navigation bar is handled.
     */
    public OnDialogHideListener onDialogHideListener;

    /**
     * Gets the cancel tap and the adapter position of a tapped target, both before the dialog
     * dismisses.
     */
    public OnShareListener mListener;

    /**
     * Row of share buttons. It is empty until onCreate sets its adapter.
     */
    private AdapterLinearLayout shareList;

    /**
     * Null until onCreate builds it from the filtered share types.
     */
    private BaseAdapter shareAdapter;

    /**
     * Window gravity. BOTTOM unless init() changes it. With width 0, show() uses WRAP_CONTENT for
     * CENTER and MATCH_PARENT otherwise.
     */
    private int gravity;
    /**
     * Zero means show() picks the default width.
     */
    private int width;
    /**
     * Zero means show() uses WRAP_CONTENT for the height.
     */
    private int height;
    private int animationStyle;
    private Activity activity;

    private MessageReq messageReq;
    /**
     * Consulted only for requests that are neither MessageReqBook nor MessageReqNote.
     */
    private boolean allowSave;
    /**
     * Replaced by every setShareData call. Without that call, tapping a target only notifies
     * mListener, reports and dismisses.
     */
    private ShareActionListener uiShareListener;
    /**
     * Zero means unset. setShareData copies the id from the request only while this is still 0, so
     * setmBookId called beforehand wins.
     */
    private int bookId;
    /**
     * Image used for image requests when setShareData gets no view.
     */
    private Bitmap shareBitmap;
    /**
     * Topic id of a book or note request. It is added to analytics payloads only when non-empty.
     */
    private String postId;

    /**
     * Top margin of a book image preview. show() also adds it to the content height to decide how
     * far to scroll.
     */
    private final int imageTopMargin = Util.dipToPixel2(36);
    /**
     * Three recommendation phrases that the change button cycles through.
     */
    private final String[] recommendTexts = {"发现一本好书", "最是书香能致远，腹有诗书气自华", "今天正是读书天，这本好书才发现"};
    /**
     * Only ever increases. Each use takes it modulo the array length.
     */
    private int recommendIndex;

    /**
     * Affects which types onCreate removes, the analytics position label, and whether an image
     * request is re-rendered at share time.
     */
    private boolean shareImage = false;

    /**
     * -1 leaves the preview container's gravity unchanged.
     */
    private int previewGravity = -1;

    /**
     * Builds the whole view tree right away through create(), so setShareData can add a preview
     * before show(). The default theme dims behind the window, and the sheet slides from the
     * bottom.
     */
    public UIShare(Activity _activity) {
        super(_activity, com.torbedor.ui.R.style.DialogYesDimEnabled);
        animationStyle = com.vellelor.xingmei.R.style.Animation_menuAnim;
        activity = _activity;
        gravity = Gravity.BOTTOM;
        create();
    }

    /**
     * Same as the other constructor, but with a caller-chosen dialog theme.
     */
    public UIShare(Activity _activity, int theme) {
        super(_activity, theme);
        animationStyle = com.vellelor.xingmei.R.style.Animation_menuAnim;
        activity = _activity;
        gravity = Gravity.BOTTOM;
        create();
    }

    /**
     * This and the touch and trackball overrides forward every input event to the host activity's
     * onUserInteraction, so the activity still sees user activity while the dialog has focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        notifyUserInteraction();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(event);
    }

    public int getmBookId() {
        return bookId;
    }

    /**
     * Checks only the view's own visibility flag, not its ancestors. Null counts as not visible.
     */
    private boolean isVisible(View view) {
        if (view == null) return false;
        if (view.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 创建
     */
    @Override
    public void create() {
        // Root container. A touch that reaches the root itself dismisses the dialog unless a book
        // image preview is shown. Returning false lets normal touch handling go on.
        NightShadowRelativeLayout viewParent = new NightShadowRelativeLayout(activity);
        viewParent.setClipChildren(false);
        viewParent.setClipToPadding(false);
        viewParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bookImageView == null) {
                    dismiss();
                }
                return false;
            }
        });
        setContentView(viewParent);

        // Preview area. It starts GONE, and setShareData makes it visible only when a view is
        // passed.
        scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);

        scrollContent = new LinearLayout(activity);
        scrollContent.setOrientation(LinearLayout.VERTICAL);

        // The scroll view fills the whole root, and the bottom sheet is overlaid on it. That is
        // why show() later shrinks the scroll view by the sheet's height.
        RelativeLayout.LayoutParams scrollPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(scrollContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        viewParent.addView(scrollView, scrollPara);
        scrollView.setVisibility(View.GONE);
        scrollContent.setVisibility(View.GONE);

        bottomLayout = new LinearLayout(activity);
        // An id is needed so the slide bar can be placed ABOVE this layout with a RelativeLayout
        // rule.
        bottomLayout.setId(com.vellelor.xingmei.R.id.id_layout_share);
        bottomLayout.setBackgroundResource(com.vellelor.xingmei.R.drawable.bg_shape_top_left_right_white);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setClipToPadding(false);
        bottomLayout.setClipChildren(false);
        RelativeLayout.LayoutParams bottomPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        viewParent.addView(bottomLayout, bottomPara);
        // Stays GONE unless setShareData receives a ShareBookImageView.
        recommendView = new ShareRecommendView(activity);
        recommendView.setOnChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment moves to the next phrase. Example: with recommendIndex 0 the first
                // tap shows phrase 1, the third tap wraps back to phrase 0 while the field reaches
                // 3.
                int index = ++recommendIndex % recommendTexts.length;
                String text = recommendTexts[index];
                recommendView.setRecommendText(text);
                // The book image preview shows the same phrase, so the shared picture matches the
                // visible line.
                if (bookImageView != null) {
                    bookImageView.setRecommendText(text);
                }
                ArrayList<AnalyticsEvent> extraList = new ArrayList<>();
                extraList.add(new AnalyticsEvent("换一句", "", "", "button"));
                // Reports the change tap together with the phrase now shown.
                EventReporter.INSTANCE.reportClick("推荐语", bookId, extraList, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            jsonObject.put("biz_recommend", text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            }
        });
        recommendView.setVisibility(View.GONE);
        bottomLayout.addView(recommendView);

        HorizontalScrollView shareScroll = new ReboundScrollViewHorizontal(activity);
        shareScroll.setFillViewport(true);
        shareScroll.setVerticalScrollBarEnabled(false);
        // Horizontal padding of 20dp and vertical padding of 24dp for the share row.
        final int layoutWidth = Util.dipToPixel2(activity, 20);
        final int layoutHeight = Util.dipToPixel2(activity, 24);
        shareScroll.setSmoothScrollingEnabled(true);
        shareScroll.setClipChildren(false);
        shareScroll.setClipToPadding(false);

        shareList = new AdapterLinearLayout(activity);
        // The right padding is 15dp smaller than the left, so it is 20 − 15 = 5dp.
        shareList.setPadding(layoutWidth, layoutHeight, layoutWidth - Util.dipToPixel2(activity, 15), layoutHeight);
        shareList.setHorizontalScrollBarEnabled(false);
        shareScroll.setHorizontalScrollBarEnabled(false);
        shareList.setOrientation(LinearLayout.HORIZONTAL);
        shareScroll.addView(shareList, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomLayout.addView(shareScroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View divider = new View(activity);
        divider.setBackgroundColor(activity.getResources().getColor(com.torbedor.ui.R.color.item_h4_text_color));
        // A divider one pixel high between the share row and the cancel button.
        bottomLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // Shows pressed feedback by dropping to half opacity while pressed.
        AppCompatTextView textView = new AppCompatTextView(activity) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                setAlpha(pressed ? 0.5F : 1F);
            }
        };
        textView.setTextColor(activity.getResources().getColor(com.torbedor.ui.R.color.item_h1_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        final int padding = Util.dipToPixel(activity, 18.0F);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(activity.getString(com.vellelor.xingmei.R.string.cancel));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel callback runs before dismiss(), so the listener runs while the dialog
                // is still showing.
                if (mListener != null) mListener.onCancel();
                if (isShowing()) dismiss();
            }
        });
        bottomLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A 6dp strip placed directly above the bottom sheet. The ABOVE rule is added to the
        // params object the view already holds, before any layout pass.
        View bottomSlideBar = new View(activity);
        bottomSlideBar.setBackgroundDrawable(activity.getResources().getDrawable(com.vellelor.xingmei.R.drawable.bottom_slide_bar));
        viewParent.addView(bottomSlideBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dipToPixel(activity, 6)));
        RelativeLayout.LayoutParams slidePara = (RelativeLayout.LayoutParams) bottomSlideBar.getLayoutParams();
        slidePara.addRule(RelativeLayout.ABOVE, bottomLayout.getId());

        // Taps outside the window cancel the dialog.
        setCanceledOnTouchOutside(true);
        // Reports the dialog's appearance with every share target name. The position label is the
        // general popup label unless shareImage is set. In that case it depends on whether the
        // recommendation line is visible.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ArrayList<AnalyticsEvent> extraList = new ArrayList<>();
                String posString = "弹窗";
                if (shareImage) {
                    posString = Util.isViewVisible(recommendView) ? "推荐语" : "图片分享";
                }
                if (shareAdapter != null) {
                    for (int i = 0; i < shareAdapter.getCount(); i++) {
                        ShareItem item = (ShareItem) shareAdapter.getItem(i);
                        extraList.add(new AnalyticsEvent(item.name, "", "", "button"));
                    }
                }
                EventReporter.INSTANCE.reportShow(posString, bookId, extraList, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            if (StringUtil.isNotEmpty(postId)) {
                                jsonObject.put("post_id", postId);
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
     * 初始化宽高
     *
     * @param g 位置
     * @param w 宽
     * @param h 高
     */
    public void init(int g, int w, int h) {
        // Only takes effect if called before show(). show() applies window attributes only while
        // the dialog is not yet showing.
        gravity = g;
        width = w;
        height = h;
    }

    /**
     * Because create() is overridden without calling super.create(), the framework runs onCreate
     * during the first show(). So messageReq, shareImage and allowSave must be set before then.
     * The types are copied into a new list, so removals leave the Share singleton's list
     * untouched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ShareItem> types = new ArrayList<ShareItem>();
        types.addAll(Share.getInstance().getShareTypes());

        // For book and note requests, "save" is removed unless shareImage is set. "image" is
        // removed when shareImage is set, or when there is no book id. Example: a note with an
        // empty mBookId and shareImage false loses both.
        if (messageReq instanceof MessageReqBook) {
            if (shareImage) {
                ShareUtil.removeKey(types, "image");
            } else {
                // Book requests from the "videolist" position also lose "image".
                if (((MessageReqBook) messageReq).mBookId == 0 || ((MessageReqBook) messageReq).mPos.equals("videolist")) {
                    ShareUtil.removeKey(types, "image");
                }
                ShareUtil.removeKey(types, "save");
            }
        } else if (messageReq instanceof MessageReqNote) {
            if (shareImage) {
                ShareUtil.removeKey(types, "image");
            } else {
                if (StringUtil.isEmpty(((MessageReqNote) messageReq).mBookId)) {
                    ShareUtil.removeKey(types, "image");
                }
                ShareUtil.removeKey(types, "save");
            }
        } else {
            // 非分享书籍,笔记等,都不支持图片分享
            ShareUtil.removeKey(types, "image");
            if (!allowSave) {
                ShareUtil.removeKey(types, "save");
            }
        }
        // Built with the application context.
        shareAdapter = new ShareItemAdapter(types, activity.getApplicationContext());
        shareList.setAdapter((ShareItemAdapter) shareAdapter);
        // Order on a tap: the raw position goes to mListener, the ShareEnum goes to the action
        // from setShareData, the tap is reported, and the dialog dismisses.
        shareList.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // The position indexes the filtered list, so it can differ from the index in
                    // the full type list.
                    mListener.onShare(position);
                }
                ShareItem item = (ShareItem) shareAdapter.getItem(position);
                if (uiShareListener != null) {
                    uiShareListener.onUIShare(item.getShareEnum());
                }
                ArrayList<AnalyticsEvent> extraList = new ArrayList<>();
                extraList.add(new AnalyticsEvent(item.name, "", "", "button"));
                // Uses the same position label rule as the show report.
                String pos = "弹窗";
                if (shareImage) {
                    pos = Util.isViewVisible(recommendView) ? "推荐语" : "图片分享";
                }
                EventReporter.INSTANCE.reportClick(pos, bookId, extraList, new Function1<JSONObject, Unit>() {
                    @Override
                    public Unit invoke(JSONObject jsonObject) {
                        try {
                            jsonObject.put("window_name", "分享弹窗");
                            if (StringUtil.isNotEmpty(postId)) {
                                jsonObject.put("post_id", postId);
                            }
                            // The current phrase is reported only while the recommendation line is
                            // visible.
                            if (Util.isViewVisible(recommendView)) {
                                jsonObject.put("biz_recommend", recommendView.getRecommendText());
                            }
                        } catch (Exception e) {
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
     * 是否允许保存
     **/
    public void setAllowSave(boolean allowSave) {
        this.allowSave = allowSave;
    }

    public void setImageProvider(ImageProvider provider) {
        imageProvider = provider;
    }

    /**
     * 设置分享bean
     */
    public void setMessageReq(MessageReq bean) {
        messageReq = bean;
    }

    public void setOnDialogHideListener(OnDialogHideListener onDialogHideListener) {
        this.onDialogHideListener = onDialogHideListener;
    }

    /**
     * 设置分享item点击监听
     */
    public void setOnShareListener(OnShareListener listener) {
        mListener = listener;
    }

    /**
     * 设置分享成功的回调
     */
    public void setOnShareSuccessListener(OnShareSuccessListener listener) {
        this.shareSuccessListener = listener;
    }

    /**
     * 设置分享预览view的位置
     **/
    public void setPreviewGravity(int gravity) {
        this.previewGravity = gravity;
    }

    /**
     * 设置分享数据
     *
     * @param bean 分享数据
     */
    public void setShareBitmapData(Bitmap bitmap, MessageReq bean) {
        shareBitmap = bitmap;
        setShareImage(true);
        setShareData(null, bean, null);
    }

    /**
     * 设置分享数据
     *
     * @param bean 分享数据
     */
    public void setShareData(MessageReq bean) {
        setShareData(null, bean, null);
    }

    /**
     * Must be set before the first show to affect filtering. The share action and analytics read
     * it at tap time.
     */
    public void setShareImage(boolean ifShareImage) {
        shareImage = ifShareImage;
    }

    /**
     * 设置分享点击监听
     */
    public void setUIListenerShare(ShareActionListener listener) {
        uiShareListener = listener;
    }

    /**
     * Call before setShareData to keep this id instead of the one in the request.
     */
    public void setmBookId(int id) {
        bookId = id;
    }

    @Override
    public void show() {
        // Window size, gravity and animation are applied only on a first, not-yet-showing call. A
        // book image preview raises the dim to 0.7.
        if (!isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (width != 0) {
                lp.width = width;
            } else {
                lp.width = (gravity == Gravity.CENTER) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
            }
            if (height != 0) {
                lp.height = height;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = gravity;
            if (null != bookImageView) {
                lp.dimAmount = 0.7f;
            }
            getWindow().setAttributes(lp);
            if (animationStyle != 0) {
                getWindow().setWindowAnimations(animationStyle);
            }
        }
        // Listeners are re-set on every show() call. Inside the TXT reader activity, cancelling or
        // dismissing closes the navigation bar again.
        setOnCancelListener(new OnCancelListener() {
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
                    SystemBarUtil.closeNavigationBar(activity);
                }
                if (onDialogHideListener != null) {
                    onDialogHideListener.onHide();
                }
            }
        });
        // Showing is skipped while the host activity is finishing, but the delayed layout step
        // below is still posted.
        if (activity != null && (!activity.isFinishing())) {
            super.show();
        }

        // 图片分享时预览区让出底部分享栏的高度，预览图超出时滚动到其底部
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible(scrollView) && isVisible(bottomLayout) && shareImage) {
                    // The scroll view fills the parent behind the bottom bar, so its height is cut
                    // by the bar's height. For example, 1800 - 400 gives a 1400 px preview area.
                    // On later shows the height already set is kept.
                    ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                    final int scrollHeight = lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                            ? scrollView.getHeight() - bottomLayout.getHeight() : lp.height;
                    lp.height = scrollHeight;
                    scrollView.setLayoutParams(lp);
                    // Example: a 108 px margin plus 1600 px of content gives 1708. Against a 1400
                    // px area, that scrolls by 308 px so the bottom of the preview is visible.
                    if (isVisible(bookImageView)) {
                        final int layoutHeight = imageTopMargin + bookImageView.getContentHeight();
                        if (layoutHeight > scrollHeight) {
                            final int scrollValue = layoutHeight - scrollHeight;
                            // A second short delay lets the new height be laid out before
                            // scrolling.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollBy(0, scrollValue);
                                }
                            }, 50);
                        }
                    }

                }
            }
        }, 50);
    }

    /**
     * 设置分享数据
     *
     * @param view 要分享的view
     * @param bean 分享的数据(目前支持接口类型MessageReqImage,MessageReqBook,MessageReqNote)
     */
    public void setShareData(View view, MessageReq bean) {
        setShareData(view, bean, null);
    }

    /**
     * 设置分享数据
     *
     * @param view   内容View
     * @param messageReq 分享参数
     * @param listener 分享回调
     */
    public void setShareData(View view, MessageReq messageReq, OnShareSuccessListener listener) {
        this.messageReq = messageReq;
        // bookId is taken from the request only while still 0. postId is overwritten for book and
        // note requests and kept as is for other kinds.
        if (messageReq instanceof MessageReqBook) {
            if (bookId == 0) {
                bookId = ((MessageReqBook) messageReq).mBookId;
            }
            postId = ((MessageReqBook) messageReq).topicId;
        } else if (messageReq instanceof MessageReqNote) {
            if (bookId == 0) {
                // The note's book id is a string. If parsing fails, the exception is printed and
                // bookId stays 0.
                try {
                    bookId = Integer.parseInt(((MessageReqNote) messageReq).mBookId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            postId = ((MessageReqNote) messageReq).topicId;
        }
        if (view != null) {
            // A view can have only one parent, so it is detached before being added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentView = view;

            LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramLayout.gravity = Gravity.CENTER;
            // Previews that are not ShareView get 20dp side margins.
            if (!(view instanceof ShareView)) {
                paramLayout.leftMargin = Util.dipToPixel2(20);
                paramLayout.rightMargin = Util.dipToPixel2(20);
            }
            // A book image preview turns on the recommendation line and receives the phrase at the
            // current index. It also gets the top margin that show() uses when scrolling.
            if (view instanceof ShareBookImageView) {
                bookImageView = (ShareBookImageView) view;
                recommendView.setVisibility(View.VISIBLE);
                paramLayout.topMargin = imageTopMargin;
                String text = recommendTexts[recommendIndex % recommendTexts.length];
                recommendView.setRecommendText(text);
                bookImageView.setRecommendText(text);
            }

            if (view instanceof AIGCShareView || view instanceof BookSummaryShareView) {
                scrollContent.setGravity(Gravity.CENTER_VERTICAL);
            } else if (previewGravity != -1) {
                scrollContent.setGravity(previewGravity);
            }

            // Each call with a view appends another child. Earlier previews are not removed here.
            scrollContent.addView(view, paramLayout);
            scrollView.setVisibility(View.VISIBLE);
            scrollContent.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
            scrollContent.setVisibility(View.GONE);
        }

        // For an image request with an empty URL, or when shareImage is set, an image is produced
        // first. Sources in order: the provider, the stored bitmap when there is no view, a
        // ShareView's content view, or the view itself. The image is written as screen_<request
        // hashCode>.png under the cache directory, and the request URL is pointed at it.
        setUIListenerShare(new ShareActionListener() {

            @Override
            public void onUIShare(ShareEnum share) {
                // Rendering is attempted only when there is a preview view or a valid stored
                // bitmap.
                if (view != null || !BitmapUtils.isInvalid(shareBitmap)) {
                    if (messageReq instanceof MessageReqImage
                            && (TextUtils.isEmpty(((MessageReqImage) messageReq).mImageURL) || shareImage)) {
                        String picPath = PATH.getCacheDir() + "screen_" + messageReq.hashCode() + ".png";
                        Bitmap bitmap;
                        if (imageProvider != null) {
                            bitmap = imageProvider.getShareBitmap();
                        } else if (view == null) {
                            bitmap = shareBitmap;
                        } else if (view instanceof ShareView) {
                            bitmap = BitmapUtil.createViewBitmap(((ShareView) view).getContentView());
                        } else {
                            bitmap = BitmapUtil.createViewBitmap(view);
                        }
                        BitmapUtil.saveBitmap(bitmap, picPath);
                        ((MessageReqImage) messageReq).mImageURL = picPath;

                        // SAVE ends here after writing to the album and never reaches Share. A
                        // summary preview's own capture is preferred when it returns non-null.
                        if (share == ShareEnum.SAVE) {
                            Bitmap saveBitmap = bitmap;
                            if (view instanceof BookSummaryShareView) {
                                Bitmap sBitmap = ((BookSummaryShareView) view).captureBitmap();
                                if (sBitmap != null) {
                                    saveBitmap = sBitmap;
                                }
                            }
                            ShareUtil.saveBitmapToAlbum(saveBitmap);
                            return;
                        }
                    }
                }
                // All other cases go through the Share singleton, carrying the image flag and the
                // book id.
                Share instance = Share.getInstance();
                if (shareImage) {
                    messageReq.isShareImage = true;
                }
                ShareStatus status = new ShareStatus();
                status.setmBookId(bookId);
                instance.onShare(activity, share, messageReq, status, false);
                // The success hook is attached after onShare returns and forwards to the
                // shareSuccessListener field.
                BaseShare base = instance.getmBase();
                if (base != null) {
                    base.bookId = bookId;
                    base.setOnShareSuccessListener(new OnShareSuccessListener() {
                        @Override
                        public void onShareSuccesss() {
                            if (shareSuccessListener != null) {
                                shareSuccessListener.onShareSuccesss();
                            }
                        }
                    });
                }
            }
        });
        // The success listener argument is registered only on an ActivityBase host.
        if (activity instanceof ActivityBase && listener != null) {
            ((ActivityBase) activity).setOnShareListener(listener);
        }
    }

    /**
     * Supplies the bitmap to share. It takes precedence over rendering the preview view.
     */
    public interface ImageProvider {

        Bitmap getShareBitmap();
    }

    /**
     * Lets the caller react when the dialog has been dismissed.
     */
    public interface OnDialogHideListener {

        /**
         * 在隐藏的时候回调
         */
        public void onHide();

    }

    /**
     * Callback used by the share row, passing the tapped view and its adapter position.
     */
    public interface OnItemClickListener {

        /**
         * @param position item切换的位置
         */
        public void onItemClick(View view, int position);
    }

    /**
     * Receives cancel taps and the filtered adapter position of tapped share targets.
     */
    public interface OnShareListener {

        /**
         * 取消
         */
        public void onCancel();

        /**
         * 点击分享项时回调
         */
        public void onShare(int position);
    }

    /**
     * Needs a non-null activity. Both constructors set it.
     */
    private void notifyUserInteraction() {
        activity.onUserInteraction();
    }

}
