package assetdownload;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.AlbumDownloadSource;

/**
 * Download source of bought (asset, type 28) chapters: as an album's, kept in the asset folders
 * DownloadStorage names for the type.
 */
public class AssetDownloadSource extends AlbumDownloadSource {

    public AssetDownloadSource(int type, int bookId) {
        super(type, bookId);
    }
}
