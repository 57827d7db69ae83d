package com.torbedor.iReader.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ZyeidFetcher;
import com.torbedor.iReader.bookLibrary.model.NewUserStateHelper;

/**
 * Start-up state of the main screen: a jump to the store tab left pending for the next start,
 * and the server switch of the "read more" card, as stored by the configuration sync.
 */
public class StartupHelper {

    private static final String TAG = "StartupHelper";
    /** Set when the next start of the main screen should open the store tab. */
    public static final String KEY_PENDING_JUMP = "startup_pending_jump";
    /** The "read more" switch value ("1" = on) as last received from the server. */
    public static final String KEY_READ_MORE_SWITCH = "read_more_switch";

    /**
     * Receives a switch value ("" when none is known).
     */
    public interface Callback {
        void onResult(String value);
    }

    public static boolean hasPendingJump() {
        return SPHelperTemp.getInstance().getBoolean(KEY_PENDING_JUMP, false);
    }

    public static void clearPendingJump() {
        SPHelperTemp.getInstance().setBoolean(KEY_PENDING_JUMP, false);
    }

    private static boolean started;

    /**
     * Called each time the main screen resumes. The first time in a run with a user, it asks for
     * the user's new-user state (which draws the new-user VIP reward when due), KOC status and
     * device id (zyeid).
     */
    public static void onMainResume() {
        LOG.D(TAG, "main resumed");
        if (!started && !TextUtils.isEmpty(Account.getInstance().getUserName())) {
            started = true;
            NewUserStateHelper.getInstance().getUserState();
            NewUserStateHelper.getInstance().queryCurrentUserKOCStatus();
            new ZyeidFetcher().requestZyeid(Account.getInstance().getUserName());
        }
    }

    /**
     * Hands the stored "read more" switch to the callback on the main thread.
     */
    public static void requestReadMoreSwitch(final Callback callback) {
        if (callback == null) {
            return;
        }
        final String value = SPHelper.getInstance().getString(KEY_READ_MORE_SWITCH, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value == null ? "" : value);
            }
        });
    }
}
