package com.torbedor.iReader.tools;

import com.vellelor.iReader.ui.activity.PrivacyDialogHelper;

/**
 * Whether the app may send its optional requests (recommendations and the like): only after the
 * user has agreed to the privacy policy.
 */
public class RequestSwitch {

    public static boolean isEnabled() {
        return PrivacyDialogHelper.hasAgreedPrivacy();
    }
}
