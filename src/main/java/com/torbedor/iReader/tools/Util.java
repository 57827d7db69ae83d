package com.torbedor.iReader.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.vellelor.iReaderFree.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * General helpers: sizes, time, reflection, views, URL parameters and the analytics shortcuts.
 */
public class Util {

    private static final String TAG = "Util";
    private static final long QUICK_CLICK_INTERVAL = 500;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long CLIPBOARD_TIP_INTERVAL = 48L * 60 * 60 * 1000;
    /** When the clipboard tip was last shown (written by ReadUtils.showClipboardTip). */
    public static final String KEY_CLIPBOARD_TIP_TIME = "clipboard_tip_show_time";
    private static final String TCL_BUILD_CHANNEL = "tcl";
    private static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

    private static long sLastClickTime;
    private static Typeface sNumberTypeface;

    // ---------------------------------------------------------------- sizes

    private static float density(Context context) {
        Context c = context != null ? context : APP.getAppContext();
        return c.getResources().getDisplayMetrics().density;
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * density(context) + 0.5f);
    }

    public static int dipToPixel(Resources resources, float dip) {
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixel2(int dip) {
        return dipToPixel2(APP.getAppContext(), dip);
    }

    public static int dipToPixel2(Context context, int dip) {
        return (int) (dip * density(context) + 0.5f);
    }

    /**
     * The exact (unrounded) pixel size of the dip value.
     */
    public static float dipToPixel3(Context context, float dip) {
        return dip * density(context);
    }

    /**
     * The exact (unrounded) pixel size of the dip value on the app's display.
     */
    public static float dipToPixel4(float dip) {
        return dip * density(APP.getAppContext());
    }

    public static int sp2px(Context context, float sp) {
        Context c = context != null ? context : APP.getAppContext();
        return (int) (sp * c.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPixel(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A screen under 360dp wide or 640dp high.
     */
    public static boolean isSmallScreenDevice() {
        DisplayMetrics dm = APP.getAppContext().getResources().getDisplayMetrics();
        float widthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        float heightDp = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        return widthDp < 360 || heightDp < 640;
    }

    // ---------------------------------------------------------------- colours and views

    /**
     * The colour between from and to at fraction (0..1), channel by channel.
     */
    public static int getColor(float fraction, int from, int to) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /**
     * In night mode the colour at half brightness (alpha kept); otherwise the colour itself.
     */
    public static int getNightColor(int color) {
        if (!ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            return color;
        }
        return Color.argb(Color.alpha(color), Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{disabled, pressed, normal});
    }

    /**
     * The typeface used for numbers.
     */
    public static synchronized Typeface getNumberTypeFace() {
        if (sNumberTypeface == null) {
            sNumberTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return sNumberTypeface;
    }

    /**
     * A rounded button background that darkens while pressed.
     */
    public static Drawable getItemBackground() {
        int radius = dipToPixel2(20);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFFFF5B45);
        normal.setCornerRadius(radius);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0xFFE04A36);
        pressed.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Moves a field's hint label up to the small title position (75% size, above the field).
     */
    public static AnimatorSet getAnimator(View label) {
        return labelAnimator(label, 0.75f, -label.getHeight() * 0.8f);
    }

    /**
     * Moves a field's label back down to the full-size hint position.
     */
    public static AnimatorSet getBigAnimator(View label) {
        return labelAnimator(label, 1f, 0f);
    }

    private static AnimatorSet labelAnimator(View label, float scale, float translationY) {
        label.setPivotX(0);
        label.setPivotY(label.getHeight() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(label, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(label, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(label, View.TRANSLATION_Y, translationY));
        set.setDuration(200);
        return set;
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setContentDesc(View view, CharSequence desc) {
        if (view != null) {
            view.setContentDescription(desc);
        }
    }

    /**
     * Shows the whole window in grey (or back in colour).
     */
    public static void performTurnGray(View view, boolean gray) {
        if (view == null) {
            return;
        }
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * A toast body: the text on a dark rounded background, with an optional icon above it.
     */
    public static View getToastView(Context context, String text, Drawable icon) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int h = dipToPixel(context, 16);
        int v = dipToPixel(context, 10);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dipToPixel(context, 8));
        view.setBackground(background);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            view.setCompoundDrawables(null, icon, null, null);
            view.setCompoundDrawablePadding(dipToPixel(context, 6));
        }
        return view;
    }

    /**
     * True when the floating "now listening" button is shown over the fragment's activity.
     */
    public static boolean isPlayFloatViewShow(Fragment fragment) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (!(activity instanceof ActivityBase)) {
            return false;
        }
        ViewGroup container = ((ActivityBase) activity).getContentContainer();
        if (container == null) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof PlayTrendsView && child.isShown()) {
                return true;
            }
        }
        return false;
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Makes a translucent activity opaque again (it was translucent only while it opened).
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    // ---------------------------------------------------------------- input

    /**
     * Adds a maximum length to the edit text's input filters.
     */
    public static void limitInputLength(EditText editText, int maxLength) {
        addFilter(editText, new InputFilter.LengthFilter(maxLength));
    }

    /**
     * Drops characters that a file or folder name cannot hold (\ / : * ? " < > |) and emoji.
     */
    public static void limitInputSpecialChar(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean drop = ILLEGAL_NAME_CHARS.indexOf(c) >= 0 || Character.isSurrogate(c);
                    if (drop && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!drop && kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    public static void showVirtualKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows (true) or hides the keyboard for the view.
     */
    public static void showInputMethodManagerKeyStore(View view, boolean show) {
        if (view == null) {
            return;
        }
        if (show) {
            showVirtualKeyboard(view.getContext(), view);
        } else {
            hideKeyBoard(view, view.getContext());
        }
    }

    /**
     * Gives an action-bar button (a title bar's navigation view) the theme's borderless press
     * background.
     */
    public static void setActionBarBackground(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
                && value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void hideKeyBoard(View view, Context context) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- clicks

    /**
     * True when the previous click was less than 500 ms ago; otherwise records this click.
     */
    public static boolean inQuickClick() {
        return inQuickClick(QUICK_CLICK_INTERVAL);
    }

    public static synchronized boolean inQuickClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Like inQuickClick(interval), with the default interval when interval is 0 or less.
     */
    public static boolean doubleClickFilter(long interval) {
        return inQuickClick(interval > 0 ? interval : QUICK_CLICK_INTERVAL);
    }

    public static synchronized void resetLastClickTime() {
        sLastClickTime = 0;
    }

    // ---------------------------------------------------------------- time

    /**
     * The time from the server clock when it is known, else the phone's.
     */
    public static long getServerTimeOrPhoneTime() {
        long time = core.getTimeStamp();
        return time > 0 ? time : System.currentTimeMillis();
    }

    public static long currentTimeSecond() {
        return getServerTimeOrPhoneTime() / 1000;
    }

    /**
     * The last millisecond of today (23:59:59.999 local time).
     */
    public static long getTodayEndTimestamp() {
        return DATE.getDayBegin(System.currentTimeMillis()) + DAY_MILLIS - 1;
    }

    /**
     * Whole calendar days from the day of second to the day of first.
     */
    public static long dateDiff(long first, long second) {
        return (DATE.getDayBegin(first) - DATE.getDayBegin(second)) / DAY_MILLIS;
    }

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String getDateFormatStr(Date date) {
        return getTimeFormatStr(date, "yyyy-MM-dd");
    }

    public static String getTimeFormatStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getyyyy_MM_dd_HH_mm_ss(long millis) {
        return getTimeFormatStr(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The text parsed with the pattern, or null when it does not parse.
     */
    public static Date stringToDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The time cut to what the pattern shows (e.g. "MM/dd/yyyy" gives the start of its day).
     */
    public static Date transferLongToDate(String pattern, long millis) {
        Date date = new Date(millis);
        Date parsed = stringToDate(getTimeFormatStr(date, pattern), pattern);
        return parsed != null ? parsed : date;
    }

    /**
     * True when the clipboard tip was never shown or last shown 48 hours ago or more.
     */
    public static boolean isAbove48HourClipboardTipShow() {
        long last = SPHelperTemp.getInstance().getLong(KEY_CLIPBOARD_TIP_TIME, 0);
        return System.currentTimeMillis() - last >= CLIPBOARD_TIP_INTERVAL;
    }

    // ---------------------------------------------------------------- reflection

    /**
     * Sets a field (of any visibility, declared in the object's class or a super class).
     */
    public static boolean setField(Object target, String name, Object value) {
        Field field = findField(target == null ? null : target.getClass(), name);
        if (field == null) {
            return false;
        }
        try {
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            LOG.e(e);
            return false;
        }
    }

    /**
     * Reads a field (of any visibility, declared in the object's class or a super class); null
     * when there is none.
     */
    public static Object getField(Object target, String name) {
        Field field = findField(target == null ? null : target.getClass(), name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * A method (of any visibility, declared in the class or a super class), made accessible;
     * null when there is none.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /**
     * Gives a fragment manager that was not attached the normal way its view model (the store of
     * retained fragments), which it needs before fragments can be added to it.
     */
    public static void setFragmentManagerViewModel(FragmentManager manager) {
        if (manager == null || getField(manager, "mNonConfig") != null) {
            return;
        }
        try {
            Class<?> cls = Class.forName("androidx.fragment.app.FragmentManagerViewModel");
            Constructor<?> constructor = cls.getDeclaredConstructor(boolean.class);
            constructor.setAccessible(true);
            setField(manager, "mNonConfig", constructor.newInstance(false));
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    // ---------------------------------------------------------------- text, files, params

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void close(Closeable closeable) {
        FILE.close(closeable);
    }

    public static String readString(String path) {
        return FILE.read(path);
    }

    /**
     * The stream's content as UTF-8 text (the stream is not closed); null on a read error.
     */
    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.e(e);
            return null;
        }
    }

    /**
     * The size as text: B, KB, MB or GB with two decimals.
     */
    public static String getFileSizeFormatStr(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The size in MB with one decimal, e.g. "12.3M".
     */
    public static String fastFileSizeToM(long size) {
        return new DecimalFormat("0.0").format(size / (1024.0 * 1024)) + "M";
    }

    /**
     * The name with the characters a file name cannot hold replaced by "_".
     */
    public static String getLegalFileName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(ILLEGAL_NAME_CHARS.indexOf(c) >= 0 || c < 0x20 ? '_' : c);
        }
        return sb.toString();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /**
     * The encoded query of the parameters ("k1=v1&k2=v2").
     */
    public static String getUrledParamStr(Map<String, String> params) {
        return getUrledParamStr(params, null);
    }

    /**
     * The encoded query of the parameters, the one named firstKey first.
     */
    public static String getUrledParamStr(Map<String, String> params, String firstKey) {
        return StringUtil.joinParams(params, firstKey);
    }

    /**
     * The parameters sorted by name, joined unencoded ("a=1&b=2"), as text to sign.
     */
    public static String getSortedParamStr(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.get(key) == null ? "" : params.get(key));
        }
        return sb.toString();
    }

    /**
     * The file of the last page screenshot of a shelf book (taken when the book is closed).
     */
    public static String getBookScreenShotId(int bookId, long shelfId) {
        return PATH.getCacheDir() + "screenshot_" + bookId + "_" + shelfId + ".jpg";
    }

    /**
     * Download address of one chapter of an online book.
     */
    public static String getBookChapTmpDownloadURL(int bookId, int chapterId) {
        return URL.URL_BASE_PHP + "/zybk/api/book/chapter?bid=" + bookId + "&cid=" + chapterId;
    }

    /**
     * A book without a store id (empty, not a number or not positive) is a local book.
     */
    public static boolean isLocalBookByBookId(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return true;
        }
        try {
            return Integer.parseInt(bookId.trim()) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // ---------------------------------------------------------------- app and channel

    /**
     * True in the build made for the TCL channel.
     */
    public static boolean isTClChannel() {
        return TCL_BUILD_CHANNEL.equalsIgnoreCase(AppConstants.BUILD_CHANNEL);
    }

    /**
     * True in the public (store) build.
     */
    public static boolean isPublicChannel() {
        return "publish".equalsIgnoreCase(AppConstants.BUILD_CHANNEL);
    }

    /**
     * MD5 (hex) of the first signing certificate of the package; null when it is not installed.
     */
    public static String getPackageSignatureByPackageName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Process name of the pid (the package name for a main process), or null.
     */
    public static String getPackageNameByPid(Context context, int pid) {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            String cmdline = readString(in);
            if (cmdline == null) {
                return null;
            }
            int end = cmdline.indexOf('\0');
            return (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
        } catch (IOException e) {
            return null;
        } finally {
            FILE.close(in);
        }
    }

    /**
     * The (first) package running under the uid, or null.
     */
    public static String getPackageNameByUidForZyGame(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        return packages == null || packages.length == 0 ? null : packages[0];
    }

    public static void setSetting(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // ---------------------------------------------------------------- analytics

    public static void clickEvent(EventMapData data) {
        clickEvent(data, true);
    }

    public static void clickEvent(EventMapData data, boolean realtime) {
        if (data != null) {
            BEvent.clickEvent(toEventMap(data), realtime, null);
        }
    }

    public static void showEvent(EventMapData data) {
        showEvent(data, true);
    }

    public static void showEvent(EventMapData data, boolean realtime) {
        if (data != null) {
            BEvent.showEvent(toEventMap(data), realtime, null);
        }
    }

    /**
     * Click on the pay block of a chapter (the url is the button's target).
     */
    public static void clickReadContent(String bookId, String blockName, String url, String chapterId,
                                        String chapterName, int isAutoBuy, int hasCoupon, String amount,
                                        String couponDesc) {
        EventMapData data = readContentEvent(bookId, blockName, chapterId, chapterName);
        data.cli_res_type = "button";
        data.cli_res_name = url;
        data.ext.put("auto_buy", String.valueOf(isAutoBuy));
        data.ext.put("has_coupon", String.valueOf(hasCoupon));
        data.ext.put("amount", amount == null ? "" : amount);
        data.ext.put("coupon_desc", couponDesc == null ? "" : couponDesc);
        clickEvent(data);
    }

    /**
     * Click on a block of the reading page (the url is the target).
     */
    public static void clickReadContent(String blockName, String url, String chapterId) {
        EventMapData data = readContentEvent(null, blockName, chapterId, null);
        data.cli_res_type = "button";
        data.cli_res_name = url;
        clickEvent(data);
    }

    /**
     * Exposure of the pay block of a chapter with the names of its buttons.
     */
    public static void showReadContent(String bookId, String blockName, List<String> buttonNames, String chapterId,
                                       String chapterName, String amount, String couponDesc) {
        EventMapData data = readContentEvent(bookId, blockName, chapterId, chapterName);
        data.cli_res_type = "show";
        data.cli_res_name = buttonNames == null ? "" : TextUtils.join(",", buttonNames);
        data.ext.put("amount", amount == null ? "" : amount);
        data.ext.put("coupon_desc", couponDesc == null ? "" : couponDesc);
        showEvent(data);
    }

    private static EventMapData readContentEvent(String bookId, String blockName, String chapterId, String chapterName) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_key = bookId;
        data.block_type = "window";
        data.block_name = blockName;
        data.ext = new HashMap<>();
        data.ext.put("chapter_id", chapterId == null ? "" : chapterId);
        data.ext.put("chapter_name", chapterName == null ? "" : chapterName);
        return data;
    }

    /**
     * The event fields by their names; the extras are added as they are and the exposed blocks
     * as a JSON array under "blocks".
     */
    private static Map<String, String> toEventMap(EventMapData data) {
        Map<String, String> map = new HashMap<>();
        putIfSet(map, "station_uid", data.station_uid);
        putIfSet(map, "page_type", data.page_type);
        putIfSet(map, "page_name", data.page_name);
        putIfSet(map, "page_key", data.page_key);
        putIfSet(map, "cli_res_type", data.cli_res_type);
        putIfSet(map, "cli_res_name", data.cli_res_name);
        putIfSet(map, "cli_res_id", data.cli_res_id);
        putIfSet(map, "cli_res_pos", data.cli_res_pos);
        putIfSet(map, "block_type", data.block_type);
        putIfSet(map, "block_name", data.block_name);
        putIfSet(map, "block_id", data.block_id);
        putIfSet(map, "source", data.source);
        if (data.ext != null) {
            map.putAll(data.ext);
        }
        if (data.blocks != null && !data.blocks.isEmpty()) {
            map.put("blocks", blocksToJson(data.blocks).toString());
        }
        return map;
    }

    private static JSONArray blocksToJson(List<ExposeBlock> blocks) {
        JSONArray array = new JSONArray();
        try {
            for (ExposeBlock block : blocks) {
                if (block == null) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("id", block.id);
                json.put("name", block.name);
                json.put("type", block.type);
                json.put("pos", block.pos);
                if (block.res != null) {
                    JSONArray res = new JSONArray();
                    for (BlockRes item : block.res) {
                        if (item == null) {
                            continue;
                        }
                        JSONObject r = new JSONObject();
                        r.put("id", item.id);
                        r.put("name", item.name);
                        r.put("type", item.type);
                        r.put("pos", item.pos);
                        res.put(r);
                    }
                    json.put("res", res);
                }
                array.put(json);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
        return array;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    // ---------------------------------------------------------------- TTS

    /**
     * Called when the main screen resumes to bring the "TTS is open" state up to date. There is
     * no source of that state in this build, so it only logs.
     */
    public static void refreshIsOpenTTSInfo() {
        LOG.D(TAG, "refreshIsOpenTTSInfo");
    }

    /**
     * Gives a view set into an alert dialog the dialog's own content margins (24dp at the sides,
     * 20dp above and below), so its text sits like a dialog message.
     */
    public static void applyAlertDialogCenterMargin(android.view.ViewGroup view) {
        int side = dipToPixel2(24);
        int vertical = dipToPixel2(20);
        view.setPadding(side, vertical, side, vertical);
    }
}
