package pluginupdate;

import com.torbedor.iReader.DB.SPHelper;

/**
 * Plugin update notices from the update configuration. The configuration marks the PDF plugin
 * as outdated under KEY_PDF_PLUGIN_UPDATE; without that mark no update is asked for.
 */
public class UpdateConfigManager {

    public static final String KEY_PDF_PLUGIN_UPDATE = "key_pdf_plugin_need_update";

    private static final UpdateConfigManager INSTANCE = new UpdateConfigManager();

    private UpdateConfigManager() {
    }

    public static UpdateConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean needUpdatePdfPlugin() {
        return SPHelper.getInstance().getBoolean(KEY_PDF_PLUGIN_UPDATE, false);
    }

    /**
     * Same question for the book being opened (a PDF).
     */
    public boolean isUpdateNeeded() {
        return needUpdatePdfPlugin();
    }
}
