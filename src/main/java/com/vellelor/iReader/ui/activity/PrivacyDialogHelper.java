/*
 * Builds and reports the first-run privacy agreement flow: a bottom sheet of agreement text with
 * tappable titles, a separate network-warning dialog, and the analytics events around them. The
 * agreement text is split into spans by setupAgreementText, each tapped title goes through
 * setLinkSpan to getPrivacyUrl and opens in the plugin browser. Consent is kept in three places (a
 * preference, a marker file written off the main thread, and the in-memory privacyAgreed flag),
 * and hasAgreedPrivacy accepts any one of them. A refusal time kept in preferences lets
 * shouldShowPrivacyDialog hold the dialog back for two days.
 */
package com.vellelor.iReader.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ci.AppInitializer;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import hi.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ug.AppEnvironment;

import yh.AgreementReporter;

public class PrivacyDialogHelper {
    public static final int STATUS_AGREE = 1;
    public static final int STATUS_DISAGREE = 0;
    public static int dialogShownCount = 0;
    /**
     * In-memory consent flag; hasAgreedPrivacy ORs it with the stored markers, so setting it makes
     * consent count for this process even when neither the preference nor the marker file exists.
     */
    public static boolean privacyAgreed = false;

    /**
     * Sends a click event for the agree or disagree button; all fields are fixed except
     * cli_res_type, which carries the choice.
     */
    public static void reportAgreementClick(boolean agreed) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.station_uid = "19-204-302-401-500-c";
        eventMapData.page_type = "agreement";
        if (agreed) {
            eventMapData.cli_res_type = "agree";
        } else {
            eventMapData.cli_res_type = "disagree";
        }
        eventMapData.page_name = "隐私保护说明页";
        eventMapData.block_type = "window";
        eventMapData.source = "start_time";
        eventMapData.ext = CollectionRepair.getCommonExt();
        Util.clickEvent(eventMapData);
    }

    /**
     * The preference is written on the calling thread and the marker file on a background thread,
     * so right after this call the preference alone may hold consent; hasAgreedPrivacy accepts
     * either marker, so the gap does not matter to it.
     */
    public static void markPrivacyAgreed() {
        SPHelper.getInstance().setBoolean("net_warn_key", true);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FILE.savePrivacyMarkFile(AppEnvironment.getPrivacyMarkDir(), "privacyMarkFile");
            }
        });
    }

    /**
     * Maps a bracketed title to its web page, or returns an empty string for an empty title or any
     * title not listed, which the click handler in setLinkSpan treats as no link. Keys must match
     * the titles passed to setLinkSpan character for character, brackets included.
     */
    private static String getPrivacyUrl(String title) {
        String url = "";
        if (TextUtils.isEmpty(title)) {
            return url;
        }
        // Link targets depend on the app flavour
        String packageName = PluginRely.getPackageName();
        // c is 0 for one package, 1 for a second, and -1 for every other package, which falls to
        // the default branch below.
        int c = -1;
        int hashCode = packageName.hashCode();
        // The hash test only narrows the choice; the equals call that follows decides the match.
        if (hashCode != -1129492985) {
            if (hashCode == -801558783 && packageName.equals("com.vellelor.xincao.likan")) {
                c = 0;
            }
        } else if (packageName.equals("com.vellelor.xingmei")) {
            c = 1;
        }
        if (c != 0) {
            if (c != 1) {
                // The default branch accepts two different summary titles and sends both to the
                // same page; its privacy-policy link below is the only one in the branch with no
                // query suffix.
                if (!"《掌阅隐私政策摘要》".equals(title) && !"《爱读掌阅隐私政策摘要》".equals(title)) {
                    if ("《个人信息收集清单》".equals(title)) {
                        url = URL.URL_BASE_PHP + "/activity/personalMessage.html?fromSource=privacyDialog";
                    } else if ("《用户协议》".equals(title)) {
                        url = URL.URL_AGREEMENT + "?fromSource=privacyDialog";
                    } else if ("《儿童隐私政策》".equals(title)) {
                        url = URL.URL_CHILDREN_PRIVACY + "?fromSource=privacyDialog";
                    } else if ("《隐私政策》".equals(title)) {
                        url = URL.URL_PRIVACY_DETAIL;
                    } else if ("《第三方信息共享清单》".equals(title)) {
                        url = URL.URL_THIRD_PARTY + "?fromSource=privacyDialog";
                    }
                } else {
                    url = URL.URL_PRIVACY + "?fromSource=privacyDialog";
                }
            } else if ("《杏梅隐私政策摘要》".equals(title)) {
                url = URL.URL_PRIVACY_AGREEMENT_SUMMARY_XINGMEI + "?fromSource=privacyDialog";
            } else if ("《个人信息收集清单》".equals(title)) {
                url = URL.URL_BASE_PHP + "/activity/personalMessage.html?fromSource=privacyDialog";
            } else if ("《用户协议》".equals(title)) {
                url = URL.URL_AGREEMENT_XINGMEI + "?fromSource=privacyDialog";
            } else if ("《儿童隐私政策》".equals(title)) {
                url = URL.URL_PRIVACY_AGREEMENT_TEENAGERS_XINGMEI + "?fromSource=privacyDialog";
            } else if ("《隐私政策》".equals(title)) {
                url = URL.URL_PRIVACY_XINGMEI + "?fromSource=privacyDialog";
            } else if ("《第三方信息共享清单》".equals(title)) {
                url = URL.URL_INFO_SDK_XINGMEI + "?fromSource=privacyDialog";
            }
        } else if ("《立看隐私政策摘要》".equals(title)) {
            url = URL.URL_PRIVACY_LIKAN + "?fromSource=privacyDialog";
        } else if ("《个人信息收集清单》".equals(title)) {
            url = URL.URL_BASE_PHP + "/activity/personalMessage.html?fromSource=privacyDialog";
        } else if ("《用户协议》".equals(title)) {
            url = URL.URL_AGREEMENT_LIKAN + "?fromSource=privacyDialog";
        } else if ("《儿童隐私政策》".equals(title)) {
            url = URL.URL_BASE_PHP + "/fe3/zybook/other/statement/privacyagreement_children_likan.html?fromSource=privacyDialog";
        } else if ("《隐私政策》".equals(title)) {
            url = URL.URL_BASE_PHP + "/fe3/zybook/other/statement/privacyagreement_detail.html?fromSource=privacyDialog";
        } else if ("《第三方信息共享清单》".equals(title)) {
            url = URL.URL_BASE_PHP + "/fe3/zybook/other/invontory/thirdPartyMessage_likan.html?fromSource=privacyDialog";
        }
        return url;
    }

    /**
     * Fills the two agreement text views from string resources and turns each known bracketed
     * title in them into a link. Only the first view gets paragraph spacing, and its links use a
     * fixed dark color while the second's come from a color resource.
     */
    private static void setupAgreementText(final Activity activity, TextView textView, TextView textView2) {
        if (textView != null) {
            String appName = "掌阅";
            if (PluginRely.getAppContext() != null) {
                // The summary title is built from the app name, so it only becomes a working link
                // if that name yields one of the summary keys in getPrivacyUrl.
                appName = PluginRely.getAppContext().getResources().getString(com.qq.e.R.string.app_name);
            }
            String summaryTitle = "《" + appName + "隐私政策摘要》";
            String summaryText = appName + "隐私政策摘要";
            Resources resources = textView.getContext().getResources();
            String string = resources.getString(com.vellelor.xingmei.R.string.user_agreement_bottom1);
            // For packages ending in this suffix, both the text resource and the summary title are
            // swapped for a fixed form that getPrivacyUrl does recognise in its default branch.
            if (PluginRely.getPackageName().endsWith(".iReaderFree15")) {
                string = resources.getString(com.vellelor.xingmei.R.string.user_agreement_bottom1_ifree15);
                summaryText = "掌阅隐私政策摘要";
                summaryTitle = "《掌阅隐私政策摘要》";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
            // Spacing must be added before the links, and to the builder made from exactly this
            // string, because both helpers compute offsets on the plain string.
            addParagraphSpacing(activity, spannableStringBuilder, string, 9, 20);
            int linkColor = Color.parseColor("#FF222222");
            setLinkSpan(activity, spannableStringBuilder, string, summaryTitle, summaryText, linkColor);
            setLinkSpan(activity, spannableStringBuilder, string, "《第三方信息共享清单》", "第三方信息共享清单", linkColor);
            setLinkSpan(activity, spannableStringBuilder, string, "《个人信息收集清单》", "个人信息收集清单", linkColor);
            setLinkSpan(activity, spannableStringBuilder, string, "《隐私政策》", "隐私政策", linkColor);
            setLinkSpan(activity, spannableStringBuilder, string, "《用户协议》", "用户协议", linkColor);
            setLinkSpan(activity, spannableStringBuilder, string, "《儿童隐私政策》", "儿童隐私政策", linkColor);
            textView.setText(spannableStringBuilder);
            // A zero highlight color is fully transparent, so tapping a link leaves no colored
            // background behind.
            textView.setHighlightColor(0);
            // Without LinkMovementMethod the ClickableSpans never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            String string2 = resources.getString(com.vellelor.xingmei.R.string.user_agreement_bottom2);
            if (PluginRely.getPackageName().endsWith(".iReaderFree15")) {
                summaryText = "掌阅隐私政策摘要";
                summaryTitle = "《掌阅隐私政策摘要》";
            }
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(string2);
            int linkColor2 = resources.getColor(com.vellelor.xingmei.R.color.color_D9000000);
            setLinkSpan(activity, spannableStringBuilder2, string2, summaryTitle, summaryText, linkColor2);
            setLinkSpan(activity, spannableStringBuilder2, string2, "《第三方信息共享清单》", "第三方信息共享清单", linkColor2);
            setLinkSpan(activity, spannableStringBuilder2, string2, "《个人信息收集清单》", "个人信息收集清单", linkColor2);
            setLinkSpan(activity, spannableStringBuilder2, string2, "《隐私政策》", "隐私政策", linkColor2);
            setLinkSpan(activity, spannableStringBuilder2, string2, "《用户协议》", "用户协议", linkColor2);
            setLinkSpan(activity, spannableStringBuilder2, string2, "《儿童隐私政策》", "儿童隐私政策", linkColor2);
            textView2.setText(spannableStringBuilder2);
            textView2.setHighlightColor(0);
            textView2.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Reads only the preference; unlike hasAgreedPrivacy it ignores the marker file and the
     * in-memory flag.
     */
    public static boolean isNetWarnAccepted() {
        return SPHelper.getInstance().getBoolean("net_warn_key", false);
    }


    public static boolean hasAgreedPrivacy() {
        return (SPHelper.getInstance().getBoolean("net_warn_key", false) || FILE.hasPrivacyMarkFile(AppEnvironment.getPrivacyMarkDir(), "privacyMarkFile")) | privacyAgreed;
    }

    /**
     * 172800000 ms is 48 hours. With no refusal stored (0) the dialog shows; refused one hour ago
     * gives 3600000 < 172800000, so it stays hidden; refused 49 hours ago it shows again.
     */
    public static boolean shouldShowPrivacyDialog() {
        long disagreeTime = SPHelper.getInstance().getLong("privacydialog_disagree_key", 0);
        // Show again once two days have passed since the last refusal
        if (disagreeTime <= 0 || System.currentTimeMillis() - disagreeTime >= 172800000) {
            return true;
        }
        return false;
    }

    /**
     * Stores the current wall-clock time that shouldShowPrivacyDialog later measures from.
     */
    public static void saveDisagreeTime() {
        SPHelper.getInstance().setLong("privacydialog_disagree_key", System.currentTimeMillis());
    }

    /**
     * Marks every occurrence of title in text, but the clickable range covers only linkText, found
     * at or after the start of that occurrence, so the brackets stay plain. Example: title
     * "《用户协议》" at index 10 gives linkText at 11 and a span from 11 to 15.
     */
    private static void setLinkSpan(final Activity activity, SpannableStringBuilder spannableStringBuilder, String text, final String title, String linkText, final int color) {
        int titleStart;
        int titleLength = title.length();
        int linkTextLength = linkText.length();
        int searchFrom = 0;
        // Each pass resumes just past the previous title, so repeated titles each get their own
        // span and overlapping matches are not counted twice.
        while (text.indexOf(title, searchFrom) != -1) {
            titleStart = text.indexOf(title, searchFrom);
            int linkStart = text.indexOf(linkText, titleStart);
            // Offsets come from text but are applied to the builder, so the builder must hold
            // exactly text with no edits.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Util.inQuickClick filters rapid repeat taps so one tap opens a single page.
                    if (!Util.inQuickClick()) {
                        // The URL is looked up by the bracketed title, so titles here must
                        // match the keys in getPrivacyUrl exactly.
                        String privacyUrl = PrivacyDialogHelper.getPrivacyUrl(title);
                        // An empty URL means the title has no mapping for this package, and the
                        // tap does nothing.
                        if (!TextUtils.isEmpty(privacyUrl)) {
                            DynPluginLauncher.openUrl(activity, privacyUrl, null, -1, false);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // ClickableSpan's own updateDrawState paints the text in linkColor and turns
                    // underline on, so the color is set first and the underline turned off after
                    // the super call.
                    textPaint.linkColor = color;
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                }
            }, linkStart, linkStart + linkTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchFrom = titleStart + titleLength;
        }
    }

    /**
     * Widens the gap at every blank line by replacing the second newline of each "\n\n" pair with
     * a one-pixel-wide image whose height is the dp difference i - i2 converted to pixels. Offsets
     * are taken from text, so the builder must contain that same text.
     */
    public static void addParagraphSpacing(Context context, SpannableStringBuilder spannableStringBuilder, String text, int i, int i2) {
        // Text with no newline at all cannot contain a pair, so it returns before loading the
        // drawable.
        if (!text.contains("\n")) {
            return;
        }
        int indexOf = text.indexOf("\n\n");
        ArrayList arrayList = new ArrayList();
        if (indexOf != -1) {
            arrayList.add(Integer.valueOf(indexOf));
        }
        while (indexOf != -1) {
            // Searching resumes two characters on, so pairs never overlap: "\n\n\n" yields only
            // index 0, while "\n\n\n\n" yields 0 and 2.
            indexOf = text.indexOf("\n\n", indexOf + 2);
            if (indexOf != -1) {
                arrayList.add(Integer.valueOf(indexOf));
            }
        }
        // One drawable, bounded once, is shared by every ImageSpan created below.
        Drawable drawable = ContextCompat.getDrawable(context, com.vellelor.xingmei.R.drawable.paragraph_space);
        drawable.setBounds(0, 0, 1, Util.dipToPixel2(i - i2));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            int intValue = ((Integer) it.next()).intValue();
            // Covers only the second newline of each pair, so its line height is set by the
            // drawable.
            spannableStringBuilder.setSpan(new ImageSpan(drawable), intValue + 1, intValue + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Shows a warning dialog with a checkbox and passes the button result to the caller with the
     * checkbox state as a Boolean. The view is inflated from the application context rather than
     * the given one; the dialog itself is shown on the given context.
     */
    public static AlertDialogController showNetWarnDialog(Context context, String title, String checkBoxText, String negative, String positive, final IDefaultFooterListener iDefaultFooterListener) {
        AlertDialogController alertDialogController = new AlertDialogController();
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(APP.getAppContext()).inflate(com.vellelor.xingmei.R.layout.alert_net_warn, null);
        final CheckBox checkBox = (CheckBox) inflate.findViewById(com.vellelor.xingmei.R.id.delete_source_checkbox);
        IDefaultFooterListener resultListener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int i, Object obj) {
                IDefaultFooterListener listener = iDefaultFooterListener;
                if (listener != null) {
                    boolean checked = true;
                    // The checkbox value is reported only while it is VISIBLE. A hidden or gone
                    // checkbox always reports true.
                    if (checkBox.getVisibility() != View.VISIBLE) {
                        checked = true;
                    } else {
                        checked = checkBox.isChecked();
                    }
                    listener.onEvent(i, Boolean.valueOf(checked));
                }
            }
        };
        // An empty or null checkBoxText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
        alertDialogController.setListenerResult(resultListener);
        alertDialogController.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Consuming BACK keeps the back key from closing the warning.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialogController.showDialog(context, inflate, title, negative, positive, false);
        return alertDialogController;
    }

    /**
     * Shows the full agreement as a non-cancelable bottom sheet and reports 11 for agree or 12 for
     * cancel to the listener; the dialog is dismissed before the listener runs. Top and bottom
     * shadows hint that more text lies above or below the scroll position.
     */
    public static Dialog showUserAgreementDialog(Activity activity, final IDefaultFooterListener iDefaultFooterListener) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(com.vellelor.xingmei.R.layout.alert_user_agreement, null);
        final TextView textView = (TextView) inflate.findViewById(com.vellelor.xingmei.R.id.tv_bottom);
        TextView textView2 = (TextView) inflate.findViewById(com.vellelor.xingmei.R.id.tv_bottom2);
        final ScrollView scrollView = (ScrollView) inflate.findViewById(com.vellelor.xingmei.R.id.privacy_scroll_view);
        final View shadowTop = inflate.findViewById(com.vellelor.xingmei.R.id.privacy_shadow_top);
        final View shadowBottom = inflate.findViewById(com.vellelor.xingmei.R.id.privacy_shadow_bottom);
        // Initial state matches an unscrolled view: nothing above, more text below.
        shadowTop.setVisibility(View.GONE);
        shadowBottom.setVisibility(View.VISIBLE);
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                View view = shadowTop;
                int bottomVisibility = View.GONE;
                int topVisibility = View.VISIBLE;
                if (scrollY == 0) {
                    topVisibility = View.GONE;
                }
                view.setVisibility(topVisibility);
                View view2 = shadowBottom;
                // The bottom shadow hides only when scrollY equals exactly textView.getBottom()
                // minus 214 dp; any other position, before or beyond it, shows it.
                if (scrollY != textView.getBottom() - Util.dipToPixel2(214)) {
                    bottomVisibility = View.VISIBLE;
                }
                view2.setVisibility(bottomVisibility);
            }
        };
        // Registered on the shared ViewTreeObserver, so it must be removed on dismiss or it keeps
        // running and holds the dialog's views.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // The dialog takes three quarters of the screen height, pinned to the bottom and as wide as
        // the window.
        final int screenHeight = (Util.getScreenHeight(activity) * 3) / 4;
        setupAgreementText(activity, textView, textView2);
        // The text is set up before the dialog is created, so links and spacing are in place by
        // the first layout.
        final Dialog create = ZYDialog.newDialog(activity).setGravity(Gravity.BOTTOM).setDialogViewFullScreen(true).setContentHeight(screenHeight).setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT).setImmersive(true).setRootView(inflate).create();
        // Neither back nor an outside touch closes the sheet, so it only closes through the two
        // buttons.
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (scrollView.getViewTreeObserver() != null) {
                    ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
                    viewTreeObserver.removeOnScrollChangedListener(scrollListener);
                }
            }
        });
        TextView agreeView = (TextView) inflate.findViewById(com.vellelor.xingmei.R.id.tv_agreement_agree);
        TextView cancelView = (TextView) inflate.findViewById(com.vellelor.xingmei.R.id.tv_agreement_cancel);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.dismiss();
                IDefaultFooterListener listener = iDefaultFooterListener;
                if (listener != null) {
                    listener.onEvent(11, null);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.dismiss();
                IDefaultFooterListener listener = iDefaultFooterListener;
                if (listener != null) {
                    listener.onEvent(12, null);
                }
                // Only the cancel path clears this temporary preference; the agree path leaves it
                // unchanged.
                SPHelperTemp.getInstance().setBoolean("PERSONAL_CLIPBOARD", false);
            }
        });
        create.show();
        return create;
    }

    /**
     * Does nothing if there is no current activity. On agree, consent is stored before monitoring,
     * app initialisation and the ad schedule start; any other result records the refusal in
     * temporary preferences and reports false.
     */
    public static void showAgreementOnLaunch() {
        if (APP.getCurrActivity() != null) {
            showUserAgreementDialog(APP.getCurrActivity(), new IDefaultFooterListener() {

                @Override
                public void onEvent(int i, Object arg) {
                    if (i == 11) {
                        // Storing consent first means hasAgreedPrivacy already sees it when the
                        // initialisers below run.
                        markPrivacyAgreed();
                        APP.initAPM(IreaderApplication.getInstance());
                        AppInitializer.init(IreaderApplication.getInstance());
                        AdUtil.updateAdSchedule();
                        AgreementReporter.onAgreementResult(true);
                    } else {
                        // This refusal flag is separate from the time saved by saveDisagreeTime,
                        // which this path does not write.
                        SPHelperTemp.getInstance().setBoolean("net_warn_disagree_key", true);
                        AgreementReporter.onAgreementResult(false);
                    }
                }
            });
        }
    }

    /**
     * Sends the show event for the agreement dialog, adding wel_to_agree, the milliseconds since
     * CollectionRepair.welcomeTime, when that time has been set (non-zero).
     */
    public static void reportAgreementShow() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.station_uid = "19-204-302-400-500-s";
        eventMapData.page_type = "agreement";
        eventMapData.cli_res_type = "show";
        eventMapData.page_name = "隐私保护说明页";
        eventMapData.block_type = "window";
        eventMapData.source = "start_time";
        // The common fields are copied into a new map, so adding wel_to_agree leaves the map
        // returned by getCommonExt untouched.
        HashMap hashMap = new HashMap();
        hashMap.putAll(CollectionRepair.getCommonExt());
        if (CollectionRepair.welcomeTime != 0) {
            hashMap.put("wel_to_agree", Long.valueOf(System.currentTimeMillis() - CollectionRepair.welcomeTime));
        }
        eventMapData.ext = hashMap;
        Util.showEvent(eventMapData, false);
    }

    /**
     * Exposure event for the permission dialog; unlike the other events here it sets no
     * station_uid.
     */
    public static void reportAuthorityDialogShow() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "authority_application";
        eventMapData.cli_res_type = "expose";
        eventMapData.page_name = "授权限申请弹窗";
        eventMapData.block_type = "window";
        eventMapData.source = "start_time";
        eventMapData.ext = CollectionRepair.getCommonExt();
        Util.showEvent(eventMapData);
    }

    /**
     * Reports the two permission results as "1" or "0"; getCommonExt is merged after them, so a
     * common key named storage or phone would replace these values.
     */
    public static void reportAuthorityResult(boolean storageGranted, boolean phoneGranted) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.station_uid = "19-204-302-402-500-c";
        eventMapData.page_type = "authority_application";
        eventMapData.cli_res_type = "result";
        eventMapData.page_name = "授权限申请弹窗";
        eventMapData.block_type = "window";
        eventMapData.source = "start_time";
        HashMap hashMap = new HashMap();
        hashMap.put("storage", storageGranted ? "1" : "0");
        hashMap.put("phone", phoneGranted ? "1" : "0");
        hashMap.putAll(CollectionRepair.getCommonExt());
        eventMapData.ext = hashMap;
        Util.clickEvent(eventMapData);
    }
}
