package assetdownload;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BasePathProvider;

/**
 * Folders of downloaded album assets (type 28).
 */
public class AssetPathProvider extends BasePathProvider {
    public AssetPathProvider() {
        super("asset", 28);
    }
}
