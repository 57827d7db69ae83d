package ce;

import android.os.Handler;
import android.os.Looper;

import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioManager;
import com.torbedor.ReadComponent.TtsModule.aiRadio.presenter.AIRadioManagerRely;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import be.LrcLine;

/**
 * Loads the captions of an AI radio episode from the server ([{"time": ms, "text"}]) and keeps
 * them in AIRadioManager.
 */
public class LrcLoader {

    public static final String PATH_LRC = "/zybk/api/airadio/lrc";

    public static void loadLrc(final String audioId, final AIRadioManagerRely.OnLoadLrcFinishInterface done) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event != 0 && event != 5) {
                    return;
                }
                final ArrayList<LrcLine> lines = new ArrayList<>();
                boolean ok = false;
                if (event == 5) {
                    try {
                        JSONObject answer = new JSONObject((String) data);
                        JSONArray array = answer.optJSONArray("body");
                        ok = answer.optInt("code", -1) == 0 && array != null;
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject line = array.getJSONObject(i);
                            lines.add(new LrcLine(line.optLong("time"), line.optString("text")));
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            AIRadioManager.getInstance().putLrcList(audioId, lines);
                        }
                        done.loadLrcFinish(success, lines);
                    }
                });
            }
        });
        request.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PATH_LRC + "?id=" + audioId), 2, 1);
    }
}
