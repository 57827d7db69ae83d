package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import popup.PopupState;

/**
 * Shows one bottom-sheet dialog at a time. A new show() replaces the dialog on screen. While other
 * dialogs are not allowed (setAllowShowOther(false)), PopupState reports a popup as showing.
 */
public final class DialogManager {

    /**
     * Told once when the dialog shown with it goes away, whatever closed it.
     */
    public interface DismissListener {
        void onDismiss();
    }

    private static final DialogManager INSTANCE = new DialogManager();

    private Dialog dialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void setAllowShowOther(boolean allow) {
        PopupState.getInstance().setShowing(!allow);
    }

    public void show(View view, Context context, final DismissListener listener) {
        if (view == null || context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        final Dialog current = new Dialog(context);
        current.requestWindowFeature(Window.FEATURE_NO_TITLE);
        current.setContentView(view);
        current.setCanceledOnTouchOutside(true);
        Window window = current.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        current.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == current) {
                    dialog = null;
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog = current;
        current.show();
    }

    public void dismiss() {
        Dialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (Exception ignore) {
                // the window may already be gone with its activity
            }
        }
    }
}
