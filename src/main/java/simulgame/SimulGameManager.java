package simulgame;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Banner entry of the simulation game on the shelf header: its text, its link, and whether the
 * user has opened it already.
 */
public final class SimulGameManager {

    private static final String KEY_TEXT = "key_simul_game_text";
    private static final String KEY_URL = "key_simul_game_url";
    private static final String KEY_CLICKED = "key_simul_game_clicked";

    private static final SimulGameManager INSTANCE = new SimulGameManager();

    private SimulGameManager() {
    }

    public static SimulGameManager getInstance() {
        return INSTANCE;
    }

    public String getText() {
        return SPHelper.getInstance().getString(KEY_TEXT, "");
    }

    public String getUrl() {
        return SPHelper.getInstance().getString(KEY_URL, "");
    }

    public void markClicked() {
        SPHelper.getInstance().setBoolean(KEY_CLICKED, true);
    }
}
