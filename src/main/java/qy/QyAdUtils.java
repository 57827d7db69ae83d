package qy;

import android.content.Context;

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
}
