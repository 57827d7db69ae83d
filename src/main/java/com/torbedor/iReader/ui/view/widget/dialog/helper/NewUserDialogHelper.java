package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.account.AccountLoginHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bean.UserStateBean;
import com.torbedor.iReader.account.LoginLauncher;
import com.torbedor.iReader.bookLibrary.model.NewUserStateHelper;
import com.torbedor.iReader.ui.view.widget.TipToast;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.vellelor.xingmei.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The new-user welfare UI: the floating gift entry shown while the user can still draw the
 * welfare, and the dialogs around drawing it (login reminder, result dialogs).
 */
public final class NewUserDialogHelper {

    public static final NewUserDialogHelper INSTANCE = new NewUserDialogHelper();

    /** Position reported when the welfare is drawn from the floating entry. */
    private static final int POS_FLOAT_VIEW = 1;

    private boolean mIsFromBookShelf;
    private WeakReference<View> mFloatView;

    private NewUserDialogHelper() {
    }

    public boolean getMIsFromBookShelf() {
        return mIsFromBookShelf;
    }

    public void setMIsFromBookShelf(boolean fromBookShelf) {
        mIsFromBookShelf = fromBookShelf;
    }

    /**
     * Shows the gift entry on the current activity while the stored user state says the welfare
     * can be drawn; hides it otherwise.
     */
    public void showFloatView() {
        final Activity activity = APP.getCurrActivity();
        UserStateBean.UserState state = NewUserStateHelper.getInstance().getUserStateBean();
        boolean canDraw = state != null && state.is_can_draw && (state.is_new_user || state.is_old_user);
        if (activity == null || activity.isFinishing() || !canDraw) {
            hideFloatView();
            return;
        }
        View current = mFloatView == null ? null : mFloatView.get();
        if (current != null && current.getParent() != null && current.getContext() == activity) {
            current.setVisibility(View.VISIBLE);
            return;
        }
        hideFloatView();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView entry = new TextView(activity);
        entry.setText(TextUtils.isEmpty(state.gift_name) ? activity.getString(R.string.new_user_gift_entry) : state.gift_name);
        entry.setTextColor(Color.WHITE);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        entry.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        entry.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF5412F"));
        background.setCornerRadius(16 * density);
        entry.setBackground(background);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStateBean.UserState userState = NewUserStateHelper.getInstance().getUserStateBean();
                if (userState != null && userState.is_login) {
                    NewUserStateHelper.getInstance().getVipReward(0, POS_FLOAT_VIEW, 0, null, null, 0);
                } else {
                    showNewUserDialog(activity, POS_FLOAT_VIEW);
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.rightMargin = (int) (12 * density);
        lp.bottomMargin = (int) (120 * density);
        content.addView(entry, lp);
        mFloatView = new WeakReference<View>(entry);
    }

    public void hideFloatView() {
        hideFloatView(false);
    }

    public void hideFloatView(boolean animate) {
        final View view = mFloatView == null ? null : mFloatView.get();
        mFloatView = null;
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (animate) {
            view.animate().alpha(0F).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            }).start();
        } else {
            parent.removeView(view);
        }
    }

    public void showTipView(String tip) {
        TipToast.show(tip);
    }

    /**
     * Asks a signed-out user to sign in to draw the welfare; after sign-in the welfare flow of
     * NewUserStateHelper continues from this position.
     */
    public void showNewUserDialog(final Activity activity, final int pos) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialogController controller = new AlertDialogController();
        controller.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object obj) {
                if (event == 11) {
                    NewUserStateHelper.getInstance().setFromType(pos);
                    AccountLoginHelper.login(activity, new Runnable() {
                        @Override
                        public void run() {
                            NewUserStateHelper.getInstance().getUserState();
                        }
                    }, null, 0, 0, true, LoginLauncher.Unknow);
                }
            }
        });
        TextView message = new TextView(activity);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 24);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(R.string.new_user_login_message);
        controller.showDialog(activity, message, activity.getString(R.string.new_user_welfare_title),
                activity.getString(android.R.string.cancel), activity.getString(R.string.new_user_login_button), true);
    }

    /**
     * A TCL old user may draw the old-user welfare.
     */
    public void showTCLOldUserDialog(Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialogController controller = new AlertDialogController();
        controller.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object obj) {
                if (event == 11) {
                    NewUserStateHelper.getInstance().getVipReward(2, 3, 0, null, null, 0);
                }
            }
        });
        controller.showDialog(activity, activity.getString(R.string.new_user_tcl_old_user), activity.getString(R.string.new_user_welfare_title));
    }

    public void showUserWelfareDialog(Activity activity, int pos, int bookId, String cpContent, Intent appIntent,
                                      int appCode, LoginLauncher launcherByType) {
        showResultDialog(activity, activity.getString(R.string.new_user_welfare_got), appIntent, appCode);
    }

    public void showNewUserGetSuccessDialog(Activity activity, long timestamp, int pos, int bookId, String cpContent,
                                            Intent appIntent, int appCode, LoginLauncher launcherByType) {
        showResultDialog(activity, activity.getString(R.string.new_user_vip_until, formatDate(timestamp)), appIntent, appCode);
    }

    public void showOldUserDialog(Activity activity, long timestamp, int pos, int bookId, String cpContent,
                                  Intent appIntent, int appCode, LoginLauncher launcherByType) {
        showResultDialog(activity, activity.getString(R.string.old_user_vip_until, formatDate(timestamp)), appIntent, appCode);
    }

    /**
     * Tells the user the welfare was drawn; confirming continues to the page the user was
     * opening (appIntent), if any.
     */
    private void showResultDialog(final Activity activity, String message, final Intent appIntent, final int appCode) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialogController controller = new AlertDialogController();
        controller.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object obj) {
                if (event == 11 && appIntent != null) {
                    if (appCode > 0) {
                        activity.startActivityForResult(appIntent, appCode);
                    } else {
                        activity.startActivity(appIntent);
                    }
                }
            }
        });
        controller.showDialog(activity, message, activity.getString(R.string.new_user_welfare_title));
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * The server time may come in seconds or milliseconds.
     */
    private static String formatDate(long timestamp) {
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
