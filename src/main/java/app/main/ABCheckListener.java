package app.main;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Answer of the shelf recommendation experiment check (/zyboot/ab/check). The answer is
 * {code, body: {result: {resourceId: {params: {id}}}}}; recommendations show when the experiment
 * gives a group id other than "0". The callback gets (showRec, errorRequest).
 */
public class ABCheckListener implements PluginRely.IPluginHttpListener {

    private final Function2<? super Boolean, ? super Boolean, Unit> callback;

    public ABCheckListener(Function2<? super Boolean, ? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int event, Object data, Object... args) {
        if (event == 0 || event == -1) {
            finish(false, true);
            return;
        }
        if (event != 5) {
            return;
        }
        try {
            JSONObject json = new JSONObject(String.valueOf(data));
            if (json.optInt("code", -1) != 0) {
                finish(false, true);
                return;
            }
            boolean show = false;
            JSONObject body = json.optJSONObject("body");
            JSONObject result = body == null ? null : body.optJSONObject("result");
            if (result != null) {
                Iterator<String> keys = result.keys();
                if (keys.hasNext()) {
                    JSONObject resource = result.optJSONObject(keys.next());
                    JSONObject params = resource == null ? null : resource.optJSONObject("params");
                    String id = params == null ? "" : params.optString("id");
                    show = !TextUtils.isEmpty(id) && !"0".equals(id);
                }
            }
            finish(show, false);
        } catch (Exception e) {
            LOG.E("ABCheckListener", "bad ab answer: " + e.getMessage());
            finish(false, true);
        }
    }

    private void finish(boolean show, boolean error) {
        if (callback != null) {
            callback.invoke(show, error);
        }
    }
}
