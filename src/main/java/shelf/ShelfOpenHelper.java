package shelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.APP;

/**
 * Opens the book that was asked for while the shelf was busy (APP.needOpenBookBundle), once the
 * shelf can open books again.
 */
public final class ShelfOpenHelper {

    private ShelfOpenHelper() {
    }

    /**
     * @param showCheckVip whether the reader is to check the member state of the book on opening
     */
    public static void openBook(Activity activity, boolean showCheckVip) {
        Bundle bundle = APP.needOpenBookBundle;
        if (activity == null || activity.isFinishing() || bundle == null) {
            return;
        }
        Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
        intent.putExtras(bundle);
        intent.putExtra("showCheckVip", showCheckVip);
        activity.startActivity(intent);
        APP.clearBookStatus();
    }
}
