/*
 * Bottom-anchored full-screen dialog where the user adds a note before sharing. The constructor
 * inflates the layout and binds views; onCreate fills title, summary, content text and image, book
 * cover and book name from a Bundle built by initBundle; show applies window size, gravity and
 * animation. Typing in the note field mirrors non-empty text into a preview line. When the button
 * group reports choice 0, the dialog closes, optionally renders the preview scroll area to a cache
 * file, and passes the note and image path to IShareEdit.onEdit. Key, touch and trackball events
 * are first reported as user interaction to the owning activity.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.extension.view.listener.CompoundChangeListener;
import com.torbedor.ui.R;

public class UIShareEdit extends Dialog {

    private Activity activity;
    private int gravity;
    private int animStyle;
    /**
     * Index of the button shown as selected when onCreate calls buttonGroup.show.
     */
    private int shareIndex;
    private IShareEdit editCallback;
    private GroupButtonUnSelected buttonGroup;
    private EditText noteEdit;
    private TextView summaryText;
    private TextView contentText;
    private ZYTitleBar titleBar;
    private LinearLayout summaryLayout;
    private TextView bookNameText;
    private ImageView bookImage;
    private ImageView contentImage;
    private FrameLayout scrollContainer;
    /**
     * Bundle whose keys are written by initBundle; the getters read them by the same literal
     * names.
     */
    private Bundle args;
    private TextView speakText;
    private TextView noteText;

    public UIShareEdit(Activity context, int shareIndex, IShareEdit editCallback, Bundle arg) {
        super(context, R.style.DialogYesDimEnabled);
        this.activity = context;
        animStyle = com.vellelor.xingmei.R.style.Animation_menuAnim;
        gravity = Gravity.BOTTOM;
        this.shareIndex = shareIndex;
        this.editCallback = editCallback;
        args = arg;
        // Views are bound here so onCreate, which runs later when the dialog is first created, can
        // fill them.
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(activity).inflate(com.vellelor.xingmei.R.layout.share_edit, null);
        setContentView(view);
        buttonGroup = view.findViewById(com.vellelor.xingmei.R.id.buttom_unselected);
        noteEdit = view.findViewById(com.vellelor.xingmei.R.id.share_edit_note);
        contentText = view.findViewById(com.vellelor.xingmei.R.id.share_edit_content);
        summaryText = view.findViewById(com.vellelor.xingmei.R.id.share_edit_summary);
        titleBar = view.findViewById(com.vellelor.xingmei.R.id.share_titleBar);
        bookNameText = view.findViewById(com.vellelor.xingmei.R.id.share_out_bookName);
        bookImage = view.findViewById(com.vellelor.xingmei.R.id.share_out_image);
        contentImage = view.findViewById(com.vellelor.xingmei.R.id.share_out_Content_Image);
        scrollContainer = view.findViewById(com.vellelor.xingmei.R.id.share_out_scroll);
        summaryLayout = view.findViewById(com.vellelor.xingmei.R.id.edit_layout_summary);
        speakText = view.findViewById(com.vellelor.xingmei.R.id.share_speak_tv);
        noteText = view.findViewById(com.vellelor.xingmei.R.id.share_note_tv);
        noteEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = noteEdit.getText().toString();
                if (!StringUtil.isEmpty(content)) {
                    ((View) speakText.getParent()).setVisibility(View.VISIBLE);
                    speakText.setText(content);
                }
            }
        });
    }

    private void onUserActivity() {
        activity.onUserInteraction();
    }

    /**
     * @param other   书名
     */
    public static Bundle initBundle(String title, String content, String summary, String imagePath, String other, String editText, boolean screenImage) {
        // Every string is stored as "" when empty or null, so getters on a Bundle from here never
        // return null; EditText is tested with TextUtils, the rest with StringUtil.
        Bundle args = new Bundle();
        args.putString("Title", StringUtil.isEmpty(title) ? "" : title);
        args.putString("Content", StringUtil.isEmpty(content) ? "" : content);
        args.putString("Summary", StringUtil.isEmpty(summary) ? "" : summary);
        args.putString("ImagePath", StringUtil.isEmpty(imagePath) ? "" : imagePath);
        args.putString("Other", StringUtil.isEmpty(other) ? "" : other);
        args.putBoolean("ScreenImage", screenImage);
        args.putString("EditText", TextUtils.isEmpty(editText) ? "" : editText);
        return args;
    }

    /**
     * 将视图绘制为位图
     */
    private Bitmap captureView(View view, int width, int height) {
        // Returns null if the allocation itself fails, whether by OutOfMemoryError or another
        // exception; if drawing fails after allocation, the partly drawn bitmap is returned.
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bmp);
            // Lays the view out again at its current bounds before drawing it onto a canvas of
            // width by height pixels.
            view.layout(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            LOG.e(e);
            System.gc();
        } catch (Exception e) {
            LOG.e(e);
        }
        return bmp;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each dispatch reports interaction to the activity before normal handling, and the
        // handling result is returned unchanged.
        onUserActivity();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onUserActivity();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        onUserActivity();
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * These getters read the Bundle passed in, not the field; a missing key gives null for strings
     * and false for ScreenImage.
     */
    public String getContent(Bundle args) {
        return args.getString("Content");
    }

    public String getEditText(Bundle args) {
        return args.getString("EditText");
    }

    public String getImagePath(Bundle args) {
        return args.getString("ImagePath");
    }

    public String getOther(Bundle args) {
        return args.getString("Other");
    }

    public boolean getScreenImage(Bundle args) {
        return args.getBoolean("ScreenImage", false);
    }

    public String getSummary(Bundle args) {
        return args.getString("Summary");
    }

    public String getTitle(Bundle args) {
        return args.getString("Title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Right and left text colors and the three background drawables must be set before show
        // draws the selected state.
        buttonGroup.setColorRight(activity.getResources().getColor(R.color.color_common_text_secondary));
        buttonGroup.setColorLeft(activity.getResources().getColor(com.kwad.sdk.R.color.white));
        buttonGroup.setBackgroundID(com.vellelor.xingmei.R.drawable.select_btn_selector,
                com.vellelor.xingmei.R.drawable.share_left_selector, com.vellelor.xingmei.R.drawable.share_left_selector);
        buttonGroup.show(shareIndex, true);
        buttonGroup.setCompoundChangeListener(actionListener);
        titleBar.setTitleText(com.vellelor.xingmei.R.string.share_note_remark);
        titleBar.setIcon(com.vellelor.xingmei.R.drawable.online_selector_return_button);
        titleBar.setIconOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Backing out dismisses the dialog and recycles Share without calling
                // editCallback.
                dismiss();
                Share.getInstance().recycle();
            }
        });
        // Any exception while filling views is logged, and the fields after the failing step stay
        // unfilled.
        try {
            String title = getTitle(args);
            String summary = getSummary(args);
            String content = getContent(args);
            // A non-empty title replaces the default remark title set just above.
            if (!StringUtil.isEmpty(title)) {
                titleBar.setTitleText(title);
            }
            // An empty summary hides both the summary block and the parent of noteText; otherwise
            // the text goes to the summary block's second child and to noteText.
            if (StringUtil.isEmpty(summary)) {
                summaryLayout.setVisibility(View.GONE);
                ((View) noteText.getParent()).setVisibility(View.GONE);
            } else {
                ((TextView) summaryLayout.getChildAt(1)).setText(summary);
                noteText.setText(summary);
            }
            if (StringUtil.isEmpty(content)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setText(content);
            }
            String imagePath = getImagePath(args);
            if (!StringUtil.isEmpty(imagePath)) {
                // The bitmap is taken from VolleyLoader by path, and set only when BitmapUtil
                // reports it as not recycled.
                Bitmap bitmap = VolleyLoader.getInstance().get(imagePath, 0, 0);
                if (!BitmapUtil.isRecycled(bitmap)) {
                    bookImage.setImageDrawable(new BitmapDrawable(bitmap));
                }
            }

            if (!StringUtil.isEmpty(content)) {
                // Text image width is screen width less twice 10dp, e.g. 1080px at density 3 gives
                // 1080 − (30 << 1) = 1020px.
                int w = DeviceInfor.DisplayWidth(getContext());
                w = w - (Util.dipToPixel(getContext(), 10) << 1);
                Bitmap bitmap = BitmapUtil.createTextBitmap(content, -1, activity.getResources().getColor(android.R.color.black),
                        activity.getResources().getDimensionPixelSize(com.vellelor.xingmei.R.dimen.font_size_large__), -1, w);
                contentImage.setImageBitmap(bitmap);
            }

            String other = getOther(args); // 书名
            if (!StringUtil.isEmpty(other)) {
                bookNameText.setText(other);
            }

            String ss = getEditText(args);
            // A prefilled note puts the cursor at its end.
            if (!TextUtils.isEmpty(ss)) {
                noteEdit.setText(ss);
                noteEdit.setSelection(ss.length());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Sets the summary block's first child; onCreate puts the summary itself in the second.
     */
    public void setIconSummaryText(String summary) {
        ((TextView) summaryLayout.getChildAt(0)).setText(summary);
    }

    @Override
    public void show() {
        // Window size, gravity and animation are applied only when not already showing; the
        // listeners below are replaced on every call.
        if (!isShowing()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = gravity;
            getWindow().setAttributes(lp);
            if (animStyle != 0) {
                getWindow().setWindowAnimations(animStyle);
            }
        }
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                // Both cancel and dismiss close the navigation bar again when the owner is the TXT
                // book browser.
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (activity != null && activity instanceof Activity_BookBrowser_TXT) {
                    SystemBarUtil.closeNavigationBar(activity);
                }
            }
        });
        super.show();
    }

    private CompoundChangeListener actionListener = new CompoundChangeListener() {

        @Override
        public void onCompoundChange(View v, CharSequence tag, int sequence, Object data) {
            // The dialog closes for any choice; only sequence 0 goes on to the callback.
            dismiss();
            switch (sequence) {
                case 0:
                    String imagePath = "";
                    if (getScreenImage(args)) {
                        // The file name uses this dialog's hashCode, so repeated shares from one
                        // dialog overwrite the same cache file; the capture uses the container's
                        // current size.
                        imagePath = PATH.getCacheDir() + "screen_" + hashCode();
                        BitmapUtil.saveBitmap(captureView(scrollContainer, scrollContainer.getWidth(), scrollContainer.getHeight()),
                                imagePath);
                    }
                    // imagePath stays "" when no screen image was requested.
                    editCallback.onEdit(noteEdit.getText().toString(), imagePath);
                    break;
                default:
                    break;
            }
        }
    };
}
