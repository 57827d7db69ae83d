package com.torbedor.ReadComponent.TtsModule.Tts;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.TtsModule.Tts.bean.TTSPlayPage;
import com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment.TTSPlayerFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.CachedHttpRequest;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

/**
 * The listening page's data from the server (TTSPlayPage: its recommendation rows) and the pages
 * its rows open.
 */
public class PlayerPresenter extends FragmentPresenter<TTSPlayerFragment> {

    public static final String PLAY_PAGE_PATH = "/zybk/api/tts/play_page";

    public PlayerPresenter(TTSPlayerFragment view) {
        super(view);
    }

    /**
     * Asks for the page of the book listened to; the page shows it when it comes.
     */
    public void loadPlayPage(String bookId) {
        CachedHttpRequest request = new CachedHttpRequest();
        request.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event != 5) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject((String) data);
                    JSONObject body = json.optJSONObject("body");
                    if (json.optInt("code", -1) != 0 || body == null) {
                        return;
                    }
                    final TTSPlayPage page = JSON.parseObject(body.toString(), TTSPlayPage.class);
                    APP.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().showPlayPage(page);
                            }
                        }
                    });
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
        request.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PLAY_PAGE_PATH + "?bid=" + bookId), 2, 1);
    }

    public void openUrl(String url) {
        if (isViewAttached()) {
            DynPluginLauncher.openUrl(getView().getActivity(), url, null);
        }
    }
}
