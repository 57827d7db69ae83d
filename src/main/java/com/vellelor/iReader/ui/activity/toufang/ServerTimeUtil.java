/*
 * Gives the current time in seconds by dividing Util.getServerTimeOrPhoneTime() by 1000 with
 * integer division, so 1999 becomes 1.
 */
package com.vellelor.iReader.ui.activity.toufang;

import com.torbedor.iReader.tools.Util;

public class ServerTimeUtil {
    public static long currentTimeSeconds() {
        return Util.getServerTimeOrPhoneTime() / 1000;
    }

}
