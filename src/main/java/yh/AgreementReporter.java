package yh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

/**
 * Reports the user's answer to the user agreement, and shows the plain notice dialogs of
 * agreement-gated features.
 */
public final class AgreementReporter {

    private AgreementReporter() {
    }

    public static void onAgreementResult(boolean agreed) {
        BEvent.event("privacy_agreement", agreed ? "agree" : "disagree");
    }

    /**
     * @param buttonText text of the only button; the default OK text when empty
     * @param listener   told when the button is pressed; may be null
     */
    public static void showDialog(Activity activity, String title, String content, String buttonText,
                                  DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        builder.setPositiveButton(TextUtils.isEmpty(buttonText) ? activity.getString(android.R.string.ok) : buttonText, listener);
        builder.show();
    }
}
