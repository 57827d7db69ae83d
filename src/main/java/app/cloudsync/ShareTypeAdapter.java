package app.cloudsync;

import com.torbedor.iReader.cloud3.vo.CloudCallback;

/**
 * A cloud upload that also names the uploading device.
 */
public abstract class ShareTypeAdapter extends CloudRequest {

    protected String deviceName;

    protected ShareTypeAdapter(CloudCallback callback, String cloudHost, String user, String token, String deviceName,
                               Object extra) {
        super(callback, user, token, cloudHost);
        this.deviceName = deviceName;
    }
}
