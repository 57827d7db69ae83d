package assetdownload;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BaseFileManager;

/**
 * Downloaded album assets (type 28).
 */
public class AssetFileManager extends BaseFileManager {
    public AssetFileManager() {
        super(new AssetPathProvider());
    }
}
