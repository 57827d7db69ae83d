package se;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Requests go through a headless fragment added to the requesting activity,
 * which receives the result and tells the callback whether everything asked for was granted.
 * After a refusal the app waits 48 hours before asking again on its own.
 */
public final class PermissionHelper {

    public static final int REQUEST_CODE = 0x7E01;

    private static final String KEY_REQUESTED_PREFIX = "permission_requested_";
    private static final String KEY_DENIED_TIME = "permission_denied_time";
    private static final long ASK_AGAIN_INTERVAL = 48L * 60 * 60 * 1000;
    private static final String FRAGMENT_TAG = "se.PermissionHelper";

    private static boolean requesting;

    public interface PermissionRequestCallback {
        /**
         * @param hasPermissions true when every requested permission was granted
         */
        void onRequested(boolean hasPermissions);
    }

    public interface OnPermissionRequested extends PermissionRequestCallback {
    }

    public interface OnRequestListener extends PermissionRequestCallback {
    }

    private PermissionHelper() {
    }

    /**
     * The permissions the app asks for at start: storage (for books outside the app folder) and
     * phone state (device identification).
     */
    public static String[] getNecessaryPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }

    public static boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = APP.getAppContext();
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the given permissions that are not granted; empty for null input
     */
    public static String[] getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Whether every given permission has been asked for before.
     */
    public static boolean hasRequested(Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!SPHelper.getInstance().getBoolean(KEY_REQUESTED_PREFIX + permission, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * No request is running, and no refusal happened in the last 48 hours.
     */
    public static boolean canRequest() {
        if (requesting) {
            return false;
        }
        long deniedTime = SPHelper.getInstance().getLong(KEY_DENIED_TIME, 0);
        return System.currentTimeMillis() - deniedTime >= ASK_AGAIN_INTERVAL;
    }

    public static void onRequestEnd() {
        requesting = false;
    }

    public static void onPermissionDenied() {
        SPHelper.getInstance().setLong(KEY_DENIED_TIME, System.currentTimeMillis());
    }

    /**
     * @param keys the permissions recorded as asked for (may be more than those requested)
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          PermissionRequestCallback callback, String[] keys) {
        if (keys != null) {
            for (String key : keys) {
                SPHelper.getInstance().setBoolean(KEY_REQUESTED_PREFIX + key, true);
            }
        }
        String[] denied = getDeniedPermissions(permissions);
        if (denied.length == 0 || activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onRequested(denied.length == 0);
            }
            return;
        }
        requesting = true;
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = denied;
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Storage permission for local books. True when already granted; otherwise it is requested
     * and the listener is told the outcome, and false is returned.
     */
    public static boolean checkPermission(Activity activity, PermissionRequestCallback listener) {
        return checkStorage(activity, listener);
    }

    public static boolean checkWifiTransferPermission(Activity activity, PermissionRequestCallback listener) {
        return checkStorage(activity, listener);
    }

    public static boolean checkLocalImportPermission(Activity activity, PermissionRequestCallback listener) {
        return checkStorage(activity, listener);
    }

    private static boolean checkStorage(Activity activity, final PermissionRequestCallback listener) {
        String[] storage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (getDeniedPermissions(storage).length == 0) {
            return true;
        }
        requestPermissions(activity, storage, REQUEST_CODE, new PermissionRequestCallback() {
            @Override
            public void onRequested(boolean hasPermissions) {
                onRequestEnd();
                if (!hasPermissions) {
                    onPermissionDenied();
                }
                if (listener != null) {
                    listener.onRequested(hasPermissions);
                }
            }
        }, storage);
        return false;
    }

    /**
     * Asks for the permissions once it is attached and removes itself after the answer.
     */
    public static final class RequestFragment extends Fragment {

        String[] permissions;
        int requestCode;
        PermissionRequestCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] grantResults) {
            if (code != requestCode) {
                return;
            }
            boolean allGranted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            PermissionRequestCallback target = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (target != null) {
                target.onRequested(allGranted);
            } else {
                onRequestEnd();
            }
        }
    }
}
