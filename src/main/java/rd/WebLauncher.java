package rd;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityFee;

/**
 * Opens the VIP purchase page in the H5 checkout.
 */
public final class WebLauncher {

    private WebLauncher() {
    }

    public static void openVipOrder(String source, String extra) {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityFee.class);
        intent.putExtra("feeUrl", URL.getVipUrl(source, extra));
        activity.startActivity(intent);
    }
}
