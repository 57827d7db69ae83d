package qy;

import android.content.Context;

import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;

import model.AdConfig;

/**
 * Starts the iQiyi ad SDK for a slot (with the media id the slot names) and hands out its client.
 */
public class QyAdUtils {

    private static final QyAdUtils INSTANCE = new QyAdUtils();

    protected QyAdUtils() {
    }

    public static QyAdUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfig config) {
        QySdk.init(context.getApplicationContext(), config.getMediaId());
    }

    /** The SDK's client, null when it could not start. */
    public QyClient getClient() {
        return QySdk.getAdClient();
    }

    // The iQiyi feed loader's calls.

    public static QyAdUtils getManager() {
        return INSTANCE;
    }

    /** Template types 1 and 3 are video ads. */
    public static boolean isVideoAd(IQyNativeAd ad) {
        return ad.getTemplateType() == 1 || ad.getTemplateType() == 3;
    }

    /** An ad that downloads an app (it carries the app's compliance info). */
    public static boolean isDownloadAd(IQyNativeAd ad) {
        return ad.getAppComplianceInfo() != null;
    }

    /** isDownloadAd (the name the loader asks it by). */
    public static boolean isAppAd(IQyNativeAd ad) {
        return isDownloadAd(ad);
    }

    /** The SDK's volume type: 0 = muted, 1 = with sound. */
    public static int getVolumeType(boolean muted) {
        return muted ? 0 : 1;
    }

    /** The SDK's video play option for the slot's (passed on as it is). */
    public static int getVideoPlayOption(int option) {
        return option;
    }
}
