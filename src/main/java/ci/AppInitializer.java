package ci;

import android.app.Application;

import com.torbedor.iReader.business.rewardVideo.BdAdManagerHolder;
import com.torbedor.iReader.business.rewardVideo.FlAdManagerHolder;
import com.torbedor.iReader.business.rewardVideo.GdtAdManagerHolder;
import com.torbedor.iReader.business.rewardVideo.KsAdManagerHolder;
import com.torbedor.iReader.business.rewardVideo.QttAdManagerHolder;
import com.torbedor.iReader.business.rewardVideo.SigmobAdManagerHolder;
import com.torbedor.iReader.thirdplatform.push.PushInitializer;

/**
 * Starts the parts of the app that may run only after the user agreed to the privacy policy.
 * Runs once per process.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        PushInitializer.getInstance().init();
        // The ad SDKs read device data, so they start only after the agreement.
        GdtAdManagerHolder.init(application);
        KsAdManagerHolder.init(application);
        BdAdManagerHolder.init(application);
        QttAdManagerHolder.init2(application);
        SigmobAdManagerHolder.init(application);
        FlAdManagerHolder.init(application);
    }
}
