package oaid;

import android.text.TextUtils;

import com.torbedor.iReader.app.DeviceInfor;

/**
 * Where the OAID came from: "sp" when the app has one stored, "" when there is none.
 */
public class OaidHelper {

    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaidSource() {
        return TextUtils.isEmpty(DeviceInfor.getOaid()) ? "" : "sp";
    }
}
